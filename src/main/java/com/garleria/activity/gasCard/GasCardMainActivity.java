/*
 * Lets the user pick a gas card brand, a face value and a quantity, then passes the choice on to
 * the order screen. onCreate requests all card kinds sorted by value, and doInUI case 0 splits
 * them by brand code into two lists and shows the ZSY list in the value spinner. One listener,
 * onItemSelected, serves both spinners: the type spinner swaps the value list, and the value
 * spinner sets selectBean and the quantity limit max. onClick checks the typed quantity against
 * max before every action and keeps the plus and minus buttons enabled only within range.
 */
package com.garleria.activity.gasCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.GasCardBean;
import com.garleria.service.MyTools;

import java.util.ArrayList;

/**
 * 购卡主界面，卡面值数据通过网络请求获得，随加油卡类型（中石油/中石化）而异
 */
public class GasCardMainActivity extends SimpleRootActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Brand codes matched against getBrand in handleData.
	 */
	private static final String ZSY = "ZSY";
	private static final String ZSH = "ZSH";
	/**
	 * 购卡类型图片
	 */
	private ImageView logoImage;
	/**
	 * 加减按钮
	 */
	private Button addBtn,minusBtn;
	/**
	 * 数量输入框
	 */
	private EditText et;
	/**
	 * 网络数据对象列表
	 */
	private ArrayList<GasCardBean> zsyBeanList = new ArrayList<GasCardBean>();
	private ArrayList<GasCardBean> zshBeanList = new ArrayList<GasCardBean>();
	/**
	 * 每个加油卡的最大数量限制
	 */
	private int max = 100;
	/**
	 * 选中的待购买的卡类型数据对象
	 */
	private GasCardBean selectBean;
	/**
	 * 加油卡类型（中石油或中石化）
	 */
	private String cardType = "中石油";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_buyOilcard_page");
		setTitleText(R.string.buy_card_str); 
		logoImage = (ImageView) findViewById(R.id.logo_iv);
		addBtn = (Button) findViewById(R.id.add_btn);
		minusBtn = (Button) findViewById(R.id.minus_btn);
		et = (EditText) findViewById(R.id.count_et);
		String path = new StringBuilder().append(Const.gas_cardkinds_host).append("brand=&orderby=value&sequence=asc").toString();
    	myLoad.load(this,getBundle(path,0));
		Spinner card_type_sp = (Spinner) findViewById(R.id.card_type_spinner);
		card_type_sp.setOnItemSelectedListener(this);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		// The count is parsed and checked against max on every click, so an over-limit or
		// non-numeric entry blocks plus, minus and buy alike; an empty box counts as 0.
		String countStr = et.getText().toString().trim();
		if(TextUtils.isEmpty(countStr)) {
			countStr = "0";
		}
		int count = 0;
		try {
			// 购卡数量
			count = Integer.parseInt(countStr);
		} catch (NumberFormatException e) {
			showToast("请输入正确的数量!");
			return;
		}
		if(count > max) {
			showToast("购买数量不得大于"+max);
			return;
		}
		switch (v.getId()) {
		case R.id.minus_btn:
			et.setText(count-1+"");
			// 减少后数量低于上限，重新启用加按钮
			if(!addBtn.isEnabled()) {
				addBtn.setEnabled(true);
			}
			// Example: count 2 becomes 1 and minus is disabled; from an empty box (0) the text is
			// forced to "1".
			if(count-1 <= 1) {
				// 当输入框中数字为1时，不可对其进行减操作，所以按钮不可用
				et.setText("1");
				minusBtn.setEnabled(false);
			}
			break;
		case R.id.add_btn:
			if(selectBean == null) {
				break;
			}
			Integer stock = Integer.parseInt(selectBean.getCard_stock());
			et.setText(count+1+"");
			// 增加后数量大于1，重新启用减按钮
			if(!minusBtn.isEnabled()) {
				minusBtn.setEnabled(true);
			}
			// 不得大于库存及数量上限
			if(count+1 >= stock || count+1 >= max) {
				addBtn.setEnabled(false);
			}
			break;
		case R.id.buy_btn:
			if(count == 0) {
				showToast("请输入正确的购买数量!");
				return;
			}
			// no card kind to buy until the kinds answer has filled the value spinner
			if(selectBean == null) {
				return;
			}
			MobclickAgent.onEvent(this, "PressBuyOilcardButton");
			// Each brand can be blocked by its own switch; a missing switch counts as enabled.
			if("中石油".equals(cardType) && !sp.getBoolean("buy_zsy_card_switch", true)) {
				MyTools.showAlert(GasCardMainActivity.this, "中石油卡购买正在升级维护中，请稍后再试！");
				return;
			}
			if("中石化".equals(cardType) && !sp.getBoolean("buy_zsh_card_switch", true)){
				MyTools.showAlert(GasCardMainActivity.this, "中石化卡购买正在升级维护中，请稍后再试！");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("clazz", GasCardOrderActivity.class.getName());
			intent.putExtra("count", count+"");
			intent.putExtra("value", selectBean.getCard_value());
			intent.putExtra("sn", selectBean.getSn());
			intent.putExtra("type", cardType);
			// When isLogin returns false nothing is started here; the intent, which names the
			// order screen under "clazz", has been passed to it.
			if(MyTools.isLogin(this, intent)) {
				// 已登录
				intent.setClass(this, GasCardOrderActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 0:
			if(checkResponseData(data)) {
				GasCardBean bean = getBeanData(data, GasCardBean.class);
				if("00".equals(bean.getState())) {
					handleData(bean);
					// The value spinner always starts here with the ZSY list, whatever position
					// the type spinner is at.
					refreshData(zsyBeanList);
				} else {
					showToast(bean.getMsg());
				}
			}
			break;

		default:
			break;
		}
	}
	
	private void refreshData(ArrayList<GasCardBean> list){
		Spinner card_value_sp = (Spinner) findViewById(R.id.card_value_spinner);
		ArrayAdapter<GasCardBean> adapter = new ArrayAdapter<GasCardBean>(GasCardMainActivity.this, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // style
		card_value_sp.setAdapter(adapter);
		card_value_sp.setOnItemSelectedListener(this);
	}
	
	/**
	 * Appends each card kind to the list for its brand; kinds with any other brand code are
	 * dropped.
	 */
	private void handleData(GasCardBean bean) {
		ArrayList<GasCardBean> list = bean.getCardkinds();
		for(GasCardBean gcb:list) {
			if(ZSY.equals(gcb.getBrand())){
				zsyBeanList.add(gcb);
			}else if(ZSH.equals(gcb.getBrand())){
				zshBeanList.add(gcb);
			}
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.card_type_spinner) {
			// A position whose brand list is empty changes nothing, so the type and logo only
			// switch when there are values to show.
			if(position == 0 && !zsyBeanList.isEmpty()) {
				cardType = "中石油";
				logoImage.setImageResource(R.drawable.img_logo);
				refreshData(zsyBeanList);
			} else if(position == 1 && !zshBeanList.isEmpty()) {
				cardType = "中石化";
				logoImage.setImageResource(R.drawable.zhongshihua_logo);
				refreshData(zshBeanList);
			}
		} else if(parent.getId() == R.id.card_value_spinner) {
			selectBean = (GasCardBean) parent.getItemAtPosition(position);
			// Integer division keeps value times quantity at or below 5000: value 1000 gives max
			// 5, and value 5000 gives 1, which disables both buttons. The box resets to 1 on each
			// value change.
			max = 5000 / Integer.parseInt(selectBean.getCard_value());
			et.setText("1");
			if(max == 1) {
				addBtn.setEnabled(false);
				minusBtn.setEnabled(false);
			} else {
				addBtn.setEnabled(true);
			}
		} 
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

}
