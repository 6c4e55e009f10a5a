package com.google.ads;

/** Ad stand-in for AdMob: an ad's size in dp. */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	final int width, height;

	/**
	 * Private, so BANNER is the only size; the SDK has more.
	 */
	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
