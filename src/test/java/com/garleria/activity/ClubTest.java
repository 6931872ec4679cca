/*
 * Drives the club and activity screens end to end under Robolectric. Each test launches screens
 * with hand-built intents, waits for their lists and buttons to fill from the server answers,
 * clicks, and checks the toasts, dialogs and started intents that follow. The private helpers wrap
 * those waits: rows blocks until a list holds a count of rows that leaves out footers, rowView
 * blocks until that row has a laid-out child, and toast reads the latest toast and then clears it.
 * The login state set by login carries across launches within a test, so the order of login,
 * joinClub and the launches decides what each screen shows.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.garleria.activity.active.ActiveDetailsActivity;
import com.garleria.activity.active.ActiveListActivity;
import com.garleria.activity.active.JoinActiveActivity;
import com.garleria.activity.club.ClubDetailsActivity;
import com.garleria.activity.club.ClubListActivity;
import com.garleria.activity.club.ManageClubActivity;
import com.garleria.activity.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClubTest
{
	/**
	 * Runs before every test. The longitude wait goes through waitFor, which throws AssertionError
	 * on timeout, so a test fails here if the application never gets a position.
	 */
	@Before
	public void setUp() throws Exception
	{
		startServer();
		// the position the location service reports once the app runs
		waitFor(() -> !((MyApplication) RuntimeEnvironment.getApplication()).longitude.isEmpty());
	}

	/**
	 * Builds an intent for cls from key/value pairs: keys sit at even indexes and each value
	 * follows its key, so an odd length throws ArrayIndexOutOfBoundsException. Integer and Boolean
	 * values keep their type and any other value is cast to String. For example, ("clubtype", 0)
	 * puts an int extra, while ("state", "0") puts a string.
	 */
	private static Intent intent(Class<?> cls, Object... extras)
	{
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int k = 0; k < extras.length; k += 2)
			if (extras[k + 1] instanceof Integer)
				i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			else if (extras[k + 1] instanceof Boolean)
				i.putExtra((String) extras[k], (Boolean) extras[k + 1]);
			else
				i.putExtra((String) extras[k], (String) extras[k + 1]);
		return i;
	}

	/** Waits for the list to hold n rows and returns it. */
	private static ListView rows(Activity a, int id, int n)
	{
		ListView lv = (ListView) a.findViewById(id);
		try
		{
			// Footers are subtracted so that a paging footer does not count as a row. For example,
			// four clubs plus one footer give an adapter count of 5, which matches n = 4.
			waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == n);
		} catch (AssertionError e)
		{
			// Replaces waitFor's bare timeout with the last count seen, e.g. "rows: 3, wanted 4",
			// so a failure shows how far the list got.
			throw new AssertionError("rows: " + (lv.getAdapter().getCount() - lv.getFooterViewsCount()) + ", wanted " + n);
		}
		return lv;
	}

	private static Object cell(ListView lv, int row, String key)
	{
		// Adapter items are maps keyed by column name. Any other item type throws
		// ClassCastException, and a missing key yields null.
		return ((Map<?, ?>) lv.getItemAtPosition(row)).get(key);
	}

	private static View rowView(ListView lv, int row)
	{
		// A ListView holds children only for visible rows, so the position is shifted by the first
		// visible one. Row 5 with first visible 2 is child 3, which exists once there are at least
		// 4 children.
		waitFor(() -> lv.getChildCount() > row - lv.getFirstVisiblePosition());
		return lv.getChildAt(row - lv.getFirstVisiblePosition());
	}

	/** Waits for the details to set the title bar's right button to the text. */
	private static void waitRight(Activity a, String text)
	{
		waitFor(() -> text(a, R.id.right_btn).equals(text));
	}

	private static String toast()
	{
		// The reset after reading keeps this text from answering the next toast check.
		String t = waitForToast();
		ShadowToast.reset();
		return t;
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
	}

	private static void joinClub(String clubid)
	{
		// With state "0", the details screen's right button joins the club. The caller must log in
		// first, and the success toast is asserted so that a failed join stops the test here.
		ClubDetailsActivity d = launch(intent(ClubDetailsActivity.class, "clubid", clubid, "state", "0"));
		click(d, R.id.right_btn);
		assertEquals("加入俱乐部成功", toast());
	}

	@Test
	public void clubListNearbyThenTypeChosenInFilter()
	{
		ClubListActivity list = launch(intent(ClubListActivity.class, "clubtype", 0));
		ListView lv = rows(list, R.id.club_listview, 4);
		// Loading the nearby list also stores the resolved city_id in the default preferences.
		assertEquals("1101", PreferenceManager.getDefaultSharedPreferences(list).getString("city_id", ""));
		assertEquals("京城大众车友会", text(rowView(lv, 0), R.id.club_title_tv));
		assertEquals("我要加入", text(rowView(lv, 0), R.id.join_btn));
		click(list, R.id.right_btn);
		// The right button opens the type filter. Picking item 3 reloads the list with a single
		// club and retitles the screen.
		shadowOf(waitForDialog()).clickOnItem(3);
		lv.layout(0, 0, lv.getWidth(), lv.getHeight() + 1); // a layout before the answer: the list knows it was cleared
		lv = rows(list, R.id.club_listview, 1);
		assertEquals("车友部落", text(list, R.id.title_tv));
		shadowOf(lv).performItemClick(0);
		Intent next = waitForStarted(list);
		// The type reaches the details screen as a string extra, "3" for filter item 3.
		assertEquals("3", next.getStringExtra("club_type"));
		ClubDetailsActivity d = launch(next);
		// The details screen fills asynchronously, so the labels are read only once text has
		// appeared.
		waitFor(() -> text(d, R.id.club_time_tv).length() > 0);
		assertEquals("名　　称：望京车友部落", text(d, R.id.club_time_tv));
		assertEquals("电　　话：010-64700003", text(d, R.id.club_des_tv));
	}

	@Test
	public void searchFindsByKeywordAndRejectsEmptyOrUnknown()
	{
		ClubListActivity list = launch(ClubListActivity.class);
		((EditText) list.findViewById(R.id.search_et)).setText("  ");
		click(list, R.id.search_btn);
		assertEquals("搜索内容不能为空！", toast());
		((EditText) list.findViewById(R.id.search_et)).setText("丰田");
		click(list, R.id.search_btn);
		// A valid keyword opens a new list screen rather than filtering this one, and that screen
		// hides its search bar.
		ClubListActivity found = launch(waitForStarted(list));
		assertEquals(View.GONE, found.findViewById(R.id.search_ll).getVisibility());
		assertEquals("京城丰田车友会", cell(rows(found, R.id.club_listview, 1), 0, "clubchnname"));
		launch(intent(ClubListActivity.class, "keyword", "越野"));
		assertEquals("没有找到与“越野”相关的俱乐部", toast());
		// A keyword holding & comes back whole in the no-match message.
		launch(intent(ClubListActivity.class, "keyword", "丰田&越野"));
		assertEquals("没有找到与“丰田&越野”相关的俱乐部", toast());
	}

	@Test
	public void joinListsAsJoinedThenQuitInMyClubs()
	{
		login("13900000301");
		ClubListActivity list = launch(ClubListActivity.class);
		// Row 1 of the nearby list. Its join button joins on the first click, and a second click
		// reports membership instead of joining again.
		Button join = (Button) rowView(rows(list, R.id.club_listview, 4), 1).findViewById(R.id.join_btn);
		join.performClick();
		assertEquals("加入俱乐部成功", toast());
		join.performClick();
		assertEquals("您已是该俱乐部会员", toast());
		// A freshly loaded list shows the joined club's button as quit.
		ListView lv = rows(launch(ClubListActivity.class), R.id.club_listview, 4);
		assertEquals("退出", text(rowView(lv, 1), R.id.join_btn));

		// clubtype -1 lists only the user's clubs. Quitting removes the row, and once the user
		// belongs to no clubs the next launch answers with a toast instead of a list.
		ClubListActivity mine = launch(intent(ClubListActivity.class, "clubtype", -1));
		lv = rows(mine, R.id.club_listview, 1);
		assertEquals("北京自驾游车友会", cell(lv, 0, "clubchnname"));
		rowView(lv, 0).findViewById(R.id.join_btn).performClick();
		assertEquals("已退出该俱乐部", toast());
		rows(mine, R.id.club_listview, 0);
		launch(intent(ClubListActivity.class, "clubtype", -1));
		assertEquals("您还未加入俱乐部", toast());

		// two quits sent before either answer: each answer removes its own row
		joinClub("1");
		joinClub("3");
		mine = launch(intent(ClubListActivity.class, "clubtype", -1));
		lv = rows(mine, R.id.club_listview, 2);
		View first = rowView(lv, 0).findViewById(R.id.join_btn), second = rowView(lv, 1).findViewById(R.id.join_btn);
		first.performClick();
		second.performClick();
		// Both quits must take effect, leaving the list empty.
		rows(mine, R.id.club_listview, 0);
	}

	@Test
	public void clubDetailsFromBannerLinkLoadsSecondPageOfActivities()
	{
		// the home banner action://club/1 starts the details with the club id only
		ClubDetailsActivity d = launch(intent(ClubDetailsActivity.class, "clubid", "1"));
		ListView lv = rows(d, R.id.active_listview, 4);
		assertEquals("成立时间：2010-05-01", text(d, R.id.club_time_tv));
		assertEquals("所在地区：北京北京朝阳区", text(d, R.id.club_area_tv));
		// Without a state extra, the details screen keeps its right button disabled.
		assertFalse(d.findViewById(R.id.right_btn).isEnabled());
		assertEquals("时间：2024-04-06——2024-04-07", text(rowView(lv, 0), R.id.active_time_tv));
		// scrolled to the end the list asks for the next page
		for (int k = 0; k < 10 && lv.getLastVisiblePosition() < lv.getCount() - 1; k++)
			lv.scrollListBy(lv.getHeight() / 2);
		// The loop scrolls half a list height at a time, at most ten times, until the last row is
		// visible. That triggers the next page request, and the list grows from 4 to 6 rows.
		rows(d, R.id.active_listview, 6);
		assertEquals("夜游长安街", cell(lv, 5, "activetitle"));
		shadowOf(lv).performItemClick(5);
		// Tapping an activity row passes its id as a string extra.
		assertEquals("6", waitForStarted(d).getStringExtra("activeid"));

		ClubDetailsActivity none = launch(intent(ClubDetailsActivity.class, "clubid", "4"));
		// A club with no activities shows a text line in place of rows.
		waitFor(() -> text(none, R.id.club_active_tv).equals("该俱乐部暂无活动"));
	}

	@Test
	public void manageClubsListsTheUsersClubsWithTheirJoinDates()
	{
		login("13900000302");
		joinClub("4");
		ManageClubActivity m = launch(ManageClubActivity.class);
		ListView lv = rows(m, R.id.club_listview, 1);
		View row = rowView(lv, 0);
		// The expected date is built from today's date, since the club was joined just before.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "加入", text(row, R.id.club_memo_tv));
		assertEquals(View.GONE, row.findViewById(R.id.join_btn).getVisibility()); // quitting is in my account's clubs
		login("13900000309");
		launch(ManageClubActivity.class);
		// A user who belongs to no clubs gets a toast instead of a list.
		assertEquals("您还未加入俱乐部", toast());
	}

	@Test
	public void activityListPagesAndMyActivitiesNeedAJoin()
	{
		ActiveListActivity list = launch(ActiveListActivity.class);
		ListView lv = rows(list, R.id.active_listview, 4);
		assertEquals("已报名 12 人", text(rowView(lv, 2), R.id.active_people_tv));
		login("13900000303");
		// With isUserActive true, the screen lists the user's activities. If there are none, it
		// toasts and finishes itself.
		ActiveListActivity mine = launch(intent(ActiveListActivity.class, "isUserActive", true));
		assertEquals("您还未参与任何活动", toast());
		assertTrue(mine.isFinishing());
	}

	@Test
	public void activityJoinedAtOnceShowsInMyActivities()
	{
		login("13900000304");
		joinClub("1");
		ActiveDetailsActivity d = launch(intent(ActiveDetailsActivity.class, "activeid", "2"));
		// Activity 2 is joined at once by the right button, with no form. After that, the button
		// reads as joined and is disabled.
		waitRight(d, "参与");
		assertEquals("免费保养讲座", text(d, R.id.active_detail_name_tv));
		click(d, R.id.right_btn);
		assertEquals("参与活动成功", shadowOf(waitForDialog()).getMessage().toString());
		assertEquals("已参与", text(d, R.id.right_btn));
		assertFalse(d.findViewById(R.id.right_btn).isEnabled());
		ListView lv = rows(launch(intent(ActiveListActivity.class, "isUserActive", true)), R.id.active_listview, 1);
		assertEquals("免费保养讲座", cell(lv, 0, "activetitle"));
	}

	@Test
	public void activityJoinedThroughFormChecksEachField()
	{
		login("13900000305");
		joinClub("1");
		// The controller is kept in c so that the form's return intent reaches this same details
		// instance through newIntent.
		ActivityController<ActiveDetailsActivity> c = Robolectric
				.buildActivity(ActiveDetailsActivity.class, intent(ActiveDetailsActivity.class, "activeid", "1")).setup();
		ActiveDetailsActivity d = c.get();
		waitRight(d, "参与");
		click(d, R.id.right_btn);
		JoinActiveActivity form = launch(waitForStarted(d));
		int[] fields = { R.id.name_et, R.id.mobile_et, R.id.email_et, R.id.count_et };
		String[] values = { "张三", "13900000305", "zs@example.com", "2" };
		String[] errors = { "联系人姓名不能为空，请填写", "联系人手机号不能为空，请填写", "email地址不能为空，请填写", "参与人数不能为空，请填写" };
		// Each submit stops at the first empty field, in the order name, mobile, email, count.
		// Filling that field moves the error on to the next one, so four submits give four
		// messages and the fifth succeeds.
		for (int i = 0; i < fields.length; i++)
		{
			click(form, R.id.right_btn);
			assertEquals(errors[i], toast());
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		click(form, R.id.right_btn);
		Intent back = waitForStarted(form);
		assertEquals("参与活动成功", toast());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Robolectric only records started intents, so the CLEAR_TOP return intent is delivered to
		// the existing details screen by hand.
		c.newIntent(back);
		assertEquals("已参与", text(d, R.id.right_btn));
		ActiveDetailsActivity again = launch(intent(ActiveDetailsActivity.class, "activeid", "1"));
		waitFor(() -> text(again, R.id.active_people_tv).equals("已报名 20 人"));
	}

	@Test
	public void membershipAndLoginGates()
	{
		ClubListActivity list = launch(ClubListActivity.class);
		rowView(rows(list, R.id.club_listview, 4), 0).findViewById(R.id.join_btn).performClick();
		// When logged out, joining a club starts the login screen, and so does joining an activity
		// below.
		assertEquals(LoginActivity.class.getName(), waitForStarted(list).getComponent().getClassName());
		ActiveDetailsActivity d = launch(intent(ActiveDetailsActivity.class, "activeid", "2"));
		waitRight(d, "参与");
		click(d, R.id.right_btn);
		assertEquals(LoginActivity.class.getName(), waitForStarted(d).getComponent().getClassName());

		login("13900000306");
		ActiveDetailsActivity member = launch(intent(ActiveDetailsActivity.class, "activeid", "2"));
		waitRight(member, "参与");
		click(member, R.id.right_btn);
		// A logged-in user who is not a member gets a dialog naming the club the activity belongs
		// to.
		assertEquals("请先加入该活动所属的俱乐部京城大众车友会，然后再参与活动",
				shadowOf(waitForDialog()).getMessage().toString());
		ActiveDetailsActivity ended = launch(intent(ActiveDetailsActivity.class, "activeid", "3"));
		waitRight(ended, "已结束");
		// An ended activity shows its state on a disabled button.
		assertFalse(ended.findViewById(R.id.right_btn).isEnabled());
	}
}
