/*
 * Static helpers for an ad banner sized to the screen and a simple one-button alert. initAdView
 * picks a size through getPreferredAdSize, adds an AdView to the activity's adLayout, and loads a
 * request tagged with the fixed keyword set.
 */
package bla.score.board;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;

public class Utils {
	public static final String PUB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Screen metrics are read once from the first activity passed in and cached for every later
	 * call.
	 */
	private static final DisplayMetrics metrics = new DisplayMetrics();
	private static boolean metricInit = false;
	private static final HashSet<String> keywords = new HashSet<String>();
	static {
		keywords.add("google");
		keywords.add("msn");
		keywords.add("yahoo");
		keywords.add("game");
		keywords.add("fun");
		
	}
	
	public static AdSize getPreferredAdSize(Activity activity) {
		if(!metricInit){
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			metricInit = true;
		}
		// SDK versions below 11 always get the standard banner. Newer ones get the widest of the
		// leaderboard or IAB banner that fits the pixel width, otherwise the standard banner.
		if (Integer.parseInt(Build.VERSION.SDK) < 11) {
			return AdSize.BANNER;
		} else {
			final int width = metrics.widthPixels;
			return width >= AdSize.IAB_LEADERBOARD.getWidth() ? AdSize.IAB_LEADERBOARD
					: (width >= AdSize.IAB_BANNER.getWidth() ? AdSize.IAB_BANNER
							: AdSize.BANNER);
		}
	}

	public static void initAdView(Activity activity) {
		// Requires a LinearLayout with id adLayout in the activity's current content view.
		final LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adLayout);
		final AdSize preferredAdSize = getPreferredAdSize(activity);
		final AdView adView = new AdView(activity, preferredAdSize, PUB_ID);
		adLayout.addView(adView);
		final AdRequest adreq = new AdRequest();
		adreq.setKeywords(keywords);
		adView.loadAd(adreq);
	}
	public static void showAlert(Context ctx, String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		// Not cancelable, so the dialog closes only through its Ok button.
		builder.setCancelable(false);
		
		builder.setPositiveButton("Ok",
		  new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int id) {
		    dialog.dismiss();
		   }
		  });	
		builder.create().show();
	}
}
