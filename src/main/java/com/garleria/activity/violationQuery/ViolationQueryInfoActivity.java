/*
 * Shows the violation lookup result for one car. onCreate reads the query path and an optional
 * last-query time from the launching Intent, then starts an asynchronous load. doInUI fills in the
 * totals and the list of violations when the reply arrives. Leaving the screen, by the title's
 * left button or the back key, goes through onBack. onBack returns to the activity named in the
 * "clazz" extra, or to the car list when that extra is missing.
 */
package com.garleria.activity.violationQuery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.ViolationQueryBean;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;

public class ViolationQueryInfoActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_weizhang_search");
		setTitleText("违章信息");
		// 获取上次查询时间
		String updtime = getIntent().getStringExtra("updtime");
		// 如果上次时间不为空，在主界面显示
		if (updtime != null) {
			TextView v = (TextView) findViewById(R.id.updtime_tv);
			v.setVisibility(View.VISIBLE);
			v.setText("上次查询时间：" + updtime);
		}
		// 加载网络数据
		String path = getIntent().getStringExtra("path");
		// The 0 passed here is the tag that doInUI switches on, so case 0 handles this reply.
		Bundle bundle = this.getBundle(path, 0);
		myLoad.load(this, bundle);
		MobclickAgent.onEvent(this, "submit_IllegalvehiclesRequest");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			onBack();
			break;
		}
	}

	private void onBack() {
		Intent intent = new Intent();
		String clazz = getIntent().getStringExtra("clazz");
		// 跳转到来源页面
		if (clazz != null)
			intent.setClassName(this, clazz);
		/** 强制跳转到违章查询列表界面 **/
		else
			intent.setClass(this, ViolationQueryListActivity.class);
		
		// CLEAR_TOP with SINGLE_TOP reuses an instance of the target that is already in the task
		// and removes the activities above it. For the car list, that instance receives
		// onNewIntent and reloads, instead of a new copy being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		/** 跳转到来源界面 **/
		onBack();
	}

	@Override
	public void doInUI(Bundle bundle) {
		super.doInUI(bundle);
		switch (bundle.getInt("asyncTag")) {
		case 0:
			if (checkResponseData(bundle)) {
				ViolationQueryBean queryBean = getBeanData(bundle,
						ViolationQueryBean.class);
				// State "00" fills in the totals and the list, and "01" shows the no-violation
				// text. Any other state shows the server message and closes this screen.
				if ("00".equals(queryBean.getState())) {
					MobclickAgent.onEvent(this, "search_weizhang_successful");
					MobclickAgent.onEvent(this, "violateInfo");
					findViewById(R.id.vio_content_ll).setVisibility(
							View.VISIBLE);
					// 罚款合计
					TextView amount = (TextView) findViewById(R.id.total_fine_tv);
					// 违章次数
					TextView count = (TextView) findViewById(R.id.total_vio_tv);
					// 总计分数
					TextView point = (TextView) findViewById(R.id.total_point_tv);

					amount.setText(queryBean.getSummary().getTotal_fine());
					count.setText(queryBean.getSummary().getTotal_vio());
					point.setText(queryBean.getSummary().getTotal_point());
					// 违章列表
					ListView listView = (ListView) findViewById(R.id.violation_info_list);
					// Each key is matched by position to the view id at the same index in the int
					// array below, so the two arrays must keep the same length and order.
					String[] from = { "violation_time", "violation_road",
							"regulation_name", "fine_amount", "porint" };

					MyAdapter adapter = new MyAdapter(this, MyTools
							.beanListToListmap(queryBean.getViolations()),
							R.layout.violation_query_info_item, from,
							new int[] { R.id.violation_time_tv,
									R.id.violation_road_tv,
									R.id.regulation_name_tv,
									R.id.fine_amount_tv, R.id.fine_point_tv });

					listView.setAdapter(adapter);
				} else if ("01".equals(queryBean.getState())) {
					findViewById(R.id.no_vio_tv).setVisibility(View.VISIBLE);
					showToast("没有违章记录");
				} else {
					showToast(queryBean.getMsg());
					finish();
				}
			}
			break;
		}
	}
}
