/*
 * Self-service password recovery from the login screen: the user types the account name (prefilled
 * from the requestRs extra), the bound mobile number, the SMS code and a new password. A single
 * click listener dispatches on fixed view IDs to go back, request a code or submit the reset.
 * Requesting a code checks the inputs first and records the outcome in flag, which
 * changeButtonState reads right after to decide whether to start the 60-second countdown. Replies
 * from both server requests land in onHttpRequestResult, and a successful reset returns to
 * LJLoginActivity.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenranex.sdk.common.LJButtonCountTimer;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.server.BaseRsq;
import com.zenranex.sdk.server.FindPassReq;
import com.zenranex.sdk.server.FindRequestTask;
import com.zenranex.sdk.server.FindVerifyCVodeReq;
import com.zenranex.sdk.server.FindVerifyCodeRequestTask;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

/** 
 * Class: LJFindPassWordActivity.java
 * Description: 找回密码界面
 */
public class LJFindPassWordActivity extends LJBaseActivity implements HttpRequestResultListener {
	private EditText mEtPhoneCode;
	private Button mBtnFetchCode;//获取验证码
	private Button mBtnSendCode;//确定
	private EditText mEtPhoneNumbder;
	private EditText mNewPaswword;
	private EditText mEtAccount;
	/**
	 * getVerifyCode sets this to true when its input checks fail, and changeButtonState then skips
	 * the countdown, so getVerifyCode must run first.
	 */
	private boolean flag = false;
	private LJButtonCountTimer timer =null;
	private String tempAccountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_find_password", "layout"));
		initView();
	}
	


	@SuppressLint("NewApi")
	public void initView() {
		
		// getStringExtra gives null when the extra is absent, and the account field is then left
		// empty for the user to fill in.
		tempAccountName = getIntent().getStringExtra("requestRs");
		
		
		mBtnFetchCode = (Button) AF.$(ResourceUtils.getResID(this, "lj_btn_fetch_phonecode", "id"), this);
	    mBtnSendCode = (Button) AF.$(ResourceUtils.getResID(this, "lj_btn_confirm", "id"), this);
	    mEtAccount = (EditText) AF.$(ResourceUtils.getResID(this, "lj_et_account", "id"), this);
           mEtPhoneNumbder= (EditText) AF.$(ResourceUtils.getResID(this, "lj_enter_phoneCode", "id"), this);
           mEtPhoneCode = (EditText) AF.$(ResourceUtils.getResID(this, "lj_et_phone_code", "id"), this);
           mNewPaswword = (EditText) AF.$(ResourceUtils.getResID(this, "lj_et_new_password", "id"), this);
           
           mEtAccount.setText(tempAccountName);
           // The bar's left button is looked up directly from this layout's lj_bar_left_button
           // view.
           mBarLeftBtn = (ImageView) AF.$(getResID(
   				"lj_bar_left_button", "id"), mAct);
           
   		// 设置ID
   		mBarLeftBtn.setId(LJConstant.LJVIEWID_01);
   		// Fixed IDs let the switch below use constant case labels; here 01 is back, 02 fetches a
   		// code and 03 confirms.
   		mBtnFetchCode.setId(LJConstant.LJVIEWID_02);
   		mBtnSendCode.setId(LJConstant.LJVIEWID_03);    


   		// 按钮监听器
   		mBarLeftBtn.setOnClickListener(onClickListener);
   		mBtnFetchCode.setOnClickListener(onClickListener);
   		mBtnSendCode.setOnClickListener(onClickListener);    

           

        
	}
	
	/**
	 * 按钮事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01://返回
				// onKeyDown swallows the back key, so this button is the only way out, and it
				// opens a new LJLoginActivity.
				mAct.startActivity(new Intent(mAct, LJLoginActivity.class));
				mAct.finish();				
				break;
				
			case LJConstant.LJVIEWID_02://获取验证码
				getVerifyCode();
			    // Relies on flag as set by getVerifyCode just above: invalid input leaves the
			    // button without a countdown, so the user can retry at once.
			    changeButtonState();

				break;
				
			case LJConstant.LJVIEWID_03://确定
				findPassword();
				break;
				
			default:
				break;
			}

		}
	};
	
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		 //屏蔽返回键
		  if(keyCode == KeyEvent.KEYCODE_BACK){
		   return true;
		  }
		  return super.onKeyDown(keyCode, event);
		 }
	/**
	 * 验证码倒计时
	 */
	private void changeButtonState() {
		if(!flag){
			// 60000 ms with 1000 ms ticks gives 60 one-second steps on mBtnFetchCode.
			timer = new LJButtonCountTimer(mAct, 60000, 1000, mBtnFetchCode);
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
	private void getVerifyCode() {
		String accountname = mEtAccount.getText().toString();
		String phoneNumber = mEtPhoneNumbder.getText().toString();
		
		// Checks run in order and stop at the first failure; an empty account or phone, or a
		// number that AF.isMobile rejects, shows a toast and sends nothing.
		if("".equals(accountname)){
			AF.toast("请输入您的账户名", mAct);
			flag = true;
		} else if("".equals(phoneNumber)){
			AF.toast("请输入您已绑定的手机号码", mAct);
			flag = true;
		} else if(!AF.isMobile(phoneNumber)){
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
			flag = true;
		}else{
			flag = false;
			FindVerifyCVodeReq  req = new FindVerifyCVodeReq();
			req.accountname = accountname;
			req.bind = phoneNumber;
			FindVerifyCodeRequestTask task = new FindVerifyCodeRequestTask(this);
			task.execute(req);
		}
		
	}
	
	/**
	 * 找回密码
	 */
	private void findPassword() {
		
		String accountName = mEtAccount.getText().toString();
		String phoneNumber = mEtPhoneNumbder.getText().toString();
		String code = mEtPhoneCode.getText().toString();
		String newpassword = mNewPaswword.getText().toString();
		
		// Only the first failing rule is reported; for example, the new password "12345" passes
		// the empty check but fails the 6 to 16 length check, while a 5-digit code fails earlier.
		if("".equals(accountName)){
			AF.toast("请输入您的账户名", mAct);
		} else if("".equals(phoneNumber)){
			AF.toast("请输入您的手机号", mAct);
		} else if(!AF.isMobile(phoneNumber)){
			AF.toast("您输入的手机号码有误，请重新输入", mAct);
		} else if(code.length() != 6){
			AF.toast("请输入有效的6位数字验证码", mAct);
		}else if("".equals(newpassword)){
			AF.toast("请输入6-16位的新密码", mAct);
		}else if(newpassword.length() < 6 || newpassword.length() > 16){
			AF.toast("密码只能是6-16位的字符", mAct);
		}else{
			
			FindPassReq  req = new FindPassReq();
			req.accountname = accountName;
			req.bind = phoneNumber;
			req.randomnum = code;
			// The new password is sent as its MD5.getMD5 result, not as typed.
			req.newpassword = MD5.getMD5(newpassword);
			FindRequestTask task = new FindRequestTask(this);
			task.execute(req);
			showProgressDialog();
		}
		
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// Runs for every reply, including code replies for which no dialog was shown.
		dismissProgressDialog();
		// A BaseRsq object is treated as the verification-code reply; anything else is turned into
		// a string and parsed as the reset reply.
		if (result instanceof BaseRsq)   {
			BaseRsq rsq = (BaseRsq) result;  
			if (rsq.code == 1) {
				AF.toast("获取验证码成功", mAct);
			}
             else{
            	 if(rsq.code == 5){
     				AF.toast("账户名不存在", mAct);
     			} else if(rsq.code == 6){
     				AF.toast("账户名未绑定", mAct);
     			} else if(rsq.code == 7){
     				AF.toast("提交的绑定号码与数据库中的不一致", mAct);
     			} 
            	 else if(rsq.code == 9){
     				AF.toast("验证码获取频繁", mAct);
     			} else if(rsq.code == 11){
     				ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
     			} 
            	 else{
            		 AF.toast("获取验证码失败", mAct);
            	 }		
             }				
		} else { 
			BaseRsq rsq = new BaseRsq();
			rsq.parse(result.toString());
			// Reset codes differ from code-request ones: 5 and 6 concern the code, 7 and 8 the
			// account, and any other value, 9 and 11 included, shows a generic failure.
			if (rsq.code == 1) {
				AF.toast("密码修改成功", mAct);
				mAct.startActivity(new Intent(mAct, LJLoginActivity.class));
				mAct.finish();
			} else if(rsq.code == 5){
				AF.toast("验证码不存在", mAct);
			} else if(rsq.code == 6){
				AF.toast("验证码过期", mAct);
			} else if(rsq.code == 7){
				AF.toast("账号不存在", mAct);
			} else if(rsq.code == 8){
				AF.toast("账号未绑定", mAct);
			} else {
				AF.toast("密码修改失败", mAct);
			}
		}
	}
}
