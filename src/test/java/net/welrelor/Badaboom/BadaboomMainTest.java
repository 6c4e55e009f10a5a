/*
 * Each test gets a fresh activity from start, then plays the native game's side with send, which
 * delivers a named JSON message and idles the main looper so posted work has run. Results come
 * from what Robolectric records: started intents, the latest AlertDialog, preferences, view flags
 * and log lines under each library's tag. Sign-in succeeds only once AccountManager holds a
 * com.google account, which addAccount provides.
 */
package net.welrelor.Badaboom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.easyndk.classes.AndroidNDKHelper;

import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs, through the native game's messages to an activity that Robolectric started. */
@RunWith(RobolectricTestRunner.class)
public class BadaboomMainTest {
	/**
	 * What AndroidNDKHelper logs when the game is sent FullDismissCallback with null parameters,
	 * since string concatenation prints null as "null".
	 */
	private static final String DISMISSED = "To the game: FullDismissCallback null";
	private ActivityController<BadaboomMain> controller;
	private BadaboomMain game;

	@Before
	public void start() {
		PackageInfo monkey = new PackageInfo();
		monkey.packageName = "net.welrelor.jumpMonkey";
		// Signature parses "0102" as hex, the bytes 1 and 2, whose digest the key-hash test
		// expects; the package is installed before setup creates the activity.
		monkey.signatures = new Signature[] { new Signature("0102") };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(monkey);
		// setup runs creation, start and resume and makes the window visible, so every test begins
		// with startup done.
		controller = Robolectric.buildActivity(BadaboomMain.class).setup();
		game = controller.get();
	}

	private void send(String name, String json) throws Exception {
		AndroidNDKHelper.ReceiveCppMessage(name, new JSONObject(json));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		// AlertDialog buttons deliver their listener and the dismissal by Handler messages, so the
		// looper must idle before the effects show.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addAccount() {
		// Any account of type com.google lets GamesClient connect; the name is arbitrary.
		shadowOf(AccountManager.get(game)).addAccount(new Account("player", "com.google"));
	}

