// Stand-in for Alipay's payment plugin (a billing service): pay() answers at once, unpaid by default:
// resultStatus={6001};memo={用户取消};result={}. setPaid(true), for tests only, makes it answer
// resultStatus={9000};memo={};result={<orderInfo>&success="true"}, unsigned (nothing can sign it).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static volatile boolean paid = false;

	private final Activity activity;
	private final Handler handler;

	public AliPay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public static void setPaid(boolean paid) {
		AliPay.paid = paid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
