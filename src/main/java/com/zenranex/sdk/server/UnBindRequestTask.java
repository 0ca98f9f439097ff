/*
 * Sends a mobile unbind request in the background. Token, randomnum and MobileNo (under the key
 * "bind") go out as JSON with version 1000 and method 13 to the UnbindMobile address, and the
 * reply is parsed into UnBindRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnBindRequestTask extends BaseRequestTask {

	public UnBindRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... params) {

		UnBindRsp rsp = new UnBindRsp();

		UnBindReq req = (UnBindReq) params[0];
		JSONObject obj = new JSONObject();
		try {
			
			obj.put("version", "1000");
			obj.put("method", "13");
			obj.put("token", req.token);
			obj.put("bind", req.MobileNo);
			obj.put("randomnum", req.randomnum);
			
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.UnbindMobile,obj.toString()));

			rsp.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rsp;
	}

}
