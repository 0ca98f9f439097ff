/*
 * Lets a user with a bound phone number set a new password. The screen shows the account name and
 * a masked copy of the number, requests a verification code for that stored account and number,
 * and then submits the code with the new password. Both requests run as tasks that report to
 * onHttpRequestResult, which tells the two replies apart by type and maps each result code to a
 * message. Requesting a code also starts a 60-second countdown on the get-code button, which
 * onDestroy cancels. A successful reset restarts the app so the user logs in again.
 */
package com.zenranex.sdk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.Locojoyplatform;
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

/**
 * 找回密码成功后修改新的密码
 */
public class LJResetPasswordActivity extends LJBaseActivity implements HttpRequestResultListener{
	
	private ImageView codeClean;
	private ImageView passwordClean;
	//定义所有的按钮
	private Button mBtnGetCode,mBtnSendCode;
	//定义所有的输入框
	private EditText mCode,mPwd;
	private TextView pwdTextView,tvAccountName,tvBindLabel;
	private LinearLayout pwdLinearView;
	/**
	 * changeButtonState reads this before it starts a countdown, and getVerifyCode sets it back to
	 * false on every request.
	 */
	private boolean flag = false;
	private LJButtonCountTimer timer = null;
	/**
	 * Tracks whether the password field is in visible mode. It starts true to match the
	 * visible-password input type set in initView.
	 */
	private boolean isShowPW =true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_update_pwd", "layout"));
		initView();
	}

	public void initView() {
		initTopTitle();
		initTopListener();
		leftView.setText("修改密码");
		tvAccountName=(TextView) AF.$(getResID("lj_accountname", "id"),mAct);
		tvBindLabel=(TextView) AF.$(getResID("lj_bind_label", "id"),mAct);
		mBtnGetCode=(Button) AF.$(getResID("lj_btn_getcode", "id"),mAct);
		mBtnSendCode=(Button) AF.$(getResID("lj_binding_option", "id"),mAct);
		mCode=(EditText) AF.$(getResID("lj_code", "id"),mAct);
		mPwd=(EditText) AF.$(getResID("lj_et_password", "id"),mAct);
		mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		pwdTextView = (TextView) AF.$(getResID("lj_isshow_pwd", "id"),mAct);
		pwdLinearView= (LinearLayout) AF.$(getResID("lj_isshow_pwd_view", "id"),mAct);
		codeClean=(ImageView) AF.$(getResID("lj_code_clean_img", "id"),mAct);
		passwordClean=(ImageView) AF.$(getResID("lj_et_password_clean_img", "id"),mAct);
		
		tvAccountName.setText(getUserData("lj_accountname"));
		String mobile=getUserData("lj_mobile");
		// Masks the middle four digits only when the stored number has exactly 11 characters, e.g.
		// 13812345678 becomes 138****5678, since substring(0,3) gives 138 and substring(7) gives
		// 5678.
		if(mobile.length()==11){
			tvBindLabel.setText("已绑定手机号"+mobile.substring(0, 3)+"****"+mobile.substring(7));
		}
		mBtnGetCode.setOnClickListener(onClickListener);
		mBtnSendCode.setOnClickListener(onClickListener);
		pwdLinearView.setOnClickListener(onClickListener);

		setTextChangedListener(mCode,codeClean);
		setTextChangedListener(mPwd,passwordClean);
		// onClickListener switches on these ids, so the three views must carry them for their
		// clicks to reach a case.
		mBtnGetCode.setId(LJConstant.LJVIEWID_01);
		mBtnSendCode.setId(LJConstant.LJVIEWID_02);
		pwdLinearView.setId(LJConstant.LJVIEWID_03);
	}

	//按钮监听
	View.OnClickListener onClickListener= new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 按钮点击事件
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				getVerifyCode();
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply.
				changeButtonState();
				break;
			case LJConstant.LJVIEWID_02:
				resetPwd();
				break;
			//是否显示密码
			case LJConstant.LJVIEWID_03:
				if(isShowPW){
					pwdTextView.setBackgroundResource(getResID("lj_hide_pwd", "drawable"));
					mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
					// Moves the cursor back to the end of the text after the input type changes.
					Selection.setSelection(mPwd.getText(),mPwd.getText().length());
					isShowPW =false;
				}else{
					pwdTextView.setBackgroundResource(getResID("lj_show_pwd", "drawable"));
					mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//可见密码
					Selection.setSelection(mPwd.getText(),mPwd.getText().length());
					isShowPW=true;
				}

			default:
				break;
			}

		}

	};

	
	/**
	 * 获取验证码以后改变按钮状态
	 */
	private void changeButtonState() {
		if (!flag) {
			// Counts down 60 000 ms in steps of 1 000 ms, which is 60 ticks, on the get-code
			// button.
			timer = new LJButtonCountTimer(mAct,60*1000, 1000,mBtnGetCode);
			timer.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a countdown that is still running so it no longer drives the button after the
		// activity is gone.
		if (timer != null) timer.cancel();
	}
	
	/**
	 * 从服务器获取验证码
	 */
	private void getVerifyCode() {
		flag=false;
		FindVerifyCVodeReq req=new FindVerifyCVodeReq();
		// The code is requested for the stored account name and bound number, not for anything
		// typed on this screen.
		req.accountname=getUserData("lj_accountname");
		req.bind=getUserData("lj_mobile");
		FindVerifyCodeRequestTask task=new FindVerifyCodeRequestTask(this);
		task.execute(req);
	}
	
	/**
	 * 重新设置密码
	 */
	private void resetPwd() {
		String code=mCode.getText().toString();
		String password=mPwd.getText().toString();
		// The code must be exactly 6 characters, and the password 6 to 16 inclusive. For example,
		// a 5-character password gets the length toast and a 16-character one is sent.
		if (code.length()!=6) {
			AF.toast("验证码格式错误", mAct);
		}else if (password.length()<6||password.length()>16) {
			AF.toast("密码只能是6-16位的字符", mAct);
		}else {
			FindPassReq req=new FindPassReq();
			req.accountname=getUserData("lj_accountname");
			req.bind=getUserData("lj_mobile");
			req.randomnum=code;
			// Only the MD5 digest of the new password goes into the request.
			req.newpassword=MD5.getMD5(password);
			FindRequestTask task=new FindRequestTask(this);
			task.execute(req);
			this.showProgressDialog();
		}
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// The dialog is dismissed on every reply, including code replies that were sent without
		// one.
		this.dismissProgressDialog();
		//获取验证码请求结果
		if (result instanceof BaseRsq) {
			BaseRsq rsq=(BaseRsq) result;
			if (rsq.code==1) {
				AF.toast("获取验证码成功", mAct);
			}else {
				if (rsq.code==5) {
					AF.toast("账户名不存在", mAct);
				}else if (rsq.code==6) {
					AF.toast("账户名未绑定", mAct);
				}else if (rsq.code==7){
					AF.toast("提交的绑定号码与数据库中的不一致", mAct);
				}else if (rsq.code==9) {
					AF.toast("验证码获取频繁", mAct);
				}else if (rsq.code==11) {
					// Code 11 uses a dialog instead of a toast.
					ProgressUtils.alertDialog(mAct, "提醒", "验证码获取失败，每日最多获取10条验证码");
				}else {
					AF.toast("错误代码:"+rsq.code, mAct);
				}
			}
		}
		//找回密码请求结果
		else {
			BaseRsq rsq=new BaseRsq();
			rsq.parse(result.toString());
			if (rsq.code==1) {
				//重新启动应用以便重新登录
				ProgressUtils.alertDialog(this, "提醒", "密码修改成功,请重新登录账号",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Releases the platform singleton, relaunches the app's launch activity
						// with FLAG_ACTIVITY_CLEAR_TOP, then kills the current process.
						Locojoyplatform.getInstance().recycle();
						Intent mIntent = mAct.getPackageManager().getLaunchIntentForPackage(mAct.getPackageName());
						mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

			}else {
				// These codes mean different things from the code-request reply above. For
				// example, 5 here means the code does not exist, while there it means the account
				// is unknown.
				if (rsq.code==5) {
					AF.toast("验证码不存在", mAct);
				}else if(rsq.code==6){
					AF.toast("验证码过期", mAct);
				}else if(rsq.code==7){
					AF.toast("账号不存在", mAct);
				}else if(rsq.code==8){
					AF.toast("账号未绑定", mAct);
				}else {
					AF.toast("密码修改失败", mAct);
				}
			}
		}
	}

}
