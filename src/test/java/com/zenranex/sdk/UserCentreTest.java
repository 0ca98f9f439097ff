/*
 * Tests the user centre, LJTabActivity, by opening it directly with the reqIndex extra that the
 * menu entries use. The home tab loads the coin balance and account details after it opens. Its
 * entries start the recharge, message, bind or password screens, depending on whether the account
 * is bound locally or at the server. Other tests cover the forum and zone web tabs, the more tab's
 * screens and their result code, and the restart button. Activity starts are taken off
 * Robolectric's queue in order, so each test consumes every start it causes.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenranex.sdk.activity.LJAboutUSActivity;
import com.zenranex.sdk.activity.LJBindMobileActivity;
import com.zenranex.sdk.activity.LJChangeBindVeriyActivity;
import com.zenranex.sdk.activity.LJMsgWebActivity;
import com.zenranex.sdk.activity.LJNoBindActivity;
import com.zenranex.sdk.activity.LJRechargeActivity;
import com.zenranex.sdk.activity.LJResetPasswordActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.activity.LJUserAdviseActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.server.BindReq;
import com.zenranex.sdk.server.BindRequestTask;
import com.zenranex.sdk.server.BindVerifyCodeReq;
import com.zenranex.sdk.server.BindVerifyCodeRequestTask;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import example.GameActivity;

/** LJTabActivity and its tabs: home (LJHomePageFragment), forum, zone, more, and the restart button. */
public class UserCentreTest extends SdkTestBase {

	@Before
	public void resetCoins() {
		// CoinInfo is a singleton, so destory runs before each test to keep a balance loaded in
		// one test from satisfying checks in another.
		CoinInfo.getInstance().destory();
	}

