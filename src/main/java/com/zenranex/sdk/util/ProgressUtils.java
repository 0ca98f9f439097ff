package com.zenranex.sdk.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress and alert dialogs; call on the UI thread.
 */
public class ProgressUtils {

	public static ProgressDialog show(Context ctx, String title, String msg) {
		return ProgressDialog.show(ctx, title, msg);
	}

	public static ProgressDialog show(Context ctx, ProgressDialog pd, int titleResId, int msgResId) {
		return show(ctx, ctx.getString(titleResId), ctx.getString(msgResId));
	}

	public static void dismiss(ProgressDialog pd) {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public static void alertDialog(Context ctx, String title, String msg) {
		alertDialog(ctx, title, msg, null);
	}

	public static void alertDialog(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener).show();
	}

	public static void alertDialog(Context ctx, String title, String msg, String posText,
			DialogInterface.OnClickListener posListener, String negText, DialogInterface.OnClickListener negListener) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(posText, posListener)
				.setNegativeButton(negText, negListener).show();
	}
}
