/*
 * Requests one page of recharge history (method 26) and returns the parsed RechargeRecordRsq.
 * Parameters: token String at index 0, page size at index 1, page index at index 2.
 */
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
		JSONObject reqJson = new JSONObject();
		RechargeRecordRsq rechargeRsq = new RechargeRecordRsq();
		try {
//			"{"version": "1000", "method": "26", "token": "TOKENxxxx", "pagesize": INT, "pageindex": INT}"
			reqJson.put("version", "1000");
			reqJson.put("method", "26");
			reqJson.put("token", (String)object[0]);
			// Both paging values must be Integer objects; any other type throws
			// ClassCastException, which is not caught.
			reqJson.put("pagesize", (Integer)object[1]);
			reqJson.put("pageindex", (Integer)object[2]);
			
			String result = HttpUtils.doGet(groupPayUrl(LJURL.RechargeRecordLog, reqJson.toString()));
			
			rechargeRsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rechargeRsq;
	}
}
