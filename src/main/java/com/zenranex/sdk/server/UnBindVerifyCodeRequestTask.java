/*
 * Asks the server to send an unbind verification SMS. The token and bind values from
 * UnBindVerifyCodeReq go out as JSON with version 1000 and method 12 to the SendUnbindSMS address,
 * and the reply is parsed into UnBindVerifyCodeRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 发送验证码给原手机Mobile**/
public class UnBindVerifyCodeRequestTask  extends BaseRequestTask{
	 
	public UnBindVerifyCodeRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		UnBindVerifyCodeRsp rsp = new UnBindVerifyCodeRsp();
		
		UnBindVerifyCodeReq req = (UnBindVerifyCodeReq) params[0];
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", "1000");
			obj.put("method", "12");
			obj.put("token", req.token);
			obj.put("bind", req.bind);

			String result = HttpUtils.doGet(groupAccountUrl(LJURL.SendUnbindSMS,obj.toString()));

			rsp.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		return rsp;
	}
 
}
