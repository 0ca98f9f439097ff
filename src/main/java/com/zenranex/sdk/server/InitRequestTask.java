/*
 * Sends the init request with phone info and returns the raw reply string, not a parsed object.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequestTask extends BaseRequestTask{

	public InitRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... obj) {
		// Starts empty so a JSON build failure returns an empty string.
		String result = "";
		try {
			InitReq req = (InitReq) obj[0];
			JSONObject object = new JSONObject();
			object.put("version", "1000");
			object.put("method", "1");
			// The device type is sent as a fixed value.
			object.put("devicetype", "2");
			object.put("app", req.phoneInfo);
			result = HttpUtils.doGet(groupAccountUrl(LJURL.Initialize,
					object.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
