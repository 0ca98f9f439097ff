package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: answers resultStatus {@link #nextResultStatus}
 * ("6001", cancelled, unless a test sets "9000").
 */
public class PayTask {

	public static String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Ignores both arguments and returns at once; Alipay's PayTask returns only after the payment
	 * ends.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", nextResultStatus);
		result.put("result", "");
		result.put("memo", "9000".equals(nextResultStatus) ? "" : "用户中途取消");
		return result;
	}
}
