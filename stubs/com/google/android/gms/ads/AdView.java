// Stands in for Google Mobile Ads: a banner view that shows no ad and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context context) {
		super(context);
	}

	public void setAdSize(final AdSize adSize) {
	}

	public void setAdUnitId(final String adUnitId) {
	}

	public void loadAd(final AdRequest adRequest) {
	}
}
