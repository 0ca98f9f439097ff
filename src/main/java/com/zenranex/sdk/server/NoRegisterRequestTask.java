/*
 * Sends the quick-login request (method 30) built from the NoRegisterReq passed at index 0 and
 * returns the parsed NoRegisterRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoRegisterRequestTask extends BaseRequestTask{

	public NoRegisterRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		NoRegisterRsq rsq = new NoRegisterRsq();
		
		try {
			// Only JSONException is caught, so a parameter of another type ends the task with a
			// ClassCastException.
			NoRegisterReq request = (NoRegisterReq) params[0];
			
			JSONObject object = new JSONObject();
			
			object.put("version", "1000");
			
			object.put("method", "30");
			
			object.put("deviceid", request.deviceid);
			
			// DeviceInfo is sent under the key "mobile".
			object.put("mobile", request.DeviceInfo);
			
			
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.QuickLogin, object.toString()));
			rsq.parse(result);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rsq;
	}

}
