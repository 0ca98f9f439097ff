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
 * Tab page showing GlobalData's AppDzUrl in a WebView.
 */
public class LJDiscuzzFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getResID(getActivity(), "zenranex_tab_discuzz", "layout"), container, false);
		WebView webView = (WebView) view.findViewById(ResourceUtils.getResID(getActivity(), "lj_discuzz_webview", "id"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(GlobalData.getInstance().getAppDzUrl());
		return view;
	}
}
