/*
 * Drives QQ and Sina login and binding end to end. Each helper calls GameSDK.login, clicks a
 * third-party button on the activity that opens, and waits for LJThirdLoginActivity to start. It
 * then fetches that activity's page over HTTP as the named user and hands the page's authorize
 * link to the WebView's client. A login ends in the loginCb text and a bind ends in a toast. The
 * results are then read back through a fresh LJUserCollection.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJThirdLoginActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.GameActivity;

/** QQ and Sina login and bind through LJThirdLoginActivity and the stand-in's third-party page. */
public class ThirdPartyLoginTest extends SdkTestBase {

	/**
	 * Plays the player on the third-party page LJThirdLoginActivity loaded: signs in as user,
	 * then follows the page's authorize link as the WebView would.
	 */
	static void authorize(LJThirdLoginActivity third, String user) throws Exception {
		WebView web = (WebView) third.findViewById(ResourceUtils.getResID(third, "lj_third_login_webview", "id"));
		String page;
		// The user is appended after & without encoding, so the recorded URL must already carry a
		// query string and the name must need no escaping.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl() + "&user=" + user).openStream()) {
			// The \\A delimiter makes the whole body one token; an empty body makes next throw
			// instead of giving an empty page.
			page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
		// The pattern needs id before href, both in double quotes; otherwise the assert below
		// fails with the whole page as its message.
		Matcher m = Pattern.compile("id=\"authorize\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		// True means the SDK's WebViewClient took the link itself rather than leaving it to the
		// WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
	}

	/** Waits for a toast with the text (an earlier toast, such as the login's, may still be posted). */
	static void waitToast(final String text) {
		try {
			waitUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return text.equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} catch (AssertionError e) {
			// Reached only when waitUntil gives up with an AssertionError; this comparison then
			// fails again, but shows the expected text and the latest text.
			assertEquals(text, ShadowToast.getTextOfLatestToast());
		}
		// Cleared so a later waitToast cannot match a toast shown before it.
		ShadowToast.reset();
	}

	/**
	 * peekNextStartedActivity leaves the start on the queue, so the openNext that follows can
	 * still take it.
	 */
	static void waitStarted() {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
	}

	/** Binds QQ (20003) or Sina (20004) from LJTokenLoginActivity as the given third-party user; expects the toast. */
	private void thirdBind(int button, String user, String toast) throws Exception {
		// With a saved token this opens LJTokenLoginActivity, which holds the bind buttons, so the
		// caller must be logged in first.
		GameSDK.login();
		openNext(LJTokenLoginActivity.class).findViewById(button).performClick();
		waitStarted();
		authorize(openNext(LJThirdLoginActivity.class), user);
		waitToast(toast);
	}

	/** Logs in with QQ (20003) or Sina (20002) from LJCheckLoginActivity as the given third-party user. */
	private String thirdLogin(int button, String user) throws Exception {
		GameSDK.login();
		openNext(LJCheckLoginActivity.class).findViewById(button).performClick();
		waitStarted();
		authorize(openNext(LJThirdLoginActivity.class), user);
		return waitForUnity("loginCb");
	}

	@Test
	public void qqAndSinaLoginEndInLoginCbWithTheThirdPartyNickname() throws Exception {
		GameActivity game = startGame();
		String[] types = { "ThirdqqLogin", "ThirdSinaLogin" };
		int[] buttons = { 20003, 20002 };
		for (int i = 0; i < 2; i++) {
			// no saved token, so GameSDK.login opens LJCheckLoginActivity again
			game.getSharedPreferences("lj_user_data", 0).edit().remove("lj_token").commit();
			// Pass 0 uses QQ (20003) and i4third0; pass 1 uses Sina (20002) and i4third1. The
			// types and userType ("5", then "4") checked below follow the same index.
			String cb = thirdLogin(buttons[i], "i4third" + i);
			LJUserInfo user = latestUser(game);
			// Compares up to and including the last space, so the last field is left unchecked:
			// for "1 zenranex 42 x", the compared part is "1 zenranex 42 ".
			assertEquals("1 zenranex " + user.accountId + " ", cb.substring(0, cb.lastIndexOf(' ') + 1));
			assertEquals("i4third" + i, user.thirdNickName);
			assertEquals(types[i], user.showType);
			assertEquals(i == 0 ? "5" : "4", user.userType);
		}
	}

	@Test
	public void qqBindBindsTheLoggedInAccount() throws Exception {
		GameActivity game = startGame();
		loginNewAccount("i4qqbinder", "secret1", null);
		thirdBind(20003, "i4qqfriend", "绑定成功");
		LJUserInfo user = latestUser(game);
		assertEquals("i4qqbinder", user.accountName);
		assertEquals("i4qqfriend", user.thirdNickName);
		assertEquals("ThirdqqLogin", user.showType);
	}

	@Test
	public void qqBindBindsTheAccountPickedInTheSwitchDialog() throws Exception {
		GameActivity game = startGame();
		loginNewAccount("i4qqpicked", "secret1", null);
		// Dropping the token makes the next loginNewAccount create a second account, which then
		// becomes the latest login.
		game.getSharedPreferences("lj_user_data", 0).edit().remove("lj_token").commit();
		loginNewAccount("i4qqlatest", "secret1", null);
		GameSDK.login();
		LJTokenLoginActivity token = openNext(LJTokenLoginActivity.class);
		// the switch dialog (20002): pick the first saved account, not the latest login
		token.findViewById(20002).performClick();
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(ResourceUtils.getResID(token, "lj_accountname_listview", "id"));
		// Position 0 is the first saved account, i4qqpicked; the asserts show the bind went to it
		// and made it the latest login.
		list.performItemClick(null, 0, 0);
		token.findViewById(20003).performClick();
		waitStarted();
		authorize(openNext(LJThirdLoginActivity.class), "i4qqpick");
		waitToast("绑定成功");
		LJUserInfo user = latestUser(game);
		assertEquals("i4qqpicked", user.accountName);
		assertEquals("i4qqpick", user.thirdNickName);
	}

	@Test
	public void bindingAgainOrAThirdPartyAccountBoundElsewhereGetsTheCodesMessage() throws Exception {
		GameActivity game = startGame();
		loginNewAccount("i4wbowner", "secret1", null);
		thirdBind(20004, "i4weibo", "绑定成功");
		thirdBind(20004, "i4weibo2", "已经绑定,不需要重新绑定");
		game.getSharedPreferences("lj_user_data", 0).edit().remove("lj_token").commit();
		loginNewAccount("i4wbother", "secret1", null);
		// A different account binding i4weibo, which is already bound above, gets the
		// bound-elsewhere message.
		thirdBind(20004, "i4weibo", "第三方账号已绑定其他游戏账号");
	}

	/**
	 * A fresh collection built by initFromFile shows what the SDK saved, not any collection it
	 * holds in memory.
	 */
	static LJUserInfo latestUser(GameActivity game) {
		LJUserCollection users = new LJUserCollection();
		users.initFromFile(game);
		return users.getLatestLoginUser();
	}
}
