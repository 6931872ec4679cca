/*
 * Shows an order summary for the chosen gas cards, finds a delivery address and submits the order.
 * onCreate reads sn, type, count and value from the intent and requests the user's addresses, and
 * doInUI case 0 shows the first one through handleAddressView. The address buttons open
 * AddAddressActivity or UserAddressActivity with this class name, and the chosen address comes
 * back through onNewIntent. The right button needs addressId to be set and sends the order with
 * the tax choice; case 1 opens GasCardOrderInfoActivity on success and closes this screen.
 */
package com.garleria.activity.gasCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.AddressBean;
import com.garleria.bean.OrderBean;

import java.util.ArrayList;
import com.garleria.service.MyTools;

/**
 * 加油卡购卡订单界面，包括收件人信息，添加税务，订单信息提交等
 */
public class GasCardOrderActivity extends SimpleRootActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * 卡面值
	 */
	private String value;
	/**
	 * 加油卡类型(中石油/中石化)
	 */
	private String cardType;
	/**
	 * 该类型卡的唯一编号
	 */
	private String sn;
	/**
	 * 购买数量
	 */
	private String count;
	/**
	 * 默认不要发票
	 */
	private int tax = 0;
	/**
	 * 默认地址id
	 */
	private String addressId;
	/**
	 * 税务名称
	 */
	private EditText taxEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("订单信息");
		setRightText("确定");
		taxEt = (EditText) findViewById(R.id.tax_et);
		
		Intent intent = getIntent();
		sn = intent.getStringExtra("sn");
		cardType = intent.getStringExtra("type");
		count = intent.getStringExtra("count");
		value = intent.getStringExtra("value");
		((TextView)findViewById(R.id.card_type_tv)).setText("卡  类  型："+cardType);
		((TextView)findViewById(R.id.card_price_tv)).setText("卡  面  值："+value+" 元");
		((TextView)findViewById(R.id.card_count_tv)).setText("购卡数量："+count);
		((RadioGroup)findViewById(R.id.tax_rg)).setOnCheckedChangeListener(this);
		// 选择其他收货地址
		findViewById(R.id.other_address_tv).setOnClickListener(this);
		
		// The address list answer is handled by doInUI case 0.
		String path = new StringBuilder(Const.user_addr_host).append("uname=").append(sp.getString("phone", "")).toString();
    	Bundle b = getBundle(path,0);
    	b.putInt("cacheMode",2);
    	loadData(b);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The bean may be absent, in which case the add-address button is shown instead of the
		// info block.
		AddressBean bean = (AddressBean) intent.getSerializableExtra("bean");
		// 处理控件显示
		handleAddressView(bean);
	}
	
	
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.add_new_addr_btn:
		case R.id.other_address_tv:
			intent = new Intent();
			if(v.getId() == R.id.add_new_addr_btn) {
				intent.setClass(this, AddAddressActivity.class);
				// Passing this class name lets the opened screen return here with the new address,
				// through CLEAR_TOP and SINGLE_TOP in AddAddressActivity.
				intent.putExtra("class", getClass().getName());
			} else {
				intent.setClass(this, UserAddressActivity.class);
				intent.putExtra("class", getClass().getName());
			}
			break;
		case R.id.right_btn:
			// addressId is set only by handleAddressView with a non-null bean, so submitting stays
			// blocked until some address has been shown.
			if(addressId == null) {
				showToast("请添加收货人地址");
				return;
			}
			String tax_name = taxEt.getText().toString().trim();
			// tax_title carries the numeric choice from onCheckedChanged (0, 1 or 2); the tax name
			// is encoded and sent even when its field is hidden.
			String path = new StringBuilder().append(Const.gas_order_host).append("uname=").append(uname)
					.append("&sn=").append(sn).append("&card_value=").append(value).append("&card_quantity=")
					.append(count).append("&buyer_address_id=").append(addressId)
					.append("&tax_title=").append(tax).append("&tax_content=&tax_name=")
					.append(MyTools.encode(tax_name)).toString();
			myLoad.load(this, getBundle(path, 1));
			break;
		default:
			break;
		}
		if(intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 0: // 用于获取默认地址
			if(checkResponseData(data)) {
				// The first occurrence of "address" in the raw JSON is renamed to "addressList" so
				// the list maps onto AddressBean.getAddressList; the first entry then serves as
				// the default address.
				String str = data.getString("responseData").replaceFirst("address", "addressList");
				data.putString("responseData", str);
				AddressBean bean = getBeanData(data, AddressBean.class);
				ArrayList<AddressBean> list = bean.getAddressList();
				if("00".equals(bean.getAddress_state()) && list != null && list.size() > 0) {
					handleAddressView(list.get(0));
				} else {
					handleAddressView(null);
				}
			}
			break;
		case 1: // 加油卡订单提交
			if(checkResponseData(data)) {
				OrderBean bean = getBeanData(data, OrderBean.class);
				if("00".equals(bean.getState())) {
					Intent intent = new Intent(this,GasCardOrderInfoActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
					finish();
				} else {
					showToast(bean.getMsg());
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A non-null bean fills the name, phone and address lines and stores its id; null shows only
	 * the add-address button and leaves addressId as it was.
	 */
	private void handleAddressView(AddressBean bean) {
		View addr_info = findViewById(R.id.address_info_ll);
		View add_addr_btn = findViewById(R.id.add_new_addr_btn);
		if(bean != null) { // 显示地址
			addressId = bean.getAddress_id();
			TextView nameTv = (TextView) findViewById(R.id.name_tv);
			TextView mobileTv = (TextView) findViewById(R.id.mobile_tv);
			TextView addressTv = (TextView) findViewById(R.id.address_tv);
			nameTv.setText("姓名："+bean.getRecipient());
			mobileTv.setText("电话："+bean.getMobile());
			addressTv.setText("地址："+bean.getAddress());
			addr_info.setVisibility(View.VISIBLE);
			add_addr_btn.setVisibility(View.GONE);
		} else {   // 无默认地址
			addr_info.setVisibility(View.GONE);
			add_addr_btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps the three radio buttons to tax codes 0, 1 and 2 and shows the tax name field only for
	 * code 2; any other id keeps the previous code and hides the field.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int isvisbile = View.GONE;
		switch (checkedId) {
		case R.id.no_tax_btn:
			tax = 0;
			break;
		case R.id.per_tax_btn:
			tax = 1;
			break;
		case R.id.com_tax_btn:
			tax = 2;
			isvisbile = View.VISIBLE;
			break;
		default:
			break;
		}
		taxEt.setVisibility(isvisbile);
		
	}
}
