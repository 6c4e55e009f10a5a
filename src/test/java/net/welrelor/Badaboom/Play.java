/*
 * Replays a script against a live BadaboomMain and prints what happens: each line is echoed, acted
 * on and followed by idling the main looper, after which any new dialog and any started intent is
 * printed. Two values carry from line to line: the latest dialog, and forResult, the intent of the
 * newest screen started for a result.
 */
package net.welrelor.Badaboom;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts BadaboomMain, and the native game's part is played from the file
 * named by -Dplay, a line at a time: "Name {json}" is a message; yes/no press the dialog's
 * button; back presses Back; "account NAME" adds a Google account; ok/cancel end the screen last
 * started for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		// Set before setup so startup log lines print as well.
		ShadowLog.stream = System.out;
		ActivityController<BadaboomMain> controller = Robolectric.buildActivity(BadaboomMain.class).setup();
		BadaboomMain game = controller.get();
		ShadowActivity shadow = shadowOf(game);
		controller.windowFocusChanged(true);
		AlertDialog dialog = null;
		Intent forResult = null;
		// Without -Dplay the script is play.txt in the working directory.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play", "play.txt")))) {
			// Limit 2 keeps the JSON whole in words[1], spaces included; a blank line yields the
			// word "" and is skipped.
			String[] words = line.trim().split(" ", 2);
			System.out.println("> " + line);
			switch (words[0]) {
			case "":
				continue;
			case "yes":
			case "no":
				dialog.getButton(words[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
				break;
			case "back":
				game.onBackPressed();
				break;
			case "account":
				shadowOf(AccountManager.get(game)).addAccount(new Account(words[1], "com.google"));
				break;
			case "ok":
			case "cancel":
				shadow.receiveResult(forResult, words[0].equals("ok") ? Activity.RESULT_OK
						: Activity.RESULT_CANCELED, null);
				break;
			// Any other first word is a message name, sent with an empty object when no JSON
			// follows.
			default:
				AndroidNDKHelper.ReceiveCppMessage(words[0],
						new JSONObject(words.length > 1 ? words[1] : "{}"));
			}
			shadowOf(Looper.getMainLooper()).idle();
			// A reference comparison prints each new dialog once.
			if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
				dialog = ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": "
						+ shadowOf(dialog).getMessage());
			}
			// Peeking leaves the record queued; since the latest screen comes first, forResult
			// follows each new one.
			ShadowActivity.IntentForResult latest = shadow.peekNextStartedActivityForResult();
			if (latest != null)
				forResult = latest.intent;
			for (Intent i; (i = shadow.getNextStartedActivity()) != null;)
				System.out.println("  started: " + i.getAction() + " " + i.getDataString());
		}
		controller.pause().stop().destroy();
	}
}
