/*
 * Lazily created singleton that starts UpdateService, passing the app name, file name and URL as
 * intent extras; the service does the download.
 */
package com.zenranex.sdk.common;

import android.app.Activity;
import android.content.Intent;

public class LJDownLoadManager {
	public static LJDownLoadManager instance = null;

	private LJDownLoadManager() {
	}

	public static synchronized LJDownLoadManager getInsatnce() {
		if (instance == null)
			instance = new LJDownLoadManager();
		return instance;
	}

	public void startDownload(Activity ctx, String appname, String filename,
			String url) {
		Intent mIntent = new Intent(ctx, UpdateService.class);
		mIntent.putExtra("filename", filename);
		mIntent.putExtra("url", url);
		mIntent.putExtra("appname", appname);
		ctx.startService(mIntent);
	}
}
