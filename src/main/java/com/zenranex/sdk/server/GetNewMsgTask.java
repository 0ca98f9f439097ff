/*
 * Asks the pay server whether new messages exist for a token and returns the parsed GetNewMsgRsp.
 */
package com.zenranex.sdk.server;

import android.util.Log;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;
import com.zenranex.sdk.util.LJLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNewMsgTask extends BaseRequestTask {

	public GetNewMsgTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... params) {
		GetNewMsgRsp rsq = new GetNewMsgRsp();
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", "1000");
			obj.put("method", "44");
			// The token is taken as the first execute argument and must be a String.
			obj.put("token", (String) params[0]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.IsSelectNewMsg,
					obj.toString()));

			// The raw reply is logged at debug level before parsing.
			LJLog.log("TAG", "result:" + result.toString(), Log.DEBUG);
			rsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsq;
	}

}
