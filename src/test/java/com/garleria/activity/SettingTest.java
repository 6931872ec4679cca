/*
 * Robolectric tests cover the settings screen, logging out, the about page with its update check
 * and download, feedback, help, and sharing to Weibo and WeChat, all against the stub server.
 * setUp saves StartRoutes.latest and minimum and tearDown puts them back, because several tests
 * raise them to make an update appear. setUp also reports external storage as mounted so that
 * update downloads have somewhere to go. Tests log in through TestSupport.login. They then check
 * what is visible, which activities start, the toasts shown, and what the stub routes, the Weibo
 * post list and the WeChat request holder have recorded.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.club.ManageClubActivity;
import com.garleria.activity.gasCard.UserAddressActivity;
import com.garleria.activity.help.AboutActivity;
import com.garleria.activity.help.FeedBackActivity;
import com.garleria.activity.login.ChangePasswordActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.stub.SettingRoutes;
import com.garleria.stub.StartRoutes;
import com.garleria.stub.StubServer;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.weibo.sdk.android.api.StatusesAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
	/**
	 * These are the stub's version values as they stood before the test, restored in tearDown so
	 * that a raised version cannot leak into later tests.
	 */
	private String latest, minimum;

	@Before
	public void setUp() throws Exception
	{
		startServer();
		latest = StartRoutes.latest;
		minimum = StartRoutes.minimum;
		// The update download writes its package to external storage; without the mounted state
		// that path would not be usable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown()
	{
		StartRoutes.latest = latest;
		StartRoutes.minimum = minimum;
	}

	/**
	 * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
	 */
	private static boolean shown(android.app.Activity a, int id)
	{
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void settingsTabShowsSectionsByLoginState()
	{
		GarleriaGroupActivity group = launch(GarleriaGroupActivity.class);
		group.findViewById(R.id.setting_btn).performClick();
		SettingActivity setting = (SettingActivity) group.getCurrentActivity();
		assertTrue(shown(setting, R.id.login_btn));
		// When logged out, none of the user, privacy or push sections may be visible.
		assertFalse(shown(setting, R.id.user_set_ll) || shown(setting, R.id.privacy_set_ll) || shown(setting, R.id.push_ll));
		setting.findViewById(R.id.login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), started(group));

		login("13900000101");
		// A new SettingActivity is launched after login and shows the three user sections in place
		// of the login button.
		SettingActivity in = launch(SettingActivity.class);
		assertFalse(shown(in, R.id.login_btn));
		assertTrue(shown(in, R.id.user_set_ll) && shown(in, R.id.privacy_set_ll) && shown(in, R.id.push_ll));
		in.findViewById(R.id.user_info_tv).performClick();
		assertEquals(UserInfoActivity.class.getName(), started(in));
		in.findViewById(R.id.address_info_tv).performClick();
		Intent address = waitForStarted(in);
		assertEquals(UserAddressActivity.class.getName(), address.getComponent().getClassName());
		// The address screen is told by the "setting" extra that it was opened from settings.
		assertTrue(address.getBooleanExtra("setting", false));
		in.findViewById(R.id.club_info_tv).performClick();
		assertEquals(ManageClubActivity.class.getName(), started(in));
		in.findViewById(R.id.change_pw_tv).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), started(in));
	}

	@Test
	public void logOutAfterConfirming()
	{
		login("13900000102");
		SettingActivity setting = launch(SettingActivity.class);
		setting.findViewById(R.id.exit_login_tv).performClick();
		// Logging out only happens after the confirmation dialog's positive button is clicked.
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("已退出登录", waitForToast());
		assertTrue(shown(setting, R.id.login_btn));
		assertFalse(shown(setting, R.id.user_set_ll));
		// Logging out also removes the stored phone entry from the default preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(setting).contains("phone"));
	}

	@Test
	public void aboutShowsVersionLinksAndUpToDate()
	{
		AboutActivity about = launch(AboutActivity.class);
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
		TextView hotline = (TextView) about.findViewById(R.id.hotline_tv);
		Spanned text = (Spanned) hotline.getText();
		// The hotline text carries a ClickableSpan; clicking the first one starts a VIEW intent
		// with a tel URI.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(hotline);
		Intent call = waitForStarted(about);
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel", call.getData().getScheme());

		// With the stub's default versions, the update check reports that the app is already up to
		// date.
		about.findViewById(R.id.check_btn).performClick();
		assertEquals("您当前已是最新版本，无需更新！", waitForToast());
	}

	@Test
	public void aboutDownloadsNewerVersionForTheInstaller() throws Exception
	{
		// A latest version of 2.0 is above the app's v1.0, so the check offers an update.
		StartRoutes.latest = "2.0";
		AboutActivity about = launch(AboutActivity.class);
		about.findViewById(R.id.check_btn).performClick();
		AlertDialog dialog = waitForDialog();
		assertEquals("发现新版本 2.0，是否更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForStarted(about);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent points at the downloaded file, whose bytes must match the stub's
		// package exactly.
		File apk = new File(install.getData().getPath());
		assertArrayEquals(StubServer.file("apk/garleria.apk"), Files.readAllBytes(apk.toPath()));

		// a forced update offers no cancel
		StartRoutes.minimum = "2.0";
		about.findViewById(R.id.check_btn).performClick();
		// The test waits for a dialog other than the first one, so that the check below reads the
		// new forced-update dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		assertEquals(View.GONE, waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void startDropsAnUpdateNotSignedLikeTheApp()
	{
		StartRoutes.latest = "2.0";
		SplashActivity splash = launch(SplashActivity.class);
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The start-up download fails with the download-failed toast, and no package file is left
		// in external storage.
		assertEquals("下载失败,请检查SD卡状态或网络连接！", waitForToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "garleria.apk").exists());
		// optional update: the start goes on
		assertEquals(GuideActivity.class.getName(), started(splash));

		StartRoutes.minimum = "2.0";
		// The earlier toast is cleared, so the wait that follows can only end on a toast from the
		// forced run.
		ShadowToast.reset();
		SplashActivity forced = launch(SplashActivity.class);
		waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast();
		waitFor(forced::isFinishing);
		// When a forced update fails, the splash finishes and starts no other screen.
		assertNull(shadowOf((android.app.Activity) forced).getNextStartedActivity());
	}

	@Test
	public void feedbackNeedsFiveCharactersThenIsSent()
	{
		String mobile = "13900000103";
		login(mobile);
		FeedBackActivity feedback = launch(FeedBackActivity.class);
		EditText et = (EditText) feedback.findViewById(R.id.feed_et);
		// The raw text is six characters long but only four once the spaces are trimmed, and it is
		// refused; so the length check is made on the trimmed text.
		et.setText(" 四个字符 ");
		feedback.findViewById(R.id.right_btn).performClick();
		assertEquals("意见内容不能为空，且必须大于5个字", waitForToast());
		// A refused text never reaches the server, so the stub has nothing recorded for this phone
		// number.
		assertNull(SettingRoutes.feedback.get(mobile));

		// Eight characters, including an ampersand; the stub records the text unchanged, so the
		// "&" does not split it.
		et.setText("五个字 & 符啊");
		feedback.findViewById(R.id.right_btn).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈，我们会尽快处理！", waitForToast());
		assertEquals("五个字 & 符啊", SettingRoutes.feedback.get(mobile).get(0));
	}

	@Test
	public void helpOpensTheHelpPage()
	{
		SettingActivity setting = launch(SettingActivity.class);
		setting.findViewById(R.id.help_tv).performClick();
		MyWebViewActivity page = launch(waitForStarted(setting));
		assertEquals("使用帮助", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
		// The help page loads Const.help_host into its WebView.
		assertEquals(Const.help_host, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void weiboSignsInThenPostsAndRefusesAnEmptyPost()
	{
		// The post list is cleared, so the first post read back below is the one this test sends.
		StatusesAPI.clearPosts();
		SettingActivity setting = launch(SettingActivity.class);
		setting.findViewById(R.id.share_sina_tv).performClick();
		ShareActivity share = launch(waitForStarted(setting));
		TextView right = (TextView) share.findViewById(R.id.right_btn);
		// Before sign-in, the right button is labelled for authorising rather than posting.
		assertEquals("授权", right.getText().toString());
		EditText et = (EditText) share.findViewById(R.id.share_content_et);
		et.setText("   ");
		right.performClick();
		// A content of only spaces is refused, and nothing is posted.
		assertEquals("分享内容不能为空!", waitForToast());
		assertTrue(StatusesAPI.getPosts().isEmpty());

		et.setText(R.string.share_str);
		right.performClick();
		waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()) && share.isFinishing());
		// The post holds the default share text exactly as set in the field.
		assertEquals(share.getString(R.string.share_str), StatusesAPI.getPosts().get(0).content);
		// the post's callback thread ends
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().startsWith(ShareActivity.class.getName() + "$"))));
		// A new ShareActivity now shows the publish label, so the sign-in lasts beyond the screen
		// that made it.
		assertEquals("发表", ((TextView) launch(ShareActivity.class).findViewById(R.id.right_btn)).getText().toString());
	}

	@Test
	public void wechatGetsTheTextAndItsResultShowsAToast()
	{
		WXAPIFactory.clearLastRequest();
		// The intent carries the WeChat SDK's result extras: command type 2 and an error code,
		// first success and then user cancel.
		Intent result = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
				.putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
		// The controller is kept so that newIntent can hand the result to the same live activity.
		org.robolectric.android.controller.ActivityController<SettingActivity> c = Robolectric
				.buildActivity(SettingActivity.class).setup();
		c.get().findViewById(R.id.share_weixin_tv).performClick();
		// The WXAPIFactory test double keeps the last request it was sent; its text object must
		// carry the share text.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(c.get().getString(R.string.share_str), ((WXTextObject) req.message.mediaObject).text);
		// This success result arrives through newIntent; the cancel result below arrives in a new
		// launch, so both entry paths give their toast.
		c.newIntent(result);
		assertEquals("分享成功！", waitForToast());

		ShadowToast.reset();
		launch(result.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("分享取消！", waitForToast());
	}
}
