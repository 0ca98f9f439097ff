package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenranex.sdk.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import example.GameActivity;
import standin.StandInServer;

public class ActiveCodeTest extends SdkTestBase {

	private final List<Integer> calls = new ArrayList<Integer>();

	@Test
	public void userWithoutActivationGetsTheCodeDialogAndARightCodeLogsIn() {
		String uid = server.createAccount("act7a", "pass7a", null);
		server.activeCodes.add("CODE-7A");
		check(uid);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return codeDialog() != null;
			}
		});
		Dialog dialog = codeDialog();
		View error = dialog.findViewById(id("dialog_active_error"));
		assertEquals(View.INVISIBLE, error.getVisibility());

		enter(dialog, "WRONG-7A");
		waitUntil(visible(error));
		assertTrue(dialog.isShowing());
		assertTrue(calls.isEmpty());
		assertFalse(server.activatedUsers.contains(uid));

		enter(dialog, "CODE-7A");
		waitUntil(called());
		assertEquals(Integer.valueOf(SdkListener.RET_LOGIN_SUCCESS), calls.get(0));
		assertFalse(dialog.isShowing());
		assertTrue(server.activatedUsers.contains(uid));
	}

	@Test
	public void activatedUserLogsInWithoutTheDialog() {
		String uid = server.createAccount("act7b", "pass7b", null);
		server.activatedUsers.add(uid);
		check(uid);
		waitUntil(called());
		assertEquals(Integer.valueOf(SdkListener.RET_LOGIN_SUCCESS), calls.get(0));
		assertNull(codeDialog());
	}

	@Test
	public void receiveActiveCodeActivityShowsItsPage() {
		ReceiveActiveCodeActivity a = Robolectric.buildActivity(ReceiveActiveCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReceiveActiveCodeActivity.class)).setup().get();
		WebView web = (WebView) a.findViewById(id("webView_active_code"));
		assertEquals("https://activecode.example/libaoma201657/index.html?c=999", shadowOf(web).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
	}

	/** Starts the check as ZenranexSDK.onLoginResponse does, against the stand-in game server. */
	private void check(String uid) {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
		ActiveCode.init(game, StandInServer.CHANNEL, StandInServer.GAME_ID, StandInServer.GAME_KEY,
				"http://localhost:18080/game/activecode/check", "http://localhost:18080/game/activecode/use",
				new SdkListener() {
					@Override
					public void onCallBack(int status, String msg) {
						calls.add(status);
					}
				}, 1);
		ActiveCode.doActiveCode(uid, StandInServer.CHANNEL);
	}

	private static void enter(Dialog dialog, String code) {
		((EditText) dialog.findViewById(id("dialog_active_code"))).setText(code);
		dialog.findViewById(id("dialog_active_ok")).performClick();
	}

	/** The showing dialog that holds the code field (ActiveCode also shows a progress dialog). */
	private static Dialog codeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id("dialog_active_code")) != null) {
				return d;
			}
		}
		return null;
	}

	private Callable<Boolean> called() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !calls.isEmpty();
			}
		};
	}

	private static Callable<Boolean> visible(final View v) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return v.getVisibility() == View.VISIBLE;
			}
		};
	}

	private static int id(String name) {
		return ResourceUtils.getResID(RuntimeEnvironment.getApplication(), name, "id");
	}
}
