// Stands in for the Ping++ payment screen (com.pingplusplus.android.PaymentActivity, opened through the alias
// <package>.wxapi.WXPayEntryActivity), which hands the charge to the Alipay / WeChat / UnionPay app and returns the
// outcome in "pay_result", "error_msg" and "extra_msg". No wallet app exists here, so nothing is paid and it answers
// "cancel" ("invalid" without a charge). Only a test may make it answer otherwise, through answerNext; marking the order
// paid stays with the server's own flow (/payack/order).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
	private static String nextResult;

	/** For tests: the next payment answers this pay_result ("success", "fail" or "cancel") instead of "cancel". */
	public static void answerNext(String payResult) {
		nextResult = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra(EXTRA_CHARGE) == null ? "invalid" : nextResult != null ? nextResult : "cancel";
		nextResult = null;
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result)
				.putExtra("error_msg", "cancel".equals(result) ? "user_cancelled" : "invalid".equals(result) ? "invalid_charge" : "")
				.putExtra("extra_msg", ""));
		finish();
	}
}
