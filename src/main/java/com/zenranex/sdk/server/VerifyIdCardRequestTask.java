/*
 * Checks an ID card number and name against the server in the background. It takes a
 * VerifyIdCardReq from the first parameter, packs its token, number and name into JSON with fixed
 * version and method values, and returns the raw HTTP GET reply.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdCardRequestTask extends BaseRequestTask {

	public VerifyIdCardRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Stays empty if building the JSON fails, so the method then returns an empty string
		// rather than null.
		String s="";
		try {
			VerifyIdCardReq req=(VerifyIdCardReq)params[0];
			JSONObject object=new JSONObject();
			object.put("version", "1000");
			object.put("method", "50");
			object.put("token", req.token);
			object.put("idcardnum",req.idcardnum);
			object.put("idcardname",req.idcardname);
			s=HttpUtils.doGet(groupAccountUrl(LJURL.VerifyIDCard, object.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
	

}
