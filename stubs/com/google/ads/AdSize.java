// Stands in for the old AdMob SDK's com.google.ads.AdSize (not served by any registry): the banner
// sizes the callers choose from by width.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320);
	public static final AdSize IAB_BANNER = new AdSize(468);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728);

	private final int width;

	private AdSize(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
