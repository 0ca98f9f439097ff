/*
 * Fetches unread messages off the main thread. The caller passes the token at index 0 and the
 * message type at index 1; both are cast to String.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRequestTask extends BaseRequestTask {

	public MsgRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... object) {
		MsgRsp msgRsp = new MsgRsp();
		JSONObject reqJson = new JSONObject();
		try {
//			"{"version": "1000", "method": "42", "token": "TOKENxxxx", "type": "message"}"
			reqJson.put("version", "1000");
			reqJson.put("method", "42");
			reqJson.put("token", (String)object[0]);
			reqJson.put("type", (String)object[1]);
			// If building the JSON throws, the returned MsgRsp is unparsed and its list stays
			// empty.
			String result = HttpUtils.doGet(groupPayUrl(LJURL.GetUnreadMsg, reqJson.toString()));
			msgRsp.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msgRsp;
	}
}
