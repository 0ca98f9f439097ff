/*
 * Builds a method-11 password-reset JSON object from the ResetPasswordReq at index 0 and returns
 * the String held in result.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequestTask extends BaseRequestTask {

	public ResetPasswordRequestTask(HttpRequestResultListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object... object) {
		String result = "";
		
		JSONObject obj = new JSONObject();

		try {
			
			obj.put("version", "1000");
			obj.put("method", "11");
			obj.put("accountname", ((ResetPasswordReq)object[0]).accountname);
			// The new password is put into the request as its MD5 digest, not as plain text.
			obj.put("password", MD5.getMD5(((ResetPasswordReq)object[0]).password));

		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		return result;
	}

}
