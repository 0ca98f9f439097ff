/*
 * Home screen of the account area. It inflates its layout by resource name and wires four
 * clickable rows: recharge, messages, bind phone and change password. It fills the account name,
 * coin balance and bind state from the "lj_user_data" shared preferences and the CoinInfo
 * singleton. Server checks go through request tasks whose results return to onHttpRequestResult as
 * either a CoinRsp or a BindEmailRsq. That callback dismisses the shared progress dialog, then
 * updates the views, preferences and user file or starts another activity. BindEmailRsqType
 * records which row started a bind check, so the one callback can tell the two flows apart.
 */
package com.zenranex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.LJMessageCollection;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.server.BindEmailCheckRequestTask;
import com.zenranex.sdk.server.BindEmailRsq;
import com.zenranex.sdk.server.CoinRequestTask;
import com.zenranex.sdk.server.CoinRsp;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.StartOrder;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

public class LJHomePageFragment extends Fragment implements HttpRequestResultListener{
	
	private TextView mAccountName;
	private TextView mAccount;
	private TextView mBindPromt;
	private TextView mBindTitle;
	private TextView tvHasMsg;
	private Activity mAct;
	private RelativeLayout mRechargeLayout;
	private RelativeLayout mMsgLayout;
	private RelativeLayout mBindLayout;
	private RelativeLayout mPwdLayout;
	private ImageView redDot;
	/**
	 * Reloaded from file in each BindEmailRsq callback before it is changed and saved back, so it
	 * is a working copy rather than a live cache.
	 */
	private LJUserCollection ljUserCollection = new LJUserCollection();
	/**
	 * UpdatePwd and BindEmail are the only two values BindEmailRsqType takes, and the callback
	 * branches on exactly these.
	 */
	static int UpdatePwd = 1;
	static int BindEmail = 2;
	/**
	 * Set just before each bind-check request, so the callback knows whether the check came from
	 * the password row or the bind row.
	 */
	private int BindEmailRsqType = UpdatePwd;
	/**
	 * Becomes true only at the end of initView, after every view field has been assigned.
	 */
	private Boolean viewsBound = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach");
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		// mAct is captured here; every helper below reads preferences or builds intents through
		// it, so they must run after this point.
		mAct = getActivity();
		LJMessageCollection.getInstance().initMsgFile(mAct);
		System.out.println(LJMessageCollection.getInstance().readMsgFile().size()+";111");
		View view = inflater.inflate(ResourceUtils.getResID(mAct,
				"zenranex_homepage", "layout"), container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mAccountName = (TextView) AF.$(ResourceUtils.getResID(
				mAct, "lj_accountname", "id"), view);
		mAccount = (TextView) AF.$(ResourceUtils.getResID(mAct,
				"lj_account", "id"), view);
		mBindPromt = (TextView) AF.$(ResourceUtils.getResID(mAct,
				"lj_bind_promt", "id"), view);
		mBindTitle = (TextView) AF.$(ResourceUtils.getResID(mAct,
				"lj_bind_message", "id"), view);
		mRechargeLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_recharge_layout", "id"), view);
		mMsgLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_message_layout", "id"), view);
		mBindLayout = (RelativeLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_bind_layout", "id"), view);
		mPwdLayout = (RelativeLayout) AF.$(ResourceUtils.getResID(
				mAct, "lj_pwd_layout", "id"), view);
		redDot = (ImageView) AF.$(ResourceUtils.getResID(mAct,
				"lj_red_dot", "id"), view);
		tvHasMsg = (TextView) AF.$(ResourceUtils.getResID(mAct,
				"lj_hasmsg", "id"), view);
		// The rows get fixed ids from LJConstant because the shared listener switches on
		// v.getId(); the case labels there must match these four values.
		mRechargeLayout.setId(LJConstant.LJVIEWID_01);
		mMsgLayout.setId(LJConstant.LJVIEWID_02);
		mBindLayout.setId(LJConstant.LJVIEWID_03);
		mPwdLayout.setId(LJConstant.LJVIEWID_04);
		mRechargeLayout.setOnClickListener(listener);
		mMsgLayout.setOnClickListener(listener);
		mBindLayout.setOnClickListener(listener);
		mPwdLayout.setOnClickListener(listener);
		viewsBound = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("onActivityCreated");
	}
	

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart");
		mAccountName.setText(showAccountName());
		// Once a coin response has succeeded, the cached balance is shown without a request;
		// otherwise loadCoin runs, and its success sets isLoadCoin so later starts reuse the
		// value.
		if(CoinInfo.getInstance().isLoadCoin()){
			int coin = CoinInfo.getInstance().getCoin();
			mAccount.setText(coin+"卓越币");	
		}else{
			loadCoin();	
		}
		// getIsBind only ever returns "1" or "0", so parseInt cannot throw here.
		if(Integer.parseInt(getIsBind()) == 1){
			mBindTitle.setText("换绑手机");
			mBindPromt.setVisibility(View.INVISIBLE);
		}else{
			mBindTitle.setText("绑定手机");
			mBindPromt.setVisibility(View.VISIBLE);
			mBindPromt.setText("未绑定");
		}						
	}
	/**
	 * Sends the stored token; the answer comes back to onHttpRequestResult as a CoinRsp, which
	 * also closes the dialog shown here.
	 */
	public void loadCoin(){
		CoinRequestTask task = new CoinRequestTask(this);
		task.execute(getToken());
		showProgressDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The guard keeps redDot and tvHasMsg from being touched before initView has looked them
		// up.
		if(viewsBound){
			if(GlobalData.getInstance().isHasNewMessage02()){
				redDot.setVisibility(View.VISIBLE);
				tvHasMsg.setText("新消息");
			}else{
				redDot.setVisibility(View.GONE);
				tvHasMsg.setText("暂无消息");
			}
		}
		System.out.println("onresume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dismissProgressDialog();
		System.out.println("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("onDetach");
	}

	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				recharge();
				break;
			case LJConstant.LJVIEWID_02:
				jumpMessage();
				break;
			case LJConstant.LJVIEWID_03:
				// Each row passes its own type, but the type is stored only when the user is not
				// bound locally and the server has to be asked.
				bindMobile(BindEmail);
				break;
			case LJConstant.LJVIEWID_04:
				updatePwd(UpdatePwd);
				break;
			default:
				break;
			}	
		}
	};
	/**
	 * 充值
	 */
	private void recharge() {
		// Recharge is handed entirely to StartOrder with the current activity; the coin load and
		// order flow run there, not in this fragment.
		StartOrder  startOrder = new StartOrder(mAct,2);  		
		startOrder.loadCoin();								
	}

	/**
	 * 绑定手机
	 */
	private void bindMobile(int bindType) {
		// If the preferences already say bound, the change-bind verification screen opens
		// directly. Otherwise the server is asked with the account name, and its answer picks the
		// next screen.
		int isBind = Integer.parseInt(getIsBind());
		if(isBind == 1){
			Intent mIntent = new Intent(mAct,LJChangeBindVeriyActivity.class);
			mAct.startActivity(mIntent);
		}else{
			BindEmailRsqType = bindType;
			BindEmailCheckRequestTask task = new BindEmailCheckRequestTask(this);
			task.execute(showAccountName());
			showProgressDialog();
		}
		
	}
	/**
	 * 消息列表
	 */
	private void jumpMessage() {

		// Clears the shown flag, writes it to the message file and resets the red dot and label
		// before opening the message page.
		if(LJMessageCollection.getInstance().isShow){
			LJMessageCollection.getInstance().setShow(false);
			LJMessageCollection.getInstance().updateFile(mAct);
			redDot.setVisibility(View.GONE);
			tvHasMsg.setText("暂无新消息");
		}
		Intent mIntent = new Intent(mAct, LJMsgWebActivity.class);
		mAct.startActivity(mIntent);
	}

	/**
	 * 修改密码
	 */
	private void updatePwd(int bindType) {
		// Same decision as bindMobile: a locally bound user goes straight to password reset, and
		// anyone else triggers the server bind check first.
		int isBind = Integer.parseInt(getIsBind());
		if(isBind == 1){
			Intent mIntent = new Intent(mAct,LJResetPasswordActivity.class);
			mAct.startActivity(mIntent);
		}else{
			BindEmailRsqType = bindType;
			BindEmailCheckRequestTask task = new BindEmailCheckRequestTask(this);
			task.execute(showAccountName());
			showProgressDialog();
		}	
	}

	@Override
	public void onHttpRequestResult(Object result) {
		// Dismissing first closes the dialog for every result, including types neither branch
		// handles.
		dismissProgressDialog();
		if (result instanceof CoinRsp) {
			CoinRsp rsq = (CoinRsp) result;
			LJLog.log("ZENRANEX", "--CoinRsq---"+rsq.toString(), Log.DEBUG);
			// Only code 1 caches coin and rate and marks them loaded. Any other code shows a toast
			// and leaves isLoadCoin false, so the next onStart requests again.
			if(rsq.code == 1){
				CoinInfo.getInstance().setCoin(rsq.coin);
				CoinInfo.getInstance().setRate(rsq.rate);
				CoinInfo.getInstance().setLoadCoin(true);
				mAccount.setText(rsq.coin+"卓越币");
			}else {
				Toast.makeText(mAct, "平台虚拟币获取失败", Toast.LENGTH_LONG).show();
			}
		}else if (result instanceof BindEmailRsq) {
			BindEmailRsq rsq = (BindEmailRsq) result;
			// The user file is reloaded before any update so that saveToFile writes changes onto
			// the current stored list.
			ljUserCollection.initFromFile(mAct);
			if (rsq.code == 1) {
				//修改密码
				if (BindEmailRsqType == UpdatePwd) {
					// In the password flow, isBind 0 opens the no-bind screen with NoBindType 2.
					// Values 1 or 3 record the binding and open password reset, and 2 opens the
					// no-bind screen with the email and NoBindType 1. Any other value does
					// nothing.
					if (rsq.isBind == 0) {
						Intent mIntent = new Intent(mAct,
								LJNoBindActivity.class);
						mIntent.putExtra("classType", 1);
						mIntent.putExtra("NoBindType", 2);
						mAct.startActivity(mIntent);
					} else  if (rsq.isBind == 1 || rsq.isBind == 3) {
						
						/*更新value值*/
						ljUserCollection.updateUserBindById(showAccountName(), true);
						ljUserCollection.updateUserMobileById(showAccountName(), rsq.mobile);
						ljUserCollection.saveToFile(mAct);
						// Mirrors the binding into the preferences too, so getIsBind then returns
						// "1" and showAccountName prefers the returned mobile.
						updateUserBindById("1",rsq.mobile);
						
						Intent mIntent = new Intent(mAct,
								LJResetPasswordActivity.class);
						mAct.startActivity(mIntent);
					} else if (rsq.isBind == 2) {
						Intent mIntent = new Intent(mAct,
								LJNoBindActivity.class);
						mIntent.putExtra("classType", 1);
						mIntent.putExtra("email", rsq.eMail);
						mIntent.putExtra("NoBindType", 1);
						mAct.startActivity(mIntent);
					}

				} else if (BindEmailRsqType == BindEmail) {  
					//绑定手机
					if (rsq.isBind == 1||rsq.isBind==3) {
						/*更新value值*/
						ljUserCollection.updateUserBindById(showAccountName(), true);
						ljUserCollection.updateUserMobileById(showAccountName(), rsq.mobile);
						ljUserCollection.saveToFile(mAct);
						updateUserBindById("1",rsq.mobile);
						// The fragment stays on screen in this flow, so the bind row is switched
						// to its bound state in place.
						mBindTitle.setText("换绑手机");
						mBindPromt.setVisibility(View.INVISIBLE);
						AF.toast("已绑定手机", mAct);

					} else if (rsq.isBind == 0) {
						// Unbound (0) opens the phone-binding screen; email-only (2) opens the
						// no-bind screen with classType 2 and the email.
						Intent mIntent = new Intent(mAct,
								LJBindMobileActivity.class);
						mAct.startActivity(mIntent);

					} else if (rsq.isBind == 2) {
						Intent mIntent = new Intent(mAct,
								LJNoBindActivity.class);
						mIntent.putExtra("classType", 2);
						mIntent.putExtra("email", rsq.eMail);
						mIntent.putExtra("NoBindType", 1);
						mAct.startActivity(mIntent);
					}
				}
			} else if (rsq.code == 2) {
				// Codes 2 to 4 each show a short toast; any other code that is not 1 shows
				// nothing.
				Toast.makeText(mAct, "appid不存在", Toast.LENGTH_SHORT).show();
			} else if (rsq.code == 3) {
				Toast.makeText(mAct, "签名错误", Toast.LENGTH_SHORT).show();
			} else if (rsq.code == 4) {
				Toast.makeText(mAct, "消息版本不匹配", Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * Writes the bind flag and mobile to lj_user_data in two separate synchronous commits; the
	 * values are not checked.
	 */
	public void updateUserBindById(String bind,String mobile) {
		mAct.getSharedPreferences("lj_user_data", Context.MODE_PRIVATE).edit()
		.putString("lj_isbind", bind).commit();
		mAct.getSharedPreferences("lj_user_data", Context.MODE_PRIVATE).edit()
		.putString("lj_mobile", mobile).commit();
	}

	/**
	 * A bound user with a non-empty stored mobile is shown the mobile; otherwise lj_accountname is
	 * used. For example, isbind "1" with mobile "" falls back to the account name.
	 */
	public String showAccountName() {

		String accountname;
		if (Integer.parseInt(getIsBind()) == 1) {
			String strMobile = mAct.getSharedPreferences("lj_user_data",
					Context.MODE_PRIVATE).getString("lj_mobile", "");
			if ("".equals(strMobile)) {
				accountname = mAct.getSharedPreferences("lj_user_data",
						Context.MODE_PRIVATE).getString("lj_accountname", "");
			} else {
				accountname = mAct.getSharedPreferences("lj_user_data",
						Context.MODE_PRIVATE).getString("lj_mobile", "");
			}
		} else {
			accountname = mAct.getSharedPreferences("lj_user_data",
					Context.MODE_PRIVATE).getString("lj_accountname", "");
		}
		return accountname;
	}
	public String getToken() {
		String token = "";
		if(mAct != null){
			token = mAct.getSharedPreferences("lj_user_data",
					Context.MODE_PRIVATE).getString("lj_token", "");
		}		
		return token;
	}
	/**
	 * Normalises the stored flag: only the exact string "1" yields "1". A missing key, any other
	 * value or a null activity all yield "0", which keeps the parseInt callers safe.
	 */
	public String getIsBind() {
		if(mAct != null){
			String isBind = mAct.getSharedPreferences("lj_user_data",
				Context.MODE_PRIVATE).getString("lj_isbind", "");
		    if("1".equals(isBind)) {
				return "1";
			}
		}		
		return "0";
	}
	/**
	 * pd and isDialogShowing together track the one progress dialog this fragment may show.
	 */
	protected ProgressDialog pd;
	private boolean isDialogShowing = false;
	
	public void showProgressDialog() {
		// A dialog is created only when none exists and the flag is clear, so overlapping requests
		// do not stack dialogs.
		if (pd == null&&!isDialogShowing) {
			pd = ProgressUtils
					.show(mAct, pd, ResourceUtils.getResID(mAct,
							"lj_dialog_title", "string"), ResourceUtils
							.getResID(mAct, "lj_dialog_message", "string"));
		}
		isDialogShowing = true;
	}

	/**
	 * Resets both fields so the next show builds a fresh dialog; onDestroyView also calls this so
	 * a dialog does not outlive the view.
	 */
	public void dismissProgressDialog() {
		ProgressUtils.dismiss(pd);
		isDialogShowing = false;
		pd = null;
	}
}
