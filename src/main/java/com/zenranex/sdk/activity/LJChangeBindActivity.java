/*
 * Second screen of the phone rebinding flow: it takes a new mobile number, requests an SMS code
 * for it, then submits the number and code to bind it to the signed-in account. Both requests run
 * through BaseRequestTask: doInBackground builds a JSON body with the stored token, and the result
 * listener turns the server's numeric code into a message. On success the new number is written to
 * user data and to mUserCollection, which onStart reloads from file, and the collection is saved
 * before the screen closes.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.ProgressUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LJChangeBindActivity extends LJBaseActivity {
	private TextView accountName;
	private ImageView codeClean, usernameClean;
	private EditText etMobile, etCode;
	private Button mBtnGetCode;
	private Button mBtnVeriy;

	/**
	 * Set by GetVerifyCode when the mobile input is rejected; changeButtonState reads it right
	 * after, so the countdown only starts for a number that passed validation.
	 */
	private boolean flag = false;

	/**
	 * Holds only the most recently started countdown; onDestroy cancels it so it stops driving
	 * mBtnGetCode once the screen is gone.
	 */
	private LJButtonCountTimer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_change_bind", "layout"));
		initView();
	}

	private void initView() {
		initTopTitle();
		initTopListener();

		leftView.setText("换绑手机");

		accountName = (TextView) AF.$(getResID("lj_accountname", "id"), mAct);
		etMobile = (EditText) AF.$(getResID("lj_et_number", "id"), mAct);
		etCode = (EditText) AF.$(getResID("lj_et_code", "id"), mAct);
		mBtnGetCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);
		mBtnVeriy = (Button) AF.$(getResID("lj_binding_option", "id"), mAct);
		codeClean = (ImageView) AF.$(getResID("lj_code_clean_img", "id"), mAct);
		usernameClean = (ImageView) AF.$(getResID("lj_et_username_clean_img", "id"), mAct);

		// The click listener switches on these fixed ids, so both buttons must keep LJVIEWID_01 and
		// LJVIEWID_02 for the switch in clickListener to route them.
		mBtnGetCode.setId(LJConstant.LJVIEWID_01);
		mBtnVeriy.setId(LJConstant.LJVIEWID_02);

		mBtnGetCode.setOnClickListener(clickListener);
		mBtnVeriy.setOnClickListener(clickListener);
		
		setTextChangedListener(etCode, codeClean);
		setTextChangedListener(etMobile, usernameClean);
	}

	@Override
	protected void onStart() {
		super.onStart();
		accountName.setText(getAccountNameForSharedPreferences());
		// Reloads the saved user list each time the screen becomes visible, so the update and save
		// after a successful bind work on the data as stored on file.
		mUserCollection.initFromFile(mAct);
	}

	private void changeButtonState() {
		if (!flag) {
			// 60 * 1000 ms total with 1000 ms ticks gives a 60-second countdown on the get-code
			// button, ticking once per second.
			timer = new LJButtonCountTimer(mAct, 60 * 1000, 1000, mBtnGetCode);
			timer.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) timer.cancel();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				// 获取验证码
				GetVerifyCode();
				// Must run after GetVerifyCode, which sets flag for this click; for example, an
				// empty field sets flag true and no countdown starts.
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				// 绑定手机
				bindMobile();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void GetVerifyCode() {
		String mobile = etMobile.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			AF.toast("请输入手机号码", mAct);
			flag = true;
		} else if (!AF.isMobile(mobile)) {
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
			flag = true;
		} else {
			flag = false;
			GetVeriyCodeTask(mobile);
		}
	}

	private void bindMobile() {
		String mobile = etMobile.getText().toString();
		String randomnum = etCode.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			AF.toast("请输入您绑定的手机号码", mAct);
		} else if (!AF.isMobile(mobile)) {
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
		} else if (TextUtils.isEmpty(randomnum) || randomnum.length() != 6) {
			AF.toast("请输入有效的6位验证码", mAct);
		} else {
			VeriyTask(mobile, randomnum);
			// The dialog is dismissed as the first step of the VeriyTask result listener, whatever
			// code comes back.
			showProgressDialog();
		}
	}

	private void GetVeriyCodeTask(String mobile) {
		BaseRequestTask GetVeriyCodeTask = new BaseRequestTask(new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				BaseRsq rsp = new BaseRsq();
				rsp.parse(result.toString());
				LJLog.log("ZENRANEX", "GetVeriyCodeTask:" + rsp.code, Log.DEBUG);
				// Response codes are specific to this endpoint: 10 and 12 here do not mean the
				// same as in VeriyTask, and 13 shows a dialog instead of a toast.
				if (rsp.code == 1) {
					AF.toast("验证码获取成功", mAct);
				} else if (rsp.code == 2) {
					AF.toast("Appid不存在", mAct);
				} else if (rsp.code == 3) {
					AF.toast("签名错误", mAct);
				} else if (rsp.code == 4) {
					AF.toast("消息版本不匹配", mAct);
				} else if (rsp.code == 5) {
					AF.toast("token不存在", mAct);
				} else if (rsp.code == 6) {
					AF.toast("token过期", mAct);
				} else if (rsp.code == 7) {
					AF.toast("手机格式错误", mAct);
				} else if (rsp.code == 8) {
					AF.toast("账号未绑定手机不可以换绑", mAct);
				} else if (rsp.code == 10) {
					AF.toast("手机号已被注册", mAct);
				} else if (rsp.code == 12) {
					AF.toast("验证码获取频繁", mAct);
				} else if (rsp.code == 13) {
					ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
				} else {
					AF.toast("获取验证码失败，错误代码:" + rsp.code, mAct);
				}
			}
		}) {
			@Override
			protected Object doInBackground(Object... params) {
				// Stays empty if building the JSON throws, so the listener then parses an empty
				// string.
				String result = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", "1000");
					obj.put("method", "37");
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", params[0]);
					// The JSON body, including the mobile passed to execute as params[0], goes
					// with the ChangeMobileStep3 endpoint to groupAccountUrl and is sent as a GET.
					result = HttpUtils.doGet(groupAccountUrl(LJURL.ChangeMobileStep3, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		GetVeriyCodeTask.execute(mobile);
	}

	private void VeriyTask(final String mobile, String randomnum) {
		BaseRequestTask VeriyTask = new BaseRequestTask(new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				dismissProgressDialog();
				BaseRsq rsp = new BaseRsq();
				rsp.parse(result.toString());
				LJLog.log("ZENRANEX", "VeriyTask:" + rsp.code, Log.DEBUG);
				if (rsp.code == 1) {
					AF.toast("换绑成功", mAct);
					// The new number is the one that was sent, not whatever the field holds when
					// the response arrives.
					setUserData("lj_mobile", mobile);
					updateUserData();
					// Finds the account by the stored lj_accountname and sets its mobile;
					// saveToFile then writes the collection back to file before the screen
					// finishes.
					LJChangeBindActivity.this.mUserCollection.updateUserMobileById(getUserData("lj_accountname"),
							mobile);
					LJChangeBindActivity.this.mUserCollection.saveToFile(mAct);
					mAct.finish();
				} else if (rsp.code == 2) {
					AF.toast("Appid不存在", mAct);
				} else if (rsp.code == 3) {
					AF.toast("签名错误", mAct);
				} else if (rsp.code == 4) {
					AF.toast("消息版本不匹配", mAct);
				} else if (rsp.code == 5) {
					AF.toast("token不存在", mAct);
				} else if (rsp.code == 6) {
					AF.toast("token过期", mAct);
				} else if (rsp.code == 7) {
					AF.toast("手机格式错误", mAct);
				} else if (rsp.code == 8) {
					AF.toast("账号未绑定手机不可以换绑", mAct);
				} else if (rsp.code == 9) {
					AF.toast("换绑前验证码检测失败", mAct);
				} else if (rsp.code == 10) {
					AF.toast("手机号已被占用", mAct);
				} else if (rsp.code == 11) {
					AF.toast("验证码不正确", mAct);
				} else if (rsp.code == 12) {
					AF.toast("验证码已过期", mAct);
				} else {
					// Any code not listed falls through to here, and the message shows the number.
					AF.toast("获取验证码失败，错误代码:" + rsp.code, mAct);
				}
			}
		}) {
			@Override
			protected Object doInBackground(Object... params) {
				String result = "";
				JSONObject obj = new JSONObject();
				try {
					obj.put("version", "1000");
					obj.put("method", "38");
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", params[0]);
					obj.put("randomnum", params[1]);
					// Sends params[0] as mobile and params[1] as randomnum, matching the order of
					// the arguments passed to execute below.
					result = HttpUtils.doGet(groupAccountUrl(LJURL.ChangeMobileStep4, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		VeriyTask.execute(mobile, randomnum);
	}
}
