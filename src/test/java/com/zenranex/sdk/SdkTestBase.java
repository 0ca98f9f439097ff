package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJIdCardVerifyActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import example.GameActivity;
import standin.StandInServer;

/**
 * Shared set-up: one stand-in server for the whole run, the example game started as a game
 * starts the SDK, and waiting for work that ends on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Static, so one server on port 18080 serves every test in the run; it starts with the first
	 * test.
	 */
	protected static StandInServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = StandInServer.start(18080);
		}
		// Reset each test, since a test may change the server's appKey.
		server.appKey = StandInServer.APP_KEY;
		// A callback left by an earlier test would otherwise satisfy waitForUnity.
		UnityPlayer.messages.clear();
	}

	/** Starts the example game, which calls GameSDK.init, and waits for a successful initCb. */
	protected GameActivity startGame() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals("1 " + StandInServer.CHANNEL, waitForUnity("initCb"));
		return game;
	}

	/**
	 * Logs a new account in as a player does on first login: GameSDK.login, the account button of
	 * LJCheckLoginActivity, then name and password on LJLoginActivity; returns loginCb's text.
	 */
	protected String loginNewAccount(String name, String password, String mobile) {
		server.createAccount(name, password, mobile);
		GameSDK.login();
		LJCheckLoginActivity check = openNext(LJCheckLoginActivity.class);
		check.findViewById(20009).performClick();
		LJLoginActivity login = openNext(LJLoginActivity.class);
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_username", "id"))).setText(name);
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_secret", "id"))).setText(password);
		login.findViewById(20001).performClick();
		return waitForUnity("loginCb");
	}

	/** Waits for the next message of the given method that reaches UnityPlayer and returns its text. */
	protected String waitForUnity(final String method) {
		final String prefix = "UnitySendMessage LJGuoneiGO " + method + " ";
		final String[] found = new String[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (UnityPlayer.messages) {
					for (String m : UnityPlayer.messages) {
						if (m.startsWith(prefix)) {
							found[0] = m.substring(prefix.length());
							// Each message is consumed once, so waiting twice for one method needs
							// two messages; returning right after the removal ends the iteration
							// over the changed list.
							UnityPlayer.messages.remove(m);
							return true;
						}
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	protected static void waitUntil(Callable<Boolean> condition) {
		try {
			// 750 rounds of 20 ms is 15 s of sleep; time spent idling comes on top.
			for (int i = 0; i < 750; i++) {
				// Idles before each check, so results that background tasks post to the main
				// looper are delivered first.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Wraps any exception, including an interrupted sleep, so callers need no throws
			// clause.
			throw new RuntimeException(e);
		}
		fail("timed out");
	}

	protected static View view(Activity a, String name) {
		return a.findViewById(ResourceUtils.getResID(a, name, "id"));
	}

	protected static void type(Activity a, String name, String text) {
		((EditText) view(a, name)).setText(text);
	}

	protected static String text(Activity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}

	/** The password field shows its text as a text field: TYPE_CLASS_TEXT with the visible-password variation. */
	protected static void assertShowsPassword(Activity a, String name) {
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) view(a, name)).getInputType());
	}

	/** The next activity the code started, or null. */
	protected static Intent nextStarted() {
		// Removes the intent from the queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the next started activity is of the given class, then opens it. */
	protected static <T extends Activity> T waitAndOpen(final Class<T> cls) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeks without removing, so openNext can still take the intent.
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				// An intent of another class at the head stays there, so the wait ends in a
				// timeout.
				return i != null && cls.getName().equals(i.getComponent().getClassName());
			}
		});
		return openNext(cls);
	}

	/** Passes the real-name check with a valid ID card and returns the loginCb it sends. */
	protected String passIdCheck(LJIdCardVerifyActivity id) {
		// A number IDCardUtils accepts.
		type(id, "lj_edit_idcard_verify", "11010519491231002X");
		type(id, "lj_edit_idcard_name_verify", "张三");
		view(id, "btn_idcard_verify").performClick();
		return waitForUnity("loginCb");
	}

	/** Opens the next started activity, which must be of the given class. */
	protected static <T extends Activity> T openNext(Class<T> cls) {
		Intent intent = nextStarted();
		// The intent is taken off the queue even when the class is wrong; with none, the message
		// reads "got null".
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + cls.getName() + " but got " + intent);
		}
		// Built from the started intent so its extras reach the activity.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
