/*
 * Lists nearby gas stations page by page and lets the user search, filter and open a station's
 * details or its place on the map. getData builds a query URL from the stored filters and page
 * number and hands it to myLoad. The reply arrives in doInUI, which either replaces or appends to
 * the two parallel lists beanlist and listdata. The adapter renders listdata and calls
 * handlePeculiarView for its custom views, whose row index tags let onClick find the matching
 * bean. Spinner choices wait in selectItem until the filter button copies them into the query
 * fields and reloads from page one.
 */
package com.garleria.activity.gasstation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.MyApplication;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.map.LocationOverlay;
import com.garleria.bean.GasstationBean;
import com.garleria.bean.PageBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;
import com.garleria.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GasstationActivity extends SimpleRootActivity implements
		AdapterPeculiarListener, MyListView.OnPageLoadListener, AdapterView.OnItemSelectedListener {

	private MyListView listView;
	/**
	 * page_num is the page last requested or last reported by the server. page_count stays 0 until
	 * a reply is parsed, so canLoadData returns true before then.
	 */
	private int page_num = 1, page_count;
	private MyAdapter adapter;
	private PopupWindow pw;
	private String distance = "";
	private String gas_type = "";
	/**
	 * These arrays are indexed by spinner position, and an empty first entry sends that query
	 * parameter with no value.
	 */
	private String[] disArr = { "", "ZSY", "ZSH", "OTHER" };
	private String[] gasTypeArr = { "", "0#", "90#", "93#", "97#" };
	private String[] orderByArr = { "distance", "discount" };
	private String orderby = "distance";
	private String keyword = "";
	/**
	 * Pending spinner choices: index 0 feeds brand, index 1 feeds gas_type and index 2 feeds
	 * orderby. They are applied only when filter_btn is pressed.
	 */
	private String[] selectItem = { "", "", "distance" };
	/**
	 * listdata and beanlist grow in step, one entry per station in the same order, so a row index
	 * into listdata also indexes beanlist.
	 */
	private ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();
	public ArrayList<GasstationBean> beanlist = new ArrayList<GasstationBean>();
	private String brand = "";
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_zhoubianyouzhan_page");
		hideTitleBar();
		hideLeftButton();
		// A keyword extra turns this screen into a search result page. The title changes, the
		// search bar and title bar are hidden, and the keyword is sent with every query.
		if (getIntent().getStringExtra("keyword") != null) {
			((TextView) findViewById(R.id.tit_tv)).setText("搜索结果");
			keyword = getIntent().getStringExtra("keyword");
			findViewById(R.id.search_ll).setVisibility(View.GONE);
			findViewById(R.id.titlebar).setVisibility(View.GONE);
		}
		listView = (MyListView) findViewById(R.id.gas_listview);
		// The two empty keys bind nothing directly; the up and down row layouts, the price view
		// and the description view are registered with setPeculiarListener and set up in
		// handlePeculiarView.
		String[] from = {"name", "gastype", "brandname", "addr", "", "" };

		adapter = new MyAdapter(this, listdata, R.layout.gas_list_item, from, new int[] {R.id.title_tv, R.id.type_price_tv, R.id.des_tv, R.id.address_tv,R.id.item_up_ll, R.id.item_down_ll });
		adapter.setPeculiarListener(this, R.id.type_price_tv, R.id.des_tv,
				R.id.item_down_ll, R.id.item_up_ll);
		listView.setAdapter(adapter);

		listView.setOnPageLoadListener(this);

		// The popup is built once here; filt_btn rebuilds it only if it is null.
		pw = MyTools.getPopupWindow(this, R.layout.filter, -1,MyTools.dip2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Passing true keeps page_num at 1 and appends to the still empty lists.
		getData(true);
	}

	protected void onResume() {
		super.onResume();
		// Puts this list object into a static field of the map screen, so the map sees the same
		// stations, including pages loaded later.
		LocationOverlay.beanlist = beanlist;
	};

	public void getData(boolean isadd) {
		if (!isadd) {// 判断是否需要添加到末尾
			page_num = 1;
		}
		String lat = ((MyApplication) getApplication()).latitude;
		String lng = ((MyApplication) getApplication()).longitude;
		// Only the keyword is encoded; the coordinates come from the application object. With the
		// default filters the tail reads
		// "&page=1&distance=&brand=&gas_type=&orderby=distance&keyword=".
		String path = Const.gasstation_query_host + "lat=" + lat + "&lng="+ lng + "&page=" + page_num + "&distance=" + distance
				+ "&brand=" + brand + "&gas_type=" + gas_type + "&orderby="+ orderby + "&keyword=" + MyTools.encode(keyword);
		Bundle bundle = getBundle(path, 0);
		// doInUI reads this flag back to decide between replacing the lists and appending to them.
		bundle.putBoolean("isadd", isadd);
		myLoad.load(this, bundle);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_up_ll:// 更多信息
			toNextActivity(v, GasstationDetailActivity.class);
			break;
		case R.id.item_down_ll:// 地图查看
			Intent downIntent = new Intent(this, LocationOverlay.class);
			// The tag is the row index set in handlePeculiarView.
			GasstationBean bean = beanlist.get((Integer) v.getTag());
			downIntent.putExtra("bean", bean);
			startActivity(downIntent);
			break;
		case R.id.search_btn:
			EditText et = (EditText) findViewById(R.id.search_et);
			String s = et.getText().toString().trim();
			if (TextUtils.isEmpty(s)) {
				showToast("搜索内容不能为空！");
			} else {
				MobclickAgent.onEvent(this, "gasStationsKeyWorld");
				// A search opens a new instance of this same activity carrying the keyword; it
				// does not filter the current list.
				Intent si = new Intent(this, GasstationActivity.class);
				si.putExtra("keyword", s);
				startActivity(si);
			}
			break;
		case R.id.filter_btn:
			// Copies the pending spinner choices into the query fields, then reloads from page one
			// and replaces the current list.
			brand = selectItem[0];
			gas_type = selectItem[1];
			orderby = selectItem[2];
			if (pw.isShowing()) {
				pw.dismiss();
			}
			getData(false);// 加载数据

			break;
		case R.id.filt_btn:
			if (pw == null) {
				pw = MyTools.getPopupWindow(this, R.layout.filter, -1,
						MyTools.dip2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			View contentView = pw.getContentView();
			Spinner disSP = (Spinner) contentView.findViewById(R.id.distance_sp);
			View view = contentView.findViewById(R.id.filter_btn);
			// Listeners are attached each time the popup opens; the popup's filter_btn reaches the
			// filter_btn case through this listener.
			view.setOnClickListener(this);
			Spinner gasTypeSP = (Spinner) contentView.findViewById(R.id.gasType_sp);
			Spinner orderbySP = (Spinner) contentView.findViewById(R.id.orderBy_sp);
			disSP.setOnItemSelectedListener(this);
			gasTypeSP.setOnItemSelectedListener(this);
			orderbySP.setOnItemSelectedListener(this);
			pw.showAsDropDown(v, 10, 10);
			break;
		case R.id.map_btn:
			Intent intent = new Intent(this, LocationOverlay.class);
			startActivity(intent);

			break;
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Passes the station's fields one by one and also as the whole bean; the detail screen reads
	 * id, name, addr, gastype and bean from these extras.
	 */
	private void toNextActivity(View v, Class activityClass) {
		GasstationBean bean = beanlist.get((Integer) v.getTag());
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("id", bean.getId());
		intent.putExtra("name", bean.getName());
		intent.putExtra("brandname", bean.getBrandname());
		intent.putExtra("addr", bean.getAddr());
		intent.putExtra("gastype", bean.getGastype());
		intent.putExtra("bean", bean);
		startActivity(intent);
	}

	public void doInUI(Bundle data) {
		super.doInUI(data);
		if (checkResponseData(data)) {
			GasstationBean bean = getBeanData(data, GasstationBean.class);
			// A state of "00" marks success; any other state shows the server's message and leaves
			// the list unchanged.
			if ("00".equals(bean.getState())) {
				city = bean.getCity();
				// For Beijing the fuel-type spinner gets its own labels; onItemSelected maps them
				// through a matching array, so both must keep the same order.
				if ("北京".equals(city)) {
					Spinner gasTypeSP = (Spinner) pw.getContentView()
							.findViewById(R.id.gasType_sp);
					String[] arr = { "不限", "93#(京92#)", "97#(京95#)", "0#" };
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_spinner_item, arr);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					gasTypeSP.setAdapter(adapter);
				}
				// If the page info is missing or not numeric, the exception is logged and the
				// previous page_num and page_count stay in force.
				try {
					PageBean pb = bean.getPages();
					page_num = Integer.parseInt(pb.getPage_num());
					page_count = Integer.parseInt(pb.getPage_count());
				} catch (Exception e) {
					MyTools.writeLog(e);
				}
				// A fresh load clears both lists first so that they stay parallel.
				if (!data.getBoolean("isadd")) {
					beanlist.clear();
					listdata.clear();
				}
				beanlist.addAll(bean.getStations());
				listdata.addAll(MyTools.beanListToListmap(bean.getStations()));
				adapter.notifyDataSetChanged();// 刷新界面
			} else {
				showToast(bean.getMsg());
			}
		}
	}

	public boolean handlePeculiarView(View v, Object data, View parentView,Map<String, Object> dataSet, int position) {
		switch (v.getId()) {
		case R.id.item_up_ll:
		case R.id.item_down_ll:
			// The index is looked up from the row's data map because the adapter may hand over a
			// reused view; onClick uses it to index beanlist.
			v.setTag(listdata.indexOf(dataSet));// 重新给此项设置Tag
			v.setOnClickListener(this);
			break;
		case R.id.type_price_tv:
			try {
				TextView tv = (TextView) v;
				String str = "";
				@SuppressWarnings("unchecked")
				ArrayList<GasstationBean> list = (ArrayList<GasstationBean>) data;
				int size = list.size();
				for (int i = 0; i < size; i++) {
					GasstationBean bean = list.get(i);
					String gastype = bean.getGas_type();
					// Pads "0#" with two spaces so its line lines up with three-character types
					// such as "93#".
					if ("0#".equals(gastype)) {
						gastype = "0#  ";
					}
					str += getString(R.string.gasstation_type_price_str,gastype, bean.getPrice(), bean.getSave());
					// Joins the entries with newlines and no trailing one, so two entries give
					// "A\nB".
					if (i != size - 1) {
						str += "\n";
					}
				}
				tv.setText(str);
			} catch (Exception e) {
				break;
			}
			break;
		case R.id.des_tv:
			TextView tv = (TextView) v;
			// These locals shadow the distance field; the values come from the row map.
			String distance = (String) dataSet.get("distance");
			String brandname = (String) dataSet.get("brandname");
			tv.setText(getString(R.string.gasstation_des_str, distance, brandname));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPageChanging(int pageSize, int pageIndex) {
		// The list supplies the next page index, and the result is appended.
		page_num = pageIndex;
		getData(true);

	}

	@Override
	public boolean canLoadData() {
		// Loading stops once the current page equals the server's page count; for example, page 3
		// of 3 returns false.
		return page_num != page_count;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

		switch (parent.getId()) {
		case R.id.distance_sp:
			MobclickAgent.onEvent(this, "search_with_fanwei");
			// The distance spinner's choice is stored in selectItem[0], which filter_btn copies
			// into brand.
			selectItem[0] = disArr[position];
			break;
		case R.id.gasType_sp:
			MobclickAgent.onEvent(this, "search_with_youhao");
			if ("北京".equals(city)) {
				// Matches the Beijing labels set in doInUI: position 1 shows "93#(京92#)" and sends
				// "93#".
				String[] arr = { "", "93#", "97#", "0#" };
				selectItem[1] = arr[position];
			} else {
				selectItem[1] = gasTypeArr[position];
			}
			break;
		case R.id.orderBy_sp:
			MobclickAgent.onEvent(this, "search_with_zhekou");
			selectItem[2] = orderByArr[position];
			break;
		default:
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

}
