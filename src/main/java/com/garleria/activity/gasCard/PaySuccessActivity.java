/*
 * Confirms a finished payment by showing the "orderid" extra. Its button opens MyOrderListActivity
 * with CLEAR_TOP and SINGLE_TOP, so an existing order list is reused and the screens above it are
 * dropped; finish also closes this page.
 */
package com.garleria.activity.gasCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.myaccount.MyOrderListActivity;

public class PaySuccessActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("支付成功");
		String orderid = getIntent().getStringExtra("orderid");
		TextView tv = (TextView)findViewById(R.id.order_no_tv);
		tv.setText("订单号为：" + orderid);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.to_order_list_btn:
			Intent intent = new Intent(this, MyOrderListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			startActivity(intent);
			finish();
			break;
		}
	}
	
}
