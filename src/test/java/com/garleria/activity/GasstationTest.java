/*
 * Robolectric tests drive the gas-station list, keyword search, filter popup, detail page and map
 * against the stub server started in setUp, and check rendered rows, toasts and started intents.
 * setUp blocks until the application holds a non-empty latitude, so every test begins with a
 * position fix. list() then launches the list and waits for its first answer. The helpers read
 * adapter rows, the bean order, the map's marker overlay and the latest popup window. The test
 * that moves the fix to another city, and the one that clears latitude, both depend on that setup
 * having run just before them.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.garleria.activity.gasstation.GasstationActivity;
import com.garleria.activity.gasstation.GasstationDetailActivity;
import com.garleria.activity.map.LocationOverlay;
import com.garleria.bean.GasstationBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GasstationTest
{
	@Before
	public void setUp() throws Exception
	{
		// The stub server has to be running before the application asks for anything; the wait
		// below then holds each test until the location result has filled latitude.
		startServer();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		waitFor(() -> !app.latitude.isEmpty());
	}

	/** Opens the station list and waits for its first answer. */
	private GasstationActivity list(Intent intent)
	{
		GasstationActivity a = launch(intent);
		// Either outcome ends the wait: beans for a normal answer, or a toast when the list has
		// nothing to show, such as when there is no position fix.
		waitFor(() -> !a.beanlist.isEmpty() || ShadowToast.getLatestToast() != null);
		return a;
	}

	private GasstationActivity list()
	{
		return list(new Intent(RuntimeEnvironment.getApplication(), GasstationActivity.class));
	}

	/**
	 * A new row view is built from the adapter with no recycled view, so it reflects the current
	 * bean at position i whether or not that row is on screen.
	 */
	private static View row(GasstationActivity a, int i)
	{
		ListView lv = a.findViewById(R.id.gas_listview);
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Bean ids in list order, so the sort and filter tests can compare whole orders in one
	 * assertion.
	 */
	private static List<String> ids(GasstationActivity a)
	{
		List<String> ids = new ArrayList<String>();
		for (GasstationBean b : a.beanlist)
			ids.add(b.getId());
		return ids;
	}

	@Test
	public void nearbyTabListsStationsByDistancePagesOnScrollAndReloadsOnSecondTap()
	{
		GarleriaGroupActivity group = launch(GarleriaGroupActivity.class);
		group.findViewById(R.id.around_gas_btn).performClick();
		GasstationActivity a = (GasstationActivity) group.getCurrentActivity();
		// The first page holds six stations; bj02 follows bj04, so the order is the one the server
		// returns by distance, not by id.
		waitFor(() -> a.beanlist.size() == 6);
		assertEquals(List.of("bj01", "bj03", "bj04", "bj02", "bj07", "bj06"), ids(a));
		View first = row(a, 0);
		assertEquals("王府井加油站", text(first, R.id.title_tv));
		assertEquals("93#　7.65 元/升　省 0.30 元\n97#　8.15 元/升　省 0.35 元\n0#  　7.40 元/升　省 0.20 元",
				text(first, R.id.type_price_tv));
		assertEquals("距离 1.29 公里　中石化", text(first, R.id.des_tv));
		assertEquals("北京市东城区王府井大街88号", text(first, R.id.address_tv));

		ListView lv = a.findViewById(R.id.gas_listview);
		// Reaching the last row asks for the next page, which adds three stations: 6 becomes 9,
		// with bj09 last.
		scrollToEnd(lv);
		waitFor(() -> a.beanlist.size() == 9);
		assertEquals("bj09", a.beanlist.get(8).getId());
		// At nine stations the list is already on its last page, so scrolling to the end again
		// must not start another load.
		scrollToEnd(lv);
		assertEquals(9, a.beanlist.size()); // the last page reached: no further load

		lv.setSelection(0);
		// A second tap on the nearby tab reloads from page one; waiting for exactly 6 after 9
		// shows the list is replaced, not appended to.
		group.findViewById(R.id.around_gas_btn).performClick();
		waitFor(() -> a.beanlist.size() == 6);
	}

	@Test
	public void keywordSearchOpensResultPageAndEmptyKeywordIsRefused()
	{
		GasstationActivity a = list();
		a.findViewById(R.id.search_btn).performClick();
		// A blank keyword is refused with a toast before any result page is started.
		assertEquals("搜索内容不能为空！", waitForToast());

		((EditText) a.findViewById(R.id.search_et)).setText(" 东单 ");
		a.findViewById(R.id.search_btn).performClick();
		Intent next = waitForStarted(a);
		assertEquals("东单", next.getStringExtra("keyword"));
		GasstationActivity result = list(next);
		assertEquals(List.of("bj04"), ids(result));
		// A result page changes its title and hides its own search row, so a search cannot be
		// started from inside the results.
		assertEquals("搜索结果", text(result.getWindow().getDecorView(), R.id.tit_tv));
		assertEquals(View.GONE, result.findViewById(R.id.search_ll).getVisibility());

		// the keyword is sent whole: "东单&西单" names no station
		GasstationActivity none = launch(new Intent(next).putExtra("keyword", "东单&西单"));
		// No beans and no toast arrive for an unknown keyword, so the test waits for the progress
		// dialog to close instead of using list().
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(none.beanlist.isEmpty());
	}

	@Test
	public void filterAppliesBrandBeijingGradeAndDiscountOrderOnlyOnConfirm()
	{
		GasstationActivity a = list();
		a.findViewById(R.id.filt_btn).performClick();
		// The brand choices live in the spinner with id distance_sp.
		Spinner brand = (Spinner) findInPopup(a, R.id.distance_sp);
		Spinner grade = (Spinner) findInPopup(a, R.id.gasType_sp);
		Spinner order = (Spinner) findInPopup(a, R.id.orderBy_sp);
		// At a Beijing fix, the grade entry at index 2 carries the Beijing naming next to the
		// standard one.
		assertEquals("97#(京95#)", grade.getAdapter().getItem(2));
		brand.setSelection(2); // 中石化
		grade.setSelection(3); // 0#
		order.setSelection(1); // 按折扣
		// The no-op wait gives pending selection work a turn; the list still shows the unfiltered
		// six, so picking values alone sends no request.
		waitFor(() -> true);
		assertEquals(List.of("bj01", "bj03", "bj04", "bj02", "bj07", "bj06"), ids(a));

		findInPopup(a, R.id.filter_btn).performClick();
		// Only the popup's confirm button applies the choices: brand, grade and the discount order
		// together leave four stations, sorted by discount.
		waitFor(() -> a.beanlist.size() == 4);
		assertEquals(List.of("bj06", "bj04", "bj09", "bj01"), ids(a));
	}

	@Test
	public void outsideBeijingTheGradeSpinnerKeepsItsOwnGrades()
	{
		try
		{
			// These properties set the fix the location client reports; requestLocation makes the
			// application take it up in place of the default fix.
			System.setProperty("garleria.lat", "31.2304");
			System.setProperty("garleria.lng", "121.4737");
			System.setProperty("garleria.city", "上海");
			MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
			app.mLocationClient.requestLocation();
			// The list must not be opened until latitude holds the new fix, or the request would
			// still carry the default position.
			waitFor(() -> app.latitude.startsWith("31."));
			GasstationActivity a = list();
			assertEquals(List.of("sh01", "sh02", "sh03"), ids(a));
			a.findViewById(R.id.filt_btn).performClick();
			Spinner grade = (Spinner) findInPopup(a, R.id.gasType_sp);
			// Away from Beijing the grade spinner keeps its own list of five entries rather than
			// the Beijing names.
			assertEquals(5, grade.getAdapter().getCount());
			grade.setSelection(2); // 90#
			waitFor(() -> true);
			findInPopup(a, R.id.filter_btn).performClick();
			// Of the three stations, only sh01 and sh03 remain for the grade chosen above.
			waitFor(() -> a.beanlist.size() == 2);
			assertEquals(List.of("sh01", "sh03"), ids(a));
		} finally
		{
			// The properties are cleared even when an assertion fails, so later tests go back to
			// the default fix.
			System.clearProperty("garleria.lat");
			System.clearProperty("garleria.lng");
			System.clearProperty("garleria.city");
		}
	}

	@Test
	public void withoutAPositionFixTheListSaysSo()
	{
		((MyApplication) RuntimeEnvironment.getApplication()).latitude = "";
		GasstationActivity a = list();
		assertEquals("未能获取您的位置，请稍后再试", waitForToast());
		assertTrue(a.beanlist.isEmpty());
	}

	@Test
	public void detailShowsPricesDescriptionAndCommentsOrHidesWhatIsMissing()
	{
		GasstationActivity a = list();
		row(a, 0).findViewById(R.id.item_up_ll).performClick();
		GasstationDetailActivity d = launch(waitForStarted(a));
		// The comment title is the last thing to fill in, so waiting for its count of 2 means the
		// detail has finished loading.
		waitFor(() -> "评论(2)".equals(text(d.getWindow().getDecorView(), R.id.comment_title_tv)));
		View root = d.getWindow().getDecorView();
		assertEquals("名称：王府井加油站", text(root, R.id.gasstation_name_tv));
		assertEquals("93#：持卡加油每升优惠0.30元\n97#：持卡加油每升优惠0.35元", text(root, R.id.station_desc));
		android.widget.LinearLayout prices = d.findViewById(R.id.gas_type_ll);
		assertEquals(5, prices.getChildCount()); // three grades, two lines between
		assertEquals("0#　7.40 元/升　省 0.20 元", ((TextView) prices.getChildAt(4)).getText().toString());
		android.widget.LinearLayout comments = d.findViewById(R.id.comment_ll);
		assertEquals("张先生", text(comments.getChildAt(0), R.id.comment_name));
		assertEquals("排队有点久", text(comments.getChildAt(2), R.id.comment_content));

		row(a, 1).findViewById(R.id.item_up_ll).performClick(); // bj03: no discount, no comments
		GasstationDetailActivity plain = launch(waitForStarted(a));
		// When a station has no comments the comment block is hidden; with no discount text, the
		// description title and body are hidden as well.
		waitFor(() -> plain.findViewById(R.id.comment_ll).getVisibility() == View.GONE);
		assertEquals(View.GONE, plain.findViewById(R.id.desc_title_tv).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.station_desc).getVisibility());
	}

	@Test
	public void mapMarksEachStationAndItsPopupOpensTheDetail()
	{
		GasstationActivity a = list();
		a.findViewById(R.id.map_btn).performClick();
		LocationOverlay map = launch(waitForStarted(a));
		ItemizedOverlay<?> markers = markers(map);
		assertEquals(6, markers.size());
		// Marker 2 is the third station in list order, bj04, and tapping it shows the popup with
		// that station's name.
		markers.tap(2);
		TextView pop = map.findViewById(R.id.pop_btn);
		assertEquals(View.VISIBLE, ((View) pop.getParent()).getVisibility());
		assertEquals("东单加油站", pop.getText().toString());
		// A click on the popup starts the detail screen for the marked station, passing its id as
		// the "id" extra.
		pop.performClick();
		Intent detail = waitForStarted(map);
		assertEquals(GasstationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("bj04", detail.getStringExtra("id"));

		// The lower half of a row opens the map with only that row's station, so a single marker
		// is expected.
		row(a, 3).findViewById(R.id.item_down_ll).performClick(); // one station on the map
		LocationOverlay one = launch(waitForStarted(a));
		assertEquals(1, markers(one).size());
		markers(one).tap(0);
		assertEquals("西单加油站", ((TextView) one.findViewById(R.id.pop_btn)).getText().toString());
	}

	/** Scrolls the list down to its last row, as a fling would. */
	private static void scrollToEnd(ListView lv)
	{
		// Selecting the second-to-last row and then scrolling by a full list height brings the
		// last row into view, as a fling would, which is what starts a page load.
		lv.setSelection(lv.getCount() - 2);
		waitFor(() -> true);
		lv.scrollListBy(lv.getHeight());
		waitFor(() -> true);
	}

	private static ItemizedOverlay<?> markers(LocationOverlay map)
	{
		// The first itemized overlay on the map view holds the station markers; other overlay
		// types are skipped.
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapView)).getOverlays())
			if (o instanceof ItemizedOverlay)
				return (ItemizedOverlay<?>) o;
		// A map with no itemized overlay fails the test here rather than with a null pointer
		// later.
		throw new AssertionError("no markers");
	}

	/** A view of the shown filter popup. */
	private static View findInPopup(GasstationActivity a, int id)
	{
		// The popup is taken from the application's shadow as the most recent popup window; the
		// check that it is showing makes a closed popup fail straight away.
		android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		return pw.getContentView().findViewById(id);
	}
}
