package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordRequestTask extends BaseRequestTask {

	public RechargeRecordRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... object) {
		JSONObject object1 = new JSONObject();
		RechargeRecordRsq rechargeRsq = new RechargeRecordRsq();
		try {
//			"{"version": "1000", "method": "26", "token": "TOKENxxxx", "pagesize": INT, "pageindex": INT}"
			object1.put("version", "1000");
			object1.put("method", "26");
			object1.put("token", (String)object[0]);
			object1.put("pagesize", (Integer)object[1]);
			object1.put("pageindex", (Integer)object[2]);
			
			String result = HttpUtils.doGet(groupPayUrl(LJURL.RechargeRecordLog, object1.toString()));
			
			rechargeRsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rechargeRsq;
	}
}
