package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Analytics stand-in for Flurry: what would be sent is logged. */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "Session started");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "Session ended");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "Event " + event);
	}
}
