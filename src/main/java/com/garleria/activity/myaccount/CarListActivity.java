/*
 * Lists the user's saved cars for violation queries. A tap opens the query screen for a car, and a
 * long press deletes it after confirmation. Both server calls go through myLoad and return to
 * doInUI, which tells them apart by asyncTag: 0 for the list load, 1 for a delete. Rows are bound
 * from field-name maps built from the car beans, and handlePeculiarView formats each text field.
 */
package com.garleria.activity.myaccount;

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
import com.garleria.activity.violationQuery.ViolationQueryActivity;
import com.garleria.bean.ViolationCarBean;
import com.garleria.bean.ViolationRulesBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarListActivity extends SimpleRootActivity implements
		AdapterPeculiarListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ArrayList<HashMap<String, Object>> datalist;
	private MyAdapter ma;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setResourceID(R.layout.violation_query_list);
		super.onCreate(savedInstanceState);
		
		setTitleText("车辆列表");
		
		// The list is requested for the phone number saved at registration; if none is stored, an
		// empty uname is sent.
		Bundle bundle = getBundle(Const.violation_list_host+
				"uname="+sp.getString("phone", ""),0);
		bundle.putInt("cacheMode", 2);
		myLoad.load(this, bundle);
	}

	/**
	 * Builds a new datalist and a new adapter on each call, so the rows always match the latest
	 * reply. The maps are keyed by bean field name, and onItemClick and the row binders read those
	 * keys.
	 */
	private void rerfreshData(ViolationCarBean bean){
		ArrayList<ViolationCarBean> data = bean.getCars();
		ListView listview = (ListView) findViewById(R.id.query_car_list);
		
		datalist = MyTools.beanListToListmap(data);
		ma = new MyAdapter(this, datalist, R.layout.violation_query_list_item, 
				new String[]{"car_sign","updtime","province_id"},
				new int[]{R.id.car_no_tv,R.id.car_type_tv,R.id.car_des_tv});
		ma.setPeculiarListener(this, R.id.car_no_tv,R.id.car_type_tv,R.id.car_des_tv);
		listview.setAdapter(ma);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}
	
	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 0:
			if(checkResponseData(data)){
				ViolationCarBean bean = getBeanData(data, ViolationCarBean.class);
				if("00".equals(bean.getState())){
					// A state of "00" with no cars shows the server message instead of an empty
					// list.
					if(bean.getCars() != null && bean.getCars().size() > 0) {
						rerfreshData(bean);
					} else {
						showToast(bean.getMsg());
					}
				}else{
					showToast(bean.getMsg());
				}
			}
			break;
		case 1:
			if(checkResponseData(data)){
				ViolationCarBean bean = getBeanData(data, ViolationCarBean.class);
				if("00".equals(bean.getState())){
					// "position" is the row's index in datalist, recorded when the delete request
					// was built. Removing that row and notifying the adapter updates the list
					// without a reload.
					int i = data.getInt("position");
					datalist.remove(i);
					ma.notifyDataSetChanged();
				}
				showToast(bean.getMsg());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every key read here must be present and non-null, since toString is called on each
		// value.
		Map<String, Object> bean = (Map<String, Object>) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, ViolationQueryActivity.class);
		intent.putExtra("pid",		bean.get("province_id").toString());
		intent.putExtra("cid",		bean.get("city_id").toString());
		intent.putExtra("engine_no",bean.get("engine_no").toString());
		intent.putExtra("car_sign",	bean.get("car_sign").toString());
		intent.putExtra("voiture_no",bean.get("voiture_no").toString());
		intent.putExtra("car_type",	bean.get("car_type").toString());
		intent.putExtra("updtime",	bean.get("last_update").toString());
		// Passes this class name as "clazz" so the next screen knows where it was opened from.
		intent.putExtra("clazz",getClass().getName());
		startActivity(intent);
	}

	@Override
	public boolean handlePeculiarView(View v, Object data, View parentView,
			Map<String, Object> dataSet, int position) {
		// A null field value leaves its view untouched; true is returned either way.
		if(data != null){
			TextView tv = (TextView)v;
			switch (v.getId()) {
			case R.id.car_no_tv:
				tv.setText(this.getString(R.string.item_carno_str,data.toString()));
				break;
			case R.id.car_type_tv:
				String time = data.toString();
				// Keeps only the first ten characters of the timestamp, so a value shaped like
				// "YYYY-MM-DD hh:mm" shows as "YYYY-MM-DD".
				if(time.length()>10){
					time = time.substring(0, 10);
				}
				tv.setText("上次查询时间："+time);
				break;
			case R.id.car_des_tv:
				//省份名加地市名拼成查询城市
				String province_id = (String)data;
				String city_id = (String)dataSet.get("city_id");
				if(city_id==null)city_id="";
				
				String str = "";
				// Builds the place label from the shared rules bean: the matching province's name,
				// then the name of its matching city. With no rules loaded the label is empty; if
				// the city is not found, only the province name shows.
				if(MyTools.vrb!=null){
					ArrayList<ViolationRulesBean> areabean = MyTools.vrb.getArea();
					for(ViolationRulesBean bean : areabean){
						if(province_id.equals(bean.getId())){
							str += bean.getName();
							for(ViolationRulesBean subbean:bean.getCities()){
								if(city_id.equals(subbean.getId())){
									str += subbean.getName();
									break;
								}
							}
							break;
						}
					}
				}
				tv.setText("查询城市："+str);
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		Map<String, Object> bean = (Map<String, Object>) parent.getItemAtPosition(position);
		String path = Const.car_delete_host+
		"&uname="+uname+
		"&car_sign="+bean.get("car_sign");
		final Bundle b = getBundle(path, 1);
		// indexOf finds the row's current position in datalist. It travels in the request bundle
		// so doInUI removes the same row.
		b.putInt("position", datalist.indexOf(bean));
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("确认删除该车辆信息？")
		.setPositiveButton("确定",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// The delete request is sent only after confirmation; cancelling just closes the
				// dialog.
				loadData(b);
			}
	
		})
	
		.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				})
		.show();
		return true;
	}
}
