/*
 * Shows a payment help page from the app's bundled assets in a WebView, with JavaScript, zoom, DOM
 * storage and database storage enabled. A click on the title bar's left area closes the screen.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenranex.sdk.util.AF;

public class LJPayHelpActivity extends LJBaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_pay_help", "layout"));
        initView();
    }

    private void initView() {
        initTopTitle();
        leftView.setText("帮助");
        // A click listener is enough here, since there is no pressed-state styling to manage.
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAct.finish();
            }
        });
        WebView webView =  (WebView) AF.$(getResID("lj_payhelp", "id"), mAct);
        // 设置JavaScript应用
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置页面支持缩放
        webView.getSettings().setSupportZoom(true);

        // 设置H5支持LocalStorage
        webView.getSettings().setDomStorageEnabled(true);

        // 设置H5支持Database
        webView.getSettings().setDatabaseEnabled(true);

        // 设置有效点击
        webView.requestFocus();
        webView.loadUrl("file:///android_asset/lj_payhelp.html");
    }
}
