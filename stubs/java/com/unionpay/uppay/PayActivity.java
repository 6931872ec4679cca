// Stand-in for UnionPay's payment plugin (a billing service): the plugin screen; it closes at once with
// extra "pay_result" = "cancel", or "success" after UPPayAssistEx.setPaid(true).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only "success" or "cancel" comes back here, while the real plugin also answers "fail";
		// this stub never reads tn or mode.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.isPaid() ? "success" : "cancel"));
		finish();
	}
}
