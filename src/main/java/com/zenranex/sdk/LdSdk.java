/*
 * Holds shared SDK state and helpers. It reads a JSON config asset, keeps login, session, order
 * and platform values that callers read through getters, and sends HTTP GET requests whose replies
 * update those values. Most action and lifecycle methods have empty bodies and do nothing unless a
 * subclass overrides them. Call order matters: setCurrentActivity must precede init, because init
 * builds the Volley queue and reads assets from that activity, and init must precede doGet, which
 * adds to that queue. Replies update mUserID and mOrder asynchronously, so the getters reflect
 * only the last reply handled.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.android.third.SysUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LdSdk {
	/**
	 * doGet replaces this builder on every call, so it holds only the most recently built encoded
	 * URL.
	 */
	private StringBuilder builder;
	public static final String TAG = "ZenraNexSdk";

	protected SdkListener mListener = null;

	public void setSdkListener(SdkListener listener) {

		// Stores the listener. The following getSdkListener call only logs it.
		mListener = listener;

		getSdkListener();

	}

	public SdkListener getSdkListener() {

		Log.d(TAG, "mListener#= " + mListener);

		return mListener;

	}

	public String getActiveCodeUrl() {
		return mActiveCodeUrl;
	}
	
	public String getPlatformName(){
		return platform_name;
	}
	
	public String getOpenId(){
		return openId;
	}
	
	public String getOpenKey(){
		return accessToken;
	}
	
	public String getpayToken(String platform_name){
		// For "wx" this overwrites the stored field, not just the return value. Every later call
		// then returns an empty token, whatever name is passed, until the field is assigned again.
		if("wx".equals(platform_name)){
			payToken="";
		}
		return payToken;
	}
	public String getpf(){
		return pf;
	}
	
	public String getpfKey(){
		return pfKey;
	}
	
	public String getZoneid(){
		return zoneid;
	}
	
	/**
	 * Supplies the Context for the Volley queue and for readConf's asset read. While it is null,
	 * readConf returns an empty string.
	 */
	protected Activity mCurrActivity = null;

	public void setCurrentActivity(Activity activity) {
		mCurrActivity = activity;
	}
	
	protected String mGameId = "";
	protected String mGamekey = "";
	protected String mLoginUrl = "";
	protected String mOrderUrl = "";
	protected String mNotifyUrl = "";
	protected String mActiveCodeUrl = "";
	protected String mChannel = "";
	private String platform_name = "";
	private String openId = "";
	private String accessToken= "";
	private String payToken = "";
	private String wxpayToken = "";
	/**
	 * The zone ID starts as "1" while the other platform fields start empty, and no method in this
	 * class changes it.
	 */
	private String zoneid = "1";
	private String pf = "";
	private String pfKey = "";

	/**
	 * Set only by createSession and empty until then.
	 */
	protected String mSession = "";
	protected String mUserID = "";
	
	protected String mUserName = "";
	protected String mUserNick = "";
	protected String mOrder = "";
	
	

	public String getChannel() {
		Log.d(TAG, "mChannel#= " + mChannel);
		return mChannel;
	}

	public String getUserID() {
		Log.d(TAG, "mUserID#= " + mUserID);
		return mUserID;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getUserNick() {
		return mUserNick;
	}

	public String getSession() {
		Log.d(TAG, "getSession");
		return mSession;
	}

	public String getOrder() {
		return mOrder;
	}

	protected RequestQueue mQueue = null;

	protected String mRequestActiveCodeUrl = "";
	
	protected Boolean boo = false;
	
	/**
	 * Builds the login record from the arguments and the current mUserID, so the platform user ID
	 * must already be stored (onLoginResponse stores it). The profile fields are always empty. The
	 * JSON text goes through SysUtils.getBase64Encode and replaces mSession. On a JSONException,
	 * mSession keeps its old value.
	 */
	protected void createSession(String channelName, String appId, String logintime, String sign) {
		try {
			JSONObject tmpObj = new JSONObject();
			tmpObj.put("channel", channelName);
			tmpObj.put("appid", appId);
			Log.d(TAG, "LdSdk createSession mUserID#= " + mUserID);
			tmpObj.put("platformid", mUserID);
			tmpObj.put("name", "");
			tmpObj.put("avatar", "");
			tmpObj.put("sex", "");
			tmpObj.put("area", "");
			tmpObj.put("nick", "");
			tmpObj.put("logintime", logintime);
			tmpObj.put("cpinfo", "");
			tmpObj.put("sign", sign);
			mSession = SysUtils.getBase64Encode(tmpObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public LdSdk() {

	}

	public void init() {
		try {
			// The queue is created before the config is parsed. All six keys are required strings,
			// and getString throws at the first missing one. Keys read before that keep their new
			// values and later ones stay empty. An empty config string fails to parse, so no
			// config field changes.
			mQueue = Volley.newRequestQueue(mCurrActivity);

			String confContent = readConf();
			JSONObject cfg = new JSONObject(confContent);
			Log.d(TAG, "LdSdk cfg loaded");

			mGameId = cfg.getString("ld_game_id");
			mGamekey = cfg.getString("ld_game_key");
			mChannel = cfg.getString("channel");

			mLoginUrl = cfg.getString("login_verify_url");
			mOrderUrl = cfg.getString("pay_request_url");
			mNotifyUrl = cfg.getString("pay_notify_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void login() {
	}
	public void wxLogin(){
	}

	public void logout() {
	}

	public void switchAccount() {
	}

	public void exit() {
	}
	
  public void enterPlatform(){    
	}
  
  public void prepaidAccount(String account){
  }

	public void enterBBS() {
	}

	public void RealNameAuthentication() {
	}

	public void showToolBar(int place) {
	}

	public void hideToolBar() {
	}

	public void destroy() {
	}

	public void createRole(final Map<String, String> params) {
	}
	public void enterGame(final Map<String, String> params){
	}
	public void recordRoleInf(final Map<String, String> params){
	}
	
	public void pay(Map<String, String> params) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}
	
	public boolean isEnterPlatform(){
		return false;
	}

	// Reports whether ZenranexSDK declares a method with the given name
	public boolean isFunctionSupported(String func) {
		try {
			Class<?> cname = Class.forName("com.zenranex.sdk.ZenranexSDK");
			if (cname != null) {
				// getDeclaredMethods lists only methods declared directly in ZenranexSDK. A method
				// that class merely inherits reports false. Overloads share one name, so one match
				// is enough, and any exception, such as the class being absent, yields false.
				Method[] methods = cname.getDeclaredMethods();
				for (Method me : methods) {
					if (me.getName().equals(func)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	

	
	protected void onLoginResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String code = json.getString("code");
			// Only a code of "1" stores platformid as mUserID. Any other code, bad JSON or a
			// missing key leaves the previous user ID in place.
			if (code.equals("1")) {
				mUserID = json.getString("platformid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onLoginErrorResponse() {
	}
	
	protected void onSwitchaccountResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String code = json.getString("code");
			// Applies the same rule as onLoginResponse to the account-switch reply.
			if (code.equals("1")) {	
				mUserID = json.getString("platformid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onSwitchaccountErrorResponse() {
	}

	protected void onOrderResposne(String response) {
		try {
			// A missing "order" key or an unparsable reply sets mOrder to null rather than keeping
			// an earlier order.
			JSONObject json = new JSONObject(response);
			mOrder = json.getString("order");
		} catch (Exception e) {
			mOrder = null;
			e.printStackTrace();
		}
	}
	

	protected void onOrderErrorResponse() {
	}

	protected String readConf() {
		String cont = "";
		try {
			// The buffer is sized from available(). If that reports 0, or opening the asset
			// throws, the empty string is returned and init's JSON parse fails. Bytes are decoded
			// with the platform default charset.
			InputStream ins = mCurrActivity.getAssets().open("ljsdk.cfg");
			if (ins.available() > 0) {
				byte[] buffer = new byte[ins.available()];
				ins.read(buffer, 0, ins.available());
				ins.close();

				cont = new String(buffer);

				Log.d(TAG, "init, conf length: " + cont.length());
			}
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cont;
	}
	
	/**
	 * GameSDK fills its pay and role maps under these keys, and code that reads those maps must
	 * look them up by the same text.
	 */
	public static final String ROLE_ID 		= "Role_Id";
	public static final String ROLE_NAME 	= "Role_Name";
	public static final String ROLE_GRADE 	= "Role_Grade";
	public static final String ROLE_BALANCE = "Role_Balance";
	public static final String SERVER_ID 	= "Server_Id";
	public static final String SERVER_NAME 	= "Server_Name";
	public static final String ROLE_LEVEL   = "Role_Level";
	public static final String ROLE_TIME    = "Role_Time";
	//product info
	public static final String PRODUCT_ID 		 = "Product_Id";
	public static final String PRODUCT_NAME 	 = "Product_Name";
	public static final String PRODUCT_PRICE 	 = "Product_Price";
	public static final String PRODUCT_COUNT 	 = "Product_Count";
	public static final String PRODUCT_DESC 	 = "Product_Description";
	public static final String PRODUCT_RATE 		 = "Product_Rate";
	public static final String PRODUCT_CURRENCY  = "Product_Currency";
	public static final String EXT  	  = "EXT";

	/**
	 * Request types for doGet. They pick the URL (the login URL for 1 and 3, the order URL for 2)
	 * and which reply handler runs.
	 */
	public static final int GET_TYPE_LOGIN   = 1;
	public static final int GET_TYPE_ORDER   = 2;
	public static final int GET_TYPE_SWITCHACCOUNT   = 3;

	protected void doGet(final Map<String, String> params, final int type) {
		Log.d(TAG, "mLoginUrl#= " + mLoginUrl);
		// The URL defaults to mLoginUrl and changes only for GET_TYPE_ORDER. Pairs follow the
		// map's iteration order, which for a HashMap does not follow insertion order.
		String url = mLoginUrl;
		if (type == GET_TYPE_ORDER) {
			Log.d(TAG, "mOrderUrl#= " + mOrderUrl);
			url = mOrderUrl;
		} 
		if("a".equals(params.get("channel"))){
			// This channel gets the raw, unencoded query values
			Log.d(TAG, "特殊渠道_GET_");
			StringBuffer sb = null;  
			for (Iterator<String> iter =  params.keySet().iterator();iter.hasNext();) {
				String key = iter.next();  
				String value = params.get(key);  
				// The first pair gets '?' and every later pair gets '&'.
				if (sb == null) {  
					sb = new StringBuffer();
					sb.append("?");
				} else {  
					sb.append("&");  
				}  
				sb.append(key).append("=").append(value);  
			}
			url=url+sb.toString();
			Log.d(TAG, "huaweiv7 URL = " + url);
		}else{
			Log.d(TAG, "普通拼接URL");
			// Only values are URL-encoded, not keys. Each pair ends with '&', and the final
			// character is then removed: {uid=7} gives "url?uid=7&", which becomes "url?uid=7".
			// With an empty map, the delete removes the '?' and the bare URL is sent.
			builder = new StringBuilder(url);
			builder.append("?");
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				builder.append(key).append("=")
						.append(SysUtils.getURLEncode(value)).append("&");
			}
			builder.delete(builder.length() - 1, builder.length());

			Log.d(TAG, "req: " + builder.toString());
			url = builder.toString();
			
		}
		Log.d(TAG, "GET url = " + url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "rsp: " + response);
						if (type == GET_TYPE_LOGIN) {
							onLoginResponse(response);
						} else if (type == GET_TYPE_SWITCHACCOUNT) {
							onSwitchaccountResponse(response);
						} else if (type == GET_TYPE_ORDER) {
							// An empty or null reply clears mOrder without parsing. The literal is
							// compared first, so a null response does not throw.
							if ("".equals(response) || response == null) {
								mOrder = null;
							} else {
								onOrderResposne(response);
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, "rsp: " + error.getMessage());
						if (type == GET_TYPE_LOGIN) {
							onLoginErrorResponse();
						} else if (type == GET_TYPE_SWITCHACCOUNT) {
							onSwitchaccountErrorResponse();
						} else if (type == GET_TYPE_ORDER) {
							// A failed order request clears mOrder before the hook runs, so
							// getOrder does not return a stale order.
							mOrder = null;
							onOrderErrorResponse();
						}
					}
				});
		// Allows 30000 ms per attempt, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request is queued, and doGet returns before any reply. Both listeners run later on
		// Volley's delivery thread, which is the main thread by default.
		mQueue.add(request);

	}
}
