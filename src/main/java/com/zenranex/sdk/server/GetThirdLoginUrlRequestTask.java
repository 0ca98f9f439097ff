/*
 * Asks the account server for a third-party login URL of a given type and returns the parsed
 * reply.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetThirdLoginUrlRequestTask extends BaseRequestTask {

	public GetThirdLoginUrlRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... obj) {
		GetThirdLoginUrlRsq rsq = new GetThirdLoginUrlRsq();
		try {
			JSONObject object = new JSONObject();
			object.put("version", "1000");
			object.put("method", "28");
			// The type is taken as the first execute argument and must be a String.
			object.put("type", (String) obj[0]);
			String result = HttpUtils
					.doGet(groupAccountUrl(LJURL.GetThirdLoginUrl, object.toString()));
			rsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsq;
	}

}
