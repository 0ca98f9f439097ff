/*
 * Shows the most recently logged-in stored account and lets the user log in again with its saved
 * token, switch to another stored account, check and bind a mobile or email, or bind a Sina or QQ
 * account. Each click starts an async request task with this activity as listener, and
 * onHttpRequestResult dispatches on the response's runtime type to finish login, open a follow-up
 * screen, or fall back to LJCheckLoginActivity. The fields token, uName and uId hold the selected
 * account; addShowAccount or the account dialog must set them before a request reads them.
 * LoginType carries the click's purpose across the email-check request into the token-verify
 * response.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenranex.sdk.adapter.LJRecordAccountAdapter;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJIsGetNewMessage;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.server.BindEmailCheckRequestTask;
import com.zenranex.sdk.server.BindEmailRsq;
import com.zenranex.sdk.server.GetNewMsgRsp;
import com.zenranex.sdk.server.GetThirdLoginUrlRequestTask;
import com.zenranex.sdk.server.GetThirdLoginUrlRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.VerifyTokenReq;
import com.zenranex.sdk.server.VerifyTokenRequestTask;
import com.zenranex.sdk.server.VerifyTokenRsq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.SPUtils;
import com.zenranex.sdk.util.StringUtils;

import java.util.ArrayList;

/**
 * 使用Token登录
 * 
 */
