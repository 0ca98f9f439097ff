/*
 * Base class for the HTTP AsyncTasks. Subclasses build a request and make the network call in
 * doInBackground, and onPostExecute, which runs on the main thread, passes the parsed response to
 * the listener given at construction. Both URL builders add the device ip and mac to the JSON,
 * URL-encode it as the data parameter and append an MD5 sign computed over the app key, the app id
 * and the encoded data.
 */
package com.zenranex.sdk.server;

import android.os.AsyncTask;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.util.JsonUtils;
import com.zenranex.sdk.util.MD5;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract  class BaseRequestTask extends AsyncTask<Object, Integer, Object> {
	/**
	 * 用于调用界面回调。
	 */
	protected HttpRequestResultListener mInterface;
	
	public BaseRequestTask(HttpRequestResultListener listener){
		this.mInterface=listener;
	}
	
	@Override
	protected void onPostExecute(Object result){
		super.onPostExecute(result);
		// With a null listener the result is dropped.
		if(mInterface != null){ 
			mInterface.onHttpRequestResult(result);
		}
	}
	
	/**
	 * 组装用户系统请求的url
	 * @param reqUrl   请求访问地址
	 * @param jsonReq  请求json
	 */
	protected String groupAccountUrl(String reqUrl, String jsonReq){
		String url = "";
		try {
			JSONObject jsonObj = JsonUtils.str2JsonObj(jsonReq);
			jsonObj.put("ip", GlobalData.getInstance().getIp());
			jsonObj.put("mac", GlobalData.getInstance().getMac());
			jsonReq = jsonObj.toString();
			// Example: with app id A and encoded data D the result is
			// reqUrl?appid=A&data=D&sign=MD5(appKey + A + D). Any exception leaves url as the
			// empty string.
			url = reqUrl + "?appid=" + GlobalData.getInstance().getAppId()
					+ "&data=" + URLEncoder.encode(jsonReq, "UTF-8")	
					+ "&sign=" + MD5.getMD5(GlobalData.getInstance().getAppKey() + 
							GlobalData.getInstance().getAppId() + URLEncoder.encode(jsonReq, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return url;
	}
	/**
	 * 组装支付系统请求的url
	 * @param reqUrl   请求访问地址
	 * @param jsonReq  请求json
	 */
	protected String groupPayUrl(String reqUrl, String jsonReq){
		// Builds exactly the same form as groupAccountUrl; only the reqUrl that callers pass
		// differs.
		String url = "";
		try {
			JSONObject jsonObj = JsonUtils.str2JsonObj(jsonReq);
			jsonObj.put("ip", GlobalData.getInstance().getIp());
			jsonObj.put("mac", GlobalData.getInstance().getMac());
			jsonReq = jsonObj.toString();
			url = reqUrl + "?appid=" + GlobalData.getInstance().getAppId()
					+ "&data=" + URLEncoder.encode(jsonReq, "UTF-8")	
					+ "&sign=" + MD5.getMD5(GlobalData.getInstance().getAppKey() + 
							GlobalData.getInstance().getAppId() + URLEncoder.encode(jsonReq, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return url;
	}
	

	
}
