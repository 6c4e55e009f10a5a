/*
 * Stub Chartboost never calls click, first-session or more-apps callbacks; the SDK does.
 */
package com.chartboost.sdk;

/** Stand-in for Chartboost's delegate: the callbacks that the ad stand-in makes. */
public interface ChartboostDelegate {
	boolean shouldRequestInterstitialsInFirstSession();
	boolean shouldRequestInterstitial(String location);
	boolean shouldDisplayInterstitial(String location);
	void didCacheInterstitial(String location);
	void didFailToLoadInterstitial(String location);
	void didShowInterstitial(String location);
	void didClickInterstitial(String location);
	void didDismissInterstitial(String location);
	void didCloseInterstitial(String location);
	boolean shouldRequestMoreApps();
	boolean shouldDisplayMoreApps();
	boolean shouldDisplayLoadingViewForMoreApps();
	void didCacheMoreApps();
	void didFailToLoadMoreApps();
	void didShowMoreApps();
	void didClickMoreApps();
	void didDismissMoreApps();
	void didCloseMoreApps();
}
