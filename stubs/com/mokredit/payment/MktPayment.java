package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Mo9 SDK's MktPayment activity: finishes at once with {@link #nextResultCode}
 * (RESULT_CANCELED, unpaid, unless a test sets 10).
 */
public class MktPayment extends Activity {

	public static int nextResultCode = RESULT_CANCELED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(nextResultCode);
		finish();
	}
}
