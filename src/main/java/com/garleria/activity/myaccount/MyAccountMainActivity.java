/*
 * Account menu screen. Its four entries open the club list, the user's activities, the car list
 * for violation queries and the order list.
 */
package com.garleria.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garleria.activity.BaseActivity;
import com.garleria.activity.R;
import com.garleria.activity.active.ActiveListActivity;
import com.garleria.activity.club.ClubListActivity;

public class MyAccountMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewToRoot(null);
		findViewById(R.id.julebu_item).setOnClickListener(this);
		findViewById(R.id.huodong_item).setOnClickListener(this);
		findViewById(R.id.weizhang_item).setOnClickListener(this);
		findViewById(R.id.xiaofei_item).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// intent stays null for any other view id, so only these four entries start a screen.
		// super.onClick still handles every click first.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.julebu_item:
			intent = new Intent(this, ClubListActivity.class);
			intent.putExtra("clubtype", -1);
			break;
		case R.id.huodong_item:
			intent = new Intent(this, ActiveListActivity.class);
			intent.putExtra("isUserActive", true);
			break;
		case R.id.weizhang_item:
			intent = new Intent(this, CarListActivity.class);
			break;
		case R.id.xiaofei_item:
			intent = new Intent(this, MyOrderListActivity.class);
			break;
		default:
			break;
		}
		
		if(intent != null)
			startActivity(intent);
	}
}
