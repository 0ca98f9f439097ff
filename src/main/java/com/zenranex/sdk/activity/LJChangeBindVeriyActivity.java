/*
 * First screen of the phone rebinding flow: it checks that the user controls the mobile already
 * bound to the account before a new number can be set. The get-code and verify requests both send
 * the stored lj_mobile and lj_token through BaseRequestTask. Its doInBackground builds the JSON
 * body, and its listener maps the server's numeric code to a message. A successful check opens
 * LJChangeBindActivity and finishes this screen.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class LJChangeBindVeriyActivity extends LJBaseActivity {
	private TextView tvAccountName, tvBindPhoneLabel;
	private ImageView codeClean;
	private EditText etCode;
	private Button mBtnGetCode;
	private Button mBtnVeriy;

	/**
	 * Never set to true in this class, so changeButtonState always starts the countdown when the
	 * get-code button is clicked.
	 */
	private boolean flag = false;

	private LJButtonCountTimer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_change_bind_veriy", "layout"));
		initView();
	}

	private void initView() {
		initTopTitle();
		initTopListener();

		leftView.setText("换绑验证");

		tvAccountName = (TextView) AF.$(getResID("lj_accountname", "id"), mAct);
		tvBindPhoneLabel = (TextView) AF.$(getResID("lj_bindphone_label", "id"), mAct);
		etCode = (EditText) AF.$(getResID("lj_et_code", "id"), mAct);
		mBtnGetCode = (Button) AF.$(getResID("lj_btn_getcode", "id"), mAct);
		mBtnVeriy = (Button) AF.$(getResID("lj_binding_option", "id"), mAct);
		codeClean = (ImageView) AF.$(getResID("lj_code_clean_img", "id"), mAct);

		mBtnGetCode.setId(LJConstant.LJVIEWID_01);
		mBtnVeriy.setId(LJConstant.LJVIEWID_02);

		mBtnGetCode.setOnClickListener(clickListener);
		mBtnVeriy.setOnClickListener(clickListener);
		
		setTextChangedListener(etCode, codeClean);
	}

	@Override
	protected void onStart() {
		super.onStart();
		tvAccountName.setText(getUserData("lj_accountname"));
		String mobile = getUserData("lj_mobile");
		// Masks the middle four digits only for an 11-character number: "13812345678" shows as
		// 138****5678 via substring(0, 3) and substring(7). Any other length leaves the label's
		// layout text.
		if (mobile.length() == 11) {
			tvBindPhoneLabel.setText("已绑定手机号" + mobile.substring(0, 3) + "****" + mobile.substring(7));
		}
	}

	private void changeButtonState() {
		if (!flag) {
			// Starts a 60-second countdown on the get-code button that ticks once per second; each
			// click stores a new timer in this field.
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
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				// 验证验证码
				VerifyCode();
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
		// There is no input to check here because the code goes to the number already stored for
		// the account.
		flag = false;
		GetVeriyCodeTask();
	}

	/**
	 * 验证验证码
	 */
	private void VerifyCode() {
		String randomnum = etCode.getText().toString();
		// Empty input, or any length other than six such as "12345", is rejected here; any six
		// characters are sent on.
		if ("".equals(randomnum) || randomnum.length() != 6) {
			AF.toast("请输入有效的6位验证码", mAct);
		} else {
			VeriyTask(randomnum);
			// The progress dialog is closed as the first step of the VeriyTask listener.
			showProgressDialog();
		}
	}

	private void GetVeriyCodeTask() {
		BaseRequestTask GetVeriyCodeTask = new BaseRequestTask(new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				BaseRsq rsp = new BaseRsq();
				rsp.parse(result.toString());
				LJLog.log("ZENRANEX", "GetVeriyCodeTask:" + rsp.code, Log.DEBUG);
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
					// Codes here differ from the verify step: 11 means requests are too frequent
					// and 12 means the daily cap is reached, while in VeriyTask 10 and 11 concern
					// the code itself.
					AF.toast("账号未绑定手机", mAct);
				} else if (rsp.code == 9) {
					AF.toast("账号绑定手机与输入不一致", mAct);
				} else if (rsp.code == 11) {
					AF.toast("验证码获取频繁", mAct);
				} else if (rsp.code == 12) {
					ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
				} else {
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
					obj.put("method", "35");
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", getUserData("lj_mobile"));
					// Uses ChangeMobileStep1. The mobile comes from stored user data rather than
					// params, which is why execute is called with no arguments.
					result = HttpUtils.doGet(groupAccountUrl(LJURL.ChangeMobileStep1, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		GetVeriyCodeTask.execute();
	}

	private void VeriyTask(String randomnum) {
		BaseRequestTask VeriyTask = new BaseRequestTask(new HttpRequestResultListener() {
			@Override
			public void onHttpRequestResult(Object result) {
				dismissProgressDialog();
				BaseRsq rsp = new BaseRsq();
				rsp.parse(result.toString());
				LJLog.log("ZENRANEX", "VeriyTask:" + rsp.code, Log.DEBUG);
				if (rsp.code == 1) {
					AF.toast("验证成功", mAct);
					// The flow moves on to binding the new number only on success; finishing here
					// means the next screen does not return to this one.
					Intent mIntent = new Intent(mAct, LJChangeBindActivity.class);
					mAct.startActivity(mIntent);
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
					AF.toast("账号未绑定手机", mAct);
				} else if (rsp.code == 9) {
					AF.toast("账号绑定手机与输入不一致", mAct);
				} else if (rsp.code == 10) {
					AF.toast("验证码不正确", mAct);
				} else if (rsp.code == 11) {
					AF.toast("验证码已过期", mAct);
				} else {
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
					obj.put("method", "36");
					obj.put("token", getUserData("lj_token"));
					obj.put("mobile", getUserData("lj_mobile"));
					obj.put("randomnum", params[0]);
					// params[0] is the code passed to execute. The mobile is again read from user
					// data, so both requests use the same stored number.
					result = HttpUtils.doGet(groupAccountUrl(LJURL.ChangeMobileStep2, obj.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		VeriyTask.execute(randomnum);
	}
}
