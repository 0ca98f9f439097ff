package com.zenranex.sdk;

import static com.zenranex.sdk.ThirdPartyLoginTest.latestUser;
import static com.zenranex.sdk.ThirdPartyLoginTest.waitStarted;
import static com.zenranex.sdk.ThirdPartyLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zenranex.sdk.activity.LJBindActivity;
import com.zenranex.sdk.activity.LJBindEmailActivity;
import com.zenranex.sdk.activity.LJBindMobileActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJNoBindActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.server.BindReq;
import com.zenranex.sdk.server.BindRequestTask;
import com.zenranex.sdk.server.BindVerifyCodeReq;
import com.zenranex.sdk.server.BindVerifyCodeRequestTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import example.GameActivity;

/** Binding a phone from the login (LJBindActivity) and from the user centre (LJBindMobileActivity, LJNoBindActivity). */
public class PhoneBindTest extends SdkTestBase {

	static String pref(Context c, String key) {
		// Mode 0 is MODE_PRIVATE; the lookup gives null when the key was never stored.
		return c.getSharedPreferences("lj_user_data", 0).getString(key, null);
	}

	/** The user centre's home page, opened as LJDialog opens it; returns the home page's view. */
	static View homePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LJTabActivity.class).putExtra("reqIndex", 1);
		LJTabActivity tab = Robolectric.buildActivity(LJTabActivity.class, intent).setup().get();
		// Lets work posted during setup run before the content view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return tab.findViewById(ResourceUtils.getResID(tab, "content", "id"));
	}

	/** Logs in with name (or number) and password on LJLoginActivity; returns loginCb's text. */
	static String passwordLogin(SdkTestBase test, String name, String password) {
		GameSDK.login();
		// Consumes the intent started by `login`, so a later `openNext` does not pick it up; the
		// login screen is then built here directly.
		nextStarted();
		LJLoginActivity login = Robolectric.buildActivity(LJLoginActivity.class).setup().get();
		type(login, "lj_et_username", name);
		type(login, "lj_et_secret", password);
		login.findViewById(20001).performClick();
		return test.waitForUnity("loginCb");
	}

	/** Asks for a code (20000) and binds (20001) the number with the password on LJBindActivity or LJBindMobileActivity. */
	private void bind(Activity screen, String numberId, String mobile, String password) {
		type(screen, numberId, mobile);
		screen.findViewById(20000).performClick();
		// The two bind screens show different success toasts, so the expected one is chosen by the
		// screen's class.
		waitToast(screen instanceof LJBindActivity ? "获取验证码成功" : "验证码获取成功");
		assertFalse(screen.findViewById(20000).isEnabled());
		// While the code is pending, the button stays disabled and shows a countdown whose text
		// ends with the seconds suffix.
		assertTrue(((Button) screen.findViewById(20000)).getText().toString().endsWith("秒"));
		type(screen, "lj_et_code", server.lastSms(mobile));
		type(screen, "lj_et_password", password);
		screen.findViewById(20001).performClick();
		waitToast("绑定成功");
		// A successful bind closes the screen.
		assertTrue(screen.isFinishing());
	}

	private LJBindActivity openBindFromLogin() {
		GameSDK.login();
		// `openNext` fails when no activity has been started yet, so `waitStarted` runs before the
		// bind screen is opened.
		openNext(LJTokenLoginActivity.class).findViewById(20001).performClick();
		waitStarted();
		return openNext(LJBindActivity.class);
	}

	@Test
	public void bindFromTheLoginSavesTheNumberAndItsNewPasswordLogsIn() {
		GameActivity game = startGame();
		// A null mobile creates an account with no bound number, which is what sends token login
		// to the bind screen.
		loginNewAccount("i4phonebind", "secret1", null);
		bind(openBindFromLogin(), "lj_et_number", "13900040001", "newpass1");
		LJUserInfo user = latestUser(game);
		assertTrue(user.isBind);
		assertEquals("13900040001", user.mobile);
		// The bound number and the bound flag are also written to the `lj_user_data` preferences,
		// with the flag stored as the string "1".
		assertEquals("13900040001", pref(game, "lj_mobile"));
		assertEquals("1", pref(game, "lj_isbind"));
		// A successful loginCb starts with "1", the channel and the account id, so logging in by
		// number reaches the same account.
		assertTrue(passwordLogin(this, "13900040001", "newpass1").startsWith("1 zenranex " + user.accountId + " "));
	}

	@Test
	public void aTakenNumberOrAWrongCodeIsRefused() {
		startGame();
		// Another account already owns this number, so the code request for it must be refused.
		server.createAccount("i4phoneowner", "secret1", "13900040002");
		loginNewAccount("i4phonetaker", "secret1", null);
		LJBindActivity bind = openBindFromLogin();
		type(bind, "lj_et_number", "13900040002");
		bind.findViewById(20000).performClick();
		waitToast("手机号码已被绑定");
		type(bind, "lj_et_number", "13900040003");
		bind.findViewById(20000).performClick();
		waitToast("获取验证码成功");
		String code = server.lastSms("13900040003");
		// This always picks a code different from the one sent: if the SMS was 123456 it types
		// 654321, otherwise 123456.
		type(bind, "lj_et_code", code.equals("123456") ? "654321" : "123456");
		type(bind, "lj_et_password", "newpass1");
		bind.findViewById(20001).performClick();
		waitToast("验证码不存在");
		// A refused bind leaves the screen open for another try.
		assertFalse(bind.isFinishing());
	}

	@Test
	public void bindFromTheUserCentre() {
		GameActivity game = startGame();
		loginNewAccount("i4centrebind", "secret1", null);
		// change password (20003) on an unbound account asks to bind first
		homePage().findViewById(20003).performClick();
		waitStarted();
		LJNoBindActivity notice = openNext(LJNoBindActivity.class);
		assertEquals("请先绑定手机", text(notice, "lj_nobind_title"));
		assertEquals("i4centrebind", text(notice, "lj_accountname"));
		notice.findViewById(ResourceUtils.getResID(notice, "lj_bind", "id")).performClick();
		LJBindMobileActivity bind = openNext(LJBindMobileActivity.class);
		assertEquals("i4centrebind", text(bind, "lj_accountname"));
		// the eye (20003) hides the password, then shows it again as text
		bind.findViewById(20003).performClick();
		bind.findViewById(20003).performClick();
		assertShowsPassword(bind, "lj_et_password");
		// On this screen the number field has a different id than on the login bind screen.
		bind(bind, "lj_phone_number", "13900040004", "newpass2");
		assertEquals("13900040004", latestUser(game).mobile);
		assertEquals("13900040004", pref(game, "lj_mobile"));
		assertTrue(passwordLogin(this, "13900040004", "newpass2").startsWith("1 "));
	}

	/** Binds an email as the account's only binding, with the SDK's own bind tasks. */
	private void bindEmail(String token, String email) {
		// One-element holder, so the anonymous listener can store the answer; `done` holds once
		// any result has arrived.
		final Object[] result = new Object[1];
		HttpRequestResultListener l = new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object r) {
				result[0] = r;
			}
		};
		Callable<Boolean> done = new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result[0] != null;
			}
		};
		BindVerifyCodeReq sms = new BindVerifyCodeReq();
		sms.token = token;
		sms.bind = email;
		new BindVerifyCodeRequestTask(l).execute(sms);
		waitUntil(done);
		// Cleared before the second request; otherwise `done` would already hold from the first
		// answer and the wait would end at once.
		result[0] = null;
		BindReq req = new BindReq();
		req.token = token;
		// The email goes in the same field a phone number would use.
		req.MobileNo = email;
		req.randomnum = server.lastSms(email);
		req.password = "secret1";
		new BindRequestTask(l).execute(req);
		waitUntil(done);
	}

	@Test
	public void anEmailOnlyAccountIsSentToVerifyItsEmail() {
		GameActivity game = startGame();
		loginNewAccount("i4mailonly", "secret1", null);
		// Uses the token that login saved in preferences.
		bindEmail(pref(game, "lj_token"), "i4mailonly@mail.example");
		GameSDK.login();
		openNext(LJTokenLoginActivity.class).findViewById(20001).performClick();
		waitStarted();
		// Token login of an account whose only binding is an email opens the email screen, which
		// shows the address.
		assertEquals("卓越通行证:i4mailonly@mail.example", text(openNext(LJBindEmailActivity.class), "lj_email"));
		homePage().findViewById(20002).performClick();
		waitStarted();
		LJNoBindActivity notice = openNext(LJNoBindActivity.class);
		assertEquals("需验证邮箱后才可绑定手机", text(notice, "lj_nobind_title"));
		assertEquals("i4mailonly@mail.example", text(notice, "lj_accountname"));
		notice.findViewById(ResourceUtils.getResID(notice, "lj_bind", "id")).performClick();
		// The notice's bind button starts a VIEW intent for the passport page rather than an SDK
		// screen.
		Intent web = nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://passport.example", web.getDataString());
	}
}
