/*
 * Lists the user's delivery addresses and lets them choose one for an order, mark a default, add,
 * edit or delete entries. listdata backs MyAdapter. handlePeculiarView binds each row's views and
 * tags them with the row map or its index, which onClick and onLongClick then read to find the
 * row. Server calls go through loadData with an asyncTag: 0 loads the list, 1 submits the default,
 * 2 deletes. doInUI applies each response. onResume reloads the list every time, so changes made
 * in AddAddressActivity show up when the user returns.
 */
package com.garleria.activity.gasCard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.AddressBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserAddressActivity extends SimpleRootActivity implements AdapterPeculiarListener, 
	CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {
	/**
	 * Each row map holds "recipient", "mobile", "address", "address_status" and "address_id". Rows
	 * are changed in place, then the adapter is notified.
	 */
	private ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String,Object>>();
	private MyAdapter adapter;
	/**
	 * Set only when a radio button picks a new default; the right button sends it to the server.
	 */
	private String select_addr_id = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("收货地址");
		ListView list = (ListView)findViewById(R.id.address_listview);
		// The last two keys are empty because the edit button and the row container show no field;
		// handlePeculiarView tags them with the row instead.
		String[] from= new String[]{"recipient","mobile","address","address_status","",""};
		adapter = new MyAdapter(this,listdata,
				R.layout.user_address_list_item,
				from,
				new int[]{R.id.name_tv, R.id.tel_tv, R.id.addr_tv,R.id.isDef_addr_cb,R.id.edit_btn,R.id.item_up_ll});
		adapter.setPeculiarListener(this, R.id.name_tv,R.id.tel_tv,R.id.addr_tv,R.id.isDef_addr_cb,R.id.item_up_ll,R.id.edit_btn);
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads with tag 0 on every resume, using sp's "phone" value (default "") as the user
		// name.
		String path = Const.user_addr_host + "uname=" + sp.getString("phone", "");
		Bundle bundle = getBundle(path, 0);
		loadData(bundle);
	}
	// ==========================================================
	// 页面代码
	// ==========================================================
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent ;
		switch(v.getId()) {
		case R.id.item_up_ll:
			// When "setting" is true the screen only manages addresses, so tapping a row selects
			// nothing.
			if(getIntent().getBooleanExtra("setting", false)) {
				break;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> dataSet = (Map<String, Object>)v.getTag();
			AddressBean bean = new AddressBean();
			bean.setAddress(dataSet.get("address").toString());
			bean.setRecipient(dataSet.get("recipient").toString());
			bean.setMobile(dataSet.get("mobile").toString());
			bean.setAddress_id(dataSet.get("address_id").toString());
			intent = new Intent(this, GasCardOrderActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			intent.putExtra("bean", bean);
			startActivity(intent);
			break;
		case R.id.right_btn:
			// The default is sent to the server only here, with tag 1, after a radio button has
			// set select_addr_id.
			String path = Const.set_defAddress_host + "uname=" + sp.getString("phone", "")
			+ "&address_id=" + select_addr_id;
			loadData(getBundle(path, 1));
			break;
		case R.id.add_address_btn:
			Intent intent1 = new Intent(this, AddAddressActivity.class);
			// Passes the caller's "class" extra on to the add screen.
			intent1.putExtra("class", getIntent().getStringExtra("class"));
			intent1.setClass(this, AddAddressActivity.class);
			startActivity(intent1);
			break;
		case R.id.edit_btn:
			// Reuses this activity's own intent, so its extras travel along with the row's fields
			// copied in by mapToIntent.
			intent = getIntent();
			HashMap<String, Object> map = (HashMap<String, Object>)v.getTag();
			MyTools.mapToIntent(map, intent);
			intent.setClass(this, AddAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.isDef_addr_cb:
			// The tag is the row index stored at bind time.
			int postion = (Integer)v.getTag();
			// Tapping the current default does nothing. Otherwise only the tapped row becomes "1"
			// and all others "0", locally. For example, with three rows, tapping index 2 gives
			// statuses 0, 0, 1 and sets select_addr_id to row 2's id.
			if(!"1".equals(listdata.get(postion).get("address_status"))) {
				for(int i = 0; i < listdata.size(); i++) {
					HashMap<String, Object> tmp_map = listdata.get(i);
					if(postion == i) {
						tmp_map.put("address_status", "1");
						select_addr_id = (String)tmp_map.get("address_id");
					} 
					else {
						tmp_map.put("address_status", "0");
					}
				}
				// Gives the right button its submit label the first time the default is changed
				// while it is hidden.
				if(getRigButton().getVisibility() == View.GONE) {
					setRightText("提交默认地址");
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		int tag = data.getInt("asyncTag");
		switch(tag) {
		case 0:
		case 1:
		case 2:
			if(checkResponseData(data)) {
				// Renames the first "address" in the raw response text to "addressList" before
				// getBeanData parses it; only that first match changes.
				String str = data.getString("responseData").replaceFirst("address", "addressList");
				data.putString("responseData", str);
				AddressBean bean = getBeanData(data, AddressBean.class);
				// On "00", tag 0 replaces the whole list and tag 2 removes the deleted row. Tag 1
				// changes nothing locally, because the rows were already updated when picked. Tags
				// 1 and 2 then show the server message.
				if("00".equals(bean.getAddress_state())) {
					if(tag == 0) {
						listdata.clear();
						listdata.addAll(MyTools.beanListToListmap(bean.getAddressList()));
						adapter.notifyDataSetChanged();
					}
					else if(tag == 2) {
						// The index was stored in the request bundle when the delete was
						// confirmed.
						int index = data.getInt("index");
						listdata.remove(index);
						adapter.notifyDataSetChanged();
					}
					if(tag != 0) {
						showToast(bean.getAddress_msg());
					}
				}
				else {
					showToast(bean.getAddress_msg());
				}
			}
			break;
		}
	}

	// ==========================================================
	// adapter接口
	// ==========================================================
	@Override
	public boolean handlePeculiarView(View v, Object data,
			View parentView, Map<String, Object> dataSet, int position) {
		switch(v.getId()) {
		case R.id.item_up_ll:
		case R.id.edit_btn:
			v.setTag(dataSet);
			v.setOnClickListener(this);
			v.setOnLongClickListener(this);
			break;
		case R.id.name_tv:
			((TextView)v).setText("姓名：" + data);
			break;
		case R.id.addr_tv:
			((TextView)v).setText("地址：" + data);
			break;
		case R.id.tel_tv:
			((TextView)v).setText("电话：" + data);
			break;
		case R.id.isDef_addr_cb:
			// Stores the row's position so onClick can update listdata directly.
			v.setTag(listdata.indexOf(dataSet));
			if("1".equals(data)) {
				((RadioButton)v).setChecked(true);
			} else {
				((RadioButton)v).setChecked(false);
			}
			v.setOnClickListener(this);
			break;
		case R.id.right_btn:
			v.setOnClickListener(this);
		}
		return true;
	}
	/**
	 * Left empty; radio changes are handled through onClick on isDef_addr_cb.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	@Override
	public boolean onLongClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) v.getTag();
		String address_id = (String)map.get("address_id");
		// Read before the dialog opens, so the confirm listener uses the row's state at long-press
		// time.
		final String isdef = (String)map.get("address_status");
		final String path = Const.delete_address_host + "uname=" 
		+ sp.getString("phone", "") + "&address_id=" + address_id;
		final Bundle bundle = getBundle(path, 2);
		// The row index goes with the request so doInUI can remove that row after a successful
		// delete.
		bundle.putInt("index", listdata.indexOf(map));
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("您确认要删除该地址吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Deleting the default is refused only after the user confirms; no request is sent
				// for it.
				if("1".equals(isdef)) {
					showToast("默认地址不可删除！");
				}
				else {
					loadData(bundle);
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		return true;
	}

}
