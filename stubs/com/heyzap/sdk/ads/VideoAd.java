// Stands in for the Heyzap ads SDK: fetching a video ad fetches nothing; it is logged.
package com.heyzap.sdk.ads;

import android.util.Log;

public class VideoAd {
	public static void fetch() {
		Log.i(HeyzapAds.TAG, "VideoAd.fetch: no ad (stand-in)");
	}
}
