package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/** Ad stand-in for Chartboost: interstitials are cached, shown and dismissed, and nothing is fetched. */
public class Chartboost {
	private static final String DEFAULT = "Default";
	private static Chartboost instance;
	private ChartboostDelegate delegate;
	private String cached, showing;

	public static Chartboost sharedChartboost() {
		if (instance == null)
			instance = new Chartboost();
		return instance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void setTimeout(int timeout) {
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT);
	}

	public void cacheInterstitial(String location) {
		// Caches within this call; the SDK downloads first and calls back later.
		if (delegate.shouldRequestInterstitial(location)) {
			cached = location;
			delegate.didCacheInterstitial(location);
		}
	}

	public void showInterstitial() {
		// No cached ad fails at once here; the SDK would load one, then show it.
		if (DEFAULT.equals(cached) && delegate.shouldDisplayInterstitial(DEFAULT)) {
			cached = null;
			showing = DEFAULT;
			Log.d("Chartboost", "Showing interstitial " + DEFAULT);
			delegate.didShowInterstitial(DEFAULT);
		} else {
			delegate.didFailToLoadInterstitial(DEFAULT);
		}
	}

	/** Dismisses the interstitial on screen; false when there is none. */
	public boolean onBackPressed() {
		String location = showing;
		if (location == null)
			return false;
		showing = null;
		delegate.didDismissInterstitial(location);
		delegate.didCloseInterstitial(location);
		return true;
	}
}
