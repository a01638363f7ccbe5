/*
 * Builds and loads a banner ad and shows interstitial ads for an Activity, draws distinct random
 * integers by rejection, and holds leaderboard identifiers and HTML colour templates. The
 * interstitial helpers post their work to the UI thread, so callers may run on any thread.
 */
package com.rendanix.exerciser.andeng;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.heyzap.sdk.ads.InterstitialAd;

import java.util.Random;

public class Utils {

    final static public String LEADERBOARD_ADD_LIKE_MADE = "Rg8";
    final static public String LEADERBOARD_NUMBER_BREAKER = "Rg7";
    final static public String LEADERBOARD_BALLOON_SOLVER = "Rg9";


    public static AdView createAdView(Activity context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The request marks the emulator as a test device, and loading starts before the view is
        // returned, so the caller only attaches it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
        return adView;
    }

    // Returns n distinct random values in [0, limitValue).
    public static int[] generateNRandomValues(int n, int limitValue) {
        int[] res = new int[n];
        Random r = new Random();
        res[0] = r.nextInt(limitValue);
        // i advances only when a draw matches no earlier entry, e.g. with res={3}, drawing 3 again
        // is rejected and redrawn.
        for (int i = 1; i < res.length;) {
            boolean dup = false;
            int rnd = r.nextInt(limitValue);
            for (int j = 0; j < i; j++) {
                if(res[j] == rnd) {
                    dup = true;
                }
            }
            if(!dup) {
                res[i] = rnd;
                i++;
            }
        }
        return res;
    }

    public static void showAppFloodList(final Activity activity) {
        // runOnUiThread makes InterstitialAd.display run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.display(activity);
            }
        });
    }

    public static void showAppFloodMoreGames(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.display(activity);
            }
        });
    }

    /**
     * String.format with ("red", "5") yields <font color='red'>5</font>.
     */
    final static public String HTML_COLOR_TEXT = "<font color='%s'>%s</font>";
    final static public String HTML_COLOR_BOLD_TEXT = "<font color='%s'> <b>%s</b></font>";

}
