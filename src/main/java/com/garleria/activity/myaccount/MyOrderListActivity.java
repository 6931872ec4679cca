/*
 * Shows the signed-in user's orders as a paged list and opens an order's detail screen from a row
 * or its pay button. onResume resets to page 1, clears the rows and sends the list request, and
 * doInUI appends each reply's orders to the list backing the adapter. The adapter calls
 * handlePeculiarView for each registered view, which adds labels and decides whether a row's pay
 * button shows. onPageChanging fetches the given page and canLoadData reports whether more pages
 * remain. Both click paths turn the row map into an OrderBean through toNextActivity.
 */
package com.garleria.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.gasCard.GasCardOrderInfoActivity;
import com.garleria.bean.OrderBean;
import com.garleria.bean.PageBean;
import com.garleria.bean.UserOrderBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;
import com.garleria.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderListActivity extends SimpleRootActivity implements
		AdapterView.OnItemClickListener, AdapterPeculiarListener,
		MyListView.OnPageLoadListener {
	private MyListView listview;
	private MyAdapter adapter;
	/**
	 * Page to request next; doInUI overwrites it with the page number the server reports, and
	 * canLoadData compares it with page_count.
	 */
	private int page_num = 1;
	private int page_count;
	/**
	 * Both filters are sent unchanged in every list request and nothing in this class changes
	 * them.
	 */
	private String order_type = "01";
	private String order_status = "01";
	/**
	 * Rows shared with the adapter; each page's orders are appended here, so it must be cleared
	 * before reloading from page 1.
	 */
	private ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_my_consumption");
		setTitleText("订单列表");
		listview = (MyListView) findViewById(R.id.order_listview);
		// Keys and view ids pair up by position, so the value handed to handlePeculiarView for
		// toPay_btn is the row's pay_status.
		adapter = new MyAdapter(this, listdata, R.layout.order_list_item,
				new String[] { "order_sn", "add_time", "goods_desc",
						"order_status", "shipping_status", "pay_status" },
				new int[] { R.id.order_no_tv, R.id.order_time_tv,
						R.id.order_des_tv, R.id.order_payStatus_tv,
						R.id.order_shippingStatus_tv, R.id.toPay_btn });
		listview.setAdapter(adapter);
		adapter.setPeculiarListener(this, R.id.order_no_tv, R.id.order_time_tv,
				R.id.order_des_tv, R.id.order_payStatus_tv,
				R.id.order_shippingStatus_tv, R.id.toPay_btn);
		listview.setOnPageLoadListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so the request uses the phone number stored at that moment.
		uname = sp.getString("phone", "");
		// Resetting page and rows together keeps a return to this screen from appending page 1
		// after the rows already shown.
		page_num = 1;
		listdata.clear();
		getData();
	}

	private void getData() {
		// With page_num 2 the query part reads uname=<phone>&order_type=01&order_status=01&page=2.
		String path = new StringBuilder(Const.user_orderlist_host)
				.append("uname=").append(uname).append("&order_type=")
				.append(order_type).append("&order_status=")
				.append(order_status).append("&page=").append(page_num)
				.toString();
		// Tag 0 matches the case 0 branch of doInUI.
		myLoad.load(this, getBundle(path, 0));
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 0:
			if (checkResponseData(data)) {
				UserOrderBean ub = getBeanData(data, UserOrderBean.class);
				// Only state "00" fills the list; any other state shows the server message
				// instead.
				if ("00".equals(ub.getOrder_state())) {
					try {
						TextView tv=(TextView) findViewById(R.id.order_title_tv);
						UserOrderBean subbean = ub.getCollect();
						tv.setText(getString(R.string.order_title_str, subbean.getConsumed_fee(), subbean.getPaid_num(), subbean.getUnpaid_num()));
						PageBean pb = ub.getPages();
						// The page numbers are parsed before the rows are added, so a non-numeric
						// value skips the append and goes to the catch.
						page_num = Integer.parseInt(pb.getPage_num());
						page_count = Integer.parseInt(pb.getPage_count());
						List<HashMap<String, Object>> list = MyTools
								.beanListToListmap(ub.getOrders());
						// Appended rather than replaced, so pages accumulate in the list.
						listdata.addAll(list);
						adapter.notifyDataSetChanged();
						listview.setProggressBarVisible(false);
					} catch (Exception e) {
						MyTools.writeLog(e);
					}
				} else {
					showToast(ub.getOrder_msg());
				}
			}
			break;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toPay_btn:
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) v.getTag();
			Intent intent = new Intent(this, GasCardOrderInfoActivity.class);
			toNextActivity(map, intent);
			break;

		}
	}

	/**
	 * Every key read here must be in the row map, because a missing one makes toString throw. The
	 * order fields go into a nested OrderBean, and the outer bean, with state "00" and tally_id,
	 * is passed as the "bean" extra.
	 */
	private void toNextActivity(Map<String, Object> map, Intent intent) {
		OrderBean bean = new OrderBean();
		bean.setState("00");
		bean.setTally_id(map.get("tally_id").toString());
		OrderBean subBean = new OrderBean();
		subBean.setOrder_sn(map.get("order_sn").toString());
		subBean.setName(map.get("goods_desc").toString());
		subBean.setGoods_amount(map.get("goods_amount").toString());
		subBean.setShipping_fee(map.get("shipping_fee").toString());
		subBean.setDiscount_fee(map.get("discount_fee").toString());
		subBean.setAmount(map.get("order_amount").toString());
		bean.setOrder_info(subBean);
		intent.putExtra("bean", bean);
		startActivity(intent);
	}

	public boolean handlePeculiarView(View v, Object data, View parentView,
			Map<String, Object> dataSet, int position) {
		// Returns true on every path, and any id not matched below gets an empty prefix.
		TextView tv = (TextView) v;
		String str = "";
		switch (v.getId()) {
		case R.id.order_no_tv:
			str = "订单号：";
			break;
		case R.id.order_time_tv:
			str = "时　间：";
			break;
		case R.id.order_des_tv:
			str = "类　型：";
			break;
		case R.id.order_payStatus_tv:
			str = "订单状态：";
			break;
		case R.id.order_shippingStatus_tv:
			str = "物流状态：";
			break;
		case R.id.toPay_btn:
			// Stores the row map for onClick, and shows the button only when pay_status is "0".
			tv.setTag(dataSet);
			if ("0".equals(data)) {
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
			tv.setText("去支付");
			tv.setOnClickListener(this);
			return true;
		}
		tv.setText(str + data);
		return true;
	}

	public void onPageChanging(int pageSize, int pageIndex) {
		// The requested page becomes page_num, so the reply's rows are appended after those
		// already loaded.
		page_num = pageIndex;
		listview.setProggressBarVisible(true);
		getData();
	}

	public boolean canLoadData() {
		// More pages remain while the current page differs from the count. For example, page 3 of
		// 3 returns false.
		return page_num != page_count;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) parent
				.getItemAtPosition(position);
		String order_id = (String) map.get("order_id");
		Intent intent = new Intent(this, GasCardOrderInfoActivity.class);
		intent.putExtra("order_id", order_id);
		String pay_status=(String) map.get("pay_status");
		// Any pay_status other than "0" adds isPay=false, and "0" adds no isPay extra.
		if(!"0".equals(pay_status)){
			intent.putExtra("isPay", false);
		}
		// Sends the detail request with tag 10 before the detail screen opens.
		myLoad.load(this,
				getBundle(Const.user_orderinfo_host + "uname=" + uname
						+ "&order_id=" + order_id, 10));
		toNextActivity(map,intent);
	}
}
