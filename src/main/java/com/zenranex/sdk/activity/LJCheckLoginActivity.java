/*
 * Shows the login-choice screen and runs guest and third-party sign-in from it: button taps start
 * background request tasks with this activity as their result listener, and onHttpRequestResult
 * dispatches each response by its class. A successful guest or account login saves the user, names
 * a per-account message file and sets the global login state. It then either hands off to
 * real-name verification or reports success through the login callback and closes. A third-party
 * URL response opens the third-party screen with request code 100, and onActivityResult closes
 * this screen when that screen returns result 100. Saved accounts are turned into display names in
 * onStart for the account-picker dialog.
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
import com.zenranex.sdk.server.GetThirdLoginUrlRequestTask;
import com.zenranex.sdk.server.GetThirdLoginUrlRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJReqMsg;
import com.zenranex.sdk.server.LoginRsp;
import com.zenranex.sdk.server.NoRegisterReq;
import com.zenranex.sdk.server.NoRegisterRequestTask;
import com.zenranex.sdk.server.NoRegisterRsq;
import com.zenranex.sdk.server.VerifyTokenRsq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.SPUtils;
import com.zenranex.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
* 
*
* @ClassName: LJCheckLoginActivity
* @description 登录注册的选择页面
*/
public class LJCheckLoginActivity extends LJBaseActivity implements HttpRequestResultListener {

	private Button mNoRegister;
	private LinearLayout mSinaLogin;
	private LinearLayout mQQLOgin;
	private Button mBtnGamePasses;
	
	/**
	 * Sent as the RsAction extra to the third-party screen.
	 */
	private static final int ACTION = 1;
	/**
	 * Login-type values sent to the server as the URL request argument and forwarded as the
	 * loginType extra.
	 */
	private static final int THIRD_LOGIN_TYPE_SINA = 1;
	private static final int THIRD_LOGIN_TYPE_QQ = 2;
	/**
	 * Server result codes shared by the guest and account responses; 1 means success in both.
	 */
	private static final int ERROR_SIGN_ERROR = 3;
	private static final int ERROR_ACCOUNT_NO_EXISTS = 5;
	private static final int ERROR_PASSWORD_ERROR = 6;
	
