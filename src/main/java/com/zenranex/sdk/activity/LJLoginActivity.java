/*
 * Runs the account login screen. onStart builds a list of remembered account names from
 * mUserCollection and puts the first one into the username field. One click listener, keyed by
 * view ids, handles back, login, register, the account picker, password recovery and the password
 * show/hide toggle. login() checks the input and sends the MD5 of the password through
 * LoginRequestTask, which calls back onHttpRequestResult. The datas list is shared by onStart, the
 * picker dialog and its item listener, so a picker row position is also an index into datas.
 */
package com.zenranex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJIsGetNewMessage;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.server.GetNewMsgRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.LoginReq;
import com.zenranex.sdk.server.LoginRequestTask;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.MD5;
import com.zenranex.sdk.util.ResourceUtils;
import com.zenranex.sdk.util.SPUtils;
import com.zenranex.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LJLoginActivity extends LJBaseActivity implements HttpRequestResultListener{
	private Button mBtnLogin;
	private Button mBtnRegister;
	private EditText mEtUsername;
	private EditText mEtSecret;
	private TextView mTVFindPassWord;
	private LinearLayout mLayoutArr;
	private String username;
	private String password;

	private LJUserInfo mAutoUserInfo;
	private AlertDialog dialog;
	private TextView pwdTextView;
	private LinearLayout pwdLinearView;
	/**
	 * Holds the state the toggle switches to on the next tap: true means the next tap masks the
	 * password and sets this to false. The field's first input type comes from the layout, so the
	 * first tap always masks it.
	 */
	private boolean isShowPW=true;
	/**
	 * Each map has a single key, "uName", which SimpleAdapter binds in the picker. Entries keep
	 * getAllUser order, minus accounts whose display name is empty.
	 */
	private ArrayList<HashMap<String,String>> datas = new ArrayList<HashMap<String,String>>();
	/**
	 * Server response codes that onHttpRequestResult maps to their own toasts. Code 1 means
	 * success, and any other code gets the generic failure toast.
	 */
	private static final int ERROR_SIGN_ERROR = 3;
	private static final int ERROR_ACCOUNT_NO_EXISTS = 5;
	private static final int ERROR_PASSWORD_ERROR = 6;
	private ImageView usernameClean;
	private ImageView passwordClean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_login", "layout"));
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ArrayList<LJUserInfo> userDatas = mUserCollection.getAllUser();
		// Cleared on every onStart so that coming back to this screen does not add the same
		// accounts twice.
		datas.clear();
		for (LJUserInfo ljUserInfo : userDatas) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			String showName = showUName(ljUserInfo);
			// showUName returns "" for accounts that are neither bound to a mobile nor of the
			// account-login type, so these never appear in the picker or the prefill.
			if (!"".equals(showName)) {
				hashMap.put("uName", showName);
				datas.add(hashMap);
			}
		}
		mAutoUserInfo = mUserCollection.getLatestLoginUser();
		if (!datas.isEmpty()) {
			// Prefills the username from the first entry in datas. With no named accounts the
			// field keeps its current text.
			mEtUsername.setText(datas.get(0).get("uName").toString());
		}
	}
	@SuppressLint("NewApi")
	public void initView() {
		initBarTitle();
		mBarCenterTV.setText("卓越游戏通行证");
		// login
		int viewId = ResourceUtils.getResID(this, "lj_btn_login", "id");
		mBtnLogin = (Button) AF.$(viewId, this);
		// register
		viewId = ResourceUtils.getResID(this, "lj_btn_register", "id");
		mBtnRegister = (Button) AF.$(viewId, this);
		// username
		viewId = ResourceUtils.getResID(this, "lj_et_username", "id");
		mEtUsername = (EditText) AF.$(viewId, this);
		// secret
		viewId = ResourceUtils.getResID(this, "lj_et_secret", "id");
		mEtSecret = (EditText) AF.$(viewId, this);
		
		//忘记密码
		viewId = ResourceUtils.getResID(this, "tj_tv_findPassword", "id");
		mTVFindPassWord = (TextView) AF.$(viewId, this);
		mTVFindPassWord.setText("忘记密码");
		// down_arr
		mLayoutArr = (LinearLayout) AF.$(getResID(
				"lj_layout_down_arr", "id"), mAct);
		//显示隐藏密码
		pwdTextView = (TextView) AF.$(getResID(
				"lj_isshow_pwd", "id"), mAct);
		pwdLinearView = (LinearLayout) AF.$(getResID(
				"lj_isshow_pwd_view", "id"), mAct);
		//清除用户名
		usernameClean = (ImageView) AF.$(getResID(
				"lj_et_username_clean_img", "id"), mAct);
		//清除密码
		passwordClean = (ImageView) AF.$(getResID(
				"lj_et_password_clean_img", "id"), mAct);	
		
		// back
		mBarLeftBtn.setOnClickListener(onClickListener);
		// The ids are replaced with LJConstant values so the shared onClickListener can switch on
		// them. Because the listener reads getId() at click time, the order of setOnClickListener
		// and setId does not matter.
		mBarLeftBtn.setId(LJConstant.LJVIEWID_01);
		// login
		mBtnLogin.setOnClickListener(onClickListener);
		mBtnLogin.setId(LJConstant.LJVIEWID_02);
		// register
		mBtnRegister.setOnClickListener(onClickListener);
		mBtnRegister.setId(LJConstant.LJVIEWID_03);
		// username
		mLayoutArr.setOnClickListener(onClickListener);
		mLayoutArr.setId(LJConstant.LJVIEWID_04);
		//验证身份
		mTVFindPassWord.setOnClickListener(onClickListener);
		mTVFindPassWord.setId(LJConstant.LJVIEWID_05);
		//密码显示隐藏
		pwdLinearView.setOnClickListener(onClickListener);
		pwdLinearView.setId(LJConstant.LJVIEWID_06);
		//用户名清除
		setTextChangedListener(mEtUsername,usernameClean);
		//密码清除
		setTextChangedListener(mEtSecret,passwordClean);
	}


	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Back from the title bar opens LJCheckLoginActivity and closes this screen. It is the
			// only way out, because onKeyDown swallows the hardware back key.
			case LJConstant.LJVIEWID_01:
				mAct.startActivity(new Intent(mAct, LJCheckLoginActivity.class));
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_02:
				login();
				break;
			case LJConstant.LJVIEWID_03:
				startActivity(new Intent(mAct, LJRegisterActivity.class));
				mAct.finish();
				break;
			// The picker opens only when at least one remembered account has a display name;
			// otherwise a toast says no other account has logged in.
			case LJConstant.LJVIEWID_04:
				if (datas.isEmpty()) {
					LJToastUtil.getInstance().showToast(mAct, "暂无其他账户登录过");
				}else{
					dialog();
				}
				break;
			case LJConstant.LJVIEWID_05:
				AF.normalJump(mAct,LJVeriyIsBindActivity.class);
				mAct.finish();
				break;
			case LJConstant.LJVIEWID_06:
				if(isShowPW){
					pwdTextView.setBackgroundResource(getResID("lj_hide_pwd", "drawable"));
					mEtSecret.setInputType( InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD); //隐藏密码 0x81
					// Changing the input type can move the cursor, so it is put back at the end of
					// the text.
					Selection.setSelection(mEtSecret.getText(), mEtSecret.getText().length());
					isShowPW = false;
				}else{
					pwdTextView.setBackgroundResource(getResID("lj_show_pwd", "drawable"));
					mEtSecret.setInputType( InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //显示密码 0x91
					Selection.setSelection(mEtSecret.getText(), mEtSecret.getText().length());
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
		// Returning true consumes the hardware back key, so pressing it does nothing on this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //点击了返回
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Checks run in this order: both fields non-empty; username made only of letters, digits, '_',
	 * '.' or '@'; username length 4–50; password length 6–16. The first failed check shows a toast
	 * and returns with no request sent. For example, "ab" with a valid password passes the pattern
	 * but fails the length check, and a 5-character password gets the 6–16 message.
	 */
	public void login() {
		username = mEtUsername.getText().toString();
		password = mEtSecret.getText().toString();
		if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
			if (!username.matches("^[A-Za-z0-9_.@]+$")) {
				LJToastUtil.getInstance().showToast(mAct, "用户名或密码错误");
				return;
			}
			if (username.length() > 50 || username.length() < 4) {
				LJToastUtil.getInstance().showToast(mAct, "用户名或密码错误");
				return;
			}
			if(password.length() > 16){
				LJToastUtil.getInstance().showToast(mAct, "密码为6-16位字符");
				return;
			}
			if (password.length() < 6) {
				LJToastUtil.getInstance().showToast(mAct, "密码为6-16位字符");
				return;
			}
			LJLog.log("ZENRANEX", "username:" + username, Log.DEBUG);
			LoginReq req = new LoginReq();
			req.UserId = username;
			// The request carries only the MD5 digest of the password, never the plain text.
			req.Passwd = MD5.getMD5(password);
			req.DeviceInfo = AF.phoneInfo(mAct); // 获取手机信息
			LoginRequestTask retrieveRemoteDataTask = new LoginRequestTask(
					LJLoginActivity.this);
			// The task reports back to onHttpRequestResult on this activity. The progress dialog
			// shown next is dismissed there.
			retrieveRemoteDataTask.execute(req);
			showProgressDialog();
		} else {
			LJToastUtil.getInstance().showToast(mAct, "用户名或密码不能为空");
		}
	}

	/**
	 * This activity is also passed as the listener for the new-message check, so the callback
	 * receives both LoginRsp and GetNewMsgRsp. dismissProgressDialog runs for either kind of
	 * result.
	 */
	@Override
	public void onHttpRequestResult(Object result) {
		dismissProgressDialog();
		if (result instanceof LoginRsp) {
			LoginRsp loginRsp = (LoginRsp) result;
			if (loginRsp.code == 1) {
				// The nickname is base-decoded before it is stored. The "ZenraNexAccountLogin"
				// type is what showUName later checks to show accountName.
				updateUserInfo(loginRsp.accountName,loginRsp.token,loginRsp.isBind,loginRsp.uid,loginRsp.userType,AF.baseDecode(loginRsp.nickname),loginRsp.mobile,loginRsp.isbindemail,
						loginRsp.email,"ZenraNexAccountLogin");
				// Runs after updateUserInfo and reads the token through getUserData("lj_token")
				// rather than from loginRsp. Its GetNewMsgRsp result returns to this callback.
				isGetNewMessage();
				// The message file is named per user, for example uid 1234 gives "1234.cfg".
				GlobalData.getInstance().setMessageFileName(loginRsp.uid + ".cfg");
				//登录成功拉取消息
				LJReqMsg ljMsg = new LJReqMsg(mAct);
				ljMsg.doReq(loginRsp.token, "1");
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);
				// userType must be an integer string for Integer.parseInt. By this point the login
				// state is already set to success.
				LJState.getInstance().setUtype(Integer.parseInt(loginRsp.userType));
				String ljLoginVerifyLevel = SPUtils.getString(mAct, "lj_login_verify_level");
				// The ID-card check runs only when the stored verify level is "1" and the response
				// says isidverify "0". That branch hands the token to idCardVerify and does not
				// call finishLoginProcess here. Any other case shows success, ends the login flow
				// with code 1 and closes the screen.
				if ("1".equals(ljLoginVerifyLevel) &&
						"0".equals(loginRsp.isidverify)) {
					//实名身份认证
					idCardVerify(loginRsp.token);
				} else {
					LJToastUtil.getInstance().showToast(mAct, "登录成功");
					//登录流程结束必须要走的方法
					LJCallbackListener.finishLoginProcess(loginRsp.code);
					mAct.finish();
				}
			} else if (loginRsp.code == ERROR_ACCOUNT_NO_EXISTS) {
				LJToastUtil.getInstance().showToast(mAct, "账户不存在");
			} else if (loginRsp.code == ERROR_PASSWORD_ERROR) {
				LJToastUtil.getInstance().showToast(mAct, "密码错误");
			} else if(loginRsp.code == ERROR_SIGN_ERROR){
				LJToastUtil.getInstance().showToast(mAct, "签名错误");
			}else{
				LJToastUtil.getInstance().showToast(mAct, "登录失败");
			}

		}else if(result instanceof GetNewMsgRsp){
			// The new-message result is stored in the LJIsGetNewMessage singleton.
			LJIsGetNewMessage.getInstance().setGetNewMessage(result);
		}

	}
	/**
	 * 跳转实名认证
	 * @param token
	 */
	private void idCardVerify(String token) {
		// Passes the login token as the "token" extra and closes the login screen, so going back
		// does not return here.
		Intent intent = new Intent(mAct, LJIdCardVerifyActivity.class);
		intent.putExtra("token", token);
		mAct.startActivity(intent);
		mAct.finish();
	}
	 /**
	  * 是否有新消息
	  */
	private void isGetNewMessage() {
		LJLog.log("TAG", "IsGetNewMessage", Log.DEBUG);
		//检测是否有新消息
		LJIsGetNewMessage.getInstance().isGetNewMessage(
				LJLoginActivity.this, getUserData("lj_token"));
	}

	/**
	 * Builds the account picker over datas, binding "uName" to the item text view. The dialog
	 * cannot be cancelled by back or by an outside touch, so it closes only through its button or
	 * by picking a row. The dialog field keeps this instance so itemClickListener can dismiss it.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		View mView = getLayoutInflater().inflate(getResID("zenranex_accountname_listview", "layout"), null);
		ListView mListView = (ListView) mView
				.findViewById(getResID("lj_accountname_listview", "id"));
		SimpleAdapter adapter = new SimpleAdapter(mAct, datas,
				getResID("zenranex_accountname_item", "layout"), new String[] { "uName" },
				new int[] { getResID("lj_item_accountname", "id") });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemClickListener);
		builder.setView(mView);
		builder.setTitle("已登录账号");
		
		builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) { //点击事件
			// The list has no header view, so position indexes datas directly. The password is
			// cleared because it belonged to the account shown before.
			mEtUsername.setText(datas.get(position).get("uName").toString());
			mEtSecret.setText("");
			dialog.dismiss();
		}
	};

	/**
	 * Chooses what the picker shows for an account: the mobile number if bound, the accountName
	 * for account-login users, and "" otherwise, which onStart filters out.
	 */
	public String showUName(LJUserInfo ljUserInfo){
		System.out.println("ljUserInfo:" + ljUserInfo) ;
		if (ljUserInfo.isBind) {
			return ljUserInfo.mobile;
		} else if ("ZenraNexAccountLogin".equals(ljUserInfo.showType)){
			return ljUserInfo.accountName ;
		}
		return "";
	}

}
