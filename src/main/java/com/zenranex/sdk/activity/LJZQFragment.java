package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.util.ResourceUtils;

/**
 * Tab page showing GlobalData's AppZqUrl in a WebView (layout zenranex_tab_zq, view lj_zq_webview).
 */
public class LJZQFragment extends Fragment {

	protected String name() {
		return "zq";
	}

	protected String url() {
		return GlobalData.getInstance().getAppZqUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getResID(getActivity(), "zenranex_tab_" + name(), "layout"), container, false);
		WebView webView = (WebView) view.findViewById(ResourceUtils.getResID(getActivity(), "lj_" + name() + "_webview", "id"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url());
		return view;
	}
}
