/*
 * Portrait activity that shows a fixed web page in a WebView with JavaScript, zoom, wide viewport,
 * DOM storage and database storage enabled, and keeps every link the page follows inside the same
 * WebView.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ReceiveActiveCodeActivity extends Activity{
	private WebView mView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name at runtime, so these resource names must exist
		// in the host package; a missing one yields id 0.
		int layoutId = getResources().getIdentifier("receive_active_code_activity", "layout", getPackageName());

		setContentView(layoutId);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		int webViewId = getResources().getIdentifier("webView_active_code", "id", getPackageName());
		mView = (WebView) findViewById(webViewId);
		loadWebView();
	}


	private void loadWebView() {
		mView.getSettings().setJavaScriptEnabled(true);// 支持js
		mView.getSettings().setSupportZoom(true);
		mView.getSettings().setBuiltInZoomControls(true);
		mView.getSettings().setUseWideViewPort(true);
		//开启DOM(文档对象模型)
		mView.getSettings().setDomStorageEnabled(true);
		//开启数据库 默认不开启
		mView.getSettings().setDatabaseEnabled(true);

        String url = "https://activecode.example/libaoma201657/index.html?c=999";
        Log.d("Zenranex", url);
		mView.loadUrl(url);
		// Returning true after loadUrl keeps navigation in this WebView instead of passing the URL
		// to another app.
		mView.setWebViewClient(new WebViewClient(){
    		//重写shouldOverrideUrlLoading方法，在当前WebView内加载跳转的页面
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url){
    			Log.d("Zenranex", "view.loadUrl(url)");
    			view.loadUrl(url);
    			return true;
    		}	
    	});
        }
}
