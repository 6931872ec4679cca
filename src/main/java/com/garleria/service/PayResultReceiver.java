/*
 * Handles a payment result broadcast whose PayResult extra is success, fail or cancel and ignores
 * any other value. On success it logs an event and opens PaySuccessActivity with the order id. It
 * then finishes the constructor's activity. Fail and cancel show a one-button alert.
 */
package com.garleria.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garleria.activity.gasCard.PaySuccessActivity;
import com.garleria.utils.UPPayUtils;

public class PayResultReceiver extends BroadcastReceiver
{
	private String orderid;
	private Activity activity;
	public PayResultReceiver()
	{

	}
	public PayResultReceiver(Activity activity,String orderid)
	{
		this.activity=activity;
		this.orderid=orderid;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String payResult = intent.getStringExtra("PayResult");
		MyTools.writeLog("收到来自插件的intent:" + payResult);
		if (payResult.equals("success"))
		{
			MobclickAgent.onEvent(context, "pay_order_successful");
			Toast.makeText(context, "支付成功!", Toast.LENGTH_LONG).show();
			Intent it=new Intent(context,PaySuccessActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP with SINGLE_TOP reuses a PaySuccessActivity already in the task: the
			// activities above it are removed and it gets this intent instead of a new instance.
			it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.putExtra("orderid", orderid);
			context.startActivity(it);
			activity.finish();
			// Clearing the field stops this receiver from holding the finished activity.
			activity=null;
		} else if (payResult.equals("fail"))
		{
			showResultDialog("支付失败", context);
		} else if (payResult.equals("cancel"))
		{
			showResultDialog("您的支付取消了", context);
		}
	}

	/**
	 * dialog提示用户操作结果
	 * 
	 * @param msg
	 */
	public void showResultDialog(String msg, Context context)
	{
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The OK button only closes the alert; nothing more happens after a failure or
				// cancellation.
				if (dialog instanceof AlertDialog)
				{
					((AlertDialog) dialog).dismiss();
				}
			}
		};

		UPPayUtils.showAlertDlg(context, null, msg, "确定", clickedOk, null, null);
	}
}