	/** Opens LJTabActivity as LJDialog's entries do. */
	static LJTabActivity openTab(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LJTabActivity.class).putExtra("reqIndex", index);
		LJTabActivity tab = Robolectric.buildActivity(LJTabActivity.class, intent).setup().get();
		// Runs the work the activity posted while starting, before the test looks at its views.
		shadowOf(tab.getMainLooper()).idle();
		return tab;
	}

	static View view(View root, String name) {
		return root.findViewById(ResourceUtils.getResID(root.getContext(), name, "id"));
	}

	/** A bottom tab: its image keeps its id, its clickable parent does not. */
	static View tabButton(LJTabActivity tab, String image) {
		// The image is found by its id, and its parent is returned because the parent is the part
		// that takes the click.
		return (View) view(tab.getWindow().getDecorView(), image).getParent();
	}

	static View content(LJTabActivity tab) {
		return view(tab.getWindow().getDecorView(), "content");
	}

	static Intent waitStarted(final Class<?> cls) {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll removes a start from the queue, so the first start found must be of
				// cls or the assert below fails.
				found[0] = nextStarted();
				return found[0] != null;
			}
		});
		assertEquals(cls.getName(), found[0].getComponent().getClassName());
		return found[0];
	}

	static String token() {
		// Gives an empty string when no token is saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("lj_user_data", Context.MODE_PRIVATE).getString("lj_token", "");
	}

	@Test
	public void homeTabShowsAccountAndCoinsAndLeadsToRechargeMessagesBindAndPassword() {
		startGame();
		loginNewAccount("homeuser", "secret12", "");
		nextStarted();
		LJTabActivity tab = openTab(1);
		final TextView coins = (TextView) view(content(tab), "lj_account");
		// The balance arrives after the tab opens; empty text means it has not been shown yet.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return coins.getText().length() > 0;
			}
		});
		// A new account holds 0 coins, shown as 0 followed by the unit text.
		assertEquals("0卓越币", coins.getText().toString());
		assertEquals(server.rate, CoinInfo.getInstance().getRate());
		assertEquals("homeuser", ((TextView) view(content(tab), "lj_accountname")).getText().toString());
		assertEquals("未绑定", ((TextView) view(content(tab), "lj_bind_promt")).getText().toString());

		content(tab).findViewById(20000).performClick();
		Intent recharge = waitStarted(LJRechargeActivity.class);
		// getIntExtra's default of 0 makes a missing payMode fail here, as it does for the no-bind
		// extras below.
		assertEquals(2, recharge.getIntExtra("payMode", 0));
		// A missing resultOrder would throw NullPointerException here rather than fail the assert.
		assertTrue(recharge.getStringExtra("resultOrder").length() > 0);

		content(tab).findViewById(20001).performClick();
		waitStarted(LJMsgWebActivity.class);

		// not bound here nor at the server: bind goes to phone binding, password to the no-bind screen
		content(tab).findViewById(20002).performClick();
		waitStarted(LJBindMobileActivity.class);
		content(tab).findViewById(20003).performClick();
		Intent noBind = waitStarted(LJNoBindActivity.class);
		assertEquals(1, noBind.getIntExtra("classType", 0));
		assertEquals(2, noBind.getIntExtra("NoBindType", 0));
	}

	@Test
	public void aBalanceTheServerRefusesShowsTheCodesToast() {
		startGame();
		loginNewAccount("refuseduser", "secret12", "");
		// Changed after login, so the login itself succeeds and only the balance request made when
		// the tab opens is refused.
		server.appKey = "another-key";
		LJTabActivity tab = openTab(1);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "平台虚拟币获取失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", ((TextView) view(content(tab), "lj_account")).getText().toString());
		assertFalse(CoinInfo.getInstance().isLoadCoin());
	}

	@Test
	public void aBindFoundAtTheServerIsSavedWithoutLosingTheSavedAccounts() {
		startGame();
		loginNewAccount("boundelsewhere", "secret12", "");
		// the phone is bound on another device, through the same requests the bind screens send
		BindVerifyCodeReq sms = new BindVerifyCodeReq();
		// With the saved login token, the server binds this account while the SDK's saved user
		// stays unbound until the tab learns of it.
		sms.token = token();
		sms.bind = "13800000006";
		// Both requests report into this one slot; awaitOk empties it after each, so the second
		// wait cannot see the first answer.
		final BaseRsq[] answer = new BaseRsq[1];
		HttpRequestResultListener keep = new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				answer[0] = (BaseRsq) result;
			}
		};
		new BindVerifyCodeRequestTask(keep).execute(sms);
		awaitOk(answer);
		BindReq bind = new BindReq();
		bind.token = token();
		bind.MobileNo = sms.bind;
		// Reads the code that the test server recorded for this phone number.
		bind.randomnum = server.lastSms(sms.bind);
		bind.password = "secret12";
		new BindRequestTask(keep).execute(bind);
		awaitOk(answer);

		LJTabActivity tab = openTab(1);
		// The password entry finds the bind at the server, saves it and opens the reset-password
		// screen instead of the no-bind screen.
		content(tab).findViewById(20003).performClick();
		waitStarted(LJResetPasswordActivity.class);
		LJUserCollection saved = new LJUserCollection();
		saved.initFromFile(tab);
		// Still exactly one saved account, now holding the bind, the phone number and the current
		// token.
		assertEquals(1, saved.getAllUser().size());
		LJUserInfo user = saved.getUserById("boundelsewhere");
		assertTrue(user.isBind);
		assertEquals("13800000006", user.mobile);
		assertEquals(token(), user.token);
		// now bound here too: the bind entry goes straight to changing the phone
		content(tab).findViewById(20002).performClick();
		// No wait is needed here: with the bind saved, the bind entry starts
		// LJChangeBindVeriyActivity within the click.
		assertEquals(LJChangeBindVeriyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void forumZoneAndMoreTabs() {
		startGame();
		// No login is needed; the forum tab loads its page as soon as it opens.
		LJTabActivity tab = openTab(2);
		WebView forum = (WebView) view(content(tab), "lj_discuzz_webview");
		assertEquals(GlobalData.getInstance().getAppDzUrl(), shadowOf(forum).getLastLoadedUrl());
		// Pins the forum to site 2 of the test server; the zone tab below uses site 1.
		assertEquals("http://localhost:18080/site/2", shadowOf(forum).getLastLoadedUrl());
		tabButton(tab, "lj_zq_image").performClick();
		// Idling runs the posted tab switch before the zone WebView is read.
		shadowOf(tab.getMainLooper()).idle();
		WebView zone = (WebView) view(content(tab), "lj_zq_webview");
		assertEquals("http://localhost:18080/site/1", shadowOf(zone).getLastLoadedUrl());
		assertTrue(zone.isShown());
		// The forum view stays in the activity but is hidden once the zone tab shows.
		assertFalse(forum.isShown());

		tabButton(tab, "lj_more_image").performClick();
		shadowOf(tab.getMainLooper()).idle();
		view(content(tab), "lj_user").performClick();
		// Both more-tab screens are started for a result, so they are read from the for-result
		// queue.
		assertEquals(LJUserAdviseActivity.class.getName(), shadowOf(tab).getNextStartedActivityForResult().intent.getComponent().getClassName());
		view(content(tab), "lj_aboutus").performClick();
		Intent about = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(LJAboutUSActivity.class.getName(), about.getComponent().getClassName());
		// "enter the game" on those screens answers 101, which closes the user centre
		shadowOf(tab).receiveResult(about, 101, null);
		assertTrue(tab.isFinishing());
	}

	@Test
	public void theRestartButtonAsksThenRestartsTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName launcher = new ComponentName(app, GameActivity.class);
		// Registers GameActivity as the launcher so the restart can find an activity to start.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		startGame();
		loginNewAccount("restartuser", "secret12", "");
		nextStarted();
		LJTabActivity tab = openTab(1);

		((View) view(tab.getWindow().getDecorView(), "lj_right_img").getParent()).performClick();
		// A click on the right image's parent opens a confirmation dialog, and its negative button
		// cancels.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After cancelling, LJState keeps 3 and the process is not killed.
		assertEquals(3, LJState.getInstance().getState());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		((View) view(tab.getWindow().getDecorView(), "lj_right_img").getParent()).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming posts the restart; idling the looper runs it before the checks.
		shadowOf(tab.getMainLooper()).idle();
		assertNotEquals(3, LJState.getInstance().getState());
		assertEquals(GameActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		// ShadowProcess only records the kill; clearing the record keeps later tests from seeing
		// it.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
	}

	private static void awaitOk(final BaseRsq[] answer) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// Only code 1 is accepted; the slot is then cleared for the next request.
		assertEquals(1, answer[0].code);
		answer[0] = null;
	}
}
