/*
 * Builds a menu dialog from layout, style and view ids looked up by resource name, and shows a red
 * dot when GlobalData reports a new message. All five clickable views share one listener. The
 * first three entries open LJTabActivity on the tab given by the "reqIndex" extra. The fourth asks
 * for confirmation before hiding the floating icon, and every click closes the menu afterwards.
 * ljDialog must run first, because it creates mLoginDialog and wires up the listener.
 */
package com.zenranex.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

/**
 * 用于创建联运dialog
 *
 */
public class LJDialog {
	/**
	 * Stays null until ljDialog runs, which is why the listener checks it before dismissing.
	 */
	private Dialog mLoginDialog;
	ImageView redDote;
	public Activity mAct;

	public LJDialog(Activity act) {
		this.mAct = act;
	}

	public void ljDialog() {
		mLoginDialog = new Dialog(mAct, ResourceUtils.getResID(mAct,
				"autologin_dialog", "style"));
		LayoutInflater mInflater = mAct.getLayoutInflater();
		View view = mInflater.inflate(ResourceUtils.getResID(mAct,
				"zenranex_dialog", "layout"), null);

		LinearLayout home = (LinearLayout) AF
				.$(ResourceUtils.getResID(mAct,
						"lj_home_dialog", "id"), view);
		redDote = (ImageView) AF.$(
				ResourceUtils.getResID(mAct, "lj_red_dot", "id"), view);
		LinearLayout discuzz = (LinearLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_discuzz_dialog", "id"), view);
		LinearLayout zq = (LinearLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_zq_dialog", "id"), view);
		LinearLayout hide = (LinearLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_hide_dialog", "id"), view);

		Button bt_center = (Button) AF.$(
				ResourceUtils.getResID(mAct, "lj_center_dialog", "id"), view);
		// 判断红点是否显示
		if (GlobalData.getInstance().isHasNewMessage01()) {
			redDote.setVisibility(View.VISIBLE);
		} else {
			redDote.setVisibility(View.GONE);
		}

		// Each view gets an LJConstant id so the listener can switch on constant case labels,
		// since ids looked up at runtime cannot be case labels. This replaces the resource ids on
		// these view objects.
		home.setId(LJConstant.LJVIEWID_01);
		discuzz.setId(LJConstant.LJVIEWID_02);
		zq.setId(LJConstant.LJVIEWID_03);
		hide.setId(LJConstant.LJVIEWID_04);
		bt_center.setId(LJConstant.LJVIEWID_05);

		home.setOnClickListener(listener);
		discuzz.setOnClickListener(listener);
		zq.setOnClickListener(listener);
		hide.setOnClickListener(listener);
		bt_center.setOnClickListener(listener);
		mLoginDialog.setCancelable(false);
		mLoginDialog.setCanceledOnTouchOutside(true);
		mLoginDialog.setContentView(view);
		mLoginDialog.show();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The fifth id has no case, so the center button only reaches the dismiss below.
			switch (v.getId()) {
			case LJConstant.LJVIEWID_01:
				Intent mIntent = new Intent(mAct, LJTabActivity.class);
				mIntent.putExtra("reqIndex", LJConstant.TAB_HOME);
				// Clears the first new-message flag and refreshes the dot through LJWindowManager
				// before opening the home tab.
				GlobalData.getInstance().setHasNewMessage01(false);
				LJWindowManager.getInstance().updateRedDot();
				mAct.startActivity(mIntent);
				break;
			case LJConstant.LJVIEWID_02:
				Intent intent2 = new Intent(mAct, LJTabActivity.class);
				intent2.putExtra("reqIndex", LJConstant.TAB_BBS);
				mAct.startActivity(intent2);
				break;
			case LJConstant.LJVIEWID_03:
				Intent intent3 = new Intent(mAct, LJTabActivity.class);
				intent3.putExtra("reqIndex", LJConstant.TAB_ZQ);
				mAct.startActivity(intent3);
				break;
			case LJConstant.LJVIEWID_04:
				// The alert is a separate dialog, so it stays on screen after the menu is
				// dismissed below.
				alertDialog();
				break;

			}
			// Runs after every case, so any entry closes the menu.
			if (mLoginDialog != null) {
				mLoginDialog.dismiss();
			}
		}

	};

	/**
	 * Confirming turns off the float flag in GlobalData and removes the floating view. Cancel has
	 * an empty handler, so it only closes the alert.
	 */
	private void alertDialog() {
		AlertDialog dialog = new AlertDialog.Builder(mAct)
				.setTitle("重要提示")
				.setMessage("关闭悬浮图标，下次登录将重新开启")
				.setPositiveButton("关闭",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								GlobalData.getInstance().setShowFloat(false);
								LJWindowManager.getInstance().dismissFloatView();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialog.show();
	}

}
