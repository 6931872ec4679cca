/*
 * Shows a menu of help topics; each button opens MyWebViewActivity with a "path" URL from Const
 * and a matching "title" extra.
 */
package com.garleria.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garleria.Const;
import com.garleria.activity.MyWebViewActivity;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;

public class HelpListActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("省油常识");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent(HelpListActivity.this,
				MyWebViewActivity.class);
		switch (v.getId()) {
		// The back button returns early so no web view is started; any other unmatched id falls
		// through and starts MyWebViewActivity without path or title extras.
		case R.id.left_btn:
			return;
		case R.id.baike_btn:
			intent.putExtra("path", Const.baike_host);
			intent.putExtra("title", "汽车百科");
			break;
		case R.id.useHelp_btn:
			intent.putExtra("path", Const.help_host);
			intent.putExtra("title", "使用帮助");
			break;
		case R.id.shenyou_btn:
			intent.putExtra("path", Const.shengyou_host);
			intent.putExtra("title", "省油宝典");
			break;
		}
		startActivity(intent);
	}
}
