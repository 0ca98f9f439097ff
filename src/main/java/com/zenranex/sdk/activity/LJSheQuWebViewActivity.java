/*
 * Opens a web page inside the app and passes the logged-in user's session to it. A JSON payload
 * holding the protocol version, method name, token, IP and MAC is built and signed, then sent
 * together with the app id as query parameters.
 */
package com.zenranex.sdk.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class LJSheQuWebViewActivity extends LJBaseActivity {
	private WebView webView = null;
	private String url = "https://sdkbbs.example/entrance.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_shequ", "layout"));
		String version = "协议版本号";
		String method = "调用的方法名";
		JSONObject data = new JSONObject();
		try {
			data.put("version", version);
			data.put("method", method);
			data.put("token", getUserData("lj_token"));
			data.put("ip", GlobalData.getInstance().getIp());
			data.put("mac", GlobalData.getInstance().getMac());

		} catch (JSONException e) {
			// On a JSON error the trace is printed, and the partly filled payload is still signed
			// and loaded.
			e.printStackTrace();
		}
		// The sign is the MD5 of appKey, appId and the payload's JSON text joined with no
		// separator. The URL carries the same JSON encoded by Uri.encode.
		String sign = MD5.getMD5(GlobalData.getInstance().getAppKey() + GlobalData.getInstance().getAppId() + data);

		webView = (WebView) AF.$(getResID("lj_shequwebview", "id"), mAct);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.loadUrl(url+"?appid="+GlobalData.getInstance().getAppId()+"&data="+Uri.encode(data.toString())+"&sign="+sign);
	}
	
}
