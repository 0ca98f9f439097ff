/*
 * Countdown that locks a button while it runs, showing the seconds left, then restores it for
 * another request.
 */
package com.zenranex.sdk.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zenranex.sdk.util.ResourceUtils;

public class LJButtonCountTimer extends CountDownTimer {

	Button mButton;
	Context mContext;

	public LJButtonCountTimer(Context context, long millisInFuture, long countDownInterval , Button button) {
		super(millisInFuture, countDownInterval);
		mButton = button ;
		mContext = context ;
	}

	/**
	 * Re-enables the button with the 重新获取 label and the normal background and text color.
	 */
	@Override
	public void onFinish() {
		mButton.setTextColor(mContext.getResources().getColor(ResourceUtils.getResID(mContext, "lj_white", "color")));
        mButton.setText("重新获取");
        mButton.setEnabled(true);
        mButton.setBackgroundResource(ResourceUtils.getResID(mContext, "lj_btn_quick_login_bg_normal", "drawable"));
	}

	@Override
	public void onTick(long millisUntilFinished) {
        // Colors and backgrounds are looked up by resource name through ResourceUtils on each
        // tick.
        mButton.setTextColor(mContext.getResources().getColor(ResourceUtils.getResID(mContext, "lj_verification_code_color", "color")));
        // Integer division drops the fraction, so 59500 ms left shows 59秒.
        mButton.setText(millisUntilFinished/1000 + "秒");
        mButton.setEnabled(false);
        mButton.setBackgroundResource(ResourceUtils.getResID(mContext, "lj_verification_code_btn_bg", "drawable"));
	}

}
