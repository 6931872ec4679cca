/*
 * Drives the fuel-card purchase: choosing a card kind and count, the order form with its address
 * and invoice, paying through Alipay and UnionPay, the address book and the order list. The server
 * data sits in CardRoutes' static maps. Tests seed them with address and read them back to check
 * what the screens submitted, each with a freshMobile user so entries from other tests don't mix
 * in. The payment classes expose setPaid, and unpay clears it after every test so no paid state
 * carries over. Spinner, list and payment callbacks run later than the call that causes them, so
 * the tests idle the main looper or wait for them.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.alipay.android.app.sdk.AliPay;
import com.garleria.activity.gasCard.*;
import com.garleria.activity.login.LoginActivity;
import com.garleria.activity.myaccount.MyOrderListActivity;
import com.garleria.bean.AddressBean;
import com.garleria.stub.CardRoutes;
import com.garleria.stub.StubServer;
import com.garleria.view.MyEditTextView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GasCardTest
{
	@Before
	public void setUp() throws Exception { startServer(); }

	@After
	public void unpay() { AliPay.setPaid(false); UPPayAssistEx.setPaid(false); }

	/**
	 * The number is 139 plus the low eight digits of nanoTime, zero-padded. For example, nanoTime
	 * 1234567890123 gives 13967890123.
	 */
	private static String freshMobile() { return String.format("139%08d", System.nanoTime() % 100000000); }

	/** An address the stand-in server keeps for the user, as the add form leaves it. */
	private static void address(String uname, String id, String recipient, boolean def)
	{
		// computeIfAbsent creates the user's list on first use. Map.of is immutable, so it is
		// copied into a HashMap to keep the entry changeable.
		CardRoutes.addresses.computeIfAbsent(uname, k -> new ArrayList<Map<String, String>>()).add(new HashMap<String, String>(
				Map.of("address_id", id, "province_id", "110000", "city_id", "110100", "area_id", "110105", "recipient",
						recipient, "mobile", uname, "address", recipient + "家", "postcode", "100020", "address_status",
						def ? "1" : "0")));
	}

	private static Intent orderIntent(String sn, String value, String count)
	{
		// Builds the order intent with sn, value and count as strings and the card type fixed.
		return new Intent(RuntimeEnvironment.getApplication(), GasCardOrderActivity.class).putExtra("sn", sn)
				.putExtra("value", value).putExtra("count", count).putExtra("type", "中石油");
	}

	private static ShadowActivity sh(Activity a) { return shadowOf(a); }
	private static SharedPreferences prefs() { return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()); }

	private static int shown(Activity a, int id) { return a.findViewById(id).getVisibility(); }

	private static String toastAfter(Runnable action)
	{
		// Toasts are cleared first so that waitForToast returns the one the action caused.
		ShadowToast.reset();
		action.run();
		return waitForToast();
	}

	private static String dialogAfter(Runnable action)
	{
		// Dialogs are cleared first so that waitForDialog finds the one the action opened.
		ShadowAlertDialog.reset();
		action.run();
		return shadowOf(waitForDialog()).getMessage().toString();
	}

	/** Picks a spinner item; the listener hears of it on the next layout. */
	private static void select(Spinner s, int position)
	{
		s.setSelection(position);
		// Idling the main looper runs the posted selection callback before the test reads its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's row at a position, scrolled into view. */
	private static View row(ListView list, int position)
	{
		list.setSelection(position);
		// setSelection scrolls later, so getChildAt is used only once the position lies between
		// the first and last visible rows. For example, position 4 with first visible 2 is child
		// 2.
		waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void cardKindsQuantityLimitsAndBuyingBehindLoginAndSwitch()
	{
		GasCardMainActivity a = launch(GasCardMainActivity.class);
		Spinner values = a.findViewById(R.id.card_value_spinner);
		// The default kind offers three values.
		waitFor(() -> values.getCount() == 3);
		assertEquals("100 500 1000", values.getItemAtPosition(0) + " " + values.getItemAtPosition(1) + " " + values.getItemAtPosition(2));
		View add = a.findViewById(R.id.add_btn), minus = a.findViewById(R.id.minus_btn);
		EditText count = a.findViewById(R.id.count_et);
		select(values, 2); // 1000, 3 in stock
		add.performClick();
		add.performClick();
		// Two adds from 1 reach the stock of 3 and disable add. Two minuses then bring the count
		// back to 1 and disable minus.
		assertEquals("3", count.getText().toString());
		assertFalse(add.isEnabled());
		minus.performClick();
		minus.performClick();
		assertEquals("1", count.getText().toString());
		assertFalse(minus.isEnabled());
		select(values, 0); // 100: at most 50 cards
		count.setText("51");
		View buy = a.findViewById(R.id.buy_btn);
		// The 50-card ceiling is checked when buying.
		assertEquals("购买数量不得大于50", toastAfter(buy::performClick));
		count.setText("abc");
		// A count that is not a number is also caught when adding.
		assertEquals("请输入正确的数量!", toastAfter(add::performClick));
		count.setText("2");
		buy.performClick();
		Intent login = sh(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// When logged out, buying starts login and names the order screen in the clazz extra.
		assertEquals(GasCardOrderActivity.class.getName(), login.getStringExtra("clazz"));
		login("13900000001");
		prefs().edit().putBoolean("buy_zsy_card_switch", false).commit();
		// With buy_zsy_card_switch off, buying shows the maintenance dialog even when logged in.
		// commit writes before the click reads the preference.
		assertEquals("中石油卡购买正在升级维护中，请稍后再试！", dialogAfter(buy::performClick));
		prefs().edit().putBoolean("buy_zsy_card_switch", true).commit();
		buy.performClick();
		Intent order = sh(a).getNextStartedActivity();
		assertEquals(GasCardOrderActivity.class.getName(), order.getComponent().getClassName());
		// sn joins the kind's prefix to the value, so value 100 gives ZSY100.
		assertEquals("ZSY100 2", order.getStringExtra("sn") + " " + order.getStringExtra("count"));
		select(a.findViewById(R.id.card_type_spinner), 1);
		// Picking the second kind reloads the values, and the first one becomes 200.
		waitFor(() -> "200".equals(String.valueOf(values.getItemAtPosition(0))));
		select(values, 2); // 中石化 5000: one card only
		assertEquals("1", count.getText().toString());
		// With a single card allowed, add and minus are both disabled.
		assertFalse(add.isEnabled() || minus.isEnabled());

		// no card kinds (the answer refused): add and buy do nothing
		withRoute("gas_cardkinds", p -> StubServer.obj("state", "01", "msg", "暂无可购买的加油卡"), () -> {
			// The kinds answer is refused, so there are no values, and add and buy start nothing.
			GasCardMainActivity none = launch(GasCardMainActivity.class);
			assertEquals("暂无可购买的加油卡", waitForToast());
			none.findViewById(R.id.add_btn).performClick();
			none.findViewById(R.id.buy_btn).performClick();
			assertNull(sh(none).getNextStartedActivity());
		});
	}

	@Test
	public void orderFormShowsDefaultAddressAndSubmitsTheInvoiceChoice()
	{
		String uname = freshMobile();
		address(uname, "e1", "张三", true);
		login(uname);
		GasCardOrderActivity form = launch(orderIntent("ZSY100", "100", "5"));
		// The default address arrives asynchronously and shows in the info block.
		waitFor(() -> shown(form, R.id.address_info_ll) == View.VISIBLE);
		assertEquals("姓名：张三", text(form, R.id.name_tv));
		form.findViewById(R.id.com_tax_btn).performClick();
		// Choosing the company invoice reveals the title field and makes it required.
		assertEquals(View.VISIBLE, shown(form, R.id.tax_et));
		assertEquals("请填写发票单位名称", toastAfter(() -> form.findViewById(R.id.right_btn).performClick()));
		((EditText) form.findViewById(R.id.tax_et)).setText("加乐公司");
		form.findViewById(R.id.right_btn).performClick();
		GasCardOrderInfoActivity info = launch(waitForStarted(form));
		// Submitting starts the order info screen and finishes the form.
		assertTrue(form.isFinishing());
		// The goods amount is value times count: 100 × 5 = 500.
		assertEquals("商品金额：500 元", text(info, R.id.goods_amount_tv));
		assertEquals("运　　费：卖家承担运费", text(info, R.id.shipping_fee_tv));
		// The saved order holds tax_title "2" together with the entered company name.
		assertEquals("2 加乐公司", CardRoutes.orders.get(uname).get(0).get("tax_title") + " " + CardRoutes.orders.get(uname).get(0).get("tax_name"));
	}

	@Test
	public void orderBeyondTheStockIsRefused()
	{
		String uname = freshMobile();
		address(uname, "e2", "李四", true);
		login(uname);
		GasCardOrderActivity form = launch(orderIntent("ZSY1000", "1000", "4"));
		waitFor(() -> shown(form, R.id.address_info_ll) == View.VISIBLE);
		// Stock is checked on submit: 4 cards of 1000 exceed the 3 left.
		assertEquals("库存不足，仅剩3张", toastAfter(() -> form.findViewById(R.id.right_btn).performClick()));
	}

	@Test
	public void payingHonoursTheSwitchesAndAnswersUnpaidThenPaid()
	{
		String uname = freshMobile();
		address(uname, "e3", "王五", true);
		login(uname);
		GasCardOrderActivity form = launch(orderIntent("ZSY100", "100", "2"));
		waitFor(() -> shown(form, R.id.address_info_ll) == View.VISIBLE);
		form.findViewById(R.id.right_btn).performClick();
		GasCardOrderInfoActivity info = launch(waitForStarted(form));
		assertEquals("应付金额：210 元", text(info, R.id.pay_amount_tv));
		View alipay = info.findViewById(R.id.zhifubao_btn), unionpay = info.findViewById(R.id.yinlian_btn);
		prefs().edit().putBoolean("alipay_switch", false).putBoolean("unionpay_switch", false).commit();
		// With both switches off, each pay button shows only its maintenance dialog.
		assertEquals("支付宝支付正在升级维护中，请稍后再试！", dialogAfter(alipay::performClick));
		assertEquals("银联支付正在升级维护中，请稍后再试！", dialogAfter(unionpay::performClick));
		prefs().edit().putBoolean("alipay_switch", true).putBoolean("unionpay_switch", true).commit();
		// With the switches on but nothing paid, Alipay reports that payment did not succeed.
		assertEquals("支付未成功", dialogAfter(alipay::performClick));
		AliPay.setPaid(true);
		// Even when paid, the Alipay result fails the signature check, so no success screen
		// starts.
		assertEquals(info.getString(R.string.check_sign_failed), dialogAfter(alipay::performClick));
		assertNull(sh(info).getNextStartedActivity());
		// An unpaid UnionPay result comes back as cancelled.
		assertEquals("您的支付取消了", dialogAfter(() -> payByUnionPay(info, unionpay)));
		UPPayAssistEx.setPaid(true);
		payByUnionPay(info, unionpay);
		PaySuccessActivity done = launch(sh(info).getNextStartedActivity());
		// A paid UnionPay result opens the success screen with the order number that CardRoutes
		// recorded.
		assertEquals("订单号为：" + CardRoutes.orders.get(uname).get(0).get("order_sn"), text(done, R.id.order_no_tv));
		done.findViewById(R.id.to_order_list_btn).performClick();
		assertEquals(MyOrderListActivity.class.getName(), waitForStarted(done).getComponent().getClassName());
	}

	/** The UnionPay screen started for a result runs; its result goes back as the system would. */
	private static void payByUnionPay(Activity info, View button)
	{
		button.performClick();
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Loops until a started-for-result intent with request code 10 turns up. The array lets
		// the lambda hand that intent out, because each call takes the next intent off the queue.
		waitFor(() -> (started[0] = sh(info).getNextStartedActivityForResult()) != null && started[0].requestCode == 10);
		assertFalse(started[0].intent.getStringExtra("tn").isEmpty());
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, started[0].intent).setup().get();
		sh(info).receiveResult(started[0].intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
	}

	@Test
	public void addressListSetsDefaultAndDeletesByLongPress()
	{
		String uname = freshMobile();
		address(uname, "e5", "甲", true);
		address(uname, "e6", "乙", false);
		address(uname, "e7", "丙", false);
		login(uname);
		UserAddressActivity a = launch(UserAddressActivity.class);
		ListView list = a.findViewById(R.id.address_listview);
		waitFor(() -> list.getCount() == 3);
		// Ticking row 1 and pressing the right button makes the second entry the default, with
		// address_status "1" on the server.
		row(list, 1).findViewById(R.id.isDef_addr_cb).performClick();
		assertEquals("默认地址设置成功", toastAfter(() -> a.findViewById(R.id.right_btn).performClick()));
		assertEquals("1", CardRoutes.addresses.get(uname).get(1).get("address_status"));
		// After confirming, the long press on row 1 is refused because it is now the default, and
		// row 2 is deleted. Dialogs are reset each time so that waitForDialog finds the new
		// confirmation.
		for (int i : new int[] { 1, 2 })
		{
			ShadowAlertDialog.reset();
			row(list, i).findViewById(R.id.item_up_ll).performLongClick();
			assertEquals(i == 1 ? "默认地址不可删除！" : "删除成功",
					toastAfter(() -> waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
		}
		// Three addresses minus the one deleted leave two.
		waitFor(() -> list.getCount() == 2);
		assertEquals(2, CardRoutes.addresses.get(uname).size());
		row(list, 0).findViewById(R.id.item_up_ll).performClick();
		// A plain click on row 0 starts a screen carrying its AddressBean.
		assertEquals("e5", ((AddressBean) sh(a).getNextStartedActivity().getSerializableExtra("bean")).getAddress_id());
	}

	@Test
	public void addressAddedThroughAreaPickersReturnsToTheOrderForm()
	{
		String uname = freshMobile();
		login(uname);
		// The controller is kept so that the add screen's return intent reaches this same form.
		ActivityController<GasCardOrderActivity> c = Robolectric.buildActivity(GasCardOrderActivity.class,
				orderIntent("ZSY100", "100", "1")).setup();
		GasCardOrderActivity form = c.get();
		waitFor(() -> shown(form, R.id.add_new_addr_btn) == View.VISIBLE);
		// With no address yet, the add button shows and submit asks for an address.
		assertEquals("请添加收货人地址", toastAfter(() -> form.findViewById(R.id.right_btn).performClick()));
		form.findViewById(R.id.add_new_addr_btn).performClick();
		AddAddressActivity add = launch(sh(form).getNextStartedActivity());
		Spinner pro = add.findViewById(R.id.pro_spinner), city = add.findViewById(R.id.city_spinner);
		waitFor(() -> pro.getCount() == 3);
		select(pro, 2); // 广东
		select(city, 2); // 东莞: no districts
		assertEquals(View.GONE, shown(add, R.id.area_ll));
		select(city, 1); // 深圳
		assertEquals(View.VISIBLE, shown(add, R.id.area_ll));
		select(add.findViewById(R.id.area_spinner), 1); // 南山区
		((MyEditTextView) add.findViewById(R.id.name_et)).setText("钱七");
		// The name is filled but the address is missing.
		assertEquals("请填写收货地址", toastAfter(() -> add.findViewById(R.id.right_btn).performClick()));
		((MyEditTextView) add.findViewById(R.id.address_et)).setText("科技园路1号 & 2栋");
		((MyEditTextView) add.findViewById(R.id.postCode_et)).setText("518057");
		add.findViewById(R.id.right_btn).performClick();
		Intent back = waitForStarted(add);
		Map<String, String> saved = CardRoutes.addresses.get(uname).get(0);
		assertEquals("科技园路1号 & 2栋", saved.get("address"));
		// The picked city and district ids are stored, and as the user's only address it is saved
		// with address_status "1".
		assertEquals("440300 440305 1", saved.get("city_id") + " " + saved.get("area_id") + " " + saved.get("address_status"));
		c.newIntent(back);
		// newIntent hands the return intent to the form, which shows the new address text.
		assertEquals("地址：科技园路1号 & 2栋", text(form, R.id.address_tv));
		GasCardOrderActivity next = launch(orderIntent("ZSY100", "100", "1")); // a later order: the new address, not the first answer
		// Waiting for either state lets a wrong outcome fail on the name rather than on a timeout.
		waitFor(() -> shown(next, R.id.address_info_ll) == View.VISIBLE || shown(next, R.id.add_new_addr_btn) == View.VISIBLE);
		assertEquals("姓名：钱七", text(next, R.id.name_tv));
	}

	@Test
	public void myOrdersPageWithTotalsAndPayOnlyUnpaid()
	{
		login("13900000017"); // the sample orders of the data file
		MyOrderListActivity a = launch(MyOrderListActivity.class);
		ListView list = a.findViewById(R.id.order_listview);
		waitFor(() -> list.getCount() == 6); // the first page of 5, and the footer
		list.setSelection(4); // scrolled to the last row: the next page
		waitFor(() -> list.getCount() == 8);
		// The 4 paid and 3 unpaid orders match the 7 rows loaded across both pages.
		assertEquals("消费总额：1030 元　已付款：4 笔　未付款：3 笔", text(a, R.id.order_title_tv));
		View unpaid = row(list, 0), paid = row(list, 1);
		assertEquals(View.GONE, paid.findViewById(R.id.toPay_btn).getVisibility());
		unpaid.findViewById(R.id.toPay_btn).performClick();
		GasCardOrderInfoActivity pay = launch(sh(a).getNextStartedActivity());
		// Only unpaid rows show pay, which opens the info screen with that order's amount.
		assertEquals("应付金额：600 元", text(pay, R.id.pay_amount_tv));
		list.performItemClick(paid, 1, 1);
		// A paid row opens the same info screen with Alipay hidden.
		assertEquals(View.GONE, shown(launch(sh(a).getNextStartedActivity()), R.id.zhifubao_btn));
	}
}
