/*
 * Shows the about-us page in the shared title bar from LJBaseActivity and closes it in one of two
 * ways, each giving its own result code to the caller: the right text enters the game with
 * FINISH_CODE, and the left back area returns with MOREBACK_CODE.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zenranex.sdk.common.LJConstant;

/**
 * 关于我们Activity
 */
public class LJAboutUSActivity extends LJBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getResID("zenranex_about_us", "layout"));
	
		initTopTitle();		
		leftView.setText("关于我们");
		rightView.setText("进入游戏");
		//关于我们页面: 进入游戏
		rightView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(LJConstant.FINISH_CODE);
				finish();
			}
		});
		
		//关于我们页面: 返回
		mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Returning true below keeps the touch stream coming, so the pressed style set on
				// ACTION_DOWN is undone and the page closed on ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					leftBtn.setBackgroundResource(getResID("lj_icon_back_select", "drawable"));
					leftView.setTextColor(getResources().getColor(getResID("lj_textcolor_select", "color")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					leftBtn.setBackgroundResource(getResID("lj_icon_back_normal", "drawable"));
					leftView.setTextColor(getResources().getColor(getResID("lj_textcolor_normal", "color")));
					setResult(LJConstant.MOREBACK_CODE);
					finish();
				}
				return true;
			}
		});
		
	}
	
}
