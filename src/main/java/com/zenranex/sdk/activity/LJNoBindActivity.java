/*
 * Explains that phone binding cannot proceed yet and offers the next step. The classType extra
 * picks the title: 1 gives the change-password title, and any other value gives the bind-phone
 * title. The NoBindType extra picks the case: 1 shows the email passed in the intent, and the
 * button opens a web page in an external browser. Any other value shows the stored account name,
 * and the button opens LJBindMobileActivity. In both cases the button also finishes this screen.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LJNoBindActivity extends LJBaseActivity {

	LinearLayout noBindLayout;
	TextView mTextView;
	Button mButton;
	TextView emial;
	int noBindType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_no_bind", "layout"));
		initView();
	}

	private void initView() {
		initTopTitle();
		initTopListener();
		// getExtras() must be non-null here. A missing key reads as 0, which selects the
		// bind-phone title.
		if (getIntent().getExtras().getInt("classType") == 1) {
			leftView.setText("修改密码");
		} else {
			leftView.setText("绑定手机");
		}
		noBindType = getIntent().getExtras().getInt("NoBindType");

		mTextView = (TextView) findViewById(getResID("lj_nobind_title", "id"));
		mButton = (Button) findViewById(getResID("lj_bind", "id"));
		emial = (TextView) findViewById(getResID("lj_email", "id"));
		noBindLayout = (LinearLayout) findViewById(getResID(
				"lj_nobind_layout", "id"));


		if (noBindType == 1) {
			if (getIntent().getExtras().getInt("classType") == 1) {
				mTextView.setText("需验证邮箱后才可绑定手机");
				mButton.setText("现在就去");
			} else {
				mTextView.setText("需验证邮箱后才可绑定手机");
				mButton.setText("现在就去");
			}
			// The lj_email view is hidden in both cases, and the account shown goes into
			// lj_accountname instead.
			emial.setVisibility(View.GONE);
			((TextView) findViewById(getResID("lj_accountname", "id")))
					.setText(getIntent().getStringExtra("email"));

		} else {
			mTextView.setText("请先绑定手机");
			mButton.setText("我要绑定手机");
			emial.setVisibility(View.GONE);
			((TextView) findViewById(getResID("lj_accountname", "id")))
					.setText(getUserData("lj_accountname"));
		}
		// 需验证邮箱时打开网页，否则进入绑定手机页面
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field that was set in initView, so the choice matches the text shown
				// on the button.
				if (noBindType == 1) {
					Intent mIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://passport.example"));
					startActivity(mIntent);
					finish();
					
				} else {
					Intent mIntent = new Intent(mAct, LJBindMobileActivity.class);
					mAct.startActivity(mIntent);
					mAct.finish();
				}

			}
		});
	}

}
