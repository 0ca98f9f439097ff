package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenranex.sdk.activity.LJBindActivity;
import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJIdCardVerifyActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJMessageCollection;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.common.OnLoginCompleteListener;
import com.zenranex.sdk.common.OnLogoutCompleteListener;
import com.zenranex.sdk.server.Message;
import com.zenranex.sdk.server.VerifyLogin;
import com.zenranex.sdk.util.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import example.GameActivity;
import standin.StandInServer;

public class LoginLogoutExitTest extends SdkTestBase {

	@Test
	public void firstLoginWithAccountSavesUserFetchesMessagesAndEndsInLoginCb() throws Exception {
		GameActivity game = startGame();
		// loginCb carries four space-separated parts: the result, the channel, the uid and a
		// Base64 session whose JSON repeats the uid as platformid.
		String[] cb = loginNewAccount("Alice01", "secret1", "").split(" ");
		assertEquals("1", cb[0]);
		assertEquals(StandInServer.CHANNEL, cb[1]);
		final String uid = cb[2];
		assertEquals(Locojoyplatform.getInstance().getUid(), uid);
		JSONObject session = new JSONObject(new String(Base64.decode(cb[3], Base64.DEFAULT), "UTF-8"));
		assertEquals(uid, session.getString("platformid"));
		assertEquals(3, LJState.getInstance().getState());
		LJUserInfo saved = savedUsers(game).get(0);
		// The account is saved in lower case even though it was typed as Alice01.
		assertEquals("alice01", saved.accountName);
		assertEquals("ZenraNexAccountLogin", saved.showType);
		assertEquals(Locojoyplatform.getInstance().getToken(), saved.token);
		// Messages arrive asynchronously, so this polls until the file holds exactly one message,
		// with id "m" followed by the uid.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ArrayList<Message> msgs = LJMessageCollection.getInstance().readMsgFile();
				return msgs.size() == 1 && ("m" + uid).equals(msgs.get(0).msgId);
			}
		});
	}

	@Test
	public void guestButtonLogsInThroughQuickLogin() {
		GameActivity game = startGame();
		GameSDK.login();
		LJCheckLoginActivity check = openNext(LJCheckLoginActivity.class);
		// View 20001 on the check-login screen logs in with no account; the user is saved as
		// NoRegisterLogin with user type 2.
		check.findViewById(20001).performClick();
		String[] cb = waitForUnity("loginCb").split(" ");
		assertEquals("1", cb[0]);
		assertEquals(Locojoyplatform.getInstance().getUid(), cb[2]);
		assertEquals(2, LJState.getInstance().getUtype());
		assertEquals("NoRegisterLogin", savedUsers(game).get(0).showType);
		assertTrue(check.isFinishing());
	}

	@Test
	public void guestLoginFollowsTheQuickLoginRealNameLevel() {
		// Level 1 for quick login puts an ID-card check between the click and loginCb, so no Unity
		// message may exist before passIdCheck.
		server.quickloginverifylevel = "1";
		try {
			startGame();
			GameSDK.login();
			LJCheckLoginActivity check = openNext(LJCheckLoginActivity.class);
			check.findViewById(20001).performClick();
			LJIdCardVerifyActivity id = waitAndOpen(LJIdCardVerifyActivity.class);
			assertTrue(UnityPlayer.messages.isEmpty());
			assertTrue(passIdCheck(id).startsWith("1 "));
			assertTrue(check.isFinishing());
		} finally {
			server.quickloginverifylevel = "0";
		}
	}

	@Test
	public void returningUserWithoutRealNamePassesTheIdCheckAndTheTokenScreenCloses() {
		startGame();
		// The first login runs at level 0 so the account is saved; the level is raised only for
		// the second, token-based login.
		loginNewAccount("gina01", "secret1", "");
		server.loginverifylevel = "1";
		try {
			// With an account saved, restarting the game makes GameSDK.login open the token screen
			// rather than the check-login screen.
			startGame();
			GameSDK.login();
			LJTokenLoginActivity token = openNext(LJTokenLoginActivity.class);
			token.findViewById(20000).performClick();
			assertTrue(passIdCheck(waitAndOpen(LJIdCardVerifyActivity.class)).startsWith("1 "));
			assertTrue(token.isFinishing());
		} finally {
			server.loginverifylevel = "0";
		}
	}

	@Test
	public void loginScreenRefusesEmptyFieldsWrongPasswordAndUnknownAccount() {
		startGame();
		// createAccount makes the account at the server only, so with no saved user login opens
		// the check-login screen, whose view 20009 leads to the account form.
		server.createAccount("bob_01", "secret1", "");
		GameSDK.login();
		openNext(LJCheckLoginActivity.class).findViewById(20009).performClick();
		LJLoginActivity login = openNext(LJLoginActivity.class);
		// Empty fields, a wrong password and an unknown name are each refused with their own
		// toast; the screen stays open and nothing reaches Unity.
		clickLogin(login, "", "", "用户名或密码不能为空");
		clickLogin(login, "bob_01", "wrong12", "密码错误");
		clickLogin(login, "nobody9", "secret1", "账户不存在");
		assertFalse(login.isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void loginScreenListsSavedAccountsAndShowsOrHidesThePassword() {
		startGame();
		loginNewAccount("carol01", "secret1", "");
		LJLoginActivity login = Robolectric.buildActivity(LJLoginActivity.class).setup().get();
		// The form comes up filled with the last saved account name.
		EditText name = (EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_username", "id"));
		EditText pwd = (EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_secret", "id"));
		assertEquals("carol01", name.getText().toString());
		name.setText("other");
		pwd.setText("typed");
		// View 20003 opens a dialog listing the saved accounts; picking one puts its name back and
		// empties the password field.
		login.findViewById(20003).performClick();
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(ResourceUtils.getResID(login, "lj_accountname_listview", "id"));
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("carol01", name.getText().toString());
		assertEquals("", pwd.getText().toString());

		// View 20005 toggles the password field: the first click hides the text, the second shows
		// it.
		login.findViewById(20005).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
		login.findViewById(20005).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
	}

	@Test
	public void refusalAtTheGameServerGivesLoginCbZero() {
		startGame();
		// With a different game key the game server refuses the login and all four loginCb parts
		// are 0.
		server.gameKey = "another-game-key";
		try {
			assertEquals("0 0 0 0", loginNewAccount("dave01", "secret1", ""));
		} finally {
			server.gameKey = StandInServer.GAME_KEY;
		}
	}

	@Test
	public void returningUserLogsInWithTheSavedToken() {
		startGame();
		String first = loginNewAccount("erin01", "secret1", "");
		GameSDK.login();
		LJTokenLoginActivity token = openNext(LJTokenLoginActivity.class);
		TextView name = (TextView) token.findViewById(ResourceUtils.getResID(token, "lj_et_username", "id"));
		assertEquals("erin01", name.getText().toString());
		token.findViewById(20000).performClick();
		String[] cb = waitForUnity("loginCb").split(" ");
		assertEquals(first.split(" ")[2], cb[2]);
		assertTrue(token.isFinishing());
	}

	@Test
	public void aTokenCheckAnsweredWithoutTheUserTypeStillLogsIn() {
		GameActivity game = startGame();
		String first = loginNewAccount("ivy01", "secret1", "");
		server.verifyUsertype = false;
		try {
			GameSDK.login();
			openNext(LJTokenLoginActivity.class).findViewById(20000).performClick();
			assertEquals(first.split(" ")[2], waitForUnity("loginCb").split(" ")[2]);
			assertEquals(LJState.LJUSER_TYPE_NO_SELECT, LJState.getInstance().getUtype());

			final int[] code = new int[] { -1 };
			LJCallbackListener.setLoginCompleteListener(new OnLoginCompleteListener() {
				@Override
				protected void onComplete(int ljFlag) {
					code[0] = ljFlag;
				}
			});
			// A direct VerifyLogin with the current token must also report flag 1 to the
			// login-complete listener.
			new VerifyLogin(game).startReq(Locojoyplatform.getInstance().getToken());
			waitForCode(code, 1);
		} finally {
			server.verifyUsertype = true;
		}
	}

	@Test
	public void savedAccountsWithEmptyFieldsAllLoadBack() {
		// The activity is only created, not set up, because it serves just as the Context for the
		// account file.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
		LJUserCollection users = new LJUserCollection();
		// Each user has only a name and an id, the other fields left empty; both must still load
		// back in the order they were added.
		for (String id : new String[] { "1", "2" }) {
			LJUserInfo user = new LJUserInfo();
			user.accountName = "user" + id;
			user.accountId = id;
			users.addAllUser(user);
		}
		users.saveToFile(game);
		assertEquals(2, savedUsers(game).size());
		assertEquals("user2", savedUsers(game).get(1).accountName);
	}

	@Test
	public void logoutRecyclesTheOldTokenIsRefusedAndTheNextLoginChecksMessagesWithItsOwnToken() {
		GameActivity game = startGame();
		loginNewAccount("fred01", "secret1", "");
		final int[] code = new int[] { -1 };
		OnLogoutCompleteListener listener = new OnLogoutCompleteListener() {
			@Override
			protected void onComplete(int ljFlag) {
				code[0] = ljFlag;
			}
		};
		// An unknown token gives flag 5 and leaves the state at 3; the real token then gives flag
		// 1 and state 0.
		Locojoyplatform.getInstance().logout(game, "no-such-token", listener);
		waitForCode(code, 5);
		assertEquals(3, LJState.getInstance().getState());
		code[0] = -1;
		Locojoyplatform.getInstance().logout(game, Locojoyplatform.getInstance().getToken(), listener);
		waitForCode(code, 1);
		assertEquals(0, LJState.getInstance().getState());

		// After logout the saved token is refused: the token screen shows a toast and closes with
		// no loginCb.
		startGame();
		GameSDK.login();
		LJTokenLoginActivity token = openNext(LJTokenLoginActivity.class);
		token.findViewById(20000).performClick();
		waitForToast("请重新登录");
		assertTrue(token.isFinishing());
		assertTrue(UnityPlayer.messages.isEmpty());

		// Logging in again checks for new messages with the new token: fred01 has none left.
		GlobalData.getInstance().setHasNewMessage01(true);
		// The refused token screen leads on to the check-login screen; the form keeps the saved
		// name, so only the password is typed.
		openNext(LJCheckLoginActivity.class).findViewById(20009).performClick();
		LJLoginActivity login = openNext(LJLoginActivity.class);
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_secret", "id"))).setText("secret1");
		login.findViewById(20001).performClick();
		assertEquals("1", waitForUnity("loginCb").split(" ")[0]);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !GlobalData.getInstance().isHasNewMessage01();
			}
		});
	}

	@Test
	public void tokenScreenSwitchesAndDeletesSavedAccountsAndItsFooterOpensTheLoginChoice() {
		GameActivity game = startGame();
		String first = loginNewAccount("gina01", "secret1", "");
		server.createAccount("gina02", "secret2", "");
		GameSDK.login();
		LJTokenLoginActivity token = openNext(LJTokenLoginActivity.class);
		// View 20002 opens the account dialog; its lj_other_item closes it and leads to the
		// check-login screen, where a second account logs in.
		token.findViewById(20002).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(ResourceUtils.getResID(token, "lj_other_item", "id")).performClick();
		assertFalse(dialog.isShowing());
		openNext(LJCheckLoginActivity.class).findViewById(20009).performClick();
		LJLoginActivity login = openNext(LJLoginActivity.class);
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_username", "id"))).setText("gina02");
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_secret", "id"))).setText("secret2");
		login.findViewById(20001).performClick();
		waitForUnity("loginCb");

		GameSDK.login();
		token = openNext(LJTokenLoginActivity.class);
		TextView name = (TextView) token.findViewById(ResourceUtils.getResID(token, "lj_et_username", "id"));
		// The token screen shows the account that logged in last, while row 0 of the account list
		// is gina01.
		assertEquals("gina02", name.getText().toString());
		token.findViewById(20002).performClick();
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(ResourceUtils.getResID(token, "lj_accountname_listview", "id"));
		list.performItemClick(null, 0, 0);
		assertEquals("gina01", name.getText().toString());
		// getView builds row 1 afresh so its delete icon can be clicked; here the confirm dialog's
		// negative button is the one that deletes gina02 from the file.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(ResourceUtils.getResID(token, "lj_item_icon", "id")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the deletion run before the file is read back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, savedUsers(game).size());
		assertEquals("gina01", savedUsers(game).get(0).accountName);
		// Logging in with the kept account returns the uid gina01 got at its first login.
		token.findViewById(20000).performClick();
		assertEquals(first.split(" ")[2], waitForUnity("loginCb").split(" ")[2]);
	}

	@Test
	public void bindButtonWithNoMobileBoundOpensTheBindScreen() {
		startGame();
		loginNewAccount("hank01", "secret1", "");
		GameSDK.login();
		LJTokenLoginActivity token = openNext(LJTokenLoginActivity.class);
		// hank01 was created with an empty third field, so the bind view is shown and its click
		// eventually starts LJBindActivity without any Unity message.
		View bind = token.findViewById(20001);
		assertEquals(View.VISIBLE, bind.getVisibility());
		bind.performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return nextIs(LJBindActivity.class);
			}
		});
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void logoutGivesLogoutCbOne() {
		startGame();
		GameSDK.logout();
		assertEquals("1", waitForUnity("logoutCb"));
	}

	@Test
	public void exitDialogCancelsQuietlyAndConfirmGivesExitSdkCb() {
		startGame();
		GameSDK.exitSdk();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the exit dialog closes it and sends nothing; confirming a second dialog sends
		// exitSdkCb with an empty payload.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(UnityPlayer.messages.isEmpty());
		GameSDK.exitSdk();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("", waitForUnity("exitSdkCb"));
	}

	/**
	 * Reads the account file anew on each call, so it reflects what the SDK last saved.
	 */
	private static ArrayList<LJUserInfo> savedUsers(GameActivity game) {
		LJUserCollection users = new LJUserCollection();
		users.initFromFile(game);
		return users.getAllUser();
	}

	/**
	 * True only when a next started intent exists and targets the given activity class.
	 */
	private static boolean nextIs(Class<?> cls) {
		android.content.Intent next = nextStarted();
		return next != null && cls.getName().equals(next.getComponent().getClassName());
	}

	/**
	 * Fills both fields, presses view 20001 and waits for the given toast.
	 */
	private static void clickLogin(LJLoginActivity login, String name, String password, String toast) {
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_username", "id"))).setText(name);
		((EditText) login.findViewById(ResourceUtils.getResID(login, "lj_et_secret", "id"))).setText(password);
		login.findViewById(20001).performClick();
		waitForToast(toast);
	}

	/**
	 * Resetting first drops earlier toasts, so only a toast shown after this point can match.
	 */
	private static void waitForToast(final String text) {
		ShadowToast.reset();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Polls the one-element array a listener writes into until it holds the expected code.
	 */
	private static void waitForCode(final int[] code, final int expected) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return code[0] == expected;
			}
		});
	}
}
