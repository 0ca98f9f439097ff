package com.zenranex.sdk;

import static com.zenranex.sdk.PhoneBindTest.homePage;
import static com.zenranex.sdk.PhoneBindTest.passwordLogin;
import static com.zenranex.sdk.PhoneBindTest.pref;
import static com.zenranex.sdk.ThirdPartyLoginTest.latestUser;
import static com.zenranex.sdk.ThirdPartyLoginTest.waitStarted;
import static com.zenranex.sdk.ThirdPartyLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.zenranex.sdk.activity.LJChangeBindActivity;
import com.zenranex.sdk.activity.LJChangeBindVeriyActivity;
import com.zenranex.sdk.activity.LJResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import example.GameActivity;

/** Changing the bound phone (LJChangeBindVeriyActivity, LJChangeBindActivity) and the password (LJResetPasswordActivity). */
public class ChangePhoneAndPasswordTest extends SdkTestBase {

	private static String wrongCode(String code) {
		return "123456".equals(code) ? "654321" : "123456";
	}

	@Test
	public void changeTheBoundPhoneFromTheUserCentre() {
		GameActivity game = startGame();
		loginNewAccount("i4changer", "secret1", "13900040011");
		homePage().findViewById(20002).performClick();
		LJChangeBindVeriyActivity verify = openNext(LJChangeBindVeriyActivity.class);
		assertEquals("已绑定手机号139****0011", text(verify, "lj_bindphone_label"));
		verify.findViewById(20000).performClick();
		waitToast("验证码获取成功");
		type(verify, "lj_et_code", server.lastSms("13900040011"));
		verify.findViewById(20001).performClick();
		waitToast("验证成功");
		waitStarted();
		LJChangeBindActivity change = openNext(LJChangeBindActivity.class);
		type(change, "lj_et_number", "13900040012");
		change.findViewById(20000).performClick();
		waitToast("验证码获取成功");
		type(change, "lj_et_code", server.lastSms("13900040012"));
		change.findViewById(20001).performClick();
		waitToast("换绑成功");
		assertEquals("13900040012", pref(game, "lj_mobile"));
		assertEquals("13900040012", latestUser(game).mobile);
	}

	@Test
	public void changeThePasswordFromTheUserCentre() {
		startGame();
		loginNewAccount("i4pwchanger", "secret1", "13900040021");
		homePage().findViewById(20003).performClick();
		LJResetPasswordActivity reset = openNext(LJResetPasswordActivity.class);
		assertEquals("已绑定手机号139****0021", text(reset, "lj_bind_label"));
		assertShowsPassword(reset, "lj_et_password");
		// the eye (20002) hides the password, then shows it again as text
		reset.findViewById(20002).performClick();
		reset.findViewById(20002).performClick();
		assertShowsPassword(reset, "lj_et_password");
		reset.findViewById(20000).performClick();
		waitToast("获取验证码成功");
		type(reset, "lj_code", server.lastSms("13900040021"));
		// A 5-character password is refused on the screen; the code stays unused for the next try.
		type(reset, "lj_et_password", "newp3");
		reset.findViewById(20001).performClick();
		waitToast("密码只能是6-16位的字符");
		type(reset, "lj_et_password", "newpw3");
		reset.findViewById(20001).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && !(d instanceof ProgressDialog);
			}
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码修改成功,请重新登录账号", shadowOf(alert).getMessage().toString());
		assertTrue(passwordLogin(this, "i4pwchanger", "newpw3").startsWith("1 "));
	}

	@Test
	public void wrongCodesAndATakenNumberAreRefused() {
		startGame();
		server.createAccount("i4numberowner", "secret1", "13900040032");
		loginNewAccount("i4refused", "secret1", "13900040031");
		LJChangeBindVeriyActivity verify = Robolectric.buildActivity(LJChangeBindVeriyActivity.class).setup().get();
		verify.findViewById(20000).performClick();
		waitToast("验证码获取成功");
		type(verify, "lj_et_code", wrongCode(server.lastSms("13900040031")));
		verify.findViewById(20001).performClick();
		waitToast("验证码不正确");
		assertNull(nextStarted());
		LJChangeBindActivity change = Robolectric.buildActivity(LJChangeBindActivity.class).setup().get();
		type(change, "lj_et_number", "13900040032");
		change.findViewById(20000).performClick();
		waitToast("手机号已被注册");
		LJResetPasswordActivity reset = Robolectric.buildActivity(LJResetPasswordActivity.class).setup().get();
		reset.findViewById(20000).performClick();
		waitToast("获取验证码成功");
		type(reset, "lj_code", wrongCode(server.lastSms("13900040031")));
		type(reset, "lj_et_password", "newpass4");
		reset.findViewById(20001).performClick();
		waitToast("验证码不存在");
		assertTrue(passwordLogin(this, "i4refused", "secret1").startsWith("1 "));
	}
}
