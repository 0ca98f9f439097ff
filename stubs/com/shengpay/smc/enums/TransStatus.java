package com.shengpay.smc.enums;

/**
 * Stand-in for the Shengpay SDK's TransStatus: reads the "returnValue" text of HybridClientActivity.
 */
public class TransStatus {

	public static boolean isSuccess(String returnValue) {
		return "SUCCESS".equals(returnValue);
	}

	public static boolean isFailed(String returnValue) {
		return "FAILED".equals(returnValue);
	}
}
