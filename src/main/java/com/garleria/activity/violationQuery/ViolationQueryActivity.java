/*
 * Collects a vehicle's plate, type, engine and frame numbers and the query region, then hands a
 * built violation-query URL to ViolationQueryInfoActivity. onCreate prefills fields from intent
 * extras and requests the rules list (tag 1). doInUI parses that one reply twice: as
 * ViolationRulesBean for the query province and city pickers, and as CarBean for the plate-prefix
 * pickers. onItemSelected is the single listener for every spinner and branches by view id.
 * Choosing a query city sets the engine, frame and owner fields. When a car_sign extra is given,
 * the plate is fixed and the right button deletes the vehicle (tag 2).
 */
package com.garleria.activity.violationQuery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.MyApplication;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.CarBean;
import com.garleria.bean.ViolationCarBean;
import com.garleria.bean.ViolationRulesBean;
import com.garleria.service.MyTools;
import com.garleria.view.MyEditTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ViolationQueryActivity extends SimpleRootActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * Query rules; null until the tag 1 reply succeeds, and the car_area branch of onItemSelected
	 * indexes into it.
	 */
	private ViolationRulesBean bean;
	/**
	 * The same rules reply read as CarBean, listing provinces with their plate city letters.
	 */
	private CarBean carBean;
	/**
	 * selectAreaBean stays null until the rules reply fills the pickers, and selectCityBean is
	 * null whenever the chosen province has no city picker.
	 */
	private ViolationRulesBean selectAreaBean, selectCityBean;
	private Spinner areaSpinner1, citySpinner1;
	private EditText car_no_et;
	private MyEditTextView engineET, voitureET;
	private String car_sign;
	/**
	 * Replaced by the value-array entry at the selected car_type position, so the value array must
	 * line up with the spinner entries.
	 */
	private String carTypeValue = "01";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("信息填写");
		MobclickAgent.onEvent(this, "enter_Violate_page");
		Spinner type_spinner = (Spinner) findViewById(R.id.car_type);
		car_no_et = (EditText) findViewById(R.id.car_no);
		type_spinner.setOnItemSelectedListener(this);
		String[] valueArray = getResources().getStringArray(
				R.array.car_type_value_array);
		String typeStr = getIntent().getStringExtra("car_type");
		if (typeStr != null) {
			// The passed type value is looked up in the same value array to preselect the spinner.
			int i = Arrays.asList(valueArray).indexOf(typeStr);
			type_spinner.setSelection(i);
		}
		areaSpinner1 = (Spinner) findViewById(R.id.car_area1);
		citySpinner1 = (Spinner) findViewById(R.id.car_city1);

		car_sign = getIntent().getStringExtra("car_sign");
		// A passed plate means an existing vehicle is being edited: the plate is shown read-only,
		// the prefix pickers are hidden and a delete action appears.
		if (car_sign != null) {
			setRightText("删除");
			areaSpinner1.setVisibility(View.GONE);
			citySpinner1.setVisibility(View.GONE);
			findViewById(R.id.area_iv).setVisibility(View.GONE);
			car_no_et.setText(car_sign);
			car_no_et.setEnabled(false);
		}
		// Tag 1 matches the rules branch of doInUI.
		Bundle bundle = getBundle(Const.violation_rules_host, 1);
		myLoad.load(this, bundle);

		engineET = (MyEditTextView) findViewById(R.id.engine_no);
		String engine_str = getIntent().getStringExtra("engine_no");
		if (engine_str != null) {
			engineET.setText(engine_str);
		}

		voitureET = (MyEditTextView) findViewById(R.id.voiture_no);
		String voitureStr = getIntent().getStringExtra("voiture_no");
		if (voitureStr != null) {
			voitureET.setText(voitureStr);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			// The delete URL is built up front, but the request is only sent if the dialog is
			// confirmed.
			String dpath = Const.car_delete_host + "&uname=" + uname
					+ "&car_sign=" + car_sign;
			final Bundle b = this.getBundle(dpath, 2);
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确认删除该车辆信息？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									loadData(b);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.conmmit_btn:
			// No area until the rules answer has filled the pickers.
			if (selectAreaBean == null) {
				showToast("请选择查询地区");
				return;
			}
			// Without a car_sign extra, the plate is built from the selected province item's text,
			// then the city item's text if one is selected, then the typed number.
			String car_signStr = getIntent().getStringExtra("car_sign");
			if (car_signStr == null) {
				car_signStr = areaSpinner1.getSelectedItem().toString();
				Object city1 = citySpinner1.getSelectedItem();
				// The city item is null when the adapter was cleared or never set.
				if (city1 != null && city1.toString() != null) {
					car_signStr += city1.toString();
				}
				if (TextUtils.isEmpty(car_no_et.getText())) {
					showToast("请正确填写车牌号");
					return;
				} else {
					car_signStr += car_no_et.getText();
				}
			}
			// These lookups shadow the fields of the same names and find the same views.
			MyEditTextView engineET = (MyEditTextView) findViewById(R.id.engine_no);
			String engine_noStr = engineET.getText();
			MyEditTextView voitureET = (MyEditTextView) findViewById(R.id.voiture_no);
			String voiture_noStr = voitureET.getText();
			MyEditTextView usernameET = (MyEditTextView) findViewById(R.id.car_username);
			String owner_name = usernameET.getText();
			// Only the owner name is encoded; the other values are appended as typed.
			String path = new StringBuilder(Const.violation_query_host)
					.append("uname=").append(sp.getString("phone", ""))
					.append("&car_sign=").append(car_signStr)
					.append("&car_type=").append(carTypeValue)
					.append("&engine_no=").append(engine_noStr)
					.append("&voiture_no=").append(voiture_noStr)
					.append("&owner_name=").append(MyTools.encode(owner_name))
					.append("&province_id=").append(selectAreaBean.getId())
					.toString();
			// city_id is always present and is left empty when no city is selected.
			if (selectCityBean != null) {
				path = path + "&city_id=" + selectCityBean.getId();
			} else {
				path = path + "&city_id=";
			}
			Intent intent = new Intent(this, ViolationQueryInfoActivity.class);
			intent.putExtra("path", path);
			// The clazz extra is passed through unchanged.
			intent.putExtra("clazz", getIntent().getStringExtra("clazz"));
			startActivity(intent);
			break;
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int spid = parent.getId();
		if (spid == R.id.car_type) {
			String[] valueArray = getResources().getStringArray(
					R.array.car_type_value_array);
			carTypeValue = valueArray[position];
		} else if (spid == R.id.car_area) {
			// Positions index bean.getArea() because the car_area adapter was built from that
			// list.
			selectAreaBean = bean.getArea().get(position);
			ArrayList<ViolationRulesBean> cityList = selectAreaBean.getCities();
			// Keeps the plate province picker in step with the query province by name.
			// getPostionByName falls back to index 0 when nothing matches.
			areaSpinner1.setSelection(getPostionByName(selectAreaBean.getName(),
					carBean.getArea()));
			// The city picker appears only when sp is not "2" and the province has cities.
			// Otherwise it is hidden and selectCityBean is cleared, so the query sends an empty
			// city_id.
			if (!"2".equals(selectAreaBean.getSp()) && cityList != null
					&& cityList.size() != 0) {
				Spinner citySpinner = (Spinner) findViewById(R.id.car_city);
				citySpinner.setVisibility(View.VISIBLE);
				ArrayAdapter<ViolationRulesBean> aa = new ArrayAdapter<ViolationRulesBean>(
						this, android.R.layout.simple_spinner_item, cityList);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySpinner.setAdapter(aa);
				citySpinner.setOnItemSelectedListener(this);
				// A passed city id takes precedence over the application's city name.
				String cid = getIntent().getStringExtra("cid");
				if (cid != null) {
					citySpinner.setSelection(findPositionById(cid, cityList));
				} else {
					String cname = ((MyApplication) getApplication()).city;
					if (cname != null) {
						citySpinner.setSelection(findPositionByName(cname,
								cityList));
					}
				}
			} else {
				findViewById(R.id.car_city).setVisibility(View.GONE);
				selectCityBean = null;
			}
		} else if (spid == R.id.car_city) {
			selectCityBean = selectAreaBean.getCities()
					.get(position);
			if (selectCityBean != null) {
				try {
					// ein is read as a digit count. Above 8 the hint asks for the full number, and
					// "6" gives a hint for the last 6 digits. A non-numeric value hides the field.
					final int ein_length = Integer.parseInt(selectCityBean
							.getEin());
					engineET.setVisibility(View.VISIBLE);
					if (ein_length > 8) {
						engineET.setHintText("请输入完整的发动机号");
					} else {
						engineET.setHintText("请输入发动机号后" + ein_length + "位");
					}
				} catch (Exception e) {
					engineET.setVisibility(View.GONE);
					MyTools.writeLog(e);
				}

				try {
					// vin follows the same rule for the frame number field.
					final int vin_length = Integer.parseInt(selectCityBean
							.getVin());
					voitureET.setVisibility(View.VISIBLE);
					if (vin_length > 8) {
						voitureET.setHintText("请输入完整的车架号");
					} else {
						voitureET.setHintText("请输入车架号后" + vin_length + "位");
					}
				} catch (Exception e) {
					voitureET.setVisibility(View.GONE);
					MyTools.writeLog(e);
				}

				View v = findViewById(R.id.car_username);
				// The owner name field shows only when the city defines an owner value.
				if (selectCityBean.getOwner() != null) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.GONE);
				}
			}
		} else if (spid == R.id.car_area1) {
			// Plate-prefix province; its city list supplies the letter picker.
			CarBean cb = carBean.getArea().get(position);
			ArrayList<CarBean> cityList = cb.getCities();
			if (cityList != null) {
				findViewById(R.id.city_iv).setVisibility(View.VISIBLE);
				citySpinner1.setVisibility(View.VISIBLE);
				ArrayAdapter<CarBean> aa = new ArrayAdapter<CarBean>(this,
						android.R.layout.simple_spinner_item, cityList);
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySpinner1.setAdapter(aa);
				citySpinner1.setOnItemSelectedListener(this);
				// Hides the picker again right after filling it when sp is "2", the list is empty,
				// or the first entry has no abbreviation.
				if ("2".equals(cb.getSp()) || cityList == null
						|| cityList.size() == 0 ||cityList.get(0).getAbbr() == null) {
					citySpinner1.setVisibility(View.GONE);
					findViewById(R.id.city_iv).setVisibility(View.GONE);
				}
			} else {
				// No city letters: none from the province picked before is kept.
				citySpinner1.setAdapter(null);
				citySpinner1.setVisibility(View.GONE);
				findViewById(R.id.city_iv).setVisibility(View.GONE);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 1:
			if (this.checkResponseData(data)) {
				data.getString("responseData");
				// Only state "00" fills the pickers; any other state shows the server message.
				bean = this.getBeanData(data, ViolationRulesBean.class);
				if ("00".equals(bean.getState())) {
					Spinner areaSpinner = (Spinner) findViewById(R.id.car_area);
					// The same response is parsed a second time as CarBean for the plate-prefix
					// pickers.
					carBean = this.getBeanData(data, CarBean.class);
					ArrayAdapter<ViolationRulesBean> aa = new ArrayAdapter<ViolationRulesBean>(
							this, android.R.layout.simple_spinner_item,
							bean.getArea());
					aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner.setAdapter(aa);
					areaSpinner.setOnItemSelectedListener(this);
					// A passed province id wins over the application's province name. With
					// neither, the spinner keeps its default selection.
					String pid = getIntent().getStringExtra("pid");
					if (pid != null) {
						areaSpinner.setSelection(findPositionById(pid,
								bean.getArea()));
					} else {
						String pname = ((MyApplication) getApplication()).province;
						if (pname != null) {
							areaSpinner.setSelection(findPositionByName(pname,
									bean.getArea()));
						}
					}

					ArrayAdapter<CarBean> aa1 = new ArrayAdapter<CarBean>(this,
							android.R.layout.simple_spinner_item,
							carBean.getArea());
					aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					areaSpinner1.setAdapter(aa1);
					areaSpinner1.setOnItemSelectedListener(this);
				} else {
					showToast(bean.getMsg());
				}
			}
			break;

		case 2:// 删除车辆
			if (this.checkResponseData(data)) {
				ViolationCarBean bean = this.getBeanData(data,
						ViolationCarBean.class);
				// On success the screen closes; the server message is shown in both cases.
				if ("00".equals(bean.getState())) {
					finish();
				}
				showToast(bean.getMsg());
			}
			break;
		}
	}

	/**
	 * Returns the first index whose id equals the given one, or 0 when none does, so an unknown id
	 * selects the first entry.
	 */
	private int findPositionById(String id, ArrayList<ViolationRulesBean> list) {
		for (int i = 0; i < list.size(); i++) {
			ViolationRulesBean bean = list.get(i);
			if (id.equals(bean.getId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Matches when the given name contains the entry's name, so "Hebei Province" matches an entry
	 * "Hebei". The first match wins and 0 is the fallback.
	 */
	private int findPositionByName(String name,
			ArrayList<ViolationRulesBean> list) {
		for (int i = 0; i < list.size(); i++) {
			ViolationRulesBean bean = list.get(i);
			if (name.contains(bean.getName())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Uses the same contains rule and 0 fallback over the CarBean list.
	 */
	private int getPostionByName(String name, ArrayList<CarBean> list) {
		for (int i = 0; i < list.size(); i++) {
			CarBean bean = list.get(i);
			if (name.contains(bean.getName())) {
				return i;
			}
		}
		return 0;
	}
}
