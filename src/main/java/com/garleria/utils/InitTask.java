/*
 * Starts one UnionPay payment: doInBackground posts the tally id and reads tn from the JSON reply,
 * then onPostExecute on the main thread either alerts or registers a PayResultReceiver for the
 * plugin's broadcast and starts the plugin with tn. The static receiver is replaced by each new
 * task.
 */
package com.garleria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.garleria.Const;
import com.garleria.http.MyHttp;
import com.garleria.service.MyTools;
import com.garleria.service.PayResultReceiver;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;

/**
 * 银联支付: 向服务器获取该支付单的交易流水号, 再启动银联插件
 */
public class InitTask extends AsyncTask<String, Integer, String>
{
	/** 银联插件广播支付结果的 action */
	public static final String PAY_RESULT_ACTION = "com.unionpay.uppay.payResult";
	private static PayResultReceiver receiver;
	private Activity activity;
	private String tally_id;

	public InitTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params)
	{
		// tally_id is set here and read in onPostExecute, which AsyncTask runs after this returns,
		// with the field visible.
		tally_id = params[0];
		try
		{
			String data = MyHttp.getPostString(activity, Const.unionpay_tn_host + "tally_id=" + tally_id);
			return new JSONObject(data).optString("tn");
		} catch (Exception e)
		{
			MyTools.writeLog(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String tn)
	{
		// A network or JSON error gives null and a reply without tn gives an empty string; both
		// end in the same alert.
		if (tn == null || tn.length() == 0)
		{
			UPPayUtils.showAlertDlg(activity, "提示", "获取银联交易流水号失败,请稍后再试", "确定", null, null, null);
			return;
		}
		if (receiver != null)
		{
			try
			{
				// It has to be unregistered from the application context it was registered on; if
				// it is already gone, the exception is logged and ignored.
				activity.getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e)
			{
				MyTools.writeLog(e);
			}
		}
		receiver = new PayResultReceiver(activity, tally_id);
		activity.getApplicationContext().registerReceiver(receiver, new IntentFilter(PAY_RESULT_ACTION),
				Context.RECEIVER_EXPORTED);
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
	}
}
