package com.gameanalytics.android;

import android.content.Context;
import android.util.Log;

/** Analytics stand-in for GameAnalytics: what would be sent is logged. */
public class GameAnalytics {
	private static final String TAG = "GameAnalytics";

	/**
	 * Keys are ignored here; the SDK needs them to send events.
	 */
	public static void initialise(Context context, String secretKey, String gameKey) {
	}

	public static void startSession(Context context) {
		Log.d(TAG, "Session started");
	}

	public static void newDesignEvent(String eventId) {
		Log.d(TAG, "Design event " + eventId);
	}

	public static void newDesignEvent(String eventId, float value) {
		Log.d(TAG, "Design event " + eventId + " value " + value);
	}

	public static void newDesignEvent(String eventId, float value, String area, float x, float y, float z) {
		Log.d(TAG, "Design event " + eventId + " value " + value + " area " + area + " at " + x + "," + y + "," + z);
	}
}
