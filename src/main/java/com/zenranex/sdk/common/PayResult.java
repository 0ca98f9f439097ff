package com.zenranex.sdk.common;

import java.util.Map;

/**
 * Alipay payV2 result; resultStatus "9000" means paid.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