	VerifyTokenRsq verifyTokenRsq = null;
	private LJUserInfo mAutoUserInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_check_login", "layout"));
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		/***
		 * 获取用户信息
		 */
		ArrayList<LJUserInfo> userDatas = mUserCollection.getAllUser();
		// Rebuilding in onStart refreshes the list each time the screen becomes visible; clearing
		// first keeps repeated starts from duplicating entries.
		datas.clear();
		for (LJUserInfo ljUserInfo : userDatas) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Only the uName key is stored, and it is the key the dialog's adapter reads.
			hashMap.put("uName", showUName(ljUserInfo));
			datas.add(hashMap);
		}
	}
	

	@SuppressLint("NewApi")
	private void initView() {
		mNoRegister = (Button) AF.$(getResID("lj_btn_no_login", "id"), mAct);
		mSinaLogin = (LinearLayout) AF.$(getResID("lj_sina_login", "id"), mAct);
		mQQLOgin = (LinearLayout) AF.$(getResID("lj_qq_login", "id"), mAct);
		mBtnGamePasses = (Button) AF.$(getResID("lj_game_passes", "id"), mAct);
		
		// Each view's id is replaced with an LJConstant value so the shared click listener can
		// tell them apart by getId(); after this, lookups by the layout id no longer match these
		// views.
		mNoRegister.setId(LJConstant.LJVIEWID_02);
		mNoRegister.setOnClickListener(listener);
		mSinaLogin.setId(LJConstant.LJVIEWID_03);
		mSinaLogin.setOnClickListener(listener);
		mQQLOgin.setId(LJConstant.LJVIEWID_04);
		mQQLOgin.setOnClickListener(listener);
		mBtnGamePasses.setOnClickListener(listener);
		mBtnGamePasses.setId(LJConstant.LJVIEWID_10);
	}


	/**
	 * 游客登录
	 */
	private void reqNoRegister() {

		// The guest request carries only the device id and phone info, with no user credentials.
		NoRegisterReq req = new NoRegisterReq();
		req.deviceid = AF.getDeviceId(mAct);
		req.DeviceInfo = AF.phoneInfo(mAct);

		NoRegisterRequestTask task = new NoRegisterRequestTask(this);
		// The task reports back through onHttpRequestResult, which dismisses the progress dialog
		// shown next.
		task.execute(req);
		showProgressDialog();
	}
	
	/**
	 * 第三方登录获取url
	 * 
	 * @param type
	 *            1:sina,2:qq
	 */
	private void reqThirdLogin(int type) {
		GetThirdLoginUrlRequestTask task = new GetThirdLoginUrlRequestTask(this);
		// The type travels as a string, e.g. THIRD_LOGIN_TYPE_SINA becomes "1".
		task.execute(String.valueOf(type));
		showProgressDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 matches the request code used when opening the third-party screen; any other result
		// leaves this screen open.
		if (requestCode == 100 && resultCode == 100) {
			mAct.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user cannot leave this screen without choosing a login path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 快速进入游戏
			case LJConstant.LJVIEWID_02:
				reqNoRegister();
				break;
			// 使用新浪登陆
			case LJConstant.LJVIEWID_03:
				// The type is stored before the request because the URL response arrives later and
				// reads it for the loginType extra; a second tap before the reply overwrites it.
				third_login_type = THIRD_LOGIN_TYPE_SINA;
				reqThirdLogin(third_login_type);
				break;
			// 使用qq登陆
			case LJConstant.LJVIEWID_04:
				third_login_type = THIRD_LOGIN_TYPE_QQ;
				reqThirdLogin(third_login_type);
				break;
			// 注册
			case LJConstant.LJVIEWID_06:
				startActivity(new Intent(mAct, LJRegisterActivity.class));
				mAct.finish();
				break;
			// 其他账户登录
			case LJConstant.LJVIEWID_07:
				// datas is filled in onStart; an empty list means no saved accounts, so a toast is
				// shown instead of the dialog.
				if (datas.isEmpty()) {
					LJToastUtil.getInstance().showToast(mAct, "暂无其他账户登录过");
					return;
				}
				dialog();
				break;
			// 验证绑定手机或邮箱
			case LJConstant.LJVIEWID_08:
				AF.normalJump(mAct, LJVeriyIsBindActivity.class);
				mAct.finish();
				break;
			// 游戏通行证
			case LJConstant.LJVIEWID_10:
				// Passport login moves to the account login screen; finishing here removes this
				// screen from the back stack.
				Intent mIntent = new Intent(mAct,LJLoginActivity.class);
				mAct.startActivity(mIntent);
				mAct.finish();
				break;

			default:
				break;
			}
		}
	};

	
	private AlertDialog dialog;
	
	private void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);

		View mView = getLayoutInflater().inflate(getResID("zenranex_accountname_listview", "layout"),null);
		ListView mListView = (ListView) mView.findViewById(getResID("lj_accountname_listview", "id"));
		
		// The adapter binds each map's uName value to the item's text view, so rows follow datas
		// in saved-user order.
		SimpleAdapter adapter = new SimpleAdapter(mAct,datas,getResID("zenranex_accountname_item", "layout"), new String[] { "uName" },new int[] { getResID("lj_item_accountname", "id") });
				mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(itemClickListener);
		builder.setView(mView);
		builder.setTitle("已登录账号");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// With cancelling disabled below, the confirm button is the only way to close this dialog.
		dialog = builder.create();
		// 禁止返回键和点击外部关闭对话框
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	AdapterView.OnItemClickListener itemClickListener = 
			new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, 
				View view, int position, long id) {
			
		}
	};
	private TextView pwdTextView;
	private boolean isShowPW = true;
	private int third_login_type = THIRD_LOGIN_TYPE_QQ;
	
	
	/**
	 * Picks the label for a saved account: a bound mobile wins even if the mobile value is empty,
	 * then a non-empty bound email, then the third-party nickname for the Sina or QQ types, else
	 * the account name. Example: isBind false, isBindEmail true, email empty, showType
	 * ThirdqqLogin returns thirdNickName.
	 */
	public String showUName(LJUserInfo ljUserInfo) {
		if (ljUserInfo.isBind) {
			return ljUserInfo.mobile;
		} else if (ljUserInfo.isBindEmail && !StringUtils.isEmpty(ljUserInfo.email)) {
			return ljUserInfo.email;
		} else if ("ThirdSinaLogin".equals(ljUserInfo.showType)) {
			return ljUserInfo.thirdNickName;
		} else if ("ThirdqqLogin".equals(ljUserInfo.showType)) {
			return ljUserInfo.thirdNickName;
		} else if ("ZenraNexAccountLogin".equals(ljUserInfo.showType)) {
			return ljUserInfo.accountName;
		} else if ("NoRegisterLogin".equals(ljUserInfo.showType)) {
			return ljUserInfo.accountName;
		}
		
		return ljUserInfo.accountName;
	}
	
	@Override
	public void onHttpRequestResult(Object result) {
		// Responses are told apart by class; each branch except the new-message one closes the
		// progress dialog first.
		if (result instanceof NoRegisterRsq) { // 游客登陆
			dismissProgressDialog();
			NoRegisterRsq rsq = (NoRegisterRsq) result;
			if (rsq.code == 1) { // 登陆成功
				// The nickname arrives encoded and is decoded with AF.baseDecode before saving;
				// the last argument tags the login kind with the same strings showUName compares
				// against.
				updateUserInfo(rsq.accountName, rsq.token, rsq.isbind, rsq.accountid,rsq.userType, 
						AF.baseDecode(rsq.nickname), rsq.mobile, rsq.isbindemail, rsq.email,"NoRegisterLogin");
				// Message data is kept per account, e.g. account id 42 uses 42.cfg.
				GlobalData.getInstance().setMessageFileName(rsq.accountid+".cfg");
				LJReqMsg msg = new LJReqMsg(mAct);
				msg.doReq(rsq.token,"1");
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);//正常登陆状态
				// Integer.parseInt throws NumberFormatException if userType is not numeric, and by
				// then the login state has already been set.
				LJState.getInstance().setUtype(Integer.parseInt(rsq.userType));
				// Real-name checking is required only when the stored quick-login level is exactly
				// "1" and the server reports isidverify as "0"; in that case the login callback is
				// left to the verification screen and this screen closes.
				String ljLoginVerifyLevel = SPUtils.getString(mAct, "lj_quick_login_verify_level");
				// 为1时实名认证开关打开
				if("1".equals(ljLoginVerifyLevel)) {
					// 如果实名认证开关打开
					if("0".equals(rsq.isidverify)) {
						// 如果没有实名认证
						idCardVerify(rsq.token);
					}else {
						LJToastUtil.getInstance().showToast(mAct,"登陆成功");
						LJCallbackListener.finishLoginProcess(rsq.code);
						mAct.finish();
					}
				}else {
					// 如果实名认证开关关闭
					LJToastUtil.getInstance().showToast(mAct,"登陆成功");
					LJCallbackListener.finishLoginProcess(rsq.code);
					mAct.finish();
				}
			} else if (rsq.code == 2) {
				// Codes 2 to 6 each get their own toast; any other non-success code gets a generic
				// failure toast, and the screen stays open for another try.
				LJToastUtil.getInstance().showToast(mAct, "appid不存在");
			}  else if (rsq.code == ERROR_SIGN_ERROR) {
				LJToastUtil.getInstance().showToast(mAct, "签名错误");
			}else if (rsq.code == 4) {
				LJToastUtil.getInstance().showToast(mAct, "消息版本不匹配");
			} else if (rsq.code == ERROR_ACCOUNT_NO_EXISTS) {
				LJToastUtil.getInstance().showToast(mAct, "账号错误");
			} else if (rsq.code == ERROR_PASSWORD_ERROR) {
				LJToastUtil.getInstance().showToast(mAct, "密码错误");
			} else {
				LJToastUtil.getInstance().showToast(mAct, "请求失败");
			}
		} else if (result instanceof GetThirdLoginUrlRsq) { // 第三方登陆的标识
			dismissProgressDialog();
			GetThirdLoginUrlRsq thirdLoginUrlRsq = (GetThirdLoginUrlRsq) result;
			if (thirdLoginUrlRsq.code == 1) {
				// desc holds the encoded login URL; it is decoded and passed with the login type
				// chosen at click time.
				String url = AF.baseDecode(thirdLoginUrlRsq.desc);
				Intent thirdIntent = new Intent(mAct, LJThirdLoginActivity.class);
				thirdIntent.putExtra("requestRs", url);
				thirdIntent.putExtra("loginType", third_login_type);
				thirdIntent.putExtra("RsAction", ACTION);
				// Request code 100 is what onActivityResult checks before closing this screen.
				startActivityForResult(thirdIntent, 100);
			} else {
				LJToastUtil.getInstance().showToast(mAct, "请求失败");
			}

		} else if (result instanceof LoginRsp) { // 添加过的用户手动输入登陆
			dismissProgressDialog();
			LoginRsp rsp = (LoginRsp) result;
			if (rsp.code == 1) {
				/** 判断是否有获取新消息 */
				isGetNewMessage();
				updateUserInfo(rsp.accountName, rsp.token, rsp.isBind, rsp.uid,rsp.userType,
						AF.baseDecode(rsp.nickname), rsp.mobile, rsp.isbindemail, rsp.email,"ZenraNexAccountLogin");
				GlobalData.getInstance().setMessageFileName(rsp.uid+".cfg");
				LJReqMsg msg = new LJReqMsg(mAct);
				msg.doReq(rsp.token,"1");
				LJState.getInstance().setState(LJState.LJSTATE_LOGIN_SUCCESS);//正常登陆状态
				LJState.getInstance().setUtype(Integer.parseInt(rsp.userType));
				// Account login reads a separate switch key from guest login, so the two flows can
				// require verification independently.
				String ljLoginVerifyLevel = SPUtils.getString(mAct, "lj_login_verify_level");
				// 为1时实名认证开关打开
				if("1".equals(ljLoginVerifyLevel)) {
					// 如果实名认证开关打开
					if("0".equals(rsp.isidverify)) {
						// 如果没有实名认证
						idCardVerify(rsp.token);
					}else {
						LJToastUtil.getInstance().showToast(mAct,"登录成功");
						LJCallbackListener.finishLoginProcess(rsp.code);
						mAct.finish();
					}
				}else {
					// 如果实名认证开关关闭
					LJToastUtil.getInstance().showToast(mAct,"登录成功");
					LJCallbackListener.finishLoginProcess(rsp.code);
					mAct.finish();
				}
			}else if (rsp.code == ERROR_ACCOUNT_NO_EXISTS) {
				// Unlike the guest branch, codes 2 and 4 fall into the generic login-failed toast
				// here.
				LJToastUtil.getInstance().showToast(mAct, "账户不存在");
			} else if (rsp.code == ERROR_PASSWORD_ERROR) {
				LJToastUtil.getInstance().showToast(mAct, "密码错误");
			} else if (rsp.code == ERROR_SIGN_ERROR) {
				LJToastUtil.getInstance().showToast(mAct, "签名错误");
			} else {
				LJToastUtil.getInstance().showToast(mAct, "登录失败");
			}
		} else if (result instanceof GetNewMsgRsp) {
			// Stored without touching the progress dialog or closing the screen.
			LJIsGetNewMessage.getInstance().setGetNewMessage(result);
			
		}
	}

	/**
	 * 实名认证
	 */
	private void idCardVerify(String verityToken) {
	  		// The token is passed so the verification screen can act for the account that just
	  		// logged in; this screen then closes.
	  		Intent intent = new Intent(mAct,LJIdCardVerifyActivity.class);
	  		intent.putExtra("token", verityToken);
	  		mAct.startActivity(intent);
	  		mAct.finish();
	}
	
	/**
	 * 判断是否有获取新消息
	 */
	private void isGetNewMessage() {
		LJLog.log("TAG", "IsGetNewMessage", Log.DEBUG);
		// This activity is passed in as the caller, and its onHttpRequestResult stores any
		// GetNewMsgRsp through the same singleton.
		LJIsGetNewMessage.getInstance().isGetNewMessage(this, getUserData("lj_token"));
	}
}
