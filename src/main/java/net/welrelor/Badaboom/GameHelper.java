/*
 * Wraps one GamesClient and turns its callbacks into the listener's two outcomes. setup must run
 * first: onStart, onStop and every sign-in call use the client it creates when clients includes
 * CLIENT_GAMES. Each connect records whether the player asked, and only a failure of an asked-for
 * connect that has a resolution starts its screen under RC_RESOLVE. That screen's answer returns
 * through onActivityResult, which connects again or reports failure. mAutoSignIn alone decides
 * whether onStart connects silently.
 */
package net.welrelor.Badaboom;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to Play games: silently on start, or when the player asks, resolving a
 * failure through a screen for result. After signOut only the player's request signs in again.
 */
public class GameHelper implements GamesClient.ConnectionCallbacks,
		GamesClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	// Not 0, which BadaboomMain uses for leaderboards and achievements.
	static final int RC_RESOLVE = 9001;

	private final Activity mActivity;
	private GameHelperListener mListener;
	private GamesClient mGamesClient;
	/**
	 * Starts true, so the first onStart connects without the player asking.
	 */
	private boolean mAutoSignIn = true;
	/**
	 * Set by every connect and read when that connect fails, so a silent attempt never opens a
	 * screen.
	 */
	private boolean mUserInitiated;
	private boolean mDebugLog;
	private String mDebugTag;

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener, int clients, String... additionalScopes) {
		mListener = listener;
		if ((clients & BadaboomMain.CLIENT_GAMES) != 0)
			mGamesClient = new GamesClient(mActivity, this, this);
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	private void debugLog(String message) {
		if (mDebugLog)
			Log.d(mDebugTag, message);
	}

	public void onStart(Activity activity) {
		if (mAutoSignIn)
			connect(false);
	}

	public void onStop() {
		debugLog("Disconnecting");
		mGamesClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mAutoSignIn = true;
		connect(true);
	}

	private void connect(boolean userInitiated) {
		debugLog(userInitiated ? "Signing in" : "Signing in silently");
		// Stored before connecting, because the failure callback can come during connect and reads
		// it.
		mUserInitiated = userInitiated;
		mGamesClient.connect();
	}

	public void signOut() {
		debugLog("Signing out");
		mAutoSignIn = false;
		mGamesClient.signOut();
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request != RC_RESOLVE)
			return;
		// OK from the screen retries as the player's own sign-in, so another failure can open the
		// screen again; any other result reports failure.
		if (response == Activity.RESULT_OK)
			connect(true);
		else
			onSignInFailed();
	}

	@Override
	public void onConnected() {
		debugLog("Signed in");
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mUserInitiated && result.hasResolution()) {
			debugLog("Resolving sign-in failure");
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			onSignInFailed();
		}
	}

	private void onSignInFailed() {
		debugLog("Sign-in failed");
		mListener.onSignInFailed();
	}
}
