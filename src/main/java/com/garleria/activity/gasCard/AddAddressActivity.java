/*
 * Lets the user create or edit a delivery address: it prefills the form, requests a province tree
 * and fills three linked spinners (province, city, area) whose selections are kept in proId,
 * cityId and areaId. onCreate sends the tree request, and doInUI case 1 parses the answer with
 * parseJson and fills the province spinner. From there, each spinner's selection callback in
 * onItemSelected builds the next level down. While isfirst is set, checkSelectId places each level
 * on the ids passed in for editing. The submit button checks the form and sends every field in one
 * request, and doInUI case 0 hands the saved address to the screen named by the "class" extra.
 */
package com.garleria.activity.gasCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.AddressBean;
import com.garleria.bean.ProvinceBean;
import com.garleria.service.MyTools;
import com.garleria.view.MyEditTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends SimpleRootActivity implements
		AdapterView.OnItemSelectedListener {
	private Spinner proSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	private MyEditTextView name_metv;
	private MyEditTextView mobile_metv;
	private MyEditTextView address_metv;
	private MyEditTextView postCode_metv;
	/**
	 * Null for a new address; in that case the request sends address_id=0.
	 */
	private String addressId;
	/**
	 * Ids of the selected province, city and area, all sent with the request; in edit mode they
	 * start from the intent extras and are the first selection targets.
	 */
	private String proId = "";
	private String cityId = "";
	private String areaId = "";
	private ArrayList<ProvinceBean> provinceList;
	/**
	 * True until the city spinner first builds a non-empty area list; while it is true
	 * checkSelectId looks for the preset ids, and afterwards every rebuilt spinner starts at index
	 * 0.
	 */
	private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		name_metv = (MyEditTextView) findViewById(R.id.name_et);
		mobile_metv = (MyEditTextView) findViewById(R.id.mobile_et);
		address_metv = (MyEditTextView) findViewById(R.id.address_et);
		postCode_metv = (MyEditTextView) findViewById(R.id.postCode_et);
		// Defaults for a new address; edit mode overwrites them below with the stored recipient
		// and mobile.
		name_metv.setText(sp.getString("username", ""));
		mobile_metv.setText(sp.getString("phone", ""));

		addressId = intent.getStringExtra("address_id");
		if (addressId == null) { // 新建地址
			setTitleText("新建收货人");
		} else {
			setTitleText("修改收货人");
			// 修改地址时回填已有数据
			proId = intent.getStringExtra("province_id");
			cityId = intent.getStringExtra("city_id");
			areaId = intent.getStringExtra("area_id");
			name_metv.setText(intent.getStringExtra("recipient"));
			mobile_metv.setText(intent.getStringExtra("mobile"));
			address_metv.setText(intent.getStringExtra("address"));
			postCode_metv.setText(intent.getStringExtra("postcode"));
		}

		setRightText("提交");

		proSpinner = (Spinner) findViewById(R.id.pro_spinner);
		citySpinner = (Spinner) findViewById(R.id.city_spinner);
		areaSpinner = (Spinner) findViewById(R.id.area_spinner);

		// The area tree is parsed in doInUI case 1, and the spinners stay empty until that answer
		// arrives.
		Bundle bundle = getBundle(Const.sareasv_host, 1);
		bundle.putInt("cacheMode", 2);
		loadData(bundle);

	}

	/**
	 * Filling a spinner sets a selection, which Android reports to onItemSelected after layout;
	 * that callback builds the next level, so one province fill runs on down to the areas.
	 */
	private void initSpinner(Spinner spinner, ArrayList<ProvinceBean> list,
			int selectId) {
		ArrayAdapter<ProvinceBean> adapter = new ArrayAdapter<ProvinceBean>(
				AddAddressActivity.this, android.R.layout.simple_spinner_item,
				list);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selectId);
		// 选中项变化时在onItemSelected中联动下一级
		spinner.setOnItemSelectedListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			String name = name_metv.getText();
			String mobile = mobile_metv.getText();
			String address = address_metv.getText();
			String postCode = postCode_metv.getText();

			// Checks run in form order and stop at the first failure, so only one toast appears
			// per tap; the mobile must also pass MyTools.checkMobile.
			if (TextUtils.isEmpty(name)) {
				showToast("请填写收货人姓名");
			} else if (TextUtils.isEmpty(mobile)
					|| !MyTools.checkMobile(mobile)) {
				showToast("请填写正确手机号");
			} else if (TextUtils.isEmpty(address)) {
				showToast("请填写收货地址");
			} else if (TextUtils.isEmpty(postCode)) {
				showToast("请填写邮政编码");
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(Const.add_addr_host);
				sb.append("uname=");
				sb.append(sp.getString("phone", ""));
				sb.append("&address_id=");
				// 0 marks a new address. Free-text fields go through MyTools.encode, while the ids
				// and the already checked mobile are appended as they are.
				sb.append(addressId == null ? 0 : addressId);
				sb.append("&province_id=");
				sb.append(proId);
				sb.append("&city_id=");
				sb.append(cityId);
				sb.append("&area_id=");
				sb.append(areaId);
				sb.append("&address=");
				sb.append(MyTools.encode(address));
				sb.append("&postcode=");
				sb.append(MyTools.encode(postCode));
				sb.append("&recipient=");
				sb.append(MyTools.encode(name));
				sb.append("&mobile=");
				sb.append(mobile);
				// The typed address, recipient and mobile travel in the request bundle so that
				// doInUI can copy them onto the returned bean.
				Bundle bundle = getBundle(sb.toString(), 0);
				bundle.putString("address", address);
				bundle.putString("recipient", name);
				bundle.putString("mobile", mobile);
				loadData(bundle);
			}

			break;

		default:
			break;
		}
	}

	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 0:
			if (checkResponseData(data)) {
				// On state "00" the bean gets the submitted address, recipient and mobile from the
				// request bundle and, if a caller class was given, is passed to it.
				AddressBean bean = getBeanData(data, AddressBean.class);
				if ("00".equals(bean.getAddress_state())) {
					bean.setAddress(data.getString("address"));
					bean.setRecipient(data.getString("recipient"));
					bean.setMobile(data.getString("mobile"));

					String clazz = getIntent().getStringExtra("class");
					if (clazz != null) {
						Intent intent = new Intent();
						// 回到调用页面并带回新地址
						intent.setClassName(AddAddressActivity.this, clazz);
						// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the caller,
						// which then gets the bean through onNewIntent, as GasCardOrderActivity
						// does.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("bean", bean);
						startActivity(intent);
					}
					this.finish();
				}
				// The server message is shown whether or not the save succeeded.
				showToast(bean.getAddress_msg());
			}
			break;
		case 1:
			if (checkResponseData(data)) {
				try {
					String jsonStr = data.getString("responseData");
					JSONObject json = new JSONObject(jsonStr);
					JSONArray provincesArray = json.optJSONArray("provinces");
					// The top level holds provinces; the "city" child name makes parseJson read
					// their children as cities and those children's children as areas.
					provinceList = parseJson(provincesArray, "city");
					int i = checkSelectId(provinceList, proId);
					initSpinner(proSpinner, provinceList, i);
				} catch (JSONException e) {
					MyTools.writeLog(e);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the index of the entry whose area_id equals defId, or 0 when none matches or once
	 * the first cascade is done. Example: defId "12" with ids ["10","12","15"] gives 1; after
	 * isfirst is false the same call gives 0.
	 */
	private int checkSelectId(ArrayList<ProvinceBean> list, String defId) {
		int i = 0;
		if (isfirst && defId != null) {
			// 首次加载时定位到已有地址的选项
			for (int j = 0; j < list.size(); j++) {
				ProvinceBean b = list.get(j);
				if (defId.equals(b.getArea_id())) {
					i = j;
					break;
				}
			}
		}
		return i;
	}

	/**
	 * Builds one level of ProvinceBean from the JSON array and recurses into "childs": childName
	 * "city" stores the children as cities parsed with "area", "area" stores them as areas parsed
	 * with "", and "" stops there, so the tree has at most three levels. A JSONException ends
	 * parsing and returns the entries read up to that point.
	 */
	private ArrayList<ProvinceBean> parseJson(JSONArray array, String childName) {
		ArrayList<ProvinceBean> list = null;
		try {

			int areaSize = array.length();
			list = new ArrayList<ProvinceBean>(areaSize);
			for (int k = 0; k < areaSize; k++) {
				JSONObject json = array.getJSONObject(k);
				ProvinceBean bean = new ProvinceBean();
				bean.setArea_id(json.optString("area_id"));
				bean.setArea(json.optString("area"));
				bean.setSlash(json.optString("slash"));
				bean.setParent_id(json.optString("parent_id"));
				JSONArray jsonArray = json.optJSONArray("childs");
				if (jsonArray != null && jsonArray.length() > 0) {
					if ("city".equals(childName)) {
						bean.setCitys(parseJson(jsonArray, "area"));
					} else if ("area".equals(childName)) {
						bean.setAreas(parseJson(jsonArray, ""));
					}
				}
				list.add(bean);
			}
		} catch (JSONException e) {
			MyTools.writeLog(e);
		}
		return list;
	}

	/**
	 * A province pick stores its id and rebuilds the city spinner; a city pick does the same for
	 * areas. A lower level's id changes when its own spinner reports a selection, and is cleared
	 * when that level has no entries.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		ProvinceBean bean = (ProvinceBean) parent.getItemAtPosition(position);
		ArrayList<ProvinceBean> nextList = null;
		switch (parent.getId()) {
		case R.id.pro_spinner:
			proId = bean.getArea_id();
			nextList = bean.getCitys();
			// hideView returns true when the city list is empty, and in that case it has already
			// hidden the city row.
			if (!hideView(nextList, R.id.city_ll, R.id.city_line)) {
				int i = checkSelectId(nextList, cityId);
				initSpinner(citySpinner, nextList, i);
			} else {
				// no cities: neither the city nor the area picked before is kept
				cityId = "";
				areaId = "";
				// With no city row the area row is hidden too, because no city selection will come
				// to rebuild it.
				hideView(null, R.id.area_ll, R.id.area_line);
			}
			break;
		case R.id.city_spinner:
			cityId = bean.getArea_id();
			nextList = bean.getAreas();
			if (!hideView(nextList, R.id.area_ll, R.id.area_line)) {
				int i = checkSelectId(nextList, areaId);
				initSpinner(areaSpinner, nextList, i);
				// Clearing isfirst here ends the edit-mode preselection, so later province or city
				// changes start the lower spinners at their first entry instead of at old ids.
				if (isfirst) {
					isfirst = false;
				}
			} else {
				areaId = "";
			}
			break;
		case R.id.area_spinner:
			areaId = bean.getArea_id();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows or hides one level's row and its divider line, and returns true when the list is null
	 * or empty, that is, when the row was hidden.
	 */
	private boolean hideView(ArrayList<ProvinceBean> list, int llid, int lineid) {
		boolean hidden = false;
		View area_lv = findViewById(llid);
		View area_line = findViewById(lineid);
		if (list == null || list.isEmpty()) {
			area_lv.setVisibility(View.GONE);
			area_line.setVisibility(View.GONE);
			hidden = true;
		} else {
			area_lv.setVisibility(View.VISIBLE);
			area_line.setVisibility(View.VISIBLE);
		}
		return hidden;
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
