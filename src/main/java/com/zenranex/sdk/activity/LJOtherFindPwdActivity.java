/*
 * Shows the find-password screen, with a customer-service ticket link rendered from HTML. The
 * title-bar left button returns to LJVeriyIsBindActivity and closes this screen. The hardware back
 * key is swallowed, so that button is the only way back.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 提交工单方式找回密码
 */
public class LJOtherFindPwdActivity extends LJBaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_other_find_pwd", "layout"));

        initBarTitle();

        TextView tv = (TextView) findViewById(getResID("lj_open_url", "id"));
        tv.setText(Html.fromHtml("客服工单:  <a href=\"http://cs.example\">cs.example</a>"));
        // Without LinkMovementMethod the anchor would render but not respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        mBarCenterTV.setText("找回密码");
        mBarLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mAct, LJVeriyIsBindActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning true without calling super stops back from closing this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
