/*
 * Second step of password recovery, shown as a dialog: the account name and bound mobile number
 * arrive as intent extras, and a verification code is requested as soon as the view is built. The
 * user then enters that code plus a new password. Button clicks go through one listener keyed on
 * fixed view IDs. Every server reply comes back through onHttpRequestResult, which tells replies
 * apart by the runtime type of the result object. A successful reset logs in straight away with
 * the new password, and a successful login either ends the login flow or hands off to ID-card
 * verification.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.FindPassReq;
import com.zenranex.sdk.server.FindRequestTask;
import com.zenranex.sdk.server.FindVerifyCVodeReq;
import com.zenranex.sdk.server.FindVerifyCodeRequestTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.MD5;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.SPUtils;

/** 
 * Class: LJDialogResetPwdActivity.java
 * Description: 找回密码界面
 */
public class LJDialogResetPwdActivity extends LJBaseActivity	implements HttpRequestResultListener {
	/**
	 * Reply codes compared in the reset branch of onHttpRequestResult; the login branch checks the
	 * same values 5, 6 and 3 as literals instead of these constants.
	 */
	private static final int ERROR_ACCOUNT_NO_EXISTS = 5;
	private static final int ERROR_PASSWORD_ERROR = 6;
	private static final int ERROR_SIGN_ERROR = 3;
	private EditText mCode;
	private EditText mPwd;
	private Button mBtnGetCode;// 获取验证码
	private Button mBtnSendCode;// 确定
	private ImageView codeClean;
	private ImageView passwordClean;
	private String uname;
	private String mobile;
	/**
	 * Gate for changeButtonState; nothing in this class sets it to true, so every code request
	 * here also starts a countdown.
	 */
	private boolean flag = false;
	/**
	 * Last countdown started, kept so onDestroy can cancel it.
	 */
	private LJButtonCountTimer timer = null;
	/**
	 * True while the password is shown in clear text, matching the visible-password input type set
	 * in initView; each tap on pwdLinearView flips it.
	 */
	private boolean isShowPW = true;//控制密码显示隐藏标识
	private TextView pwdTextView;
    private LinearLayout pwdLinearView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_dialog_find_pwd", "layout"));
		initView();
	}

	public void initView() {
		initBarTitle();

		mBarCenterTV.setText("验证重置密码");
		
		
		// Both extras are required, since getExtras() returns null for an intent without extras
		// and this line would then throw; the two values stay fixed for the life of the screen and
		// go into every code and reset request.
		uname = getIntent().getExtras().getString("reqAccountName");
		mobile = getIntent().getExtras().getString("reqMobile");
		mBtnGetCode = (Button) AF.$(getResID(
				"lj_btn_getcode", "id"), mAct);
		mBtnSendCode = (Button) AF.$(getResID(
				"lj_register_complete", "id"), mAct);
		mCode = (EditText) AF.$(getResID("lj_et_code", "id"),
				mAct);
		mPwd = (EditText) AF.$(getResID("lj_et_password", "id"),
				mAct);								
		// The field starts in clear-text mode, which is why isShowPW begins as true.
		mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);	
		pwdTextView = (TextView) AF.$(
				getResID("lj_isshow_pwd", "id"), mAct);
		pwdLinearView = (LinearLayout) AF.$(getResID("lj_isshow_pwd_view", "id"), mAct);
		codeClean = (ImageView) AF.$(getResID(
				"lj_code_clean_img", "id"), mAct);
		passwordClean = (ImageView) AF.$(getResID(
				"lj_et_password_clean_img", "id"), mAct);

		// 设置ID
		mBtnGetCode.setId(LJConstant.LJVIEWID_01);
		// Views get fixed constant IDs because the switch in onClickListener needs compile-time
		// case labels, which the runtime resource IDs from getResID cannot provide.
		mBtnSendCode.setId(LJConstant.LJVIEWID_02);
		mBarLeftBtn.setId(LJConstant.LJVIEWID_03);

		// 按钮监听器
		mBtnGetCode.setOnClickListener(onClickListener);
		mBtnSendCode.setOnClickListener(onClickListener);
		mBarLeftBtn.setOnClickListener(onClickListener);
		pwdLinearView.setId(LJConstant.LJVIEWID_04);
		pwdLinearView.setOnClickListener(onClickListener);
		
		setTextChangedListener(mCode, codeClean);
		setTextChangedListener(mPwd, passwordClean);
		/* 获取验证码并开始倒计时(60秒) */
		getVerifyCode();
		// getVerifyCode has just reset flag to false, so the 60-second countdown always starts for
		// the code requested on open.
		changeButtonState();

	}
	
	/**
	 * Function：实现计时功能
	 * 
	 */
	//验证码倒计时(60秒)
	private void changeButtonState() {
		if (!flag) {
			// 60000 ms in total with a 1000 ms tick gives 60 one-second steps, driven on
			// mBtnGetCode.
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mBtnGetCode);
			timer.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the last countdown started; timer is null only if none was ever started.
		if (timer != null) timer.cancel();
	}
	
	/**
	 * Function：获取验证码 
	 * 
	 */
	private void getVerifyCode() {
		// No progress dialog is shown for this request, so its BaseRsq reply branch has none to
		// dismiss.
		flag = false;
		FindVerifyCVodeReq  req = new FindVerifyCVodeReq();
		req.accountname = uname;
		req.bind = mobile;
		FindVerifyCodeRequestTask task = new FindVerifyCodeRequestTask(this);
		task.execute(req);
	}

	/**
	 * Function：重置密码
	 * 
	 */
	private void resetPwd() {
		String code = mCode.getText().toString();
		String password = mPwd.getText().toString();
		// Only lengths are checked: the code must be exactly 6 characters (5 or 7 fails) and the
		// password 6 to 16 inclusive (16 passes, 17 shows the range message); on any failure
		// nothing is sent.
		if (code.length() != 6) {
			AF.toast("请输入有效的6位数字验证码", mAct);
		} else if (password.length() < 6 || password.length() > 16) {
			AF.toast("密码只能是6-16位的字符", mAct);
		} else {
			FindPassReq req = new FindPassReq();
			req.accountname = uname;
			req.bind = mobile;
			req.randomnum = code;
			// The password is sent as its MD5.getMD5 result; the same hash of the field is
			// computed again for the automatic login after a successful reset.
			req.newpassword = MD5.getMD5(password);
			FindRequestTask task = new FindRequestTask(this);
			task.execute(req);
			// Dismissed in the String branch of onHttpRequestResult when the reset reply arrives.
			showProgressDialog();
		}
	}
	/**
	 * 间接登录，用户名密码
	 *         
	 */
	public void login(String username, String pwd) {

		// Expects a password that is already hashed, as onHttpRequestResult passes it; the
		// LoginRsp branch of onHttpRequestResult handles the outcome.
		LoginReq req = new LoginReq();
		req.UserId = username;
		req.Passwd = pwd;
		req.DeviceInfo = AF.phoneInfo(mAct);
		LoginRequestTask task = new LoginRequestTask(this);
		task.execute(req);
		showProgressDialog();
	}

	/**
	 * 按钮事件监听
	 * 
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:// 获取验证码
				getVerifyCode();
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:// 重置密码
				resetPwd();
				break;
			case LJConstant.LJVIEWID_03: {
                    // The bar's left button is the only way back, because onKeyDown swallows the
                    // back key; it opens LJVeriyIsBindActivity and closes this screen.
                    startActivity(new Intent(mAct, LJVeriyIsBindActivity.class));
                    finish();
                    break;
            }
			case LJConstant.LJVIEWID_04:
				if(isShowPW){
					pwdTextView.setBackgroundResource(getResID("lj_hide_pwd", "drawable"));
					mPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					// The cursor is placed at the end of the text again after the input type
					// changes.
					Selection.setSelection(mPwd.getText(), mPwd.getText().length()); 
					isShowPW = false;
				}else{
					pwdTextView.setBackgroundResource(getResID("lj_show_pwd", "drawable"));
					mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(mPwd.getText(), mPwd.getText().length()); 
					isShowPW = true;
				}
				break;
			default:
				break;
			}
		}
	};

	/** 屏蔽返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the dialog cannot be dismissed with it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// The result type picks the branch: a raw String is parsed as the reset reply, a LoginRsp
		// is the login reply, and a BaseRsq is the verification-code reply.
		if (result instanceof String) {
			dismissProgressDialog();
			BaseRsq rsq = new BaseRsq();
			rsq.parse(result.toString());
			if (rsq.code == 1) {
				AF.toast("密码修改成功", mAct);
				// Logs in with the MD5 of the text still in the password field, the same form sent
				// in the reset request, so the user goes from reset straight to a signed-in state.
				login(uname, MD5.getMD5(mPwd.getText().toString()));
			} else if (rsq.code == ERROR_ACCOUNT_NO_EXISTS) {
				AF.toast("验证码不存在", mAct);
			} else if (rsq.code == ERROR_PASSWORD_ERROR) {
				AF.toast("验证码过期", mAct);
			}  else if(rsq.code == 7){
				AF.toast("账号不存在", mAct);
			} else if(rsq.code == 8){
				AF.toast("账号未绑定", mAct);
			} else if(rsq.code == 9){
				AF.toast("验证码获取频繁", mAct);
			} else if(rsq.code == 11){
				// Code 11 gets a modal alert rather than a toast, telling the user of the daily
				// limit of 10 codes.
				ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
			}  else {
				AF.toast("密码修改失败", mAct);
			}
		} else if (result instanceof LoginRsp) {
			dismissProgressDialog();
			LoginRsp rsp = (LoginRsp) result;
			if (rsp.code == 1) {
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

				updateUserInfo(rsp.accountName, rsp.token, rsp.isBind, rsp.uid,
						rsp.userType, AF
								.baseDecode(rsp.nickname), rsp.mobile,
						rsp.isbindemail, rsp.email, "ZenraNexAccountLogin");
				// The message config file name comes from the user id; for example, uid 1024 gives
				// "1024.cfg".
				GlobalData.getInstance().setMessageFileName(rsp.uid + ".cfg");

				LJReqMsg msg = new LJReqMsg(mAct);
				msg.doReq(rsp.token, "1");
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
				// userType must be a decimal integer string; anything else makes Integer.parseInt
				// throw NumberFormatException.
				LJState.getInstance().setUtype(Integer.parseInt(rsp.userType));
				String ljLoginVerifyLevel = SPUtils.getString(mAct,
						"lj_login_verify_level");
				// ID-card verification is required only when the stored level is exactly "1" and
				// the server reports isidverify as "0"; every other combination finishes the login
				// flow here.
				if("1".equals(ljLoginVerifyLevel) && "0".equals(rsp.isidverify)){
					idCardVerify(rsp.token);
				}else{
					LJToastUtil.getInstance().showToast(mAct, "登录成功");
					// finishLoginProcess receives 1 here, since this branch runs only when
					// rsp.code == 1.
					LJCallbackListener.finishLoginProcess(rsp.code);
					mAct.finish();
				}
			} else {
				if (rsp.code == 5) {
					Toast.makeText(this, "账户不存在", Toast.LENGTH_SHORT).show();
				} else if (rsp.code == 6) {
					Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
				} else if (rsp.code == 3) {
					Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
				}
				// Any login failure, whatever its code, sends the user to LJCheckLoginActivity and
				// closes this screen.
				startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				finish();
			}
		} else if (result instanceof BaseRsq) { 
			// Codes mean different things here than in the reset branch: 5 and 6 are account
			// problems, and codes not listed show the raw number.
			BaseRsq rsq = (BaseRsq) result;  
			if (rsq.code == 1) {
				AF.toast("获取验证码成功", mAct);
			} else if(rsq.code == 5){
				AF.toast("账户名不存在", mAct);
			} else if(rsq.code == 6){
				AF.toast("账户名未绑定", mAct);
			} else if(rsq.code == 7){
				AF.toast("提交的绑定号码与数据库中的不一致", mAct);
			} else if(rsq.code == 9){
				AF.toast("验证码获取频繁", mAct);
			} else if(rsq.code == 11){
				ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
			}  else {
				AF.toast("错误代码:" + rsq.code, mAct);
			}
		}

	}
	
	private void idCardVerify(String token) {
		// The token and the isShow marker go to LJIdCardVerifyActivity, and this screen finishes
		// so the user does not come back to the reset step.
		Intent intent = new Intent(mAct, LJIdCardVerifyActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("isShow", "isShow");
		mAct.startActivity(intent);
		mAct.finish();
	}
}
