/*
 * Checks a saved login token. startReq sends the token and a device description through a
 * VerifyTokenRequestTask, with this object as its listener, and shows a progress dialog;
 * onHttpRequestResult closes the dialog and acts on the reply. Code 1 saves the account fields to
 * private preferences, marks the shared state as logged in with its user type and ends the login
 * process. Any other code toasts a matching message and opens the check-login screen.
 */
package com.zenranex.sdk.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ProgressUtils;

public class VerifyLogin implements HttpRequestResultListener{
	private Context ctx;
	protected ProgressDialog pd;
	private boolean isDialogShowing=false; 
	public VerifyLogin(Context ctx) {
		this.ctx = ctx;
	}
	public void startReq(String token){
		VerifyTokenReq req = new VerifyTokenReq();
		req.token = token;
		// The context must be an Activity; otherwise this cast throws ClassCastException.
		req.mobile = AF.phoneInfo((Activity) ctx);
		VerifyTokenRequestTask task = new VerifyTokenRequestTask(this);
		task.execute(req);
		showProgressDialog();
	}
	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		if(result instanceof VerifyTokenRsq){
			VerifyTokenRsq rsq = (VerifyTokenRsq)result;
					if(rsq.code == 1){
						AF.toast("登入成功", ctx);
						updateUserInfo(rsq);
						LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
						// A missing or non-numeric usertype leaves no type selected.
						try {
							LJState.getInstance().setUtype(Integer.parseInt(rsq.userType));
						} catch (NumberFormatException e) {
							LJState.getInstance().setUtype(LJState.LJUSER_TYPE_NO_SELECT);
						}
						LJCallbackListener.finishLoginProcess(rsq.code);
					}else{
						if(rsq.code == 2){
							AF.toast("appid不存在", ctx);
						}else if(rsq.code == 3){
							AF.toast("签名错误", ctx);
						}else if(rsq.code == 4){
							AF.toast("消息版本不匹配", ctx);
						}else if(rsq.code == 5){
							AF.toast("token不存在", ctx);
						}else if(rsq.code == 6){
							AF.toast("token过期", ctx);
						}else{
							AF.toast("登入失败", ctx);
						}
						AF.normalJump(ctx, LJCheckLoginActivity.class);
					}
		}
	}
	
	private void updateUserInfo(VerifyTokenRsq rsq){
		SharedPreferences.Editor editor=ctx.getSharedPreferences("lj_user_data", Context.MODE_PRIVATE).edit();
		editor.putString("lj_accountname", rsq.accountName);
		editor.putString("lj_token", rsq.token);
		editor.putString("lj_isbind", String.valueOf(rsq.isBind));
		editor.putString("lj_uid", rsq.uid);
		// The nickname arrives Base64-encoded and is stored decoded; if decoding fails, an empty
		// string is stored.
		editor.putString("lj_nickname", AF.baseDecode(rsq.nickname));
		editor.putString("lj_usertype", rsq.userType);
		// commit writes synchronously, so the saved user data is in place before the login state
		// and callback that follow.
		editor.commit();
	}
	private void showProgressDialog(){ 
		if(pd==null){
		if(isDialogShowing==false){
		pd=ProgressUtils.show(ctx, "请稍后", "正在登入中...");
		 isDialogShowing=true;
		}
		}
	} 
	private void dismissProgressDialog(){
		// Clears both pd and the flag, so the next startReq can show a fresh dialog.
		ProgressUtils.dismiss(pd);
		isDialogShowing=false;
		pd=null;
	}
	

}
