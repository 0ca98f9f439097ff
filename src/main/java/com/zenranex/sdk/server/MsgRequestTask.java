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
		JSONObject object1 = new JSONObject();
		try {
//			"{"version": "1000", "method": "42", "token": "TOKENxxxx", "type": "message"}"
			object1.put("version", "1000");
			object1.put("method", "42");
			object1.put("token", (String)object[0]);
			object1.put("type", (String)object[1]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.GetUnreadMsg, object1.toString()));
			msgRsp.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msgRsp;
	}
}
