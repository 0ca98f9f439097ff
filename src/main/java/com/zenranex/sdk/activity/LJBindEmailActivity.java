/*
 * Shows the account-binding screen for an email account. The title bar's left button closes it,
 * the email passed in by the caller is displayed, and tapping the link text opens a fixed web
 * address in a viewer app and then closes the screen.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * 绑定邮箱界面
 */
public class LJBindEmailActivity extends LJBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_bindemail", "layout"));
        initUI();
    }

    public void initUI() {
        initBarTitle();
        mBarCenterTV.setText("账户绑定");
        mBarLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTxt = (TextView) findViewById(getResID("lj_email", "id"));
        // The address comes from the "email" extra of the launching intent. If the caller leaves
        // it out, getStringExtra returns null and the label reads "null" after the prefix.
        mTxt.setText("卓越通行证:" + getIntent().getStringExtra("email"));
        TextView mBind = (TextView) findViewById(getResID("lj_binding_option",
                "id"));
        mBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转至页面
                Intent mIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://passport.example"));
                // Navigation uses this handler's fixed passport address, not the anchor shown in
                // the link text, and the screen finishes right after starting the viewer.
                LJBindEmailActivity.this.startActivity(mIntent);
                finish();
            }
        });
        mBind.setText(Html
                .fromHtml("官网: <u> <a href=\"http://reg.example\">"
                        + "reg.example" + "</a></u>"));
        mBind.setTextColor(getResources().getColor(this.getResID("lj_white", "color")));
    }
}
