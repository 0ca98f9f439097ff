package com.zenranex.sdk.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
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
			FileInputStream in = ctx.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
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