public class LJTokenLoginActivity extends LJBaseActivity 
					implements HttpRequestResultListener{
	/**
	 * The account-switch dialog built by dialog(); the item and footer click handlers dismiss it,
	 * so they rely on dialog() having run first.
	 */
	private AlertDialog dialog;
	private LJUserInfo mAutoUserInfo;
	private ArrayList<LJUserInfo> userDatas;
	private LJRecordAccountAdapter adapter;
	private Button mBtnLogin;         //登录Btn
	private Button mBtnBind;        //绑定Btn
	private TextView mUName;        //用户名
	private ImageView mBindSina;
	private ImageView mBindTencent;
	private LinearLayout mLayoutArr;  //下拉别的账号

	private String token;
	private String uName;
	private String uId;
	/**
	 * Set before verifyToken and read only when the VerifyTokenRsq arrives; BindMobile makes a
	 * successful login open LJBindActivity when the server's isBind is not 1.
	 */
	private int LoginType = 1;//登录类型
	/**
	 * Kept so the later third-login URL response can pass the chosen platform to
	 * LJThirdLoginActivity as "loginType".
	 */
	private int third_login_type=THIRD_LOGIN_TYPE_QQ;
	private final static  int THIRD_LOGIN_TYPE_SINA=1;
	private final static  int THIRD_LOGIN_TYPE_QQ=2;
	private final static int NomarlLogin = 1;
	private final static int BindMobile = 2;
	private final static int ACTION = 2;

	private final static int BindEmail = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_token_login", "layout"));
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from a bind screen re-reads the stored accounts and
		// refreshes the shown name and bind button; the adapter is rebuilt over the same
		// mUserCollection.
		addShowAccount();
		adapter = new LJRecordAccountAdapter(mAct,mUserCollection);
	}
	
	/**
	 * 显示数据
	 */
	public void addShowAccount(){
		// When there is no latest user, token, uName and uId keep their old values (null on first
		// run), which makes verifyToken and checkBindEmail redirect to LJCheckLoginActivity.
		mUserCollection.initFromFile(this);
		userDatas = mUserCollection.getAllUser();
		mAutoUserInfo = mUserCollection.getLatestLoginUser();
		if(mAutoUserInfo != null){
			mUName.setText(showUName(mAutoUserInfo));
			token = mAutoUserInfo.token;
			uName = mAutoUserInfo.accountName;
			uId = mAutoUserInfo.accountId;
			if(mAutoUserInfo.isBind){
				mBtnBind.setVisibility(View.GONE);
			}else{
				mBtnBind.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("NewApi")
	public void initView() {
		mBtnLogin = (Button) AF.$(getResID("lj_btn_login", "id"),mAct);
		mBtnBind  = (Button) AF.$(getResID("lj_btn_bind", "id"),mAct);
		mLayoutArr= (LinearLayout) AF.$(getResID("lj_layout_down_arr", "id"),mAct);
		mUName    = (TextView) AF.$(getResID("lj_et_username", "id"),mAct);
		mBindSina = (ImageView) AF.$(getResID("lj_bind_sina", "id"),mAct);
		mBindTencent= (ImageView) AF.$(getResID("lj_bind_tencent", "id"),mAct);
		// Hidden until addShowAccount or a dialog pick finds an account whose isBind is false.
		mBtnBind.setVisibility(View.GONE);
		mBtnLogin.setOnClickListener(onClickListener);
		// The fixed ids LJVIEWID_01–05 replace the layout ids and are what the shared onClickListener
		// switches on; changing one here requires changing the matching case below.
		mBtnLogin.setId(LJConstant.LJVIEWID_01);
		mBtnBind.setOnClickListener(onClickListener);
		mBtnBind.setId(LJConstant.LJVIEWID_02);
		mLayoutArr.setOnClickListener(onClickListener);
		mLayoutArr.setId(LJConstant.LJVIEWID_03);
		mBindTencent.setOnClickListener(onClickListener);
		mBindTencent.setId(LJConstant.LJVIEWID_04);
		mBindSina.setOnClickListener(onClickListener);
		mBindSina.setId(LJConstant.LJVIEWID_05);
		
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				    LoginType=NomarlLogin;
					verifyToken();
				break;
			case LJConstant.LJVIEWID_02:
				    checkBindEmail();
				break;
			case LJConstant.LJVIEWID_03:
				    dialog();
				 break;
			case LJConstant.LJVIEWID_04:
				    third_login_type=THIRD_LOGIN_TYPE_QQ;
				    thirdBind(third_login_type);
				 break;
			case LJConstant.LJVIEWID_05:
				 	third_login_type=THIRD_LOGIN_TYPE_SINA;
					thirdBind(third_login_type);
				 break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the user can only leave through login, the account dialog
		// or a follow-up screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 校验token
	 */
	public void verifyToken(){
		// An empty or null uName means no account is selected, so no request is sent; the
		// check-login screen opens and this activity closes.
		if(uName == null || "".equals(uName)){
			LJLog.log("ZENRANEX", "verifyToken--uName is null", Log.DEBUG);
			mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
			mAct.finish();
		}else{
			VerifyTokenReq tokenReq = new VerifyTokenReq();		
			tokenReq.token = token;
			tokenReq.mobile = AF.phoneInfo(mAct);
			VerifyTokenRequestTask task=new VerifyTokenRequestTask(this);
			task.execute(tokenReq);
			// Shown after execute; onHttpRequestResult dismisses it first for every response type.
			showProgressDialog();
		}
	}
	
	/**
	 * 检查邮箱
	 */
	public void checkBindEmail(){
		if(uName == null || "".equals(uName)){
			LJLog.log("ZENRANEX", "checkBindEmail--uName is null", Log.DEBUG);
			mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
			mAct.finish();
		}else{
			BindEmailCheckRequestTask task = new BindEmailCheckRequestTask(this);
			task.execute(uName);
			showProgressDialog();
		}
	}
	
	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		if(result instanceof VerifyTokenRsq){
			VerifyTokenRsq rsp = (VerifyTokenRsq)result;
			if(rsp.code ==1){
				System.out.println("accountName:"+rsp.accountName);
				String thirdNickName="";
				String loginType = "";
				// For user types "4" and "5" the third-party nickname and show type come from the
				// stored record looked up by accountName, not from the response, so updateUserInfo
				// keeps them.
				if("4".equals(rsp.userType) || "5".equals(rsp.userType)){
					LJUserInfo userInfo = mUserCollection.getUserById(rsp.accountName);
					thirdNickName=userInfo.thirdNickName;
					loginType=userInfo.showType;
				}
				updateUserInfo(rsp.accountName, rsp.token, rsp.isBind, rsp.uid, rsp.userType,
						AF.baseDecode(rsp.nickname),rsp.mobile,rsp.isbindemail,rsp.email,thirdNickName,loginType);
				isGetNewMessage();
				// The message file is named after the uid, for example uid 1234 gives "1234.cfg".
				GlobalData.getInstance().setMessageFileName(rsp.uid+".cfg");
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
				// A missing or non-numeric usertype leaves no type selected.
				try {
					LJState.getInstance().setUtype(Integer.parseInt(rsp.userType));
				} catch (NumberFormatException e) {
					LJState.getInstance().setUtype(LJState.LJUSER_TYPE_NO_SELECT);
				}
				LJReqMsg msg = new LJReqMsg(mAct);
				msg.doReq(rsp.token, "1");

				// Example: the email check returned isBind 0, so LoginType is BindMobile; if this
				// response also has isBind 0, LJBindActivity opens, and this branch neither calls
				// finishLoginProcess nor finishes this activity.
				if(LoginType == BindMobile && (rsp.isBind != 1)){
					mAct.startActivity(new Intent(mAct, LJBindActivity.class));
				}else{
					String ljLoginVerifyLevel = SPUtils.getString(mAct, "lj_login_verify_level");
					// When the stored verify level is "1" and the server reports isidverify "0",
					// login completion is left to the ID card screen, so finishLoginProcess is not
					// called here and this activity closes.
					if("1".equals(ljLoginVerifyLevel) && "0".equals(rsp.isidverify)){
						idCardVerify(rsp.token);
					}else{
						LJToastUtil.getInstance().showToast(mAct, "登录成功");
						LJCallbackListener.finishLoginProcess(rsp.code);
						mAct.finish();
					}
				}
			}else{
				// Codes 5 and 6 show the same re-login message; every non-1 code ends by returning
				// to LJCheckLoginActivity.
				if(rsp.code==2){
					LJToastUtil.getInstance().showToast(mAct, "appid不存在");
				}else if(rsp.code==3){
					LJToastUtil.getInstance().showToast(mAct, "签名错误");
				}else if(rsp.code==5){
					LJToastUtil.getInstance().showToast(mAct, "请重新登录");
				}else if(rsp.code==6){
					LJToastUtil.getInstance().showToast(mAct, "请重新登录");
				}else{
					LJToastUtil.getInstance().showToast(mAct, "登录失败");
				}
				mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				mAct.finish();
			}
		}else if (result instanceof BindEmailRsq){
			BindEmailRsq rsq = (BindEmailRsq) result;
			if(rsq.code ==1){ 
				// isBind 0 verifies with BindMobile, 1 or 3 verifies normally, and 2 opens
				// LJBindEmailActivity with the server's email without verifying here; any other
				// value shows nothing.
				if(rsq.isBind == 0){
					LoginType=BindMobile;
					verifyToken();
				}else if(rsq.isBind == 1 || rsq.isBind==3){
					LoginType=NomarlLogin;
					verifyToken();
				}else if (rsq.isBind ==2){
					LoginType=BindEmail;
					Intent mIntent = new Intent(mAct, LJBindEmailActivity.class);
					mIntent.putExtra("email", rsq.eMail);
					startActivity(mIntent);
				}
				
			}else if (rsq.code ==2){
				LJToastUtil.getInstance().showToast(mAct, "appid不存在");
				
			}else if (rsq.code ==3){				
				LJToastUtil.getInstance().showToast(mAct, "签名错误");
			}else if (rsq.code ==4){
				LJToastUtil.getInstance().showToast(mAct, "消息版本不匹配");
			}
			
		}else if(result instanceof GetNewMsgRsp){			
			// The new-message response is only stored in the singleton; it does not change this
			// screen.
			LJIsGetNewMessage.getInstance().setGetNewMessage(result);
		}
		// A separate if rather than else-if, but the earlier branches match other types, so only
		// GetThirdLoginUrlRsq enters here.
		if(result instanceof GetThirdLoginUrlRsq){			
			dismissProgressDialog();
			GetThirdLoginUrlRsq thirdLoginUrlRsq=(GetThirdLoginUrlRsq) result;
			if(thirdLoginUrlRsq.code==1){
				  // The desc field is decoded with AF.baseDecode and handed on as the "requestRs"
				  // extra.
				  String url= AF.baseDecode(thirdLoginUrlRsq.desc);
			
				  Intent thirdIntent=new Intent(mAct, LJThirdLoginActivity.class);
				  thirdIntent.putExtra("requestRs", url);
				  thirdIntent.putExtra("loginType", third_login_type);
				  thirdIntent.putExtra("RsAction", ACTION);
				  // uId is the shown account's id (the latest login, or the one picked from the
				  // dialog); the bind screen binds that account.
				  thirdIntent.putExtra("lj_uid", uId);
				  // Request code 100 pairs with onActivityResult, which closes this activity when
				  // the third-party screen returns result code 100.
				  startActivityForResult(thirdIntent, 100);
			}else{
				AF.toast("请求失败", mAct);
			}
			
		}
		
	}

	/**
	 * Hands the fresh token to the ID card screen and closes this one, leaving login completion to
	 * that screen.
	 */
	private void idCardVerify(String token){
		Intent intent = new Intent(mAct, LJIdCardVerifyActivity.class);
		intent.putExtra("token",token);
		mAct.startActivity(intent);
		mAct.finish();
		
	}
	
	/**
	 * 切换账号Dialog。
	 */
	private void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		View mView = getLayoutInflater().inflate(getResID("zenranex_accountname_listview", "layout"), null);
		View otherView = getLayoutInflater().
				inflate(getResID("zenranex_add_item", "layout"), null);
		otherView.findViewById(getResID("lj_other_item", "id")).
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				mAct.finish();
			}
		});
		ListView mListView = (ListView) mView.findViewById(getResID("lj_accountname_listview", "id"));
		// The "other account" footer follows the stored accounts and leads to LJCheckLoginActivity
		// instead of selecting a record.
		mListView.addFooterView(otherView);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemClickListener);
		builder.setView(mView);
		builder.setTitle("已登录账号");
		// Reloads accounts from file before closing; if the stored list is then empty, the user is
		// sent to the check-login screen.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				addShowAccount();
				dialog.dismiss();
				if(userDatas!=null && userDatas.size()==0){
					mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
					mAct.finish();
				}
			}
		});
		dialog = builder.create();
		// Not cancelable, so only the button, an account row or the footer closes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 选择账号选择设置
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// A picked row replaces token, uName and uId, so the next login or bind request uses
			// that account.
			if(userDatas!=null){
				LJUserInfo info = userDatas.get(position);
				mUName.setText(showUName(info));
				token = info.token;
				uName = info.accountName;
				uId= info.accountId;
				if(info.isBind){
					mBtnBind.setVisibility(View.GONE);
				}else{
					mBtnBind.setVisibility(View.VISIBLE);
				}
			}
			dialog.dismiss();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100 &&resultCode==100){
			mAct.finish();
		}
	}
			
		/**
		 * Precedence: bound mobile, then a non-empty bound email, then the third nickname for the
		 * Sina and QQ show types, else accountName. Example: isBind false, isBindEmail true, email
		 * empty, showType "ThirdqqLogin" gives thirdNickName.
		 */
		public String showUName(LJUserInfo ljUserInfo){//0 绑定手机1绑定邮箱，默认账号，默认昵称	
	        String name="";
	        if(ljUserInfo.isBind){
	             name=ljUserInfo.mobile;
	        }else if (ljUserInfo.isBindEmail && !StringUtils.isEmpty(ljUserInfo.email)){
	             name=ljUserInfo.email;
	        }else	if ("ThirdSinaLogin".equals(ljUserInfo.showType)){
	             name=ljUserInfo.thirdNickName;
			}else if ("ThirdqqLogin".equals(ljUserInfo.showType)) {
	             name=ljUserInfo.thirdNickName;
			}else if ("ZenraNexAccountLogin".equals(ljUserInfo.showType)) {
	             name=ljUserInfo.accountName;
			}else if ("NoRegisterLogin".equals(ljUserInfo.showType)) {
	             name=ljUserInfo.accountName;
			} else{
	             name=ljUserInfo.accountName;
		    }
	         return name;
		}
	
		private void isGetNewMessage(){
	        LJLog.log("TAG", "IsGetNewMessage", Log.DEBUG);
	        // Uses the stored "lj_token" from getUserData rather than the token field; the reply
	        // reaches onHttpRequestResult as a GetNewMsgRsp.
	        LJIsGetNewMessage.getInstance().isGetNewMessage(this,getUserData("lj_token"));
		}

	public void thirdBind( int type){
		   // The platform is sent as its number in string form, "2" for QQ and "1" for Sina.
		   GetThirdLoginUrlRequestTask task = new GetThirdLoginUrlRequestTask(this);
	 	   task.execute(String.valueOf(type));
	 	   showProgressDialog();
	}
}
