/*
 * Singleton front end that a game calls to initialise the platform SDK, sign in, pay, log out and
 * show a floating window. initial stores app id, key, game id and orientation in GlobalData and
 * starts the remote init. login and pay check the LJState value and then hand off to activities or
 * an order flow. Results come back through listeners registered on LJCallbackListener. The Context
 * from the latest initial, login or pay call is kept in mContext, and the user getters read the
 * lj_user_data preferences through it, so they return empty strings until one of those calls has
 * supplied a Context.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenranex.sdk.activity.LJCheckLoginActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.AppInfo;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJWindowManager;
import com.zenranex.sdk.common.OnInitCompleteListener;
import com.zenranex.sdk.common.OnLoginCompleteListener;
import com.zenranex.sdk.common.OnLogoutCompleteListener;
import com.zenranex.sdk.common.OnPayCompleteListener;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LJStartInit;
import com.zenranex.sdk.server.LogoutRequestTask;
import com.zenranex.sdk.server.LogoutRsq;
import com.zenranex.sdk.server.StartOrder;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.LJToastUtil;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.SPUtils;

public class Locojoyplatform {

	/**
	 * Created lazily by getInstance; the method is synchronized so concurrent first calls still
	 * produce a single instance.
	 */
	private static Locojoyplatform mPlatform = null;
	public final static int ORIENTATION_DEFAULT = 0;
	public final static int ORIENTATION_LANDSCAPE = 1;
	public final static int ORIENTATION_PORTRAIT = 2;
	
	/** 屏幕默认方向 **/
	public final static int ORIENTATION = ORIENTATION_DEFAULT;

	/**
	 * Progress dialog shown while a logout request runs; the request callback dismisses it.
	 */
	private ProgressDialog pd = null;

	/**
	 * Needed by the user getters and by recycle, both of which do nothing useful while it is null.
	 */
	private Context mContext;

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static synchronized Locojoyplatform getInstance() {
		if (mPlatform == null) {
			mPlatform = new Locojoyplatform();
		}
		return mPlatform;
	}

	public void initial(Context context, AppInfo appInfo,
			OnInitCompleteListener l) {
		// Uses ORIENTATION, which equals ORIENTATION_DEFAULT (0).
		initial(context, appInfo, Locojoyplatform.ORIENTATION, l);
	}

	/**
	 * SDK初始化
	 */
	public void initial(Context context, AppInfo appInfo, int screenOrientation,
			OnInitCompleteListener l) {
		// Assigned before recycle() so recycle sees a non-null Context and resets GlobalData,
		// LJState and CoinInfo from any earlier session before the new values are stored.
		mContext = context;
		recycle();
		GlobalData.getInstance().setAppId(appInfo.getAppId());
		GlobalData.getInstance().setAppKey(appInfo.getAppKey());
		GlobalData.getInstance().setGameid(appInfo.getGameid());
		GlobalData.getInstance().setScreen(screenOrientation);
		// The listener is registered before doSDKInit starts so the init result has somewhere to
		// go.
		LJCallbackListener.setInitCompleteListener(l);
		LJStartInit startInit = new LJStartInit(context);
		startInit.doSDKInit(context);
	}

	/**
	 * 登入
	 * 
	 * @param context
	 *            上下文
	 * @param l
	 */
	public void login(Context context, OnLoginCompleteListener l) {
		mContext = context;
		LJCallbackListener.setLoginCompleteListener(l);
		int state = LJState.getInstance().getState();
		// While not initialised or after an init error, only a toast is shown; the login listener
		// is never called.
		if (state == LJState.LJSTATE_NO_INIT || state == LJState.LJSTATE_INIT_ERROR) {
			LJToastUtil.getInstance().showToast(context, "网络状态不佳，初始化失败！");
			return;
		}
		if (!AF.isNetWorkConnected(context)) {
			LJToastUtil.getInstance().showToast(context, "网络连接错误");
			return;
		}

		// Saved accounts are loaded from file. The token login activity opens only when at least
		// one account exists and a non-empty token is stored; for example, one saved account with
		// token "" goes to LJCheckLoginActivity.
		LJUserCollection mUserCollection = new LJUserCollection();
		mUserCollection.initFromFile(context);
		System.out.println("mUserCollection:" + mUserCollection.getAllUser());

		if (mUserCollection.getAllUser().size() > 0
				&& !"".equals(getToken())) {
			Intent mTIntent = new Intent(context, LJTokenLoginActivity.class);
			context.startActivity(mTIntent);
		} else {
			Intent mLIntent = new Intent(context, LJCheckLoginActivity.class);
			context.startActivity(mLIntent);
		}

	}

	/**
	 * 支付
	 * 
	 * @param context
	 *            上下文
	 * @param productId
	 *            商品ID
	 * @param extraData
	 *            透传数据
	 * @param l
	 */
	public void pay(Context context, String productId, String extraData,
			OnPayCompleteListener l) {
		mContext = context;
		// Null or empty productId or extraData returns without calling the listener.
		if (extraData == null || "".equals(extraData) || productId == null
				|| "".equals(productId)) {
			return;
		}
		String extra = SPUtils.getString(context, "lj_extraData");
		// Duplicate guard: extraData equal to the last saved lj_extraData is rejected. The value
		// is saved before the login and network checks, so a retry with the same extraData after
		// either check fails is also treated as a duplicate.
		if (extra != null && !"".equals(extra) && extra.equals(extraData)) {
			LJLog.log("ZENRANEX", "Zenranex 传递订单重复", 6);
			return;
		}
		SPUtils.saveString(context, "lj_extraData", extraData);
		LJCallbackListener.setPayCompleteListener(l);
		// Any state other than 3 ends payment through finishPayProcess(0) and a toast.
		if (LJState.getInstance().getState() != 3) {
			LJCallbackListener.finishPayProcess(0);
			LJToastUtil.getInstance().showToast(context, "Zenranex SDK没有登入");
			return;
		}
		if (!AF.isNetWorkConnected(context)) {
			LJToastUtil.getInstance().showToast(context, "网络连接错误");
			return;
		} else {
			String cp_extra = extraData;
			// extraData is encoded with AF.baseEncode before it reaches StartOrder; context must
			// be an Activity or the cast throws ClassCastException.
			String PEx = AF.baseEncode(cp_extra);
			StartOrder startOrder = new StartOrder((Activity) context,
					productId, PEx, 1);
			startOrder.loadCoin();
		}
	}

	/**
	 * 显示悬浮框
	 */
	public void showFloatWindow(Activity ctx, int FLAG_POSITION) {
		// Does nothing unless GlobalData allows the float window.
		if (GlobalData.getInstance().isShowFloat()) {
			LJWindowManager.getInstance().createFloatView(ctx, FLAG_POSITION);
		}
	}

	/**
	 * 隐藏悬浮框
	 */
	public void dismissFlotWindow() {
		if (GlobalData.getInstance().isShowFloat()) {
			LJWindowManager.getInstance().dismissFloatView();
		}
	}

	/**
	 * 判断悬浮框是否显示
	 * 
	 * @return
	 */
	public boolean floatWindowIsShow() {
		// Reports the window manager state without checking isShowFloat.
		return LJWindowManager.getInstance().isShow();
	}

	/**
	 * 获取凭证
	 * 
	 * @return
	 */
	public String getToken() {
		// Returns "" when no Context has been supplied or no token is stored; the three getters
		// below follow the same rule with their own keys.
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"lj_user_data",
					Context.MODE_PRIVATE);
			return sp.getString("lj_token", "");
		}
		return "";
	}

	/**
	 * 获取用户id
	 * 
	 * @return
	 */
	public String getUid() {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"lj_user_data",
					Context.MODE_PRIVATE);
			return sp.getString("lj_uid", "");
		}
		return "";
	}

	/**
	 * 获取昵称
	 * 
	 * @return
	 */
	public String getNickName() {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"lj_user_data",
					Context.MODE_PRIVATE);
			return sp.getString("lj_nickname", "");
		}
		return "";
	}

	/**
	 * 获取账号名
	 * 
	 * @return
	 */
	public String getAccountName() {
		if (mContext != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"lj_user_data",
					Context.MODE_PRIVATE);
			return sp.getString("lj_accountname", "");
		}
		return "";
	}

	/**
	 * 回收
	 */
	public void recycle() {
		// Without a Context nothing is reset.
		if (mContext != null) {
			GlobalData.getInstance().destory();
			LJState.getInstance().destory();
			CoinInfo.getInstance().destory();
		}

	}

	/**
	 * 退出登入
	 * 
	 * @param ctx
	 *            上下文
	 * @param token
	 *            凭证
	 * @param listener
	 */
	public void logout(Context ctx, String token,
			OnLogoutCompleteListener listener) {
		pd = ProgressUtils.show(ctx, "提示", "正在加载中，请稍后....");
		LJCallbackListener.setLogoutCompleteListener(listener);
		HttpRequestResultListener l = new HttpRequestResultListener() {

			@Override
			public void onHttpRequestResult(Object result) {
				// The dialog is dismissed for any result, but only a LogoutRsq reaches the logout
				// listener.
				if (pd != null && pd.isShowing())
					pd.dismiss();
				if (result instanceof LogoutRsq) {
					LogoutRsq rsq = (LogoutRsq) result;
					// Only code 1 clears global state; every code is forwarded unchanged to the
					// logout listener.
					if (rsq.code == 1) {
						Locojoyplatform.getInstance().recycle();
					}
					LJCallbackListener.finishLogoutProcess(rsq.code);
				}
			}

		};
		LogoutRequestTask task = new LogoutRequestTask(l);
		// The token is sent by the task, and its result arrives in l.
		task.execute(token);
	}

	/**
	 * 获取订单号
	 * 
	 * @return
	 */
	public String getOrderNo() {
		return OrderInfo.getInstance().getOrderNo();
	}

	/**
	 * 获取支付商品ID
	 * 
	 * @return
	 */
	public String getProductId() {
		return OrderInfo.getInstance().getProductId();
	}

	/**
	 * 是否初始化成功
	 * 
	 * @return
	 */
	public boolean isInitSuccess() {
		int state = LJState.getInstance().getState();
		// True only for the init-success state, so any later state value makes this return false.
		if (state == LJState.LJSTATE_INIT_SUCCESS) {
			return true;
		}
		return false;
	}

	/**
	 * 是否登入成功
	 * 
	 * @return
	 */
	public boolean isLoginSuccess() {
		return LJState.getInstance().getState() == LJState.LJSTATE_LOGIN_SUCCESS;
	}

}
