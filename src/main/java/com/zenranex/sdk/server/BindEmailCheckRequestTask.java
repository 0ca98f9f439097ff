/*
 * Background task that sends an account name to the account URL with method 43 and returns the
 * parsed BindEmailRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailCheckRequestTask extends BaseRequestTask {

	public BindEmailCheckRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... object) {
		BindEmailRsq rsp = new BindEmailRsq();
		JSONObject param = new JSONObject();

		try {
			
			param.put("version", "1000");
			param.put("method", "43");
			// object[0] must be the account name as a String; any other type makes the cast throw
			// ClassCastException.
			param.put("accountname", (String) object[0]);

			String jsonRsp = HttpUtils.doGet(groupAccountUrl(LJURL.BindEmailCheck, param.toString()));
			rsp.parse(jsonRsp);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the response keeps its defaults, with code 0.
		return rsp;
	}
}
