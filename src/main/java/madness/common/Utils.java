/*
 * Static helpers shared by the game screens. A SecureRandom picks distinct random indices, and
 * lookup maps turn a tile index plus an android Color into a drawable resource, using colours that
 * getColorById supplies. For ads, the display width is read once to choose an AdMob banner size,
 * and initAdView then places a banner with a fixed keyword set into the activity's adLayout. A
 * custom font and the toast's TextView are created on first use and kept in static fields shared
 * by every caller.
 */
package madness.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bla.score.board.R;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;

public class Utils {

    /**
     * Matches the nine keys, 0 to 8, in each of the six drawable maps below; a tile index outside
     * that range has no drawable.
     */
    public static final int TILE_TYPES = 9;

    /**
     * Loaded from assets on the first getTypeface call and shared afterwards, so a context passed
     * on a later call is not used.
     */
    private static Typeface typeFace;

    public static final String PUB_ID = "YOUR_ADMOB_PUBLISHER_ID";

    /**
     * Filled only on the first getPreferredAdSize call; later calls reuse those values.
     */
    private static final DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Set once the metrics have been read, so getPreferredAdSize queries the display only once per
     * process.
     */
    private static boolean metricInit;

    /**
     * Sent as targeting keywords with every ad request built by initAdView.
     */
    private static final HashSet<String> keywords = new HashSet<String>();
    private static TextView toastTextView;

    static {
        keywords.add("brain");
        keywords.add("memory");
        keywords.add("training");
        keywords.add("exercise");
        keywords.add("game");
        keywords.add("fun");
    }

    /**
     * One generator shared by all calls to generateNRandomValues.
     */
    private static SecureRandom r = new SecureRandom();

    /**
     * Each of these six maps ties a tile index 0 to 8 to the drawable of one colour, e.g. key 0 in
     * indexToBlack gives black1; getTileResourceId picks the map by Color constant.
     */
    private static HashMap<Integer, Integer> indexToBlack;
    private static HashMap<Integer, Integer> indexToGray;
    private static HashMap<Integer, Integer> indexToGreen;
    private static HashMap<Integer, Integer> indexToRed;
    private static HashMap<Integer, Integer> indexToYellow;
    private static HashMap<Integer, Integer> indexToBlue;

    static {
        indexToBlack = new HashMap<Integer, Integer>();
        indexToBlack.put(0, R.drawable.black1);
        indexToBlack.put(1, R.drawable.black2);
        indexToBlack.put(2, R.drawable.black3);
        indexToBlack.put(3, R.drawable.black4);
        indexToBlack.put(4, R.drawable.black5);
        indexToBlack.put(5, R.drawable.black6);
        indexToBlack.put(6, R.drawable.black7);
        indexToBlack.put(7, R.drawable.black8);
        indexToBlack.put(8, R.drawable.black9);

        indexToGray = new HashMap<Integer, Integer>();
        indexToGray.put(0, R.drawable.gray1);
        indexToGray.put(1, R.drawable.gray2);
        indexToGray.put(2, R.drawable.gray3);
        indexToGray.put(3, R.drawable.gray4);
        indexToGray.put(4, R.drawable.gray5);
        indexToGray.put(5, R.drawable.gray6);
        indexToGray.put(6, R.drawable.gray7);
        indexToGray.put(7, R.drawable.gray8);
        indexToGray.put(8, R.drawable.gray9);

        indexToGreen = new HashMap<Integer, Integer>();
        indexToGreen.put(0, R.drawable.green1);
        indexToGreen.put(1, R.drawable.green2);
        indexToGreen.put(2, R.drawable.green3);
        indexToGreen.put(3, R.drawable.green4);
        indexToGreen.put(4, R.drawable.green5);
        indexToGreen.put(5, R.drawable.green6);
        indexToGreen.put(6, R.drawable.green7);
        indexToGreen.put(7, R.drawable.green8);
        indexToGreen.put(8, R.drawable.green9);

        indexToRed = new HashMap<Integer, Integer>();
        indexToRed.put(0, R.drawable.red1);
        indexToRed.put(1, R.drawable.red2);
        indexToRed.put(2, R.drawable.red3);
        indexToRed.put(3, R.drawable.red4);
        indexToRed.put(4, R.drawable.red5);
        indexToRed.put(5, R.drawable.red6);
        indexToRed.put(6, R.drawable.red7);
        indexToRed.put(7, R.drawable.red8);
        indexToRed.put(8, R.drawable.red9);

        indexToYellow = new HashMap<Integer, Integer>();
        indexToYellow.put(0, R.drawable.yellow1);
        indexToYellow.put(1, R.drawable.yellow2);
        indexToYellow.put(2, R.drawable.yellow3);
        indexToYellow.put(3, R.drawable.yellow4);
        indexToYellow.put(4, R.drawable.yellow5);
        indexToYellow.put(5, R.drawable.yellow6);
        indexToYellow.put(6, R.drawable.yellow7);
        indexToYellow.put(7, R.drawable.yellow8);
        indexToYellow.put(8, R.drawable.yellow9);

        indexToBlue = new HashMap<Integer, Integer>();
        indexToBlue.put(0, R.drawable.blue1);
        indexToBlue.put(1, R.drawable.blue2);
        indexToBlue.put(2, R.drawable.blue3);
        indexToBlue.put(3, R.drawable.blue4);
        indexToBlue.put(4, R.drawable.blue5);
        indexToBlue.put(5, R.drawable.blue6);
        indexToBlue.put(6, R.drawable.blue7);
        indexToBlue.put(7, R.drawable.blue8);
        indexToBlue.put(8, R.drawable.blue9);
    }

