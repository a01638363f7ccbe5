// Stands in for the old AdMob SDK's com.google.ads.AdView (not served by any registry): an empty
// View that shows no ads; loadAd loads nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
