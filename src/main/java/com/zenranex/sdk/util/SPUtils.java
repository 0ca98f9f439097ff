package com.zenranex.sdk.util;

import android.content.Context;

/**
 * String values in a SharedPreferences file of its own ("lj_sp_data").
 */
public class SPUtils {

	private static final String NAME = "lj_sp_data";

	public static String getString(Context ctx, String key) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveString(Context ctx, String key, String value) {
		ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
