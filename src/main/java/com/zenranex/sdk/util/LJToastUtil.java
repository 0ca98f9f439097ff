package com.zenranex.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts on the main thread from any thread.
 */
public class LJToastUtil {

	private static LJToastUtil mInstance;

	public static synchronized LJToastUtil getInstance() {
		if (mInstance == null) {
			mInstance = new LJToastUtil();
		}
		return mInstance;
	}

	public void showToast(final Context ctx, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
