/*
 * Robolectric tests of the traffic-violation query flow: the query form with its region and plate
 * pickers, the result screen, the two saved-car lists, and the home shortcut that chooses between
 * the form and a list. query() skips the form and opens the result screen with the same URL the
 * form builds, so tests can save cars quickly.
 * formPickersGiveHintsAndPlateThenQueryShowsViolations checks that the form builds that URL. List
 * contents are read by asking each adapter for fresh rows rather than by scrolling. Most tests log
 * in with their own phone number before querying, and the later count checks cover only the cars
 * that test queried.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.garleria.Const;
import com.garleria.activity.myaccount.CarListActivity;
import com.garleria.activity.violationQuery.ViolationQueryActivity;
import com.garleria.activity.violationQuery.ViolationQueryInfoActivity;
import com.garleria.activity.violationQuery.ViolationQueryListActivity;
import com.garleria.view.MyEditTextView;
import com.garleria.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViolationTest
{
	@Before
	public void setUp() throws Exception
	{
		startServer();
	}

	/** Opens the result screen for a query, as the form does, and waits for its answer. */
	private static ViolationQueryInfoActivity query(String phone, String sign, String type, String engine,
			String frame, String owner, String pid, String cid)
	{
		// Parameters go in the order the form uses, and values are appended as given, with empty
		// strings left as empty parameters; the Beijing car below, for example, gives
		// ...&car_sign=京A12345&car_type=02&engine_no=123456&voiture_no=&owner_name=&province_id=11&city_id=1101.
		String path = Const.violation_query_host + "uname=" + phone + "&car_sign=" + sign + "&car_type=" + type
				+ "&engine_no=" + engine + "&voiture_no=" + frame + "&owner_name=" + owner + "&province_id=" + pid
				+ "&city_id=" + cid;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationQueryInfoActivity.class);
		ViolationQueryInfoActivity info = launch(intent.putExtra("path", path));
		// The screen ends in one of three states: it finishes when it refuses the query (see the
		// refused table below), it shows the violation block, or it shows the no-violation text.
		// Views read before any of these would show the screen before its reply.
		waitFor(() -> info.isFinishing() || info.findViewById(R.id.vio_content_ll).getVisibility() == View.VISIBLE
				|| info.findViewById(R.id.no_vio_tv).getVisibility() == View.VISIBLE);
		return info;
	}

	private static View row(ListView list, int i)
	{
		// A null convertView makes the adapter build a new row from its data, so rows can be
		// checked even when the ListView has not laid them out; the returned view is not one of
		// the list's children.
		return list.getAdapter().getView(i, null, list);
	}

	private static ListView waitForRows(android.app.Activity a, int listId, int count)
	{
		ListView list = a.findViewById(listId);
		// The wait is for an exact count, so a list that settles at any other size never meets the
		// condition.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	private static void select(Spinner s, int position)
	{
		s.setSelection(position);
		// The wait confirms the selection took; idle() then runs tasks still queued on the main
		// looper, so the city list, hints and plate prefix that follow a selection are current
		// when the caller reads them.
		waitFor(() -> s.getSelectedItemPosition() == position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String hint(android.app.Activity a, int id)
	{
		MyEditTextView v = a.findViewById(id);
		// A hidden field gives null, so assertNull(hint(...)) means the form does not ask for that
		// field for the chosen city, while a string means the field is shown with that prompt.
		return v.getVisibility() == View.VISIBLE ? v.getEditText().getHint().toString() : null;
	}

	private static GarleriaMainActivity home()
	{
		// The home screen is reached through its host group activity, started with empty images
		// and link_to arrays, and is taken from the group as its current child.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarleriaGroupActivity.class);
		GarleriaGroupActivity group = launch(intent.putExtra("images", new String[0]).putExtra("link_to", new String[0]));
		return (GarleriaMainActivity) group.getCurrentActivity();
	}

	@Test
	public void homeShortcutOpensEmptyFormThenCarListOnceACarIsQueried()
	{
		String phone = "13900000701";
		login(phone);
		GarleriaMainActivity home = home();
		home.findViewById(R.id.weizhang_btn).performClick();
		// With no car queried yet for this account, the shortcut opens the empty form.
		assertEquals(ViolationQueryActivity.class.getName(), waitForStarted(home).getComponent().getClassName());

		query(phone, "沪C00001", "02", "", "V12345", "", "31", "3101");
		// After one query the same shortcut opens the saved-car list instead, whose only row is
		// the car just queried.
		home.findViewById(R.id.weizhang_btn).performClick();
		Intent next = waitForStarted(home);
		assertEquals(ViolationQueryListActivity.class.getName(), next.getComponent().getClassName());
		ViolationQueryListActivity list = launch(next);
		assertEquals("车牌号：沪C00001", text(row(waitForRows(list, R.id.query_car_list, 1), 0), R.id.car_no_tv));

		// With violation_switch off, the shortcut shows a notice dialog and starts no screen; the
		// switch is turned back on after the check.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("violation_switch", false).commit();
		home.findViewById(R.id.weizhang_btn).performClick();
		assertTrue(shadowOf(waitForDialog()).getMessage().toString().contains("改版升级"));
		assertNull(shadowOf((android.app.Activity) home).getNextStartedActivity());
		PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("violation_switch", true).commit();
	}

	@Test
	public void formPickersGiveHintsAndPlateThenQueryShowsViolations()
	{
		login("13900000702");
		ViolationQueryActivity form = launch(ViolationQueryActivity.class);
		Spinner area = form.findViewById(R.id.car_area), city = form.findViewById(R.id.car_city);
		Spinner prefix = form.findViewById(R.id.car_area1), prefixCity = form.findViewById(R.id.car_city1);
		// Both pickers are filled once the query rules arrive. The defaults are then the first
		// area, Beijing, whose plate prefix is 京 and which asks only for the last six digits of
		// the engine number.
		waitFor(() -> prefix.getAdapter() != null && city.getAdapter() != null);
		assertEquals(4, area.getCount());
		assertEquals("北京", city.getSelectedItem().toString());
		assertEquals("请输入发动机号后6位", hint(form, R.id.engine_no));
		assertNull(hint(form, R.id.voiture_no));
		assertNull(hint(form, R.id.car_username));
		assertEquals("京", prefix.getSelectedItem().toString());
		assertEquals(View.GONE, prefixCity.getVisibility());

		// An empty plate is refused with a toast before anything is started.
		form.findViewById(R.id.conmmit_btn).performClick();
		assertEquals("请正确填写车牌号", waitForToast());

		// Choosing area 2 cuts the city list to two entries and moves the plate prefix to the same
		// position. Its first city, Guangzhou, asks only for the owner name, and the picker for
		// the plate's city letter appears.
		select(area, 2);
		waitFor(() -> city.getCount() == 2 && prefix.getSelectedItemPosition() == 2);
		assertEquals("广州", city.getSelectedItem().toString());
		assertNull(hint(form, R.id.engine_no));
		assertNotNull(hint(form, R.id.car_username));
		assertEquals(View.VISIBLE, prefixCity.getVisibility());
		// City 1, Shenzhen, asks for the full engine and frame numbers instead.
		select(city, 1);
		assertEquals("请输入完整的发动机号", hint(form, R.id.engine_no));
		assertEquals("请输入完整的车架号", hint(form, R.id.voiture_no));
		assertNull(hint(form, R.id.car_username));

		select(prefixCity, 1);
		select((Spinner) form.findViewById(R.id.car_type), 1);
		((EditText) form.findViewById(R.id.car_no)).setText("54321");
		((MyEditTextView) form.findViewById(R.id.engine_no)).setText("E778899");
		((MyEditTextView) form.findViewById(R.id.voiture_no)).setText("LVS123456");
		// The sign joins prefix 粤, letter B at position 1 and the typed 54321 into 粤B54321; car
		// type position 1 is sent as 02, and Shenzhen as province_id=44&city_id=4403.
		form.findViewById(R.id.conmmit_btn).performClick();
		Intent next = waitForStarted(form);
		String path = next.getStringExtra("path");
		assertTrue(path, path.contains("car_sign=粤B54321&car_type=02&engine_no=E778899&voiture_no=LVS123456"));
		assertTrue(path, path.endsWith("&province_id=44&city_id=4403"));

		// a plate province without city letters drops the letter picked before
		select(prefix, 3);
		assertEquals(View.GONE, prefixCity.getVisibility());
		form.findViewById(R.id.conmmit_btn).performClick();
		assertTrue(waitForStarted(form).getStringExtra("path").contains("car_sign=津54321&"));

		// The first intent, for 粤B54321 in Shenzhen, is opened only now to check its result
		// screen: one violation, with its place.
		ViolationQueryInfoActivity info = launch(next);
		ListView vio = waitForRows(info, R.id.violation_info_list, 1);
		assertEquals("违章总计：1", text(info, R.id.total_vio_tv));
		assertEquals("地点：深南大道科技园段", text(row(vio, 0), R.id.violation_road_tv));
	}

	@Test
	public void formWithoutRulesRefusesTheQuery()
	{
		// The rules request answers with state 01 and a message, and the form shows that message.
		// Without rules the form refuses any query for lack of an area, even with a plate typed,
		// and starts no screen.
		withRoute("violation_rules", p -> StubServer.obj("state", "01", "msg", "规则暂不可用"), () -> {
			ViolationQueryActivity form = launch(ViolationQueryActivity.class);
			assertEquals("规则暂不可用", waitForToast());
			((EditText) form.findViewById(R.id.car_no)).setText("54321");
			form.findViewById(R.id.conmmit_btn).performClick();
			assertEquals("请选择查询地区", waitForToast());
			assertNull(shadowOf((android.app.Activity) form).getNextStartedActivity());
		});
	}

	@Test
	public void queryWithViolationsWithNoneAndRefused()
	{
		String phone = "13900000703";
		login(phone);
		ViolationQueryInfoActivity info = query(phone, "京A12345", "02", "123456", "", "", "11", "1101");
		// The expected totals for 京A12345 in Beijing are two violations, fines of 300 and five
		// points; the first row is one of those violations, with a fine of 100 and 2 points.
		assertEquals("违章总计：2", text(info, R.id.total_vio_tv));
		assertEquals("罚款总计：300", text(info, R.id.total_fine_tv));
		assertEquals("扣分总计：5", text(info, R.id.total_point_tv));
		View first = row(waitForRows(info, R.id.violation_info_list, 2), 0);
		assertEquals("时间：2015-03-02  18:30", text(first, R.id.violation_time_tv));
		assertEquals("内容：不按导向车道行驶", text(first, R.id.regulation_name_tv));
		assertEquals("金额：100", text(first, R.id.fine_amount_tv));
		assertEquals("扣分：2分", text(first, R.id.fine_point_tv));

		// A car with no violations hides the violation block and shows a toast.
		info = query(phone, "京B99999", "02", "654321", "", "", "11", "1101");
		assertEquals(View.GONE, info.findViewById(R.id.vio_content_ll).getVisibility());
		assertEquals("没有违章记录", waitForToast());

		// Each row holds the engine number, frame number, province id, city id and the toast
		// expected when the result screen refuses and finishes. The cases are Beijing without an
		// engine number, Shanghai without a frame number, Guangzhou without an owner name, and
		// Shenzhen with an engine number but no frame number.
		String[][] refused = { { "", "", "11", "1101", "请填写发动机号" }, { "", "", "31", "3101", "请填写车架号" },
				{ "", "", "44", "4401", "请填写车主姓名" }, { "E1", "", "44", "4403", "请填写车架号" } };
		for (String[] r : refused)
		{
			info = query(phone, "京C11111", "02", r[0], r[1], "", r[2], r[3]);
			assertTrue(info.isFinishing());
			assertEquals(r[4], waitForToast());
		}
		// Guangzhou accepts a query with only the owner name, and this car, of type 01, has no
		// violations.
		info = query(phone, "粤A22222", "01", "", "", "张三", "44", "4401");
		assertEquals(View.VISIBLE, info.findViewById(R.id.no_vio_tv).getVisibility());

		// Three cars are listed: the two Beijing cars and 粤A22222, and none of the refused
		// queries. Row 2 shows type code 01 as 大型汽车, where 02 shows as 小型汽车 and 16 as 教练汽车.
		ListView cars = waitForRows(launch(ViolationQueryListActivity.class), R.id.query_car_list, 3);
		assertEquals("车辆类型：大型汽车", text(row(cars, 2), R.id.car_type_tv));
	}

	@Test
	public void carListQueriesAndDeletesCars()
	{
		String phone = "13900000704";
		login(phone);
		query(phone, "京A12345", "02", "123456", "", "", "11", "1101");
		query(phone, "沪C00001", "16", "", "V12345", "", "31", "3101");
		ViolationQueryListActivity list = launch(ViolationQueryListActivity.class);
		ListView cars = waitForRows(list, R.id.query_car_list, 2);
		View first = row(cars, 0);
		// Rows keep the order of the queries, and the city line joins the province and city names,
		// here 北京 and 北京.
		assertEquals("车牌号：京A12345", text(first, R.id.car_no_tv));
		assertEquals("车辆类型：小型汽车", text(first, R.id.car_type_tv));
		assertEquals("查询城市：北京北京", text(first, R.id.car_des_tv));
		assertEquals("车辆类型：教练汽车", text(row(cars, 1), R.id.car_type_tv));

		// Clicking a row opens its result screen with the saved car's query URL and an updtime
		// extra, which the screen shows after 上次查询时间：.
		cars.performItemClick(first, 0, 0);
		Intent info = waitForStarted(list);
		assertEquals(ViolationQueryInfoActivity.class.getName(), info.getComponent().getClassName());
		assertTrue(info.getStringExtra("path").contains("car_sign=京A12345&car_type=02&engine_no=123456"));
		assertNotNull(info.getStringExtra("updtime"));
		ViolationQueryInfoActivity shown = launch(info);
		assertEquals("没有违章记录", waitForToast());
		assertTrue(text(shown, R.id.updtime_tv).startsWith("上次查询时间："));
		// The left button leads back by starting the saved-car list.
		shown.findViewById(R.id.left_btn).performClick();
		assertEquals(ViolationQueryListActivity.class.getName(), waitForStarted(shown).getComponent().getClassName());

		// A long click asks for confirmation. Afterwards the same adapter holds one row, the
		// Shanghai car, so the list is refreshed in place.
		cars.getOnItemLongClickListener().onItemLongClick(cars, first, 0, 0);
		waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", waitForToast());
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals("车牌号：沪C00001", text(row(cars, 0), R.id.car_no_tv));

		// The right button opens the empty form and names the list class in the clazz extra.
		list.findViewById(R.id.right_btn).performClick();
		Intent form = waitForStarted(list);
		assertEquals(ViolationQueryActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(ViolationQueryListActivity.class.getName(), form.getStringExtra("clazz"));
	}

	@Test
	public void myCarsOpenTheCarFormWhichDeletesIt()
	{
		String phone = "13900000705";
		login(phone);
		waitForStarted(launch(SplashActivity.class));
		// This Shenzhen car gives both numbers the city asks for, so the query goes through and
		// the car is saved.
		query(phone, "粤B54321", "02", "E1", "V1", "", "44", "4403");
		CarListActivity mine = launch(CarListActivity.class);
		ListView cars = waitForRows(mine, R.id.query_car_list, 1);
		View first = row(cars, 0);
		assertEquals("车牌号：粤B54321", text(first, R.id.car_no_tv));
		// In this list the second line holds the last query date as yyyy-MM-dd instead of the car
		// type, and the city line joins 广东 and 深圳.
		assertTrue(text(first, R.id.car_type_tv).matches("上次查询时间：\\d{4}-\\d\\d-\\d\\d"));
		assertEquals("查询城市：广东深圳", text(first, R.id.car_des_tv));

		// Clicking the car opens the form filled from it: city Shenzhen at position 1, car type at
		// position 1, and the whole plate in a disabled field with the prefix picker hidden.
		cars.performItemClick(first, 0, 0);
		Intent next = waitForStarted(mine);
		ViolationQueryActivity form = launch(next);
		Spinner city = form.findViewById(R.id.car_city);
		waitFor(() -> city.getAdapter() != null && city.getSelectedItemPosition() == 1);
		assertEquals("深圳", city.getSelectedItem().toString());
		assertEquals(1, ((Spinner) form.findViewById(R.id.car_type)).getSelectedItemPosition());
		assertEquals("粤B54321", text(form, R.id.car_no));
		assertFalse(form.findViewById(R.id.car_no).isEnabled());
		assertEquals(View.GONE, form.findViewById(R.id.car_area1).getVisibility());

		// On this filled form the right button deletes the car after confirmation and closes the
		// form.
		form.findViewById(R.id.right_btn).performClick();
		waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", waitForToast());
		assertTrue(form.isFinishing());

		GarleriaMainActivity home = home();
		// With the account's only car deleted, the shortcut opens the empty form again, as it did
		// before any query.
		home.findViewById(R.id.weizhang_btn).performClick();
		assertEquals(ViolationQueryActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
	}
}
