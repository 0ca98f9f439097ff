package com.zenranex.sdk.util;

import android.util.Log;

import com.zenranex.sdk.common.GlobalData;

/**
 * Logs at an android.util.Log level, only in debug mode.
 */
public class LJLog {

	public static void log(String tag, String msg, int level) {
		if (GlobalData.getInstance().isDebug()) {
			Log.println(level, tag, String.valueOf(msg));
		}
	}
}
