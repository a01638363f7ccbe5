// Stands in for the Heyzap ads SDK: start() only logs the publisher id; no ads.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	static final String TAG = "HeyzapAds";

	public static void start(final String publisherId, final Activity activity) {
		Log.i(TAG, "start " + publisherId);
	}
}
