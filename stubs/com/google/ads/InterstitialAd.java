package com.google.ads;

import android.app.Activity;
import android.util.Log;

/** Ad stand-in for AdMob's interstitial: ready once loaded; shown, it is logged. */
public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		Log.d("InterstitialAd", "Showing interstitial");
		ready = false;
		// Nothing appears and onDismissScreen never follows, unlike the SDK.
		listener.onPresentScreen(this);
	}
}
