/*
 * Lists the user's registered cars for violation lookup and lets the user query or delete one. The
 * car list comes either from a serialized "bean" extra or from a network request keyed by the
 * saved phone number; both paths end in rerfreshData, which binds datalist to the ListView through
 * MyAdapter. A tap opens ViolationQueryInfoActivity with a query URL built from that row's values.
 * A long press asks for confirmation, then sends a delete request whose reply removes the row in
 * doInUI case 1. onNewIntent reloads the list, for example when the info screen comes back here
 * with CLEAR_TOP and SINGLE_TOP.
 */
package com.garleria.activity.violationQuery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.ViolationCarBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ViolationQueryListActivity extends SimpleRootActivity implements
		AdapterView.OnItemClickListener, AdapterPeculiarListener,
		AdapterView.OnItemLongClickListener {

	private MyAdapter ma;
	/**
	 * Row maps shown by ma. This stays null until rerfreshData has run, yet doInUI case 1 and
	 * onItemLongClick both read it.
	 */
	private ArrayList<HashMap<String, Object>> datalist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("违章查询");
		setRightText("查询其他车辆");
		// 获取Intent携带的车辆列表
		Serializable serializable = getIntent()
				.getSerializableExtra("bean");
		if (serializable == null) {
			Bundle b = getBundle(Const.violation_list_host + "uname="
					+ sp.getString("phone", ""), 0);
			// onCreate asks with cacheMode 2 and onNewIntent asks with 1; the loader reads the
			// value, and this class does not.
			b.putInt("cacheMode", 2);
			myLoad.load(this, b);
		} else {
			ViolationCarBean carBean = (ViolationCarBean) serializable;
			// 刷新界面数据
			rerfreshData(carBean);
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 手动加载车辆列表数据
		Bundle b = getBundle(Const.violation_list_host + "uname="
				+ sp.getString("phone", ""), 0);
		b.putInt("cacheMode", 1);
		myLoad.load(this, b);
	}
	
	/**
	 * Builds a new adapter and datalist on every call, so a reload replaces both rather than
	 * updating them. The three keys map in order to the three TextViews, and handlePeculiarView
	 * then formats each one.
	 */
	private void rerfreshData(ViolationCarBean carBean) {
		ArrayList<ViolationCarBean> data = carBean.getCars();
		ListView listview = (ListView) findViewById(R.id.query_car_list);
		// 车辆列表数据
		datalist = MyTools.beanListToListmap(data);
		// 自定义适配器
		ma = new MyAdapter(this, datalist,
				R.layout.violation_query_list_item, new String[] { "car_sign",
						"car_type", "car_desc" }, new int[] {
						R.id.car_no_tv, R.id.car_type_tv, R.id.car_des_tv });
		// 添加适配器动态加载item条目绑定的数据
		ma.setPeculiarListener(this, R.id.car_no_tv, R.id.car_type_tv,
				R.id.car_des_tv);
		// 给ListView添加适配器
		listview.setAdapter(ma);
		// 设置ListView点击事件
		listview.setOnItemClickListener(this);
		// 设置ListView长按事件
		listview.setOnItemLongClickListener(this);
	}

	/**
	 * 定义Http异步任务回调处理方法
	 */
	@Override
	public void doInUI(Bundle bundle) {
		super.doInUI(bundle);
		switch (bundle.getInt("asyncTag")) {
		case 0:
			if (checkResponseData(bundle)) {
				ViolationCarBean carBean = getBeanData(bundle,
						ViolationCarBean.class);

				// The list is replaced only for state "00" with at least one car. Otherwise the
				// current list stays as it is and the server message is shown.
				if ("00".equals(carBean.getState()) && carBean.getCars() != null
						&& carBean.getCars().size() > 0) {
					rerfreshData(carBean);
				} else {
					showToast(carBean.getMsg());
				}
			}
			break;
		case 1:
			if (checkResponseData(bundle)) {
				ViolationCarBean carBean = getBeanData(bundle,
						ViolationCarBean.class);
				if ("00".equals(carBean.getState())) {
					// Index into datalist that onItemLongClick stored in the request bundle. The
					// toast below shows the server message whether or not the delete succeeded.
					int i = bundle.getInt("position");
					datalist.remove(i);
					ma.notifyDataSetChanged();
					
				}
				showToast(carBean.getMsg());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Passes this class name as "clazz", the same extra ViolationQueryInfoActivity reads to
		// decide where back leads.
		case R.id.right_btn:// 点击"查询其他车辆"按钮去车辆登记界面
			Intent intent = new Intent(this, ViolationQueryActivity.class);
			intent.putExtra("clazz", this.getClass().getName());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 实现OnItemClckListener接口,ListView点击事件处理方法
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row map supplies car_sign, car_type, engine_no, voiture_no, owner_name, province_id
		// and city_id, which are appended unencoded to the query URL. It also supplies
		// last_update, which the info screen shows as the last query time.
		Map<String, Object> bean = (Map<String, Object>) parent
				.getItemAtPosition(position);
		// 启动违章查询结果列表界面
		Intent intent = new Intent(this, ViolationQueryInfoActivity.class);
		// 超链接地址
		String path = Const.violation_query_host + "uname="
				+ sp.getString("phone", "") + "&car_sign="
				+ bean.get("car_sign") + "&car_type=" + bean.get("car_type")
				+ "&engine_no=" + bean.get("engine_no") + "&voiture_no="
				+ bean.get("voiture_no") + "&owner_name="
				+ bean.get("owner_name") + "&province_id="
				+ bean.get("province_id") + "&city_id=" + bean.get("city_id");
		// 添加超链接到Intent
		intent.putExtra("path", path);
		// 上次查询时间
		intent.putExtra("updtime", bean.get("last_update").toString());
		// 添加车辆列表class类名
		intent.putExtra("clazz", getClass().getName());
		// 启动界面
		startActivity(intent);
	}

	/**
	 * ListView item 指定控件动态绑定数据
	 */
	@Override
	public boolean handlePeculiarView(View v, Object data, View parentView,
			Map<String, Object> dataSet, int position) {
		TextView tv = (TextView) v;
		
		switch (v.getId()) {
		case R.id.car_no_tv:
			tv.setText(getString(R.string.item_carno_str, data.toString()));
			break;
		case R.id.car_type_tv:
			String[] values = this.getResources().getStringArray(
					R.array.car_type_value_array);
			// The value is looked up first among the type codes and, if not found, among the
			// display names. Arrays.binarySearch expects sorted arrays. The index found then picks
			// the display name from car_type_array, so both arrays must be parallel; for example,
			// a code at index 2 shows the name at index 2.
			int i = Arrays.binarySearch(values, data);
			if (i < 0){
				values = getResources().getStringArray(R.array.car_type_array);
				i = Arrays.binarySearch(values, data);
			}
				tv.setText(getString(R.string.item_carType_str, getResources()
						.getStringArray(R.array.car_type_array)[i]));
			break;
		case R.id.car_des_tv:
			tv.setText(getString(R.string.item_cardes_str, data.toString()));
			break;
		}
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> bean = (Map<String, Object>) parent
				.getItemAtPosition(position);
		// Uses tag 1, which doInUI handles in case 1. The request is sent only when the user
		// presses the confirm button.
		String path = Const.car_delete_host + "&uname=" + uname
				+ "&car_sign=" + bean.get("car_sign");
		final Bundle b = getBundle(path, 1);
		// Saved so that doInUI can remove this same row after the server answers with "00".
		b.putInt("position", datalist.indexOf(bean));
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确认删除该车辆信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						loadData(b);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		return true;
	}
}
