/*
 * Robolectric tests follow start-up from the splash screen. A first launch goes to the guide and
 * then the main group; a later launch goes straight to the main group; an old version is offered a
 * forced update. The splash passes the banner images and link_to arrays from the stub on to the
 * next screen. home() builds that same intent by hand, so banner links can be tested one at a
 * time. Other tests cover the home shortcuts, the club news text and the help pages shown in a
 * WebView.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.garleria.Const;
import com.garleria.activity.active.ActiveListActivity;
import com.garleria.activity.club.ClubDetailsActivity;
import com.garleria.activity.club.ClubListActivity;
import com.garleria.activity.gasCard.GasCardMainActivity;
import com.garleria.activity.gasstation.GasstationActivity;
import com.garleria.activity.help.HelpListActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.service.MyTools;
import com.garleria.stub.StartRoutes;
import com.garleria.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Before
	public void setUp() throws Exception
	{
		startServer();
	}

	@Test
	public void firstLaunchReachesGuideThenMainGroupWithGallery()
	{
		// vrb is set to null first, so the non-null check below proves the splash filled it.
		MyTools.vrb = null;
		SplashActivity splash = launch(SplashActivity.class);
		Intent next = waitForStarted(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getStringArrayExtra("images").length);
		assertTrue(next.getStringArrayExtra("link_to")[0].startsWith("action://"));
		assertNotNull(MyTools.vrb);
		// The switches answer from the stub turns on violation_switch in the default preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("violation_switch", false));

		GuideActivity guide = launch(next);
		ViewFlipper pages = guide.findViewById(R.id.image_vf);
		pages.performClick();
		// Two clicks move the flipper from page 0 to page 2, the last of the three images.
		pages.performClick();
		assertEquals(2, pages.getDisplayedChild());
		guide.findViewById(R.id.last_iv).performClick();
		Intent main = waitForStarted(guide);
		assertEquals(GarleriaGroupActivity.class.getName(), main.getComponent().getClassName());
		// The guide hands the link_to array on to the main group unchanged.
		assertArrayEquals(next.getStringArrayExtra("link_to"), main.getStringArrayExtra("link_to"));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterLaunchGoesToMainGroup()
	{
		// With isfirst false, the splash skips the guide and opens the main group directly.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isfirst", false).commit();
		Intent main = waitForStarted(launch(SplashActivity.class));
		assertEquals(GarleriaGroupActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getStringArrayExtra("images")[0].endsWith("img/banner1.png"));

		// a switches answer without its switch object (an error state) still moves on
		withRoute("swiches", p -> StubServer.obj("state", "01"), () -> assertEquals(GarleriaGroupActivity.class.getName(),
				waitForStarted(launch(SplashActivity.class)).getComponent().getClassName()));
	}

	@Test
	public void olderThanMinimumVersionIsOfferedForcedUpdate()
	{
		StartRoutes.minimum = "2.0";
		StartRoutes.latest = "2.0";
		try
		{
			SplashActivity splash = launch(SplashActivity.class);
			android.app.AlertDialog dialog = waitForDialog();
			assertEquals("发现新版本 2.0，是否更新？", shadowOf(dialog).getMessage().toString());
			// The negative button on this dialog closes the splash instead of continuing start-up.
			dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
			waitFor(splash::isFinishing);
		} finally
		{
			// The versions go back to 1.0 even when an assertion fails.
			StartRoutes.minimum = "1.0";
			StartRoutes.latest = "1.0";
		}
	}

	private GarleriaMainActivity home(String... links)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarleriaGroupActivity.class);
		// Every link gets the same banner image; only the links differ from case to case.
		String[] images = new String[links.length];
		for (int i = 0; i < links.length; i++)
			images[i] = StubServer.base() + "img/banner1.png";
		intent.putExtra("images", images).putExtra("link_to", links);
		GarleriaGroupActivity group = launch(intent);
		return (GarleriaMainActivity) group.getCurrentActivity();
	}

	@Test
	public void bannerLinksOpenTheirScreens()
	{
		String web = StubServer.base() + "help?";
		String[][] cases = { { web, MyWebViewActivity.class.getName() },
				{ "action://station", GasstationActivity.class.getName() },
				{ "action://club/1", ClubDetailsActivity.class.getName() },
				{ "action://violation", LoginActivity.class.getName() } };
		for (String[] c : cases)
		{
			// Each case puts the link under test on page 0 and a buycard link on page 1, so there
			// are always two pages.
			GarleriaMainActivity home = home(c[0], "action://buycard");
			ViewFlipper vf = home.findViewById(R.id.active_vf);
			assertEquals(2, vf.getChildCount());
			// A click on the flipper opens the link of the page being shown, page 0 here.
			vf.performClick();
			Intent next = waitForStarted(home);
			assertEquals(c[1], next.getComponent().getClassName());
			if (c[0] == web)
				assertEquals(web, next.getStringExtra("path"));
			// The club number at the end of the link is passed on as the "clubid" extra.
			if (c[0].endsWith("/1"))
				assertEquals("1", next.getStringExtra("clubid"));
		}
		GarleriaMainActivity home = home("http://x/", "action://buycard");
		ViewFlipper vf = home.findViewById(R.id.active_vf);
		vf.showNext();
		// After showNext, page 1 is shown, so the click opens the buycard screen, whatever the
		// first link is.
		vf.performClick();
		assertEquals(GasCardMainActivity.class.getName(), started(home));

		// started without banner links: a tap opens nothing
		home = (GarleriaMainActivity) launch(GarleriaGroupActivity.class).getCurrentActivity();
		home.findViewById(R.id.active_vf).performClick();
		assertNull(shadowOf((android.app.Activity) home).getNextStartedActivity());
	}

	@Test
	public void homeShortcutsAndNewsForLoggedInUser()
	{
		launch(SplashActivity.class);
		login("13800000001");
		GarleriaMainActivity home = home();
		// The club news arrives after the screen is up; once it is in the preferences,
		// initText(true) copies it into the club description.
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(home).contains("club_news"));
		home.initText(true);
		assertEquals("新俱乐部成立 欢迎加入", ((android.widget.TextView) home.findViewById(R.id.julebu_des)).getText().toString());
		// Each shortcut is paired with the screen it must start, index by index.
		int[] ids = { R.id.shengyou_item, R.id.huodong_item, R.id.julebu_item, R.id.buy_card_btn };
		Class<?>[] screens = { HelpListActivity.class, ActiveListActivity.class, ClubListActivity.class,
				GasCardMainActivity.class };
		for (int i = 0; i < ids.length; i++)
		{
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), started(home));
		}
	}

	@Test
	public void helpPagesOpenInWebView()
	{
		HelpListActivity help = launch(HelpListActivity.class);
		int[] buttons = { R.id.baike_btn, R.id.useHelp_btn, R.id.shenyou_btn };
		String[] paths = { Const.baike_host, Const.help_host, Const.shengyou_host };
		for (int i = 0; i < buttons.length; i++)
		{
			help.findViewById(buttons[i]).performClick();
			Intent page = waitForStarted(help);
			assertEquals(paths[i], page.getStringExtra("path"));
			MyWebViewActivity web = launch(page);
			// Each button passes its Const path as the "path" extra, and the WebView loads exactly
			// that path.
			assertEquals(paths[i], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}
}
