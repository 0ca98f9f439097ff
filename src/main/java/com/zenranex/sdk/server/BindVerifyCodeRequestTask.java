/*
 * Background task with method 10 that requests a bind verification code for the token's account
 * and returns the parsed BindVerifyCodeRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindVerifyCodeRequestTask extends BaseRequestTask {

	public BindVerifyCodeRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... object) {
		BindVerifyCodeRsp rsp = new BindVerifyCodeRsp();
		BindVerifyCodeReq req = (BindVerifyCodeReq)object[0];
		JSONObject param = new JSONObject();

		try {
			
			param.put("version", "1000");
			param.put("method", "10");
			// The app id is sent inside the JSON, taken from the request object, and also in the
			// URL, taken from GlobalData.
			param.put("appid", req.AppId);
			param.put("token", req.token);
			param.put("bind", req.bind);
			
			
			String jsonRsp = HttpUtils.doGet(groupAccountUrl(LJURL.SendBindSMS, param.toString()));
			rsp.parse(jsonRsp);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building the JSON fails, the response keeps code 0.
		return rsp;
	}
}
