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
 * Tab page showing GlobalData's AppZqUrl in a WebView.
 */
public class LJZQFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getResID(getActivity(), "zenranex_tab_zq", "layout"), container, false);
		WebView webView = (WebView) view.findViewById(ResourceUtils.getResID(getActivity(), "lj_zq_webview", "id"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(GlobalData.getInstance().getAppZqUrl());
		return view;
	}
}
