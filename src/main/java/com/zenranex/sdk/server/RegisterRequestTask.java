/*
 * Registers an account (method 2) from the RegisterReq at index 0 and returns a RegisterRsp.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequestTask extends BaseRequestTask {

	public RegisterRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... object) {
		
		RegisterRsp rsq = new RegisterRsp();
		
		try {
			RegisterReq request = (RegisterReq) object[0];
			JSONObject obj = new JSONObject();
			obj.put("version", "1000");
			obj.put("method", "2");
			obj.put("accountname", request.UserId);
			// The password is sent as given; the reset task hashes its password with MD5 first.
			obj.put("password", request.Passwd);
			obj.put("randomnum", request.randomnum);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.Register, obj.toString()));
			rsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsq;
	}
}
