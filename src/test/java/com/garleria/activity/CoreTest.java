/*
 * Each test builds its input by hand, calls a shared helper directly and asserts on the returned
 * value. Only the layout and cache tests launch a HelpListActivity, to reach methods that belong
 * to a screen. The cache test depends on MyTools keeping one cache across calls, so it clears that
 * cache before its first request and after it has finished. startServer runs before every test so
 * that requests have an answer.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.garleria.Const;
import com.garleria.activity.gasCard.GasCardOrderInfoActivity;
import com.garleria.activity.help.HelpListActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.bean.PublicInfoBean;
import com.garleria.bean.ViolationCarBean;
import com.garleria.exception.HttpServiceErrorException;
import com.garleria.listener.MyLoadListener;
import com.garleria.service.MyLoad;
import com.garleria.service.MyTools;
import com.garleria.stub.StubServer;
import com.garleria.utils.ResultChecker;
import com.garleria.view.MyListView;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: JSON to beans, beans to rows, layouts by class name, loading, paging, the Alipay check. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest
{
	@Before
	public void setUp() throws Exception
	{
		startServer();
	}

	@Test
	public void jsonToBeansWithNestedBeansAndLists()
	{
		// Nested objects and arrays become nested beans and lists. A gallery item without link_to
		// still parses.
		PublicInfoBean bean = MyTools.getJsonDataToBean("{\"gallery\":[{\"img_url\":\"a.png\",\"link_to\":\"action://club\"},"
				+ "{\"img_url\":\"b.png\"}],\"news\":{\"club_news\":\"n\"},\"update\":{\"state\":\"03\"}}", PublicInfoBean.class);
		assertEquals(2, bean.getGallery().size());
		assertEquals("action://club", bean.getGallery().get(0).getLink_to());
		assertEquals("n", bean.getNews().getClub_news());
		assertEquals("03", bean.getUpdate().getState());
	}

	@Test
	public void beansToRowsGoThroughTheGetters()
	{
		ViolationCarBean car = new ViolationCarBean();
		car.setCar_sign("京A12345");
		// Each getter gives a key named after its property, and getClass is left out, so there is
		// no "class" entry.
		ArrayList<HashMap<String, Object>> rows = MyTools.beanListToListmap(Arrays.asList(car));
		assertEquals("京A12345", rows.get(0).get("car_sign"));
		// city_id was never set, yet the row holds "" rather than null.
		assertEquals("", rows.get(0).get("city_id"));
		assertFalse(rows.get(0).containsKey("class"));
	}

	@Test
	public void layoutIsFoundFromTheClassName()
	{
		// The layout name is the class's simple name without Activity, split at capitals into
		// lower-case words joined by underscores. For example, GasCardOrderInfoActivity becomes
		// gas_card_order_info.
		assertEquals("login", BaseActivity.getLayoutName(LoginActivity.class));
		assertEquals("gas_card_order_info", BaseActivity.getLayoutName(GasCardOrderInfoActivity.class));
		assertEquals("my_web_view", BaseActivity.getLayoutName(MyWebViewActivity.class));
		HelpListActivity help = launch(HelpListActivity.class);
		// Launching proves that the derived name resolves to a real layout holding baike_btn.
		assertNotNull(help.findViewById(R.id.baike_btn));
	}

	@Test
	public void cacheModesAndFailedRequest()
	{
		HelpListActivity screen = launch(HelpListActivity.class);
		String path = Const.swiches_Host;
		MyTools.clearCache();
		// With no cacheMode set, the request fetches and stores nothing.
		Bundle plain = screen.doInBackground(screen.getBundle(path, 0));
		assertTrue(plain.getString("responseData").contains("\"switch\""));
		assertNull(MyTools.getCache(path));

		Bundle kept = screen.getBundle(path, 0);
		// Mode 1 stores the answer under the request path.
		kept.putInt("cacheMode", 1);
		screen.doInBackground(kept);
		assertEquals(kept.getString("responseData"), MyTools.getCache(path));

		MyTools.putCache(path, "{\"state\":\"cached\"}");
		Bundle fresh = screen.getBundle(path, 0);
		fresh.putInt("cacheMode", 2);
		// Mode 2 still fetches when the server answers. It returns the live text and overwrites
		// the cached entry.
		assertEquals(plain.getString("responseData"), screen.doInBackground(fresh).getString("responseData"));
		assertEquals(plain.getString("responseData"), MyTools.getCache(path));

		URI base = URI.create(StubServer.base());
		// Port 1 on the same host is expected to refuse connections, so requests to this URL fail.
		String down = "http://" + base.getHost() + ":1/start?";
		MyTools.putCache(down, "{\"state\":\"cached\"}");
		Bundle cached = screen.getBundle(down, 0);
		cached.putInt("cacheMode", 2);
		// When the fetch fails, mode 2 falls back to the cached text.
		assertEquals("{\"state\":\"cached\"}", screen.doInBackground(cached).getString("responseData"));
		MyTools.clearCache();
		assertNull(MyTools.getCache(path));

		Bundle failed = screen.doInBackground(screen.getBundle(down, 0));
		// With no cache to fall back on, the failure comes back as an HttpServiceErrorException
		// under "exception". checkResponseData then returns false and shows the busy-server toast.
		assertTrue(failed.getSerializable("exception") instanceof HttpServiceErrorException);
		assertFalse(screen.checkResponseData(failed));
		assertEquals("服务器繁忙,请稍后再试.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Keeps the bundle handed to its UI callback so a test can see which listener MyLoad answered.
	 */
	static class Answer implements MyLoadListener
	{
		Bundle ui;
		public Bundle doInBackground(Bundle b) { return b; }
		public void doInUI(Bundle b) { ui = b; }
		public Object doInBackground(int loadCode) { return null; }
		public void doInUI(Object result, int loadCode) { }
	}

	@Test
	public void sharedLoadAnswersTheListenerThatAsked()
	{
		Answer first = new Answer(), second = new Answer();
		// first asks, and then getInstance(second) replaces the shared listener before the answer
		// arrives. The answer must still reach first only.
		MyLoad.getInstance(first).load(RuntimeEnvironment.getApplication(), false, new Bundle());
		MyLoad.getInstance(second);
		waitFor(() -> first.ui != null);
		assertNull(second.ui);
	}

	@Test
	public void listAsksOnceForTheNextPageAtItsLastRow()
	{
		List<Integer> asked = new ArrayList<Integer>();
		boolean[] more = { true };
		MyListView list = new MyListView(RuntimeEnvironment.getApplication(), null);
		list.setOnPageLoadListener(new MyListView.OnPageLoadListener()
		{
			public void onPageChanging(int pageSize, int pageIndex)
			{
				asked.add(pageIndex);
			}

			public boolean canLoadData()
			{
				return more[0];
			}
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				Arrays.asList("1", "2", "3", "4")));
		// 0 + 2 visible rows is short of 5 in total, so nothing is asked.
		list.onScroll(list, 0, 2, 5);
		assertTrue(asked.isEmpty());
		// 2 + 3 reaches the total of 5, so page 2 is asked. The repeated scroll at the same total
		// asks nothing more.
		list.onScroll(list, 2, 3, 5);
		list.onScroll(list, 2, 3, 5);
		assertEquals(Arrays.asList(2), asked);
		// After the page, the total is 9 and 5 + 4 reaches it, so page 3 is asked.
		list.onScroll(list, 5, 4, 9);
		assertEquals(Arrays.asList(2, 3), asked);
		more[0] = false;
		// When canLoadData returns false, no page is asked even at the end.
		list.onScroll(list, 9, 4, 13);
		assertEquals(2, asked.size());
		more[0] = true;
		// Once the total has changed, a scroll back to a total of 5 asks for page 2 again.
		list.onScroll(list, 2, 3, 5);
		assertEquals(Arrays.asList(2, 3, 2), asked);
	}

	@Test
	public void alipaySuccessNeedsAVerifiedSignature()
	{
		// Status 9000 with no sign, and status 9000 with a sign that does not verify, both return
		// 1. Status 6001 returns 0.
		assertEquals(1, new ResultChecker("resultStatus={9000};memo={};result={out_trade_no=\"1\"&success=\"true\"}").checkSign());
		assertEquals(1, new ResultChecker("resultStatus={9000};memo={};result={out_trade_no=\"1\"&sign_type=\"RSA\"&sign=\"AAAA\"}")
				.checkSign());
		assertEquals(0, new ResultChecker("resultStatus={6001};memo={用户取消};result={}").checkSign());
	}
}
