package com.zenranex.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant readers for org.json values.
 */
public class JsonUtils {

	public static JSONObject str2JsonObj(String s) {
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return null;
		}
	}

	public static String gets(JSONObject obj, String key) {
		Object v = obj == null ? null : obj.opt(key);
		return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
	}

	public static int geti(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optInt(key, 0);
	}

	public static long getl(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optLong(key, 0);
	}

	public static double getd(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optDouble(key, 0);
	}

	public static boolean getb(JSONObject obj, String key) {
		return obj != null && obj.optBoolean(key, false);
	}

	public static JSONArray getArr(JSONObject obj, String key) {
		JSONArray arr = obj == null ? null : obj.optJSONArray(key);
		return arr == null ? new JSONArray() : arr;
	}

	public static JSONObject get(JSONArray arr, int index) {
		return arr == null ? null : arr.optJSONObject(index);
	}
}
