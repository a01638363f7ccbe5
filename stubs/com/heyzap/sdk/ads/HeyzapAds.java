// Stands in for the Heyzap ads SDK: start() only notes the publisher id and logs it; no ads.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	static final String TAG = "HeyzapAds";
	private static String sPublisherId;

	public static void start(final String publisherId, final Activity activity) {
		sPublisherId = publisherId;
		Log.i(TAG, "start " + publisherId);
	}
}
