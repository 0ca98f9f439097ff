/*
 * Holds the common response fields, code and message, which parse fills from a JSON string.
 */
package com.zenranex.sdk.server;

import com.zenranex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class BaseRsq {
	
	public int code = 0;
	public String message = "";

	public JSONObject mRoot;
	public void parse(String s) {

		// An empty body leaves code 0, message empty and mRoot null, and subclasses read from that
		// state.
		if("".equals(s)){
			return;
		}
		mRoot = JsonUtils.str2JsonObj(s);
		code = JsonUtils.geti(mRoot, "code");
		message = JsonUtils.gets(mRoot, "message");
	}
}
