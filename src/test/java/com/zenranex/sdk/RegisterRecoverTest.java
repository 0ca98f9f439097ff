package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJCommunityActivity;
import com.zenranex.sdk.activity.LJDialogResetPwdActivity;
import com.zenranex.sdk.activity.LJFindPassWordActivity;
import com.zenranex.sdk.activity.LJIdCardVerifyActivity;
import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJOtherFindPwdActivity;
import com.zenranex.sdk.activity.LJRegisterActivity;
import com.zenranex.sdk.activity.LJUNameRegAcivvity;
import com.zenranex.sdk.activity.LJVeriyIsBindActivity;
import com.zenranex.sdk.util.IDCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Issue 3: register by phone and by name, the real-name check, and the password-reset screens. */
public class RegisterRecoverTest extends SdkTestBase {

	private static final String OK = "1 " + standin.StandInServer.CHANNEL + " ";

	@Before
	public void resetToasts() {
		// Clears toasts from earlier tests, which would otherwise satisfy `waitForToast` at once.
		ShadowToast.reset();
	}

	@Test
	public void registerByPhoneGetsACodeRegistersAndLogsIn() throws Exception {
		startGame();
		openLoginScreen().findViewById(20002).performClick();
		LJRegisterActivity reg = openNext(LJRegisterActivity.class);
		assertShowsPassword(reg, "lj_et_password");
		reg.findViewById(20003).performClick();
		LJCommunityActivity terms = openNext(LJCommunityActivity.class);
		assertEquals("file:///android_asset/lj_community.html",
				shadowOf((WebView) view(terms, "lj_community_webview")).getLastLoadedUrl());
		// Opening the asset throws if the terms page is not packaged, so the URL check cannot pass
		// on a missing file.
		terms.getAssets().open("lj_community.html").close();

		String mobile = "13903000001";
		type(reg, "lj_et_mobile", mobile);
		reg.findViewById(20004).performClick();
		waitForToast("验证码获取成功");
		Button getCode = (Button) reg.findViewById(20004);
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith("秒"));
		type(reg, "lj_et_code", server.lastSms(mobile));
		type(reg, "lj_et_password", "secret1");
		reg.findViewById(20001).performClick();
		// Registering by phone logs in directly, with no extra step in between.
		assertTrue(waitForUnity("loginCb").startsWith(OK));
	}

	@Test
	public void phoneRegistrationNeedsTermsAndTheRightCodeAndAsksForTheIdCardWhenRegLevelIsOn() {
		// The server is shared, so the level is reset in `finally` even if an assertion fails.
		server.regverifylevel = "1";
		try {
			startGame();
			GameSDK.login();
			nextStarted();
			LJRegisterActivity reg = Robolectric.buildActivity(LJRegisterActivity.class).setup().get();
			String mobile = "13903000002";
			type(reg, "lj_et_mobile", mobile);
			reg.findViewById(20004).performClick();
			waitForToast("验证码获取成功");
			type(reg, "lj_et_password", "secret1");
			type(reg, "lj_et_code", server.lastSms(mobile));
			// The 20002 press unchecks the terms, so the following register press is refused; the
			// next 20002 press checks them again.
			reg.findViewById(20002).performClick();
			reg.findViewById(20001).performClick();
			waitForToast("请同意《远航互娱服务协议》");
			reg.findViewById(20002).performClick();
			// Types a code that always differs from the one sent: 654321 if the SMS was 123456,
			// otherwise 123456.
			type(reg, "lj_et_code", server.lastSms(mobile).equals("123456") ? "654321" : "123456");
			reg.findViewById(20001).performClick();
			waitForToast("验证码不正确");
			type(reg, "lj_et_code", server.lastSms(mobile));
			reg.findViewById(20001).performClick();
			// With the level on, registration stops at the ID-card screen, which is passed a
			// token, and no loginCb is sent yet.
			assertNotNull(waitAndOpen(LJIdCardVerifyActivity.class).getIntent().getStringExtra("token"));
			assertNoLoginCb();
		} finally {
			server.regverifylevel = "0";
		}
	}

	@Test
	public void registerByAccountNameFromThePhoneScreenLogsIn() {
		startGame();
		openLoginScreen().findViewById(20002).performClick();
		openNext(LJRegisterActivity.class).findViewById(20006).performClick();
		LJUNameRegAcivvity reg = openNext(LJUNameRegAcivvity.class);
		type(reg, "lj_register_et_username", "iss3name");
		type(reg, "lj_register_et_secret", "secret1");
		reg.findViewById(20003).performClick();
		assertTrue(waitForUnity("loginCb").startsWith(OK));
	}

	@Test
	public void accountNameRegistrationGivesTheCodesOwnMessages() {
		startGame();
		server.createAccount("iss3taken", "secret1", null);
		LJUNameRegAcivvity reg = Robolectric.buildActivity(LJUNameRegAcivvity.class).setup().get();
		registerName(reg, "12345", "secret1", "账号必须字母开头，或与数字组合");
		registerName(reg, "iss3new", "", "密码只能是6-16位的字符");
		reg.findViewById(20000).performClick();
		registerName(reg, "iss3new", "secret1", "请您阅读并接受《示例平台服务协议》");
		reg.findViewById(20000).performClick();
		registerName(reg, "iss3taken", "secret1", "账号已存在");
	}

	@Test
	public void loginWithTheRealNameCheckOnEndsOnlyAfterTheIdCard() {
		server.loginverifylevel = "1";
		try {
			startGame();
			server.createAccount("iss3real", "secret1", null);
			LJLoginActivity login = openLoginScreen();
			type(login, "lj_et_username", "iss3real");
			type(login, "lj_et_secret", "secret1");
			login.findViewById(20001).performClick();
			LJIdCardVerifyActivity id = waitAndOpen(LJIdCardVerifyActivity.class);
			assertNoLoginCb();
			assertEquals("实名认证", ((TextView) view(id, "lj_bar_center_textview")).getText().toString());
			assertTrue(passIdCheck(id).startsWith(OK));
			// The login screen finishes only after the ID check succeeds.
			assertTrue(login.isFinishing());
		} finally {
			server.loginverifylevel = "0";
		}
	}

	@Test
	public void idCardScreenSendsNoMalformedNumberAndShowsTheServersRefusal() {
		startGame();
		loginNewAccount("iss3idcard", "secret1", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LJIdCardVerifyActivity.class)
				.putExtra("token", Locojoyplatform.getInstance().getToken());
		LJIdCardVerifyActivity id = Robolectric.buildActivity(LJIdCardVerifyActivity.class, intent).setup().get();
		type(id, "lj_edit_idcard_name_verify", "张三");
		// 17 characters, so the local length check refuses it before any request.
		type(id, "lj_edit_idcard_verify", "11010519491231002");
		view(id, "btn_idcard_verify").performClick();
		waitForToast("身份证号码长度应为18位");
		// Tasks run in order: had the malformed number gone out, its "验证成功" would come first.
		type(id, "lj_edit_idcard_name_verify", "");
		// A valid 18-character number passes the local check, so the empty name is what is
		// refused.
		type(id, "lj_edit_idcard_verify", "11010519491231002X");
		view(id, "btn_idcard_verify").performClick();
		waitForToast("id card number and name are needed");
		assertFalse(ShadowToast.showedToast("验证成功"));
		assertFalse(id.isFinishing());
	}

	@Test
	public void idCardUtilsAcceptsValidNumbersAndGivesTheReasonOtherwise() {
		// An empty string means valid; otherwise the result is the reason, and either case of the
		// final X is accepted.
		assertEquals("", IDCardUtils.IDCardValidate("11010519491231002X"));
		assertEquals("", IDCardUtils.IDCardValidate("11010519491231002x"));
		assertEquals("", IDCardUtils.IDCardValidate("110105200002290013"));
		assertEquals("身份证号码长度应为18位", IDCardUtils.IDCardValidate("1101051949123100"));
		assertEquals("身份证号码长度应为18位", IDCardUtils.IDCardValidate(null));
		assertEquals("身份证号码格式错误", IDCardUtils.IDCardValidate("1101051949123100XX"));
		assertEquals("身份证出生日期无效", IDCardUtils.IDCardValidate("110105199902290013"));
		assertEquals("身份证出生日期无效", IDCardUtils.IDCardValidate("110105299901010010"));
		// Same digits as a valid number except the last, so only the check digit fails.
		assertEquals("身份证号码校验位错误", IDCardUtils.IDCardValidate("110105194912310021"));
	}

	@Test
	public void forgotPasswordResetsThroughTheBoundMobileAndLogsIn() {
		startGame();
		String mobile = "13903000004";
		server.createAccount("iss3forgot", "oldpass1", mobile);
		openLoginScreen().findViewById(20004).performClick();
		LJVeriyIsBindActivity check = openNext(LJVeriyIsBindActivity.class);
		type(check, "lj_accountname", "iss3forgot");
		view(check, "lj_binding_option").performClick();
		// The reset screen requests the code itself once opened, so its toast is awaited after the
		// screen is open.
		LJDialogResetPwdActivity reset = waitAndOpen(LJDialogResetPwdActivity.class);
		waitForToast("获取验证码成功");
		type(reset, "lj_et_code", server.lastSms(mobile));
		// A 5-character password is refused on the screen; the code stays unused for the next try.
		type(reset, "lj_et_password", "newp1");
		reset.findViewById(20001).performClick();
		waitForToast("密码只能是6-16位的字符");
		type(reset, "lj_et_password", "newpw1");
		reset.findViewById(20001).performClick();
		assertTrue(waitForUnity("loginCb").startsWith(OK));
		// The reset dialog is dismissed once login succeeds.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unboundAccountGetsTheMessageAndOtherWayOpensTheTicketPage() {
		startGame();
		server.createAccount("iss3unbound", "secret1", null);
		LJVeriyIsBindActivity check = Robolectric.buildActivity(LJVeriyIsBindActivity.class).setup().get();
		type(check, "lj_accountname", "iss3unbound");
		view(check, "lj_binding_option").performClick();
		waitForToast("该账号未绑定");
		// An unbound account gets only the toast; no screen is started.
		assertNull(nextStarted());
		view(check, "lj_otherfind").performClick();
		LJOtherFindPwdActivity other = openNext(LJOtherFindPwdActivity.class);
		assertTrue(((TextView) view(other, "lj_open_url")).getText().toString().contains("cs.example"));
	}

	@Test
	public void findPasswordScreenResetsTheHashedPasswordThatThenLogsIn() {
		startGame();
		String mobile = "13903000005";
		server.createAccount("iss3find", "oldpass1", mobile);
		GameSDK.login();
		nextStarted();
		LJFindPassWordActivity find = openFindPassword("iss3find", mobile);
		type(find, "lj_et_phone_code", server.lastSms(mobile));
		type(find, "lj_et_new_password", "newp1");
		find.findViewById(20002).performClick();
		waitForToast("密码只能是6-16位的字符");
		type(find, "lj_et_new_password", "newpw1");
		find.findViewById(20002).performClick();
		// A successful reset returns to the login screen, where the new password is tried.
		LJLoginActivity login = waitAndOpen(LJLoginActivity.class);
		type(login, "lj_et_username", "iss3find");
		type(login, "lj_et_secret", "newpw1");
		login.findViewById(20001).performClick();
		assertTrue(waitForUnity("loginCb").startsWith(OK));
	}

	@Test
	public void passwordResetRefusesAWrongAndAnExpiredCode() {
		startGame();
		String mobile = "13903000006";
		server.createAccount("iss3expire", "oldpass1", mobile);
		LJFindPassWordActivity find = openFindPassword("iss3expire", mobile);
		String code = server.lastSms(mobile);
		type(find, "lj_et_new_password", "newpass1");
		// A wrong code is reported as nonexistent, while the real code after `expireSms` is
		// reported as expired.
		type(find, "lj_et_phone_code", code.equals("123456") ? "654321" : "123456");
		find.findViewById(20002).performClick();
		waitForToast("验证码不存在");
		server.expireSms(mobile);
		type(find, "lj_et_phone_code", code);
		find.findViewById(20002).performClick();
		waitForToast("验证码过期");
	}

	/** LJFindPassWordActivity opened by intent for the account, with a reset code sent to mobile. */
	private LJFindPassWordActivity openFindPassword(String name, String mobile) {
		// The account name is passed in the `requestRs` extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LJFindPassWordActivity.class).putExtra("requestRs", name);
		LJFindPassWordActivity find = Robolectric.buildActivity(LJFindPassWordActivity.class, intent).setup().get();
		type(find, "lj_enter_phoneCode", mobile);
		find.findViewById(20001).performClick();
		waitForToast("获取验证码成功");
		return find;
	}

	private void registerName(LJUNameRegAcivvity reg, String name, String password, String toast) {
		// Clears earlier toasts so each attempt can only match its own message.
		ShadowToast.reset();
		type(reg, "lj_register_et_username", name);
		type(reg, "lj_register_et_secret", password);
		reg.findViewById(20003).performClick();
		waitForToast(toast);
	}

	private LJLoginActivity openLoginScreen() {
		GameSDK.login();
		// 20009 is the account button that leads from the check screen to the password login
		// screen.
		openNext(LJCheckLoginActivity.class).findViewById(20009).performClick();
		return openNext(LJLoginActivity.class);
	}

	private static void waitForToast(final String text) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by `waitUntil`, which runs the main looper between checks and fails after
				// 15 seconds.
				return ShadowToast.showedToast(text);
			}
		});
	}

	private static void assertNoLoginCb() {
		// Locks the message list as `waitForUnity` does while scanning it.
		synchronized (UnityPlayer.messages) {
			for (String m : UnityPlayer.messages) {
				// Any loginCb message fails the test, and the offending message becomes the
				// failure text.
				assertFalse(m, m.contains(" loginCb "));
			}
		}
	}
}
