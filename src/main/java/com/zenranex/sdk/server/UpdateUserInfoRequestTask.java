/*
 * Updates the nickname in the background. Token and nickname go out as JSON with version 1000 and
 * method 7 to the ModifyUserInfo address, and the reply is parsed into a plain BaseRsq.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoRequestTask extends BaseRequestTask {

	public UpdateUserInfoRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... params) {
		BaseRsq rsq = new BaseRsq();
		UpdateUserInfoReq req = (UpdateUserInfoReq) params[0];
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", "1000");
			obj.put("method", "7");
			obj.put("token", req.token);
			obj.put("nickname", req.nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = HttpUtils.doGet(groupAccountUrl(LJURL.ModifyUserInfo,obj.toString()));

		rsq.parse(result);

		return rsq;
	}
	

}
