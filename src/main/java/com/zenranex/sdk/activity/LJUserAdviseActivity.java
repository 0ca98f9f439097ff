/*
 * Shows the user feedback page in a WebView with JavaScript, zoom, DOM storage and database
 * storage enabled. It offers two exits that finish with different result codes: the right text
 * uses FINISH_CODE and the left layout uses MOREBACK_CODE.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.util.AF;

/***
 * @Description 用户反馈界面的展示
 */
public class LJUserAdviseActivity extends LJBaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_useradvise", "layout"));
		initTopTitle();
		leftView.setText("用户反馈");
		webView = (WebView) AF.$(getResID("lj_useradvise", "id"), mAct);
		WebSettings webSettings = webView.getSettings();
		// DOM and database storage are enabled along with JavaScript, for pages that keep
		// client-side state.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webView.loadUrl("http://support.example");
		rightView.setText("进入游戏");
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller tells the two exits apart by this result code.
				setResult(LJConstant.FINISH_CODE);
				finish();
			}
		});
		mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press shows the selected icon and colour. Release restores the normal look and
				// then finishes. Returning true consumes every event, so no click listener on this
				// layout would fire.
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					leftBtn.setBackgroundResource(getResID("lj_icon_back_select", "drawable"));
					leftView.setTextColor(getResources().getColor(
							getResID("lj_textcolor_select", "color")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					leftBtn.setBackgroundResource(getResID("lj_icon_back_normal", "drawable"));
					leftView.setTextColor(getResources().getColor(
							getResID("lj_textcolor_normal", "color")));
					setResult(LJConstant.MOREBACK_CODE);
					finish();
				}
				return true;
			}
		});
	}

	
}
