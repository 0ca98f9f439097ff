/*
 * Asks the account server to send a reset code and returns a BaseRsq holding only the shared code
 * and message fields.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindVerifyCodeRequestTask extends BaseRequestTask {

	public FindVerifyCodeRequestTask(
			HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... object) {
		FindVerifyCVodeReq req = (FindVerifyCVodeReq) object[0];
		// No extra fields are expected in this reply, so the base response type is enough.
		BaseRsq rsq = new BaseRsq();
		JSONObject obj = new JSONObject();
		try {
			obj.put("version", "1000");
			obj.put("method", "9");
			obj.put("accountname", req.accountname);
			obj.put("bind", req.bind);
			String result = HttpUtils.doGet(groupAccountUrl(LJURL.SendResetPwdSMS, obj.toString()));
			rsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsq;
	}
}
