package com.zenranex.sdk.activity;

import com.zenranex.sdk.common.GlobalData;

/**
 * Tab page showing GlobalData's AppDzUrl in a WebView (layout zenranex_tab_discuzz, view lj_discuzz_webview).
 */
public class LJDiscuzzFragment extends LJZQFragment {

	@Override
	protected String name() {
		return "discuzz";
	}

	@Override
	protected String url() {
		return GlobalData.getInstance().getAppDzUrl();
	}
}
