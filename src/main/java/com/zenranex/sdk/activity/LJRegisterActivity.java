/*
 * Runs phone-number registration: the user requests an SMS code, fills in mobile, code and
 * password, and submits; a successful registration is followed at once by a login with the same
 * credentials. Both network tasks and the login task report back through onHttpRequestResult,
 * which dispatches on the response type. The fields mobile and password carry the submitted values
 * from register() to the login that follows. After login succeeds, the screen either opens ID-card
 * verification or reports success to the game and closes.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.server.RegVerifyCodeRequestTask;
import com.zenranex.sdk.server.RegVerifyCodeRsq;
import com.zenranex.sdk.server.RegisterReq;
import com.zenranex.sdk.server.RegisterRequestTask;
import com.zenranex.sdk.server.RegisterRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.MD5;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.SPUtils;

/**
 * 手机账号注册
 */

public class LJRegisterActivity extends LJBaseActivity implements
		HttpRequestResultListener {

	/**
	 * View IDs are reassigned to LJConstant values so that the single listener below can dispatch
	 * every click with one switch.
	 */
	private Button mButtonRegister, mButtonGetCode;
	private ImageView mImageViewCheck;
	/**
	 * The agreement starts accepted; the check layout toggles this flag and the tick image
	 * together, and register() refuses to submit while it is false.
	 */
	private boolean isCheck = true;
	// 是否同意
	private EditText mEditTextMobile, mEditTextCode, mEditTextPassWord;
	// 手机号，密码，手机验证码
	private String mobile, password, code;

	private ImageView usernameClean, passwordClean, codeClean;
	private RelativeLayout mLayoutCheck;
	private TextView mTextViewCommunity, pwdTextView, mUNameReg;
	private LJButtonCountTimer timer;
	private boolean isShowPW = true;// 默认显示密码
	/**
	 * Set by GetVerifyCode when the number fails validation, so changeButtonState, which runs
	 * right after it, skips the countdown.
	 */
	private boolean flag = false;
	private LinearLayout pwdLinearView;

	// 手机注册账号后，直接登录游戏
	private static final int ERROR_SIGN_ERROR = 0x3;
	private static final int ERROR_ACCOUNT_NO_EXISTS = 0x5;
	private static final int ERROR_PASSWORD_ERROR = 0x6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_register", "layout"));
		// Layout resources are looked up by name through getResID, so the view names used in
		// initView must exist in that layout.
		initView();

	}

	@SuppressLint("NewApi")
	private void initView() {
		// Runs before mBarLeftBtn and mBarCenterTV are used further down in this method.
		initBarTitle();
		mEditTextMobile = (EditText) AF.$(
				getResID("lj_et_mobile", "id"), mAct);
		mEditTextCode = (EditText) AF.$(
				getResID("lj_et_code", "id"), mAct);
		mEditTextPassWord = (EditText) AF.$(
				getResID("lj_et_password", "id"), mAct);
		// Starts in visible-password mode, matching isShowPW's initial true, so the first toggle
		// hides the text.
		mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		mButtonRegister = (Button) AF.$(
				getResID("lj_register_complete", "id"), mAct);
		mButtonGetCode = (Button) AF.$(
				getResID("lj_btn_getcode", "id"), mAct);
		mImageViewCheck = (ImageView) AF.$(
				getResID("lj_imageview_check", "id"), mAct);
		mLayoutCheck = (RelativeLayout) AF.$(
				getResID("lj_layout_check", "id"), mAct);
		pwdTextView = (TextView) AF.$(
				getResID("lj_isshow_pwd", "id"), mAct);
		pwdLinearView = (LinearLayout) AF.$(
				getResID("lj_isshow_pwd_view", "id"), mAct);
		mTextViewCommunity = (TextView) AF.$(
				getResID("lj_zenranex_community", "id"), mAct);
		mUNameReg = (TextView) AF.$(
				getResID("lj_uname_reg", "id"), mAct);
		mUNameReg.setText(Html.fromHtml("<u>用户名注册</u>"));
		usernameClean = (ImageView) AF.$(
				getResID("lj_et_username_clean_img", "id"), mAct);
		passwordClean = (ImageView) AF.$(
				getResID("lj_et_password_clean_img", "id"), mAct);
		codeClean = (ImageView) AF.$(
				getResID("lj_et_code_clean_img", "id"), mAct);
		mBarLeftBtn.setId(LJConstant.LJVIEWID_01);
		mBarLeftBtn.setOnClickListener(listener);
		mBarCenterTV.setText("手机注册");
		mButtonRegister.setId(LJConstant.LJVIEWID_02);
		mButtonRegister.setOnClickListener(listener);
		mLayoutCheck.setId(LJConstant.LJVIEWID_03);
		mLayoutCheck.setOnClickListener(listener);
		mTextViewCommunity.setId(LJConstant.LJVIEWID_04);
		mTextViewCommunity.setOnClickListener(listener);
		mButtonGetCode.setId(LJConstant.LJVIEWID_05);
		mButtonGetCode.setOnClickListener(listener);
		pwdLinearView.setId(LJConstant.LJVIEWID_06);
		pwdLinearView.setOnClickListener(listener);
		mUNameReg.setId(LJConstant.LJVIEWID_07);
		mUNameReg.setOnClickListener(listener);

		setTextChangedListener(mEditTextMobile, usernameClean);
		setTextChangedListener(mEditTextPassWord, passwordClean);
		setTextChangedListener(mEditTextCode, codeClean);

	}

	/**
	 * One listener serves all seven clickable views, told apart by the IDs assigned in initView.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_02: 
				register();
				break;
			case LJConstant.LJVIEWID_03:
				// The tick image's visibility always mirrors isCheck, so the drawn state and the
				// flag that register() tests stay in step.
				if (isCheck) {
					mImageViewCheck.setVisibility(View.INVISIBLE);
					isCheck = false;
				} else {
					mImageViewCheck.setVisibility(View.VISIBLE);
					isCheck = true;
				}

				break;
			case LJConstant.LJVIEWID_04: 
				AF.normalJump(mAct, LJCommunityActivity.class);
				break;
			case LJConstant.LJVIEWID_05: // 获取验证码
				// Order matters: GetVerifyCode sets flag before changeButtonState reads it. An
				// invalid number therefore shows a toast and leaves the button usable.
				GetVerifyCode();
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_06: // 设置按钮密文显示和明文显示
				if (isShowPW) { // 切换为密文
					pwdTextView.setBackgroundResource(getResID("lj_hide_pwd",
							"drawable"));
					mEditTextPassWord
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					// Changing the input type is followed by moving the cursor after the last
					// character, for example to position 8 for an 8-character password.
					Selection.setSelection(
							mEditTextPassWord.getText(),
							mEditTextPassWord.getText().length());
					isShowPW = false;
				} else { // 切换为明文
					pwdTextView.setBackgroundResource(getResID("lj_show_pwd",
							"drawable"));
					mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(
							mEditTextPassWord.getText(),
							mEditTextPassWord.getText().length());
					isShowPW = true;
				}
				break;
			case LJConstant.LJVIEWID_07: // 用户名注册
				mAct.startActivity(new Intent(mAct,
						LJUNameRegAcivvity.class));
				mAct.finish();
				break;
			default:
				break;
			}
		}

	};
	
	// 得到验证码后，改变按钮状态
	private void changeButtonState() {
		// The timer is built with 60000 ms in total, a 1000 ms interval and the get-code button. A
		// new one is created on each valid request, and only the latest is kept for onDestroy to
		// cancel.
		if (!flag){
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mButtonGetCode);
			timer.start();
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep running on the button after the screen is
		// destroyed.
		if (timer != null) timer.cancel();
	}
	
	private void GetVerifyCode() {
		// This local variable shadows the field, so requesting a code does not change the mobile
		// value later used for login.
		String mobile = mEditTextMobile.getText().toString();
		if(!AF.isMobile(mobile)){
			LJToastUtil.getInstance().showToast(mAct,"请输入常用手机号");
			flag = true;
		}else{
			flag = false;
			RegVerifyCodeRequestTask task = new RegVerifyCodeRequestTask(this);
			task.execute(mobile);
		}
	}

	private void register() {
		mobile = mEditTextMobile.getText().toString();
		code = mEditTextCode.getText().toString();
		password = mEditTextPassWord.getText().toString();
		// Checks run in order and only the first failure is shown. A 5-digit code such as "12345"
		// fails the length test, and a 17-character password fails the 6–16 rule.
		if(!AF.isMobile(mobile)){
			LJToastUtil.getInstance().showToast(mAct,"请输入常用手机号");
		}else if(!AF.isNumber(code)	|| code.length() != 6){  
			LJToastUtil.getInstance().showToast(mAct,"验证码错误");
		} else if (password.length() < 6 || password.length() > 16){
			LJToastUtil.getInstance().showToast(mAct,"密码限6-16位字符");
		}else {
			if (!isCheck) {
				LJToastUtil.getInstance().showToast(mAct,"请同意《远航互娱服务协议》");
			} else {
				RegisterReq req = new RegisterReq();
				// Only the MD5 digest of the password is sent. The plain text stays in the
				// password field for the login that follows.
				req.Passwd = MD5.getMD5(password);
				req.UserId = mobile;
				req.randomnum = code;
				RegisterRequestTask task = new RegisterRequestTask(
						LJRegisterActivity.this);
				task.execute(req);
				// The dialog stays up through both the registration and the login request. It is
				// dismissed on a failed registration or on any login response.
				showProgressDialog();
			}
		}
	}

	@Override
	public void onHttpRequestResult(Object obj) {
		if (obj instanceof RegisterRsp) {
			RegisterRsp rsp = (RegisterRsp) obj;
			if (rsp.code == 1){
				// A successful registration logs in with the stored mobile number and a freshly
				// computed digest, the same value the registration sent.
				login(mobile,MD5.getMD5(password));
			}
			else {
				dismissProgressDialog();
				if (rsp.code == ERROR_ACCOUNT_NO_EXISTS){
					;
				}else if (rsp.code == ERROR_PASSWORD_ERROR)
					LJToastUtil.getInstance().showToast(mAct,"密码错误");
				else if (rsp.code == ERROR_SIGN_ERROR) {
					LJToastUtil.getInstance().showToast(mAct,"签名错误");
				} else if (rsp.code == 2) {
					LJToastUtil.getInstance().showToast(mAct,"Appid不存在");
				} else if (rsp.code == 8){
					LJToastUtil.getInstance().showToast(mAct,"手机号已注册");
				} else if (rsp.code == 9){
					LJToastUtil.getInstance().showToast(mAct,"验证码不正确");
				} else if (rsp.code == 10){
					LJToastUtil.getInstance().showToast(mAct,"验证码已过期");
				} 
				else {
					LJToastUtil.getInstance().showToast(mAct,
							"注册失败，错误代码:" + rsp.code);
				}
			}
		} else if (obj instanceof RegVerifyCodeRsq) {
			RegVerifyCodeRsq rsq = (RegVerifyCodeRsq) obj;
			// Codes from the verify-code service are reported only by toast, except code 9, which
			// opens an alert about the daily limit. This branch does not touch the countdown
			// timer.
			if (rsq.code == 1)
				LJToastUtil.getInstance().showToast(mAct,"验证码获取成功");
			else if (rsq.code == 5)
				LJToastUtil.getInstance().showToast(mAct,"手机号已被注册");
			else if (rsq.code == 4)
				LJToastUtil.getInstance().showToast(mAct,"消息版本不匹配");
			else if (rsq.code == 3)
				LJToastUtil.getInstance().showToast(mAct,"签名错误");
			else if (rsq.code == 2)
				LJToastUtil.getInstance().showToast(mAct,"Appid不存在");
			else if (rsq.code == 8)
				LJToastUtil.getInstance().showToast(mAct,"验证码获取频繁");
			else if (rsq.code == 9)
				ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
			else
				LJToastUtil.getInstance().showToast(mAct,
						"获取验证码失败");
		} else if (obj instanceof LoginRsp) {
			dismissProgressDialog();
			LoginRsp rsp = (LoginRsp)obj;
			if (rsp.code == 1) {
				updateUserInfo(rsp.accountName, rsp.token, rsp.isBind,
						rsp.uid, rsp.userType,
						AF.baseDecode(rsp.nickname), rsp.mobile,
						rsp.isbindemail, rsp.email,
						"ZenraNexAccountLogin");
				
				// Uses a per-user message file named from the uid, for example "1024.cfg" for uid
				// 1024.
				GlobalData.getInstance().setMessageFileName(rsp.uid+".cfg");
				LJReqMsg reqMsg = new LJReqMsg(mAct);
				reqMsg.doReq(rsp.token,"1");
				
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
				// userType must be a decimal integer string, or Integer.parseInt throws
				// NumberFormatException.
				LJState.getInstance().setUtype(
						Integer.parseInt(rsp.userType));
				
				// 判断登录验证等级
			    String ljLoginVerifyLevel = SPUtils.getString(mAct, "lj_regverify_level");
			    // ID-card verification is required only when the stored level is exactly "1" and
			    // the server reports isidverify "0". A missing preference does not equal "1", so
			    // the user goes straight to the success path.
			    if("1".equals(ljLoginVerifyLevel) && "0".equals(rsp.isidverify)){
			    	idCardVerify(rsp.token);
			    }else {
			    	// 向游戏传递数据
					LJToastUtil.getInstance().showToast(mAct, "登录成功");
					LJCallbackListener.finishLoginProcess(rsp.code);
					mAct.finish();
			    }
			} else if (rsp.code == 5)
				LJToastUtil.getInstance().showToast(mAct,"账户不存在");
			else if (rsp.code == 6)
				LJToastUtil.getInstance().showToast(mAct,"密码错误");
			else if (rsp.code == 3)
				LJToastUtil.getInstance().showToast(mAct,"签名错误");
			else
				LJToastUtil.getInstance().showToast(mAct,"登录失败");
		}
	}
	
	/**
	 * Passes the login token and an isShow marker to the verification screen and closes this one,
	 * so the back stack does not return to registration.
	 */
	private void idCardVerify(String token){
		Intent intent = new Intent(mAct, LJIdCardVerifyActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("isShow", "isShow");
		mAct.startActivity(intent);
		mAct.finish();
    }
	
	/**
	 * Reuses the registration's MD5 digest as the password and adds device information from
	 * AF.phoneInfo.
	 */
	public void login(String accountname, String password) {// 登录请求
		LoginReq req = new LoginReq();
		req.UserId = accountname;
		req.Passwd = password;
		req.DeviceInfo = AF.phoneInfo(mAct);
		LoginRequestTask task = new LoginRequestTask(LJRegisterActivity.this);
		task.execute(req);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the Back key, so this screen can only be left through the
			// bar's left button, the user-name registration link, or a finished login.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
