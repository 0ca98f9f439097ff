/*
 * Background task that binds a mobile number to the account of the given token with method 4 and
 * returns a BindRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class BindRequestTask extends BaseRequestTask {
	
	public BindRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... object) {
		BindRsp rsp = new BindRsp();

		BindReq req = (BindReq)object[0];
		JSONObject param = new JSONObject();

		try {
			
			param.put("version", "1000");
			param.put("method", "4");
			param.put("token", req.token);
			param.put("bind", req.MobileNo);
			param.put("randomnum", req.randomnum);
			param.put("resetpassword", "true");
			// The password is sent as its MD5 hash, not as given, together with resetpassword set
			// to true.
			param.put("password", MD5.getMD5(req.password));

			String jsonRsp = HttpUtils.doGet(groupAccountUrl(LJURL.BindMobile, param.toString()));
			rsp.parse(jsonRsp);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException leaves the response at code 0.
		return rsp;
	}
}
