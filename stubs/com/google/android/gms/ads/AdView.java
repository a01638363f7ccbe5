// Stands in for Google Mobile Ads: a banner view that shows no ad (it keeps its size, unit id and
// the last request, and takes no room).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize mAdSize;
	private String mAdUnitId;
	private AdRequest mLastRequest;

	public AdView(final Context context) {
		super(context);
	}

	public void setAdSize(final AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(final String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(final AdRequest adRequest) {
		mLastRequest = adRequest;
	}
}
