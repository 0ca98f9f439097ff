/*
 * Runs a QQ or Weibo sign-in or account binding inside a WebView. onCreate reads the start URL,
 * provider and action from the Intent extras and loads the page, and the WebViewClient watches for
 * a redirect to one of the two success URLs. From that URL it takes the code (and, for QQ, the
 * state), and thirdLogin sends them through ThirdLoginRequestTask with this activity as the
 * listener. onHttpRequestResult then stores the user data, marks the SDK as logged in, and either
 * finishes or hands over to ID card verification; on failure it shows an error toast and finishes.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.ThirdLoginReq;
import com.zenranex.sdk.server.ThirdLoginRequestTask;
import com.zenranex.sdk.server.ThirdLoginRsq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.SPUtils;

public class LJThirdLoginActivity extends LJBaseActivity implements HttpRequestResultListener {
	/**
	 * 登陆成功URL
	 */
	public static final String QQ_LOGIN_SUCCESS = "http://sdk.gamesdk.example/pages/ThirdParty/qq.html";
	public static final String SINA_LOGIN_SUCCESS = "http://sdk.gamesdk.example/pages/ThirdParty/weibo.html";

	/**
	 * webView
	 */
	private WebView mView;
	private int third_login_type = 2;// 2为QQ，其他为微博
	private int action;// 1登录，其他为绑定
	/**
	 * Filled from the success redirect URL just before thirdLogin reads it; state is only set for
	 * QQ.
	 */
	private String code;
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_third_login", "layout"));
		String path = getIntent().getExtras().getString("requestRs");
		third_login_type = getIntent().getExtras().getInt("loginType");
		action = getIntent().getExtras().getInt("RsAction");

		initView();
		mView = (WebView) findViewById(getResID("lj_third_login_webview", "id"));
		mView.getSettings().setJavaScriptEnabled(true);
		mView.getSettings().setSupportZoom(true);
		mView.getSettings().setBuiltInZoomControls(true);
		mView.getSettings().setUseWideViewPort(true);

		mView.getSettings().setDomStorageEnabled(true);
		mView.getSettings().setDatabaseEnabled(true);
		mView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the success page itself once its
				// query has been captured.
				boolean result = true;
				LJLog.log("SDKLOG", "--shouldOverrideUrlLoading--" + url, Log.DEBUG);
				if (url.startsWith(QQ_LOGIN_SUCCESS)) {
					// The code runs from after "code=" up to the first "&", and the state is
					// everything after "state="; for example, "...qq.html?code=ab12&state=x9"
					// gives code "ab12" and state "x9".
					code = url.substring(url.indexOf("code=") + 5,
							url.indexOf("&"));
					state = url.substring(url.indexOf("state=") + 6);
					thirdLogin();
				} else if (url.startsWith(SINA_LOGIN_SUCCESS)) {
					// The Weibo code is read to the end of the URL, so "...weibo.html?code=ab12"
					// gives "ab12".
					code = url.substring(url.indexOf("code=") + 5);
					thirdLogin();
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}

		});
		mView.loadUrl(path);

	}

	private void initView() {
		initTopTitle();
		initTopListener();
		leftView.setText("返回");
		String text = "";
		if (action == 1) {
			if (third_login_type == 2) {
				text = "QQ登入";
			} else {
				text = "微博登入";
			}

		} else {
			if (third_login_type == 2) {
				text = "绑定QQ";
			} else {
				text = "绑定微博";
			}
		}
		centerView.setText(text);

	}

	public void thirdLogin() {

		ThirdLoginReq req = new ThirdLoginReq();
		req.type = String.valueOf(third_login_type);
		req.code = code;
		req.other = third_login_type == 2 ? state : "";
		req.action = String.valueOf(action);
		// Binding sends the current user's "lj_uid" extra as platformid, while login leaves it
		// empty.
		req.platformid = action == 1 ? "" : getIntent().getExtras().getString("lj_uid");
		req.mobile = AF.phoneInfo(mAct);

		ThirdLoginRequestTask task = new ThirdLoginRequestTask(this);
		task.execute(req);
		// The task runs asynchronously, so the dialog opened here is closed in
		// onHttpRequestResult.
		showProgressDialog();
	}

	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		if (result instanceof ThirdLoginRsq) {
			ThirdLoginRsq rsq = (ThirdLoginRsq) result;
			System.out.println(rsq.toString());
			if (rsq.code == 1) {
				updateUserInfo(
						rsq.realaccountname, // realaccountname
						rsq.token, // token
						rsq.isBind, // isBind
						rsq.accountid, // accountid
						rsq.userType, // usertype
						AF.baseDecode(rsq.nickname), // nickname
						rsq.mobile, // mobile
						rsq.isbindemail, // isbindemail
						rsq.email, // email
						AF.baseDecode(rsq.thirdnickname), // thirdnickname
						third_login_type == 2 ? "ThirdqqLogin"
								: "ThirdSinaLogin");// loginType
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
				// userType must be a numeric string, because Integer.parseInt throws on anything
				// else.
				LJState.getInstance().setUtype(
						Integer.parseInt(rsq.userType));
				GlobalData.getInstance().setMessageFileName(
						rsq.accountid + ".cfg");
				LJReqMsg msg = new LJReqMsg(mAct);
				msg.doReq(rsq.token, "1");

				if (action == 1) {
					// For login, result 100 goes back to the caller; when the stored verify level
					// is "1" and the account is unverified ("0"), the token goes to
					// LJIdCardVerifyActivity instead of finishing the login here.
					setResult(100);
					String ljLoginVerifyLevel = SPUtils.getString(mAct,
							"lj_login_verify_level");
					if ("1".equals(ljLoginVerifyLevel)
							&& "0".equals(rsq.isidverify)) {
						idCardVerify(rsq.token);
					} else {
						LJToastUtil.getInstance().showToast(mAct,
								action == 1 ? "登入成功" : "绑定成功");
						LJCallbackListener.finishLoginProcess(rsq.code);
						mAct.finish();
					}
				} else {
					LJToastUtil.getInstance().showToast(mAct,
							action == 1 ? "登入成功" : "绑定成功");
					mAct.finish();
				}

			} else {
				// Codes 2, 3, 4, 6 and 7 get their own message for both actions; for login, every
				// other code shows the generic failure, so 8, 9 and 10 are told apart only when
				// binding.
				if (rsq.code == 2) {
					LJToastUtil.getInstance().showToast(mAct, "appid不存在");
				} else if (rsq.code == 3) {
					LJToastUtil.getInstance().showToast(mAct, "签名错误");
				} else if (rsq.code == 4) {
					LJToastUtil.getInstance().showToast(mAct, "消息版本不匹配");
				} else if (rsq.code == 6) {
					LJToastUtil.getInstance().showToast(mAct, "获取第三方信息失败");
				} else if (rsq.code == 7) {
					LJToastUtil.getInstance().showToast(mAct, "注册系统账号失败");
				} else if (action == 1) {
					LJToastUtil.getInstance().showToast(mAct, "登入失败");
				} else if (rsq.code == 8) {
					LJToastUtil.getInstance().showToast(mAct, "绑定的用户id不存在");
				} else if (rsq.code == 9) {
					LJToastUtil.getInstance().showToast(mAct, "第三方账号已绑定其他游戏账号");
				} else if (rsq.code == 10) {
					LJToastUtil.getInstance().showToast(mAct, "已经绑定,不需要重新绑定");
				} else {
					LJToastUtil.getInstance().showToast(mAct, "绑定失败");
				}
				mAct.finish();

			}
		}
	}

	private void idCardVerify(String token) {
		Intent intent = new Intent(mAct, LJIdCardVerifyActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("isShow", "isShow");
		mAct.startActivity(intent);
		mAct.finish();
	}

}