	@Test
	public void startIsImmersiveLandscapeAndLogsTheKeyHash() throws Exception {
		View decor = game.getWindow().getDecorView();
		int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		// Masking with hidden ignores other flags; clearing them and dispatching the change then
		// checks that the activity sets them back.
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());
		// SHA is SHA-1 in Java, and DEFAULT Base64 ends in a newline, so the logged hash must
		// carry it too.
		byte[] sha = MessageDigest.getInstance("SHA").digest(new byte[] { 1, 2 });
		assertEquals(List.of(Base64.encodeToString(sha, Base64.DEFAULT)), logs("KeyHash:"));
	}

	@Test
	public void askRatePromptsUntilYesThenOpensTheStore() throws Exception {
		send("AskRate", "{}");
		AlertDialog first = dialog();
		// No stores nothing and opens nothing, so the next AskRate must ask again with a new
		// dialog.
		click(first, AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(game).getNextStartedActivity());
		send("AskRate", "{}");
		AlertDialog second = dialog();
		assertNotSame(first, second);
		click(second, AlertDialog.BUTTON_POSITIVE);
		// Yes records hasRated and opens the store page; from then on AskRate creates no dialog,
		// so the latest is still the second.
		assertTrue(game.getSharedPreferences("NMGPrefFile", 0).getBoolean("hasRated", false));
		assertEquals("market://details?id=net.welrelor.Badaboom",
				shadowOf(game).getNextStartedActivity().getDataString());
		send("AskRate", "{}");
		assertSame(second, dialog());
	}

	@Test
	public void goToRateAndOpenUrlOpenTheirAddresses() throws Exception {
		send("GoToRate", "{}");
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=net.welrelor.Badaboom", store.getDataString());
		send("OpenURL", "{\"URL\":\"https://example.com/\"}");
		assertEquals("https://example.com/", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void closeGameAsksAndNoKeepsPlaying() throws Exception {
		// The name used in the title travels in the URL field.
		send("CloseGame", "{\"URL\":\"Badaboom\"}");
		assertEquals("Close Badaboom", shadowOf(dialog()).getTitle().toString());
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void logEventSendsOneOfThreeFormsAndNeedsAName() throws Exception {
		// The nameless event adds no Design event line; value is a float, so 12 shows as 12.0, and
		// an absent value, y or z shows as 0.0.
		send("logEvent", "{\"value\":1}");
		send("logEvent", "{\"eventName\":\"start\"}");
		send("logEvent", "{\"eventName\":\"score\",\"value\":12}");
		send("logEvent", "{\"eventName\":\"die\",\"area\":\"cave\",\"x\":3}");
		assertEquals(List.of("Session started", "Design event start", "Design event score value 12.0",
				"Design event die value 0.0 area cave at 3.0,0.0,0.0"), logs("GameAnalytics"));
	}

	@Test
	public void backClosesTheInterstitialElseLeaves() throws Exception {
		// With no InterstitialAd line, neither request reached that ad; each Back closed what was
		// showing and the game heard one dismissal, and only the third Back, with nothing showing,
		// finishes the activity.
		send("ShowInterstitial", "{}");
		game.onBackPressed();
		assertEquals(List.of(DISMISSED), logs("AndroidNDKHelper"));
		assertFalse(game.isFinishing());
		send("ShowInterstitial", "{}");
		game.onBackPressed();
		assertEquals(List.of(DISMISSED, DISMISSED), logs("AndroidNDKHelper"));
		assertTrue(logs("InterstitialAd").isEmpty());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void bannerFollowsTheGameAndAdMobStandsInForChartboost() throws Exception {
		// Child 0 of the content view is the frame that Cocos2dxActivity sets; the banner is the
		// next child.
		View banner = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		send("ShowAds", "{}");
		assertEquals(View.VISIBLE, banner.getVisibility());
		send("HideAds", "{}");
		assertEquals(View.GONE, banner.getVisibility());
		send("ShowAds", "{}");
		// Gaining window focus hides the banner after ShowAds; then three interstitial requests
		// give one dismissal message and two InterstitialAd shows.
		controller.windowFocusChanged(true);
		assertEquals(View.GONE, banner.getVisibility());
		send("ShowInterstitial", "{}");
		send("ShowInterstitial", "{}");
		assertEquals(List.of(DISMISSED), logs("AndroidNDKHelper"));
		send("ShowInterstitial", "{}");
		assertEquals(2, logs("InterstitialAd").size());
	}

	@Test
	public void loginResolvesThroughTheAddAccountScreen() throws Exception {
		send("LoginGoogleService", "{}");
		// With no account the connect fails and the add-account screen starts as its resolution;
		// cancelling reports failure and starts no other screen.
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, screen.intent.getAction());
		assertNotEquals(0, screen.requestCode);
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertFalse(game.mGoogleGameHelper.isSignedIn());
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		send("LoginGoogleService", "{}");
		screen = shadowOf(game).getNextStartedActivityForResult();
		addAccount();
		shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, null);
		assertTrue(game.mGoogleGameHelper.isSignedIn());
	}

	@Test
	public void startSignsInSilentlyUntilSignedOut() throws Exception {
		addAccount();
		// Stopping and restarting runs the activity's stop and start again, and the account makes
		// the restart sign in; after SignoutGoogleService a restart stays signed out though the
		// account remains.
		controller.stop().restart();
		assertTrue(game.mGoogleGameHelper.isSignedIn());
		send("SignoutGoogleService", "{}");
		assertFalse(game.mGoogleGameHelper.isSignedIn());
		controller.stop().restart();
		assertFalse(game.mGoogleGameHelper.isSignedIn());
	}

	@Test
	public void playGamesScreensAndScoresNeedSignIn() throws Exception {
		// Before sign-in each screen request starts the add-account screen instead, and
		// achievements and scores log nothing.
		send("OpenLeaderboards", "{}");
		send("OpenAchievements", "{}");
		for (int i = 0; i < 2; i++)
			assertEquals(Settings.ACTION_ADD_ACCOUNT,
					shadowOf(game).getNextStartedActivityForResult().intent.getAction());
		send("ProcessAchievement", "{\"id\":\"first\"}");
		send("SubmitScore", "{\"id\":\"best\",\"score\":\"1200\"}");
		assertTrue(logs("GamesClient").isEmpty());
		addAccount();
		send("LoginGoogleService", "{}");
		send("OpenLeaderboards", "{}");
		send("OpenAchievements", "{}");
		// Robolectric hands back the latest screen first.
		for (String screen : new String[] { "ACHIEVEMENTS", "LEADERBOARDS" }) {
			IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
			assertEquals("com.google.android.gms.games.SHOW_" + screen, started.intent.getAction());
			assertEquals(0, started.requestCode);
		}
		// Once signed in, both calls reach GamesClient; the score sent as the text 1200 is logged
		// as the number 1200.
		send("ProcessAchievement", "{\"id\":\"first\"}");
		send("SubmitScore", "{\"id\":\"best\",\"score\":\"1200\"}");
		assertEquals(List.of("Unlocked achievement first", "Submitted score 1200 to best"),
				logs("GamesClient"));
	}
}
