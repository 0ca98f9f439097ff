/*
 * Adapter that connects the Locojoyplatform SDK to the LdSdk base. init reads app id, key and
 * orientation from a JSON config and initialises the platform. login runs the platform login and
 * then sends a verification request through doGet. pay first requests an order, and when the order
 * response arrives it starts the platform payment with that order as extra data. Results reach the
 * game through mListener as SdkListener codes. The flow depends on LdSdk members (doGet, the
 * response hooks, mOrder, mGameId, mUserID) to tie each request to its response.
 */
package com.zenranex.sdk;

import android.util.Log;

import com.android.third.SysUtils;
import com.zenranex.sdk.common.AppInfo;
import com.zenranex.sdk.common.OnInitCompleteListener;
import com.zenranex.sdk.common.OnLoginCompleteListener;
import com.zenranex.sdk.common.OnPayCompleteListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenranexSDK extends LdSdk {

	/**
	 * Sent as the channel parameter and used as the first part of every sign string.
	 */
	private String CHANNEL_NAME = "zenranex";
	private String mAppId = "";
	private String mAppKey = "";
	/**
	 * Stays null until pay runs; it is kept so onOrderResposne can read Product_Id after the
	 * asynchronous order request.
	 */
	private Map<String, String> mPayParams = null;

	@Override
	public void init() {
		super.init();
		try {
			// The config must contain app_id, app_key and orientation; any missing key throws
			// JSONException, which reports RET_INIT_FAIL.
			String str = readConf();
			JSONObject jsonObj = new JSONObject(str);
			Log.d("ZenraNexSdk", "mAppId#= " + jsonObj.getString("app_id"));
			Log.d("ZenraNexSdk", "mAppKey#= " + jsonObj.getString("app_key"));
			Log.d("ZenraNexSdk", "mGameId#= " + mGameId);
			mAppId = jsonObj.getString("app_id");
			mAppKey = jsonObj.getString("app_key");
			String orien = jsonObj.getString("orientation");
			Log.d("ZenraNexSdk","orien#= " + orien);
			// Any value other than "landscape" gives portrait; for example, "sensor" becomes
			// ORIENTATION_PORTRAIT (2).
			int orientation = Locojoyplatform.ORIENTATION_PORTRAIT;
			if (orien.equals("landscape")) {
				orientation = Locojoyplatform.ORIENTATION_LANDSCAPE;
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setAppId(mAppId);
			appInfo.setAppKey(mAppKey);
			appInfo.setGameid(mGameId);
			Locojoyplatform.getInstance().initial(mCurrActivity, appInfo,
					orientation, new OnInitCompleteListener() {

						@Override
						protected void onComplete(int ljFlag) {
							if (ljFlag == OnInitCompleteListener.LJ_INIT_SUCCESS) {
								Log.d("ZenraNexSdk", "init success");
								mListener.onCallBack(
										SdkListener.RET_INIT_SUCCESS,
										"success");
							} else {
								Log.d("ZenraNexSdk", "init fail");
								mListener.onCallBack(SdkListener.RET_INIT_FAIL,
										"fail");
							}
						}

					});
		} catch (JSONException e) {
			e.printStackTrace();
			mListener.onCallBack(SdkListener.RET_INIT_FAIL, "fail");
		}
	}

	@Override
	public void login() {
		super.login();
		Locojoyplatform.getInstance().login(mCurrActivity,
				new OnLoginCompleteListener() {

					@Override
					protected void onComplete(int ljFlag) {
						if (ljFlag == OnLoginCompleteListener.LJ_LOGIN_SUCCESS) {
							Log.d("ZenraNexSdk", "login success");

							Map<String, String> params = new HashMap<String, String>();
							params.put("channel", CHANNEL_NAME);
							params.put("appid", mAppId);
							params.put("gameid", mGameId);
							params.put("uid", Locojoyplatform.getInstance()
									.getUid());
							params.put("sessionid", Locojoyplatform
									.getInstance().getToken());
							// The sign covers channel, app id, game id and game key, but not uid
							// or token; for example, app id "10", game id "7" and key "k" give
							// MD5("zenranex107k").
							params.put("sign", SysUtils.getMD5(CHANNEL_NAME
									+ mAppId + mGameId + mGamekey));
							// The reply arrives in onLoginResponse or onLoginErrorResponse.
							doGet(params, GET_TYPE_LOGIN);
						} else {
							Log.d("ZenraNexSdk", "login fail");
							mListener.onCallBack(SdkListener.RET_LOGIN_FAIL,
									"fail");
						}
					}
				});
	}

	@Override
	public void logout() {
		super.logout();
		Log.d("ZenraNexSdk", "logout");
		// Reports success at once without calling Locojoyplatform.logout.
		mListener.onCallBack(SdkListener.RET_LOGOUT_SUCCESS, "success");
	}

	@Override
	public void pay(Map<String, String> info) {
		mPayParams = info;
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel", CHANNEL_NAME);
		params.put("appid", mAppId);
		params.put("gameid", mGameId);
		params.put("platformid", mUserID);
		Log.d("ZenraNexSdk", "PRODUCT_ID#= " + info.get("Product_Id"));
		// info must supply Product_Id, Product_Count, Product_Price and EXT. The price fills both
		// originalmoney and money, and EXT is sent Base64-encoded as cpinfo.
		params.put("productid", info.get("Product_Id"));
		params.put("productcount", info.get("Product_Count"));
		params.put("originalmoney", info.get("Product_Price"));
		params.put("money", info.get("Product_Price"));
		params.put("cpinfo", SysUtils.getBase64Encode(info.get("EXT")));
		// Unlike the login sign, this one also covers the user id and product id.
		params.put("sign", SysUtils.getMD5(CHANNEL_NAME + mAppId + mGameId
				+ mUserID + info.get("Product_Id") + mGamekey));
		doGet(params, GET_TYPE_ORDER);
	}

	@Override
	public void showToolBar(int place) {
		super.showToolBar(place);
		// Float window errors are printed and swallowed so the game keeps running.
		try {
			Locojoyplatform.getInstance().showFloatWindow(mCurrActivity,
					place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hideToolBar() {
		super.hideToolBar();
		try {
			Locojoyplatform.getInstance().dismissFlotWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		Locojoyplatform.getInstance().recycle();
	}

	@Override
	protected void onLoginResponse(String jsonStr) {
		Log.d("ZenraNexSdk", "onLoginResponse");
		super.onLoginResponse(jsonStr);
		try {
			JSONObject json = new JSONObject(jsonStr);
			// code is compared as the string "1", and any other value reports RET_LOGIN_FAIL.
			if (!json.getString("code").equals("1")) {
				mListener.onCallBack(SdkListener.RET_LOGIN_FAIL,
						"request verify fail");
				return;
			} else {
				createSession(CHANNEL_NAME, mAppId,
						json.getString("logintime"), json.getString("sign"));
				Log.d("ZenraNexSdk", "ActiveCode doActiveCode");
				// When boo is set, the active-code step takes over and no login success is
				// reported here.
				if (boo) {
					Log.d("ZenraNexSdk", "ZenranexSDK ActiveCode init");
					ActiveCode.init(mCurrActivity, CHANNEL_NAME, mGameId,
							mGamekey, mActiveCodeUrl, mRequestActiveCodeUrl,
							mListener, 1);
					ActiveCode.doActiveCode(mUserID, mChannel);
					Log.d("ZenraNexSdk", "ActiveCode doActiveCode");
				} else {
					Log.d("ZenraNexSdk",
							"Not perform active code onLoginResponse success");
					// 如果不支持激活码，就执行登陆回调接口
					mListener.onCallBack(SdkListener.RET_LOGIN_SUCCESS, "success");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onCallBack(SdkListener.RET_LOGIN_FAIL,
					"request verify fail");
		}
	}

	@Override
	protected void onLoginErrorResponse() {
		super.onLoginErrorResponse();
		mListener.onCallBack(SdkListener.RET_LOGIN_FAIL, "request verify fail");
	}

	@Override
	protected void onOrderResposne(String jsonStr) {
		super.onOrderResposne(jsonStr);
		Log.d("ZenraNexSdk", "PRODUCT_ID#= " + mPayParams.get("Product_Id"));
		// A null or empty order ends silently with no pay callback.
		if (mOrder == null || "".equals(mOrder))
			return;
		// The order string becomes extraData, and Locojoyplatform.pay refuses a value equal to the
		// last one, so the same order cannot start a second payment.
		Locojoyplatform.getInstance().pay(mCurrActivity,
				mPayParams.get("Product_Id"), mOrder,
				new OnPayCompleteListener() {

					@Override
					protected void onComplete(int ljFlag) {
						System.out.println("支付订单回调--pay success :" + ljFlag);
						// Flag 1 means success, while 11 and 0 mean failure; any other flag
						// produces no callback.
						if (ljFlag == 1) {
							Log.d("ZenraNexSdk", "pay success");
							mListener.onCallBack(SdkListener.RET_PAY_SUCCESS,
									"success");
						} else if (ljFlag == 11) {
							Log.d("ZenraNexSdk", "pay fail");
							mListener.onCallBack(SdkListener.RET_PAY_FAIL,
									"fail");
						} else if (ljFlag == 0) {
							Log.d("ZenraNexSdk", "pay fail");
							mListener.onCallBack(SdkListener.RET_PAY_FAIL,
									"fail");
						}
					}
				});
	}

	@Override
	protected void onOrderErrorResponse() {
		super.onOrderErrorResponse();
		mListener.onCallBack(SdkListener.RET_PAY_FAIL, "fail");
	}
}
