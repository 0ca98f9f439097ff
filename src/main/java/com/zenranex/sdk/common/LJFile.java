package com.zenranex.sdk.common;

import android.content.Context;

import com.zenranex.sdk.util.HttpUtils;

import java.io.FileOutputStream;

/**
 * Plain UTF-8 text files in the app's internal storage ("" when a file is missing).
 */
public class LJFile {

	private static final String USER_FILE = "lj_user_config.json";

	public String readUserConfig(Context ctx) {
		return read(ctx, USER_FILE);
	}

	public void writeUserConfig(Context ctx, String content) {
		write(ctx, USER_FILE, content);
	}

	public String readMsgFile(Context ctx, String fileName) {
		return read(ctx, fileName);
	}

	public void writeMsgFile(Context ctx, String content, String fileName) {
		write(ctx, fileName, content);
	}

	private static String read(Context ctx, String name) {
		try {
			return HttpUtils.read(ctx.openFileInput(name));
		} catch (Exception e) {
			return "";
		}
	}

	private static void write(Context ctx, String name, String content) {
		try {
			FileOutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
