// Stands in for the Heyzap ads SDK: displaying an interstitial shows nothing; the display is
// logged, naming the activity it was asked for.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	public static void display(final Activity activity) {
		Log.i(HeyzapAds.TAG, "InterstitialAd.display on " + activity.getClass().getSimpleName());
	}
}
