package com.google.android.gms.games;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Sign-in stand-in for Play games' client (its game API isn't served): it connects when the device
 * has a Google account, else fails with the add-account screen as resolution; scores and
 * achievements are logged.
 */
public class GamesClient {
	private static final String TAG = "GamesClient";

	public interface ConnectionCallbacks {
		/**
		 * No connection hint and no onDisconnected here, unlike the library's callbacks.
		 */
		void onConnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;

	public GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/**
	 * Calls back before returning, connected exactly when a Google account exists; the library
	 * connects asynchronously.
	 */
	public void connect() {
		connected = AccountManager.get(context).getAccountsByType("com.google").length > 0;
		if (connected)
			callbacks.onConnected();
		else
			failedListener.onConnectionFailed(new ConnectionResult(new Intent(Settings.ACTION_ADD_ACCOUNT)));
	}

	public void disconnect() {
		connected = false;
	}

	public void signOut() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public void unlockAchievement(String id) {
		Log.d(TAG, "Unlocked achievement " + id);
	}

	public void submitScore(String leaderboardId, long score) {
		Log.d(TAG, "Submitted score " + score + " to " + leaderboardId);
	}
}
