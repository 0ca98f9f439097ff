package com.shengpay.smc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Shengpay SDK's HybridClientActivity: finishes at once with resultCode 1002 and
 * extra "returnValue" = {@link #nextReturnValue} ("FAILED" unless a test sets "SUCCESS").
 */
public class HybridClientActivity extends Activity {

	public static String nextReturnValue = "FAILED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1002, new Intent().putExtra("returnValue", nextReturnValue));
		finish();
	}
}
