/*
 * Shows the bundled community-terms page in a WebView under the shared top title bar.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;

public class LJCommunityActivity extends LJBaseActivity {

	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_community", "layout"));
		initView();
	}

	private void initView() {
		webView = (WebView) findViewById(getResID("lj_community_webview", "id"));
		initTopTitle();
		initTopListener();
		leftView.setText("返回");
		centerView.setText("卓越服务社区条款");
		
		 // JavaScript, zoom, DOM storage and database support are turned on before the local asset
		 // page loads.
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setSupportZoom(true);
		 webView.getSettings().setDomStorageEnabled(true);
		 webView.getSettings().setDatabaseEnabled(true);
		webView.requestFocus();
	     webView.loadUrl("file:///android_asset/lj_community.html");
	}

}
