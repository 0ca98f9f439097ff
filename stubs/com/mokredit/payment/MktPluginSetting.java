package com.mokredit.payment;

import java.io.Serializable;

/**
 * Stand-in for the Mo9 SDK's MktPluginSetting: the pay page url, passed as extra "mokredit_android".
 */
public class MktPluginSetting implements Serializable {

	private final String url;

	public MktPluginSetting(String url) {
		this.url = url;
	}
}
