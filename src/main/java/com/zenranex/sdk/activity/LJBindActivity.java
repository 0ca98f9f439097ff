/*
 * Binds a phone number to the logged-in account in two server steps. The code button checks the
 * number and sends a BindVerifyCodeReq with the stored token; when that check passed, it also
 * starts a 60-second countdown on itself. The bind button checks number, code and password, sends
 * a BindReq and shows the progress dialog. Both tasks report back to onHttpRequestResult, which
 * tells the replies apart by type; a successful bind updates the local user collection and the
 * lj_isbind and lj_mobile preferences before closing.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.server.BindReq;
import com.zenranex.sdk.server.BindRequestTask;
import com.zenranex.sdk.server.BindRsp;
import com.zenranex.sdk.server.BindVerifyCodeReq;
import com.zenranex.sdk.server.BindVerifyCodeRequestTask;
import com.zenranex.sdk.server.BindVerifyCodeRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.ProgressUtils;

/**
 * 账户手机绑定界面
 */
public class LJBindActivity extends LJBaseActivity implements HttpRequestResultListener{
	
	/** 手机号输入框 */
	private EditText mEtNumber;
	/** 验证码输入框*/
	private EditText mEtCode;
	/**密码输入框*/
	private EditText mEtPassWord;
	/** 获取验证码 */
	private Button mBtnCode;
	/** 绑定 */
	private Button mBtnBind;
	/** 判断网络请求输入框格式*/
	private boolean flag = false;
	/**账号*/
	private String username;
	/** 本地存储用户信息对象 */
	private LJUserCollection ljUserCollection = new LJUserCollection();
	private ImageView usernameClean;
	private ImageView codeClean;
	private LinearLayout pwdLinearView;
	private ImageView passwordClean;
	private TextView pwdTextView;
	/**
	 * Countdown on the code button, created on each valid code request and cancelled in onDestroy.
	 */
	private LJButtonCountTimer timer = null;
	/** 密码是否显示*/
	private boolean isShowPW = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_bind", "layout"));
		initData();
		initView();
	}
	private void initData() {
		// This screen keeps its own copy of the user list, loaded from the same file; username is
		// the account name the success branch uses as its key.
		ljUserCollection.initFromFile(mAct);
		username = getUserData("lj_accountname");
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		initBarTitle();
		mEtNumber = (EditText) findViewById(getResID("lj_et_number", "id"));
		mEtCode = (EditText) findViewById(getResID("lj_et_code", "id"));
		mEtPassWord = (EditText) findViewById(getResID("lj_et_password", "id"));
		mBtnCode = (Button) findViewById(getResID("lj_btn_getcode", "id"));
		mBtnBind = (Button) findViewById(getResID("lj_binding_option", "id"));
		usernameClean = (ImageView) AF.$(getResID("lj_et_username_clean_img", "id"), mAct);
		codeClean = (ImageView) AF.$(getResID("lj_code_clean_img", "id"), mAct);
		passwordClean = (ImageView) AF.$(getResID("lj_et_password_clean_img", "id"), mAct);
		pwdTextView = (TextView) AF.$(getResID("lj_isshow_pwd", "id"), mAct);
		pwdLinearView = (LinearLayout) AF.$(getResID("lj_isshow_pwd_view", "id"), mAct);
		
		mBarCenterTV.setText("绑定手机");
		
		// Runtime resource ids cannot be switch case labels, so the clickable views get the
		// constant ids that clickListener switches on.
		mBtnCode.setId(LJConstant.LJVIEWID_01);
		mBtnBind.setId(LJConstant.LJVIEWID_02);
		mBarLeftBtn.setId(LJConstant.LJVIEWID_03);
		pwdLinearView.setId(LJConstant.LJVIEWID_04);
		
		pwdLinearView.setOnClickListener(clickListener);
		mBtnCode.setOnClickListener(clickListener);
		mBtnBind.setOnClickListener(clickListener);
		mBarLeftBtn.setOnClickListener(clickListener);
		setTextChangedListener(mEtNumber, usernameClean);
		setTextChangedListener(mEtPassWord, passwordClean);
		setTextChangedListener(mEtCode, codeClean);
	}
	
	/**
	 * 按钮状态切换
	 * */
	private void changeButtonState() {
		// GetVerifyCode sets flag just before this runs, so the countdown starts only when the
		// number passed the check.
		if (!flag) {
			// 60000 ms in all with a tick every 1000 ms, which gives 60 one-second steps.
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mBtnCode);
			timer.start();
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) timer.cancel();
	}
	
	/**
	 * 获取验证码
	 */
	private void GetVerifyCode() {
		String mobile = mEtNumber.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			LJToastUtil.getInstance().showToast(mAct, "请输入手机号码");
			flag = true;
		} else if (!AF.isMobile(mobile)) {
			LJToastUtil.getInstance().showToast(mAct, "您输入的手机号码有误，请重新输入");
			flag = true;
		}else{
			flag = false;
			
			BindVerifyCodeReq req = new BindVerifyCodeReq();
			req.token = getUserData("lj_token");
			req.bind = mobile;
			
			// Unlike bindMobile, the code request shows no progress dialog.
			BindVerifyCodeRequestTask task = new BindVerifyCodeRequestTask(this);
			task.execute(req);
		}
	}
	/**
	 * 绑定手机操作
	 */
	private void bindMobile() {
		
		String mobile = mEtNumber.getText().toString();
		String randomnum = mEtCode.getText().toString();
		String password = mEtPassWord.getText().toString();
		
		if (TextUtils.isEmpty(mobile)) {
			LJToastUtil.getInstance().showToast(mAct, "请输入您绑定的手机号码");
		} else if (!AF.isMobile(mobile) && !AF.isEmail(mobile)) {
			LJToastUtil.getInstance().showToast(mAct, "您输入的手机号码或者邮箱有误，请重新输入");
		} else if (TextUtils.isEmpty(randomnum) || randomnum.length() != 6) {
			LJToastUtil.getInstance().showToast(mAct, "请输入有效的6位验证码");
		} else if (password.length() < 6 || password.length() > 16) {
			LJToastUtil.getInstance().showToast(mAct, "密码限6-16位字符");
		} else {
			BindReq req = new BindReq();
			req.token = getUserData("lj_token");
			req.MobileNo = mobile;
			req.randomnum = randomnum;
			req.password = password;
			BindRequestTask task = new BindRequestTask(this);
			task.execute(req);
			// The dialog is dismissed at the top of onHttpRequestResult.
			showProgressDialog();
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				GetVerifyCode();
				changeButtonState();
				break;
				
			case  LJConstant.LJVIEWID_02:
				bindMobile();
				break;
				
			case LJConstant.LJVIEWID_03:
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_04:
				// isShowPW starts true, so the first tap masks the password and shows the hide
				// icon; each later tap switches between the two.
				if (isShowPW) {
					pwdTextView.setBackgroundResource(getResID("lj_hide_pwd", "drawable"));
					mEtPassWord.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
					// Puts the cursor back at the end of the text after the input type changes.
					Selection.setSelection(mEtPassWord.getText(), mEtPassWord.getText().length());
					isShowPW = false;
				} else {
					pwdTextView.setBackgroundResource(getResID("lj_show_pwd", "drawable"));
					mEtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Selection.setSelection(mEtPassWord.getText(), mEtPassWord.getText().length());
					isShowPW = true;
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed, so only the bar's left button or a successful bind closes
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		
		// Any reply that is not a BindRsp is treated as the verify-code reply.
		if ((result instanceof BindRsp)) {
			
			//绑定手机接口返回结果
			BindRsp rsp = (BindRsp)result;
			
			if (rsp.code == 1) {
				// The collection entry is looked up by the account name read in initData, and the
				// preferences get the same flag and number so both stores agree.
				ljUserCollection.updateUserBindById(username, true);
				ljUserCollection.updateUserMobileById(username, mEtNumber.getText().toString());
				ljUserCollection.saveToFile(mAct);
				// The string "1" matches what getAccountNameForSharedPreferences checks for.
				setUserData("lj_isbind", "1");
				setUserData("lj_mobile", mEtNumber.getText().toString());
				updateUserData();
				LJToastUtil.getInstance().showToast(mAct, "绑定成功");
				mAct.finish();
				
			} else if (rsp.code == 5) {
				LJToastUtil.getInstance().showToast(mAct, "token不存在");
			} else if (rsp.code == 6) {
				LJToastUtil.getInstance().showToast(mAct, "token过期");
			} else if (rsp.code == 8) {
				LJToastUtil.getInstance().showToast(mAct, "手机号码错误");
			} else if (rsp.code == 9) {
				LJToastUtil.getInstance().showToast(mAct, "验证码不存在");
			} else if (rsp.code == 10) {
				LJToastUtil.getInstance().showToast(mAct, "验证码过期");
			} else {
			
				LJToastUtil.getInstance().showToast(mAct, "绑定失败");
			}
			
		} else {
			
			// 获取验证码接口返回值
			BindVerifyCodeRsp rsp = (BindVerifyCodeRsp)result;
			if (rsp.code == 1) {
				LJToastUtil.getInstance().showToast(mAct, "获取验证码成功");
			} else if (rsp.code == 2) {
				LJToastUtil.getInstance().showToast(mAct, "Appid不存在");
				
			} else if (rsp.code == 3) {
				LJToastUtil.getInstance().showToast(mAct, "签名错误");
			} else if (rsp.code == 4) {
				LJToastUtil.getInstance().showToast(mAct, "消息版本不匹配");
			} else if (rsp.code == 5) {
				LJToastUtil.getInstance().showToast(mAct, "token不存在");
			} else if (rsp.code == 6) {
				LJToastUtil.getInstance().showToast(mAct, "token过期");
			} else if (rsp.code == 7) {
				LJToastUtil.getInstance().showToast(mAct, "账号已绑定");
			} else if (rsp.code == 8) {
				LJToastUtil.getInstance().showToast(mAct, "绑定数据与数据库不一致");
			} else if (rsp.code == 11) {
				LJToastUtil.getInstance().showToast(mAct, "手机号码已被绑定");
			} else if (rsp.code == 12) {
				LJToastUtil.getInstance().showToast(mAct, "验证码获取频繁");
			} else if (rsp.code == 13) {
				// This code opens an alert dialog instead of a toast.
				ProgressUtils.alertDialog(mAct, "提醒","验证码获取失败，每日最多获取10条验证码");
	
			} else {
				// Codes not listed above fall through to a toast carrying the raw code.
				LJToastUtil.getInstance().showToast(mAct, "获取验证码失败，错误代码:" + rsp.code);
			}
		}
	}

}
