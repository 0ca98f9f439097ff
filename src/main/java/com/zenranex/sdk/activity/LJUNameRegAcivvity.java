/*
 * Registers an account from a username and password and then logs in with them straight away.
 * Tapping register runs register(), which checks the input and the agreement flag, sends a
 * RegisterReq through RegisterRequestTask and shows a progress dialog. Both request tasks report
 * back to onHttpRequestResult, which tells the two replies apart by type. A successful RegisterRsp
 * chains into login() using the username and password fields saved by register(). A successful
 * LoginRsp stores the user data, updates LJState, ends the login process and closes the activity.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.server.RegisterReq;
import com.zenranex.sdk.server.RegisterRequestTask;
import com.zenranex.sdk.server.RegisterRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

/**
 * @ClassName LJUNameRegAcivvity
 * @Description 注册用户名Acivvity
 */
public class LJUNameRegAcivvity extends LJBaseActivity implements
		HttpRequestResultListener {
	private EditText mEditTextUserName;
	private EditText mEditTextPassWord;
	private Button mButtonRegister;
	private ImageView mImageViewCheck;
	private ImageView mImageShowPw;
	private RelativeLayout mLayoutCheck;
	private RelativeLayout mLayoutPW;
	private TextView mTextViewCommunity;

	/**
	 * Hold the last submitted input so the registration callback can log in with it; the password
	 * is kept in plain form and hashed again when login is sent.
	 */
	private String username;
	private String password;

	/**
	 * Mirrors the visibility of the agreement check mark. It starts true, so registration is
	 * allowed unless the user unticks it.
	 */
	private boolean isCheck = true;
	/**
	 * False means the password field is masked.
	 */
	private boolean isShowPW = false;

	/**
	 * Codes compared against RegisterRsp.code in onHttpRequestResult.
	 */
	private final static int ERROR_SIGN_ERROR = 3;
	private final static int ERROR_ACCOUNT_NO_EXISTS = 5;
	private final static int ERROR_PASSWORD_ERROR = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_uname_register", "layout"));
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		initBarTitle();
		mBarLeftBtn.setOnClickListener(listener);
		// The ids set here are what the shared listener switches on. Each view is looked up by its
		// layout id before setId replaces that id.
		mBarLeftBtn.setId(LJConstant.LJVIEWID_03);
		mBarCenterTV.setText("用户名注册");

		mEditTextUserName = (EditText) AF.$(
				getResID("lj_register_et_username", "id"), mAct);
		mEditTextUserName.setText(AF.productUserName());

		mEditTextPassWord = (EditText) AF.$(
				getResID("lj_register_et_secret", "id"), mAct);

		mButtonRegister = (Button) AF.$(
				getResID("lj_register_complete", "id"), mAct);

		mImageViewCheck = (ImageView) AF.$(
				getResID("lj_imageview_check", "id"), mAct);
		mLayoutCheck = (RelativeLayout) AF.$(
				getResID("lj_layout_check", "id"), mAct);
		mTextViewCommunity = (TextView) AF.$(
				getResID("lj_zenranex_community", "id"), mAct);

		mImageShowPw = (ImageView) AF.$(
				getResID("lj_imageview_pw_check", "id"), mAct);
		mLayoutPW = (RelativeLayout) AF.$(
				getResID("lj_layout_show_pw", "id"), mAct);

		mButtonRegister.setOnClickListener(listener);
		mButtonRegister.setId(LJConstant.LJVIEWID_04);
		mLayoutCheck.setId(LJConstant.LJVIEWID_01);
		mLayoutCheck.setOnClickListener(listener);
		mTextViewCommunity.setId(LJConstant.LJVIEWID_02);
		mTextViewCommunity.setOnClickListener(listener);
		mLayoutPW.setId(LJConstant.LJVIEWID_05);
		mLayoutPW.setOnClickListener(listener);
	}

	/**
	 * One listener serves all five clickable views and dispatches on the ids assigned in initView.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case LJConstant.LJVIEWID_05:// 显示/隐藏密码
				if (isShowPW) {
					mImageShowPw.setVisibility(View.INVISIBLE);
					mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					// Changing the input type can move the cursor, so the selection is put back at
					// the end of the text.
					Selection.setSelection(mEditTextPassWord.getText(),
							mEditTextPassWord.getText().length());
					isShowPW = false;
				} else {
					mImageShowPw.setVisibility(View.VISIBLE);
					mEditTextPassWord.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(mEditTextPassWord.getText(),
							mEditTextPassWord.getText().length());
					isShowPW = true;
				}
				break;
			case LJConstant.LJVIEWID_04:// 完成注册
				register();
				break;
			case LJConstant.LJVIEWID_01:// 同意协议勾选
				// The check mark visibility and isCheck are flipped together, so register() reads
				// the state the user sees.
				if (isCheck) {
					mImageViewCheck.setVisibility(View.GONE);
					isCheck = false;
				} else {
					mImageViewCheck.setVisibility(View.VISIBLE);
					isCheck = true;
				}
				break;
			case LJConstant.LJVIEWID_02:// 打开社区
				AF.normalJump(mAct, LJCommunityActivity.class);
				break;

			case LJConstant.LJVIEWID_03:// 返回
				// Back opens LJRegisterActivity explicitly and closes this screen, rather than
				// returning to whatever came before.
				mAct.startActivity(new Intent(mAct, LJRegisterActivity.class));
				mAct.finish();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 注册用户名
	 */
	private void register() {
		username = mEditTextUserName.getText().toString();
		password = mEditTextPassWord.getText().toString();

		// Input is checked in order: empty, then pattern, then length. The agreement flag is
		// checked only after the input passes.
		if (username.equals("")) {
			AF.toast("请输入您的账号", mAct);
		} else if (!AF.isValidStr4For30(username)) {
			AF.toast("账号必须字母开头，或与数字组合", mAct);
		} else if (password.length() < 6 || password.length() > 16) {
			AF.toast("密码只能是6-16位的字符", LJUNameRegAcivvity.this);
		} else {
			if (!isCheck) {
				AF.toast("请您阅读并接受《示例平台服务协议》", mAct);
				return;
			}
			RegisterReq rq = new RegisterReq();
			// Only the MD5 digest of the password is sent, and randomnum is left empty.
			rq.Passwd = MD5.getMD5(password);
			rq.UserId = username;
			rq.randomnum = "";

			RegisterRequestTask task = new RegisterRequestTask(this);
			task.execute(rq);
			// The dialog stays up until a reply reaches onHttpRequestResult. On success it stays
			// up through the follow-up login.
			showProgressDialog();
		}
	}

	/**
	 * 用户登录
	 */
	public void login(String accountname, String password) {
		// Passwd is sent as given, so callers must pass an already hashed password, as
		// onHttpRequestResult does.
		LoginReq mReq = new LoginReq();
		mReq.UserId = accountname;
		mReq.Passwd = password;
		mReq.DeviceInfo = AF.phoneInfo(mAct);
		LoginRequestTask task = new LoginRequestTask(this);
		task.execute(mReq);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is swallowed; the screen can only be left through the bar button
		// or a successful login.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onHttpRequestResult(Object obj) {
		if (obj instanceof RegisterRsp) {
			RegisterRsp rsq = (RegisterRsp) obj;
			// Code 1 goes straight to login without dismissing the dialog. Every other code
			// dismisses it and shows a message, and unlisted codes include the number.
			if (rsq.code == 1) {
				login(username, MD5.getMD5(password));
			} else {
				dismissProgressDialog();
				if (rsq.code == ERROR_ACCOUNT_NO_EXISTS) {// 账号已存在
					AF.toast("账号已存在", this);
				} else if (rsq.code == ERROR_PASSWORD_ERROR) {// 密码错误
					AF.toast("密码错误", this);
				} else if (rsq.code == ERROR_SIGN_ERROR) {
					AF.toast("签名错误", this);
				} else if (rsq.code == 2) {
					AF.toast("Appid不存在", this);
				}else if (rsq.code == 8) {
					AF.toast("手机号已注册", this);
				}else if (rsq.code == 9) {
					AF.toast("验证码不正确", this);
				}else if (rsq.code == 10) {
					AF.toast("验证码已过期", this);
				} else {
					AF.toast("注册失败，错误代码:" + rsq.code, this);
				}
			}
		} else if (obj instanceof LoginRsp) {
			// The dialog is dismissed for every login reply, success or not.
			dismissProgressDialog();
			LoginRsp rsq = (LoginRsp) obj;

			if (rsq.code == 1) {
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				// 将用户信息保存到内存
				updateUserInfo(rsq.accountName, rsq.token, rsq.isBind, rsq.uid,
						rsq.userType,
						AF.baseDecode(rsq.nickname), rsq.mobile,
						rsq.isbindemail, rsq.email, "RegisterLogin");

				// 每个用户的消息文件隔离处理
				GlobalData.getInstance().setMessageFileName(rsq.uid + ".cfg");
				LJReqMsg msg = new LJReqMsg(mAct);
				msg.doReq(rsq.token, "1");
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
				// Integer.parseInt throws if userType is not numeric, and this happens before
				// finishLoginProcess and finish run.
				LJState.getInstance().setUtype(
						Integer.parseInt(rsq.userType));

				// The code passed here is always 1, since this branch runs only on success.
				LJCallbackListener.finishLoginProcess(rsq.code);
				mAct.finish();
			} else if (rsq.code == 5) {
				Toast.makeText(this, "账户不存在", Toast.LENGTH_SHORT).show();

			} else if (rsq.code == 6) {
				Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();

			} else if (rsq.code == 3) {
				Toast.makeText(this, "签名错误", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();

			}

		}

	}

}
