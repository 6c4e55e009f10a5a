/*
 * Hosts the cocos2d-x game as an Android activity and exposes public methods taking a JSONObject,
 * the form in which AndroidNDKHelper delivers messages from native code to the receiver registered
 * in onCreate. onCreate builds the Chartboost session, an AdMob banner and interstitial,
 * GameAnalytics and a GameHelper for Google Play games, and the lifecycle callbacks then forward
 * to those same objects, so onCreate must have run before any of them. Interstitials go through
 * Chartboost first; when Chartboost fails to load, its delegate shows the AdMob interstitial if
 * one is ready. Both that failure path and a dismissed Chartboost interstitial send
 * FullDismissCallback back to native code.
 */
package net.welrelor.Badaboom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.gameanalytics.android.GameAnalytics;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.dralatec.cocos2dx.store.StoreControllerBridge;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class BadaboomMain extends Cocos2dxActivity implements AdListener,
		GameHelper.GameHelperListener {

	// GameAnalytics settings
	private static final boolean PAID_VERSION = true;
	/**
	 * Key pair passed to GameAnalytics.initialise in onCreate, secret first, then game key.
	 */
	private static final String GAME_KEY = "YOUR_GAMEANALYTICS_GAME_KEY";
	private static final String SECRET_KEY = "YOUR_GAMEANALYTICS_SECRET_KEY";
	/**
	 * One ad unit id shared by the banner and the interstitial.
	 */
	private static final String ADMOB_ID = "YOUR_ADMOB_ID";

	/**
	 * Built in onCreate; every Google Play method below calls through it.
	 */
	protected GameHelper mGoogleGameHelper;
	private String[] mAdditionalScopes;
	private AdView adView;
	private InterstitialAd interstitial;
	private boolean showingBannerAd = false;
	private Chartboost cb;
	static {
		// Runs once when the class is initialised, before any instance exists, so the native game
		// code is bound before onCreate starts the engine.
		System.loadLibrary("game");

	}

	protected void onStart() {
		super.onStart();
		mGoogleGameHelper.onStart(this);

		// Flurry session opened here and closed in onStop, so each visible period of the activity
		// is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		cb.onStart(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enters immersive mode at once; onResume and onWindowFocusChanged apply it again because
		// the system can bring the bars back.
		hideSystemUI();
		
		showKeyHash();
		
		// Sensor landscape needs API 9, so older devices keep the default orientation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		// Registers this activity as the target of native messages; the JSONObject methods below
		// are only reachable after this call.
		AndroidNDKHelper.SetNDKReciever(this);
		
		
		//AD VARIABLES
		Log.d("Naked", "onCreate");
		// Starts the Chartboost session and caches an interstitial straight away so that the first
		// ShowInterstitial call usually has one ready.
		cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cb.onCreate(this, appId, appSignature, cbDelegate);
		cb.startSession();
		cb.cacheInterstitial();

		// Banner over the game at the bottom centre, hidden until ShowAds.
		adView = new AdView(this, AdSize.BANNER, ADMOB_ID);
		// This activity receives the AdMob callbacks for both the banner and the interstitial.
		adView.setAdListener(this);
		adView.setVisibility(View.GONE);
		// addContentView layers the banner over the GL view instead of replacing it.
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// The banner starts loading while still GONE, so ShowAds only has to change visibility.
		adView.loadAd(new AdRequest());
		interstitial = new InterstitialAd(this, ADMOB_ID);
		interstitial.setAdListener(this);
		// Preloaded so the Chartboost failure handler can show it when isReady is true.
		interstitial.loadAd(new AdRequest());
		
		// initialise must come before startSession and before any logEvent call.
		GameAnalytics.initialise(this, SECRET_KEY, GAME_KEY);
		GameAnalytics.startSession(this);

		// init google play
		try {
			// Any exception while setting up Google Play is logged to Flurry and Logcat instead of
			// ending onCreate; mRequestedClients is CLIENT_GAMES here, so only the games client is
			// requested.
			mGoogleGameHelper = new GameHelper(this);
			mGoogleGameHelper.setup(this, mRequestedClients, mAdditionalScopes);
			mGoogleGameHelper.enableDebugLog(true, "mHelper");
		} catch (Exception e) {
			FlurryAgent.logEvent("ADMOB ERROR: " + e);
			Log.e("BADA", "ADMOB ERROR " + e);
		}
	}

	/**
	 * Bit flags for the clients GameHelper can connect; CLIENT_ALL is 1 | 2 | 4 = 7.
	 */
	public static final int CLIENT_GAMES = 0x01;
	public static final int CLIENT_PLUS = 0x02;
	public static final int CLIENT_APPSTATE = 0x04;
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;

	/** Client requested by user. */
	protected int mRequestedClients = CLIENT_GAMES;

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 5, 6 and 5 bits for red, green and blue, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// The store bridge gets the same surface view that the engine renders into.
		StoreControllerBridge.setGLView(glSurfaceView);
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		// Reports an app activation to Facebook app events on every resume, including the first.
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		
		hideSystemUI();
		super.onResume();
	}

	/**
	 * Takes a SHA digest of each signature of the named package and logs it Base64-encoded under
	 * "KeyHash:"; if the package is not found or the algorithm is missing, the exception is
	 * ignored and nothing is logged.
	 */
	private void showKeyHash() {
		// Logs the signing key hash

		try {

			PackageInfo info = getPackageManager().getPackageInfo(
					"net.welrelor.jumpMonkey",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");

				md.update(signature.toByteArray());

				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));

			}

		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	protected void onActivityResult(int request, int response, Intent data) {

		super.onActivityResult(request, response, data);
		// Forwarded after super so results of GameHelper's own sign-in resolution reach the
		// helper.
		mGoogleGameHelper.onActivityResult(request, response, data);

	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleGameHelper.onStop();
		FlurryAgent.onEndSession(this);
		cb.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cb.onDestroy(this);
	}

	/**
	 * cb.onBackPressed returns true when Chartboost consumed the press, in which case the activity
	 * stays open.
	 */
	@Override
	public void onBackPressed() {
		// If an interstitial is on screen, close it.
		if (cb.onBackPressed())
			return;
		else
			super.onBackPressed();
	}

	/**
	 * The AdMob listener callbacks take no action for either ad.
	 */
	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	/**
	 * Every time the window regains focus, for example after a dialog or on returning to the app,
	 * the system bars are hidden again and the banner is hidden even if ShowAds had shown it.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			hideSystemUI();
			HideAds(null);
		}
	}

	/**
	 * Asks only while the "hasRated" flag in NMGPrefFile is false; "Yes" sets the flag and opens
	 * the store, while "No" leaves it false so the next call asks again.
	 */
	public void AskRate(JSONObject prms) {
		SharedPreferences settings = getSharedPreferences("NMGPrefFile",
				Context.MODE_PRIVATE);
		boolean hasRated = settings.getBoolean("hasRated", false);

		if (hasRated == false) {
			new AlertDialog.Builder(this)
					.setTitle("Please Rate Us")
					.setMessage("Support the developers, please rate us!!")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences settings = getSharedPreferences(
											"NMGPrefFile",
											Context.MODE_PRIVATE);
									// commit writes synchronously, so the flag is stored before
									// the store opens.
									settings.edit().putBoolean("hasRated", true).commit();

									GoToRate(null);
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	/**
	 * The "URL" entry is used as the display name; if it is missing, the name stays "" and the
	 * title reads "Close ". "Yes" finishes the activity and then ends the process with
	 * System.exit(0).
	 */
	public void CloseGame(JSONObject prms) {
		String gameName = "";
		try {
			gameName = prms.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new AlertDialog.Builder(this)
				.setTitle("Close " + gameName)
				.setMessage("Would you like to close " + gameName + "?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						System.exit(0);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	public void GoToRate(JSONObject prms) {
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Log.e("LastSurvivor", "Couldn't launch the market");
		}
	}

	/**
	 * Opens the "URL" entry with ACTION_VIEW; a missing handler is only logged.
	 */
	public void OpenURL(JSONObject prms) {
		String address = "";
		try {
			address = prms.getString("URL");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.parse(address);
		Intent openAddress = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(openAddress);
		} catch (ActivityNotFoundException e) {
			Log.e("LastSurvivor", "Couldn't launch the market");
		}
	}
	
	@SuppressLint("InlinedApi")
    public void hideSystemUI() {
        // Immersive sticky mode exists from API 19, hence the strict greater-than against
        // JELLY_BEAN_MR2 (18).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
        	final View decorView = getWindow().getDecorView();
        	
            // Re-apply immersive mode whenever the system bars come back
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if( (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ) {
			        	decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
					}
					
				}
			});
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

	public void HideAds(JSONObject prms) {
		showingBannerAd = false;
		// GONE also removes the banner from layout, not only from view.
		adView.setVisibility(View.GONE);
	}

	public void ShowAds(JSONObject prms) {
		showingBannerAd = true;
		adView.setVisibility(View.VISIBLE);
	}

	public void ShowInterstitial(JSONObject prms) {
		Log.d("naked", "interst");
		// The result arrives through cbDelegate: either didDismissInterstitial or, if loading
		// fails, didFailToLoadInterstitial.
		cb.showInterstitial();
		cb.setTimeout(300);
	}

	/**
	 * Instance fields are initialised during construction, before onCreate, so this delegate
	 * already exists when it is passed to cb.onCreate.
	 */
	private ChartboostDelegate cbDelegate = new ChartboostDelegate() {
		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}

		@Override
		public void didFailToLoadInterstitial(String location) {
			Log.d("Naked", "fail to interstitial");
			// Sends the callback before trying the fallback, so native code is told even when no
			// AdMob interstitial is ready.
			AndroidNDKHelper.SendMessageWithParameters("FullDismissCallback",
					null);
			if (interstitial != null) {
				if (interstitial.isReady()) {
					interstitial.show();
					// Requests the next ad right after showing, so a later fallback has a fresh
					// one.
					interstitial.loadAd(new AdRequest());
				}
			}
		}

		@Override
		public void didShowMoreApps() {

		}

		// More-apps pages are never requested or displayed.
		@Override
		public boolean shouldRequestMoreApps() {
			return false;
		}

		@Override
		public boolean shouldDisplayMoreApps() {
			return false;
		}

		@Override
		public void didShowInterstitial(String location) {

		}

		@Override
		public void didFailToLoadMoreApps() {

		}

		@Override
		public void didDismissMoreApps() {

		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.d("Naked", "dismissed interstitial");
			// Re-caches for the same location so the next show does not wait for a download.
			cb.cacheInterstitial(location);

			AndroidNDKHelper.SendMessageWithParameters("FullDismissCallback",
					null);
		}

		@Override
		public void didCloseMoreApps() {

		}

		@Override
		public void didCloseInterstitial(String location) {

		}

		@Override
		public void didClickMoreApps() {

		}

		@Override
		public void didClickInterstitial(String location) {

		}

		@Override
		public void didCacheMoreApps() {

		}

		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return false;
		}

		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.d("naked", "amor");

		}
	};

	/**
	 * eventName is required and the method returns silently without it; area, value and x, y, z
	 * are each optional. Example: {"eventName":"die","value":3} gives newDesignEvent("die", 3.0);
	 * {"eventName":"die","x":1} gives value 0, area null and position (1, 0, 0).
	 */
	public void logEvent(JSONObject prms) {

		Log.d("Naked", "entering log event");
		String eventName;
		String area = null;

		float value = 0;
		Boolean hasXYorZ = false;
		float x = 0;
		float y = 0;
		float z = 0;

		try {
			eventName = (String) prms.get("eventName");
		} catch (JSONException e) {
			return;
		}
		Boolean noValue = false;
		try {
			area = (String) prms.get("area");
		} catch (JSONException e) {

		}

		try {
			value = (float) prms.getDouble("value");
		} catch (JSONException e) {
			noValue = true;
		}

		try {
			x = ((Number) prms.get("x")).floatValue();
			hasXYorZ = true;
		} catch (JSONException e) {

		}

		try {
			y = ((Number) prms.get("y")).floatValue();
			hasXYorZ = true;
		} catch (JSONException e) {

		}

		try {
			z = ((Number) prms.get("z")).floatValue();
			hasXYorZ = true;
		} catch (JSONException e) {

		}

		// With neither value nor coordinates only the name is sent; a value alone uses the
		// two-argument form; any coordinate selects the full form, with 0 for anything missing.
		if (noValue && !hasXYorZ) {
			GameAnalytics.newDesignEvent(eventName);
		} else if (!hasXYorZ) {
			GameAnalytics.newDesignEvent(eventName, value);
		} else {
			GameAnalytics.newDesignEvent(eventName, value, area, x, y, z);
		}
	}

	/**
	 * Only signs out when signed in, so repeated calls do nothing.
	 */
	public void SignoutGoogleService(JSONObject prms) {
		if (mGoogleGameHelper.isSignedIn())
			mGoogleGameHelper.signOut();
	}

	public void LoginGoogleService(JSONObject prms) {
		if (!mGoogleGameHelper.isSignedIn())
			mGoogleGameHelper.beginUserInitiatedSignIn();
	}

	private final static int REQUEST_LEADERBOARDS = 0;

	/**
	 * When not signed in this starts sign-in instead of opening the leaderboards, and the caller
	 * must ask again afterwards.
	 */
	public void OpenLeaderboards(JSONObject prms) {

		Log.v("OpenLeaderboards", "Called");

		if (mGoogleGameHelper.isSignedIn())
			startActivityForResult(mGoogleGameHelper.getGamesClient()
					.getAllLeaderboardsIntent(), REQUEST_LEADERBOARDS);
		else
			mGoogleGameHelper.beginUserInitiatedSignIn();

	}

	private final static int REQUEST_ACHIEVEMENTS = 0;

	public void OpenAchievements(JSONObject prms) {

		Log.v("OpenAchievements", "Called");
		if (mGoogleGameHelper.isSignedIn())
			startActivityForResult(mGoogleGameHelper.getGamesClient()
					.getAchievementsIntent(), REQUEST_ACHIEVEMENTS);
		else
			mGoogleGameHelper.beginUserInitiatedSignIn();
	}

	/**
	 * While signed out the unlock is dropped, not queued.
	 */
	public void ProcessAchievement(JSONObject prms) {
		String achievementId = null;
		try {
			achievementId = prms.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mGoogleGameHelper.isSignedIn())
			mGoogleGameHelper.getGamesClient().unlockAchievement(achievementId);

	}

	/**
	 * The score is read as a string and parsed, so {"id":"board","score":"1200"} submits 1200;
	 * while signed out nothing is sent.
	 */
	public void SubmitScore(JSONObject prms) {
		String leaderboardId = null;
		long score = 0;

		try {
			leaderboardId = prms.getString("id");
			score = Long.parseLong(prms.getString("score"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mGoogleGameHelper.isSignedIn())
			mGoogleGameHelper.getGamesClient().submitScore(leaderboardId, score);
	}

	/**
	 * The GameHelper sign-in callbacks take no action.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
}