    // Returns n distinct random values in [0, limitValue).
    public static int[] generateNRandomValues(int n, int limitValue) {

        // Works by rejection: each slot draws a value and draws again while it equals any earlier
        // slot. n must not exceed limitValue, because with fewer distinct values than slots no
        // fresh value exists and the retry loop never ends; limitValue must be positive for
        // nextInt. Example: n 3 and limit 5 could draw 2, then 2 again (rejected) then 4, then 0,
        // giving {2, 4, 0}. n 0 returns an empty array.
        int[] numbers = new int[n];
        mainloop: for (int i = 0; i < numbers.length; i++) {
            int number = r.nextInt(limitValue);
            if (i == 0) {
                numbers[i] = number;
            } else {
                // After a redraw the scan restarts from slot 0, because the new value must be
                // checked against every earlier slot, not only those after the clash.
                generateRandLoop: while (true) {
                    for (int k = 0; k < i; k++) {
                        if (numbers[k] == number) {
                            number = r.nextInt(limitValue);
                            continue generateRandLoop;
                        }
                    }
                    numbers[i] = number;
                    continue mainloop;
                }
            }
        }
        return numbers;
    }

    /**
     * Below API level 11 the plain BANNER is always returned. Otherwise the widest IAB size that
     * fits the screen's pixel width wins: the leaderboard first, then the IAB banner, falling back
     * to BANNER.
     */
    public static AdSize getPreferredAdSize(Activity activity) {
        AdSize result;

        if (!metricInit) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metricInit = true;
        }
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before comparing.
        if (Integer.parseInt(Build.VERSION.SDK) < 11) {
            result = AdSize.BANNER;
        } else {
            int bannerWidth = AdSize.IAB_BANNER.getWidth();
            int leaderWidth = AdSize.IAB_LEADERBOARD.getWidth();
            int screenWidth = metrics.widthPixels;
            if (screenWidth >= leaderWidth) {
                result = AdSize.IAB_LEADERBOARD;
            } else if (screenWidth >= bannerWidth) {
                result = AdSize.IAB_BANNER;
            } else {
                result = AdSize.BANNER;
            }
        }

        return result;
    }

    /**
     * Needs a LinearLayout with id adLayout in the activity's current content view; otherwise
     * findViewById gives null and addView throws. Every call adds another AdView to that layout
     * and loads a new request.
     */
    public static void initAdView(Activity activity) {
        LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adLayout);
        AdSize adSize = getPreferredAdSize(activity);

        AdView adView = new AdView(activity, adSize, PUB_ID);
        adLayout.addView(adView);
        AdRequest request = new AdRequest();
        request.setKeywords(keywords);
        adView.loadAd(request);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Typeface getTypeface(Context ctx) {
        if (typeFace == null) {
            typeFace = Typeface.createFromAsset(ctx.getAssets(), "fonts/neon.ttf");
        }
        return typeFace;
    }

    /**
     * Maps a cell id to a colour that getTileResourceId understands: 0 black, 1 blue, 3 green, 4
     * yellow, 5 gray. Every other id, 2 included, falls to red.
     */
    public static int getColorById(int cellId) {
        int color = Color.RED;
        switch (cellId) {
        case 0:
            color = Color.BLACK;
            break;
        case 1:
            color = Color.BLUE;
            break;
        case 3:
            color = Color.GREEN;
            break;
        case 4:
            color = Color.YELLOW;
            break;
        case 5:
            color = Color.GRAY;
            break;
        default:
            break;
        }
        return color;

    }

    /**
     * Chooses the map by the Color value and looks up cellId in it. A colour outside the six cases
     * returns 0. A cellId with no key makes get return null, and unboxing that into res throws
     * NullPointerException.
     */
    public static int getTileResourceId(int cellId, int color) {
        int res = 0;
        switch (color) {
        case Color.BLACK: {
            res = indexToBlack.get(cellId);
            break;
        }
        case Color.BLUE: {
            res = indexToBlue.get(cellId);
            break;
        }
        case Color.RED: {
            res = indexToRed.get(cellId);
            break;
        }
        case Color.YELLOW: {
            res = indexToYellow.get(cellId);
            break;
        }
        case Color.GRAY: {
            res = indexToGray.get(cellId);
            break;
        }
        case Color.GREEN: {
            res = indexToGreen.get(cellId);
            break;
        }
        }

        return res;
    }

    /**
     * Back or an outside touch can't close the dialog because it is not cancelable; only the Ok
     * button dismisses it.
     */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        alertBuilder.create().show();
    }

    public static void showToast(Activity parent, String text, int duration) {
        // Built once with the application as context, so it holds no activity, and reused for
        // every later toast; styling is applied only then.
        if (toastTextView == null) {
            toastTextView = new TextView(parent.getApplicationContext());
            toastTextView.setPadding(10, 10, 10, 10);
            toastTextView.setGravity(Gravity.CENTER);
            toastTextView.setTextSize(40);
            toastTextView.setTypeface(null, Typeface.BOLD);
        }
        // Only the text changes per call; the padding, centring, size 40 and bold style set on
        // creation carry over.
        toastTextView.setText(text);
        // The Toast itself takes the activity, while the reused view keeps the application
        // context; duration goes straight to setDuration.
        Toast toast = new Toast(parent);
        toast.setView(toastTextView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
