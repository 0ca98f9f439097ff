/*
 * Checks a login token in the background. It builds JSON with fixed version and method values from
 * a VerifyTokenReq, sends it by HTTP GET and parses the reply into a VerifyTokenRsq, which
 * VerifyLogin then reads.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTokenRequestTask extends BaseRequestTask {

	public VerifyTokenRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Created before the try, so a JSON failure still returns a response object, just
		// unparsed.
		VerifyTokenRsq rsp=new VerifyTokenRsq();
		try {
			VerifyTokenReq req=(VerifyTokenReq)params[0];
			JSONObject object=new JSONObject();
			object.put("version", "1000");
			object.put("method", "31");
			object.put("token", req.token);
			object.put("mobile", req.mobile);
			String s=HttpUtils.doGet(groupAccountUrl(LJURL.VerifyToken, object.toString()));
			rsp.parse(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsp;
	}
	

}
