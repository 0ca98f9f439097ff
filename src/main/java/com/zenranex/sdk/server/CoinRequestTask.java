/*
 * Background task that fetches the coin balance for a token with method 24 through the pay URL and
 * returns a CoinRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinRequestTask extends BaseRequestTask {

	public CoinRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... params) {
		CoinRsp rsp = new CoinRsp();
		JSONObject reqRoot = new JSONObject();
		try {
			reqRoot.put("version", "1000");
			reqRoot.put("method", "24");
			// params[0] is the token string; AlipayServer passes the stored lj_token.
			reqRoot.put("token", (String) params[0]);
			String jsonRsp = HttpUtils.doGet(groupPayUrl(LJURL.GetUserCoins,
					reqRoot.toString()));
			rsp.parse(jsonRsp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException the CoinRsp is returned without being parsed.
		return rsp;
	}
}
