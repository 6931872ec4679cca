// Stand-in for UnionPay's payment plugin (a billing service): starts the plugin screen for a result
// (request code 10); the screen answers "cancel", or "success" after setPaid(true) (tests only).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	private static volatile boolean paid = false;

	public static void setPaid(boolean paid) {
		UPPayAssistEx.paid = paid;
	}

	public static boolean isPaid() {
		return paid;
	}

	/**
	 * @return 0, the plugin screen was started
	 */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
