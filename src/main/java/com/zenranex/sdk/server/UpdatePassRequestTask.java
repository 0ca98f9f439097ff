/*
 * Changes the password in the background. Token, the old password and newpassword go out as JSON
 * with version 1000 and method 6 to the ModifyPassword address, and the reply is parsed into a
 * plain BaseRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassRequestTask extends BaseRequestTask {

	public UpdatePassRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... params) {
		BaseRsq rsq = new BaseRsq();
		UpdatePassReq req = (UpdatePassReq) params[0];
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", "1000");
			obj.put("method", "6");
			obj.put("token", req.token);
			obj.put("password", req.password);
			obj.put("newpassword", req.newpassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtils.doGet(groupAccountUrl(LJURL.ModifyPassword,obj.toString()));

		rsq.parse(result);
		return rsq;
	}
	

}
