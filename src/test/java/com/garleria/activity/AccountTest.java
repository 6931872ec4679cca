/*
 * Runs the account screens end to end against StubServer under Robolectric: login, three-step
 * registration, password recovery, password change, user info editing and the My Account tab. Each
 * test types into fields, clicks, and reads the toast, started intent or preference that results,
 * so the login state in the default SharedPreferences shows the outcome. AccountRoutes.lastCode
 * supplies the SMS code the server last issued for a number.
 */
package com.garleria.activity;

import static com.garleria.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.garleria.activity.active.ActiveListActivity;
import com.garleria.activity.club.ClubListActivity;
import com.garleria.activity.gasCard.GasCardOrderActivity;
import com.garleria.activity.login.ChangePasswordActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.activity.login.RegisterInputAuthCodeActivity;
import com.garleria.activity.login.RegisterInputMobileActivity;
import com.garleria.activity.login.RegisterInputPasswordActivity;
import com.garleria.activity.myaccount.CarListActivity;
import com.garleria.activity.myaccount.MyAccountMainActivity;
import com.garleria.activity.myaccount.MyOrderListActivity;
import com.garleria.stub.AccountRoutes;
import com.garleria.view.MyEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	@Before
	public void setUp() throws Exception
	{
		// Runs before each test, so every test can reach the server from its first step.
		startServer();
	}

	private static SharedPreferences prefs()
	{
		// The default preferences the app writes islogin, phone and username to, so tests read the
		// outcome directly.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void type(Activity a, int id, String text)
	{
		android.view.View v = a.findViewById(id);
		// Some ids name a MyEditTextView rather than an EditText; its inner input is the one typed
		// into.
		EditText et = v instanceof MyEditTextView ? ((MyEditTextView) v).getEditText() : (EditText) v;
		et.setText(text);
	}

	/** Clicks and returns the toast the click leads to (at once or after the server answer). */
	private static String click(Activity a, int id)
	{
		// Resetting first means the toast returned is the one this click causes, not one left from
		// earlier steps.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return waitForToast();
	}

	private static String signIn(Activity a, String mobile, String password)
	{
		type(a, R.id.mobileNo_et, mobile);
		type(a, R.id.password_et, password);
		return click(a, R.id.login_btn);
	}

	@Test
	public void loginWithWrongThenRightPasswordGoesOnToAskingScreen()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("clazz", GasCardOrderActivity.class.getName());
		LoginActivity login = launch(intent);
		assertEquals("登录", text(login, R.id.title_tv));
		// A wrong password must leave islogin unset; only the right one sets it, stores the phone
		// and opens the screen named by clazz, finishing the login screen.
		assertEquals("密码错误", signIn(login, "13800000001", "654321"));
		assertFalse(prefs().getBoolean("islogin", false));
		assertEquals("登录成功！", signIn(login, "13800000001", "123456"));
		assertTrue(prefs().getBoolean("islogin", false));
		assertEquals("13800000001", prefs().getString("phone", ""));
		assertEquals(GasCardOrderActivity.class.getName(), started(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFieldChecksAndLinks()
	{
		LoginActivity login = launch(LoginActivity.class);
		// A 7-digit number fails the mobile check, a single space counts as no password, and an
		// unregistered number is refused; the screen stays open throughout.
		assertEquals("请输入正确的手机号码", signIn(login, "1380000", "123456"));
		assertEquals("请输入密码", signIn(login, "13800000001", " "));
		assertEquals("该手机号尚未注册", signIn(login, "13700000000", "123456"));
		assertFalse(login.isFinishing());
		login.findViewById(R.id.register_btn).performClick();
		Intent reg = waitForStarted(login);
		assertEquals(RegisterInputMobileActivity.class.getName(), reg.getComponent().getClassName());
		// The register link starts the mobile screen without findpw; the forgot-password link
		// starts it with findpw true.
		assertFalse(reg.getBooleanExtra("findpw", false));
		login.findViewById(R.id.forget_password_tc).performClick();
		assertTrue(waitForStarted(login).getBooleanExtra("findpw", false));
	}

	/** Runs mobile -> SMS code -> password and returns the password screen after its submit. */
	private static RegisterInputPasswordActivity threeSteps(Intent start, String mobile, String password)
	{
		RegisterInputMobileActivity step1 = launch(start);
		type(step1, R.id.mobileNo_et, mobile);
		assertEquals("验证码已发送", click(step1, R.id.get_auth_code_btn));
		Intent next = waitForStarted(step1);
		assertEquals(RegisterInputAuthCodeActivity.class.getName(), next.getComponent().getClassName());
		RegisterInputAuthCodeActivity step2 = launch(next);
		// AccountRoutes.lastCode holds the code last issued for each number, so the test types the
		// exact code the server expects.
		type(step2, R.id.auth_code_et, AccountRoutes.lastCode.get(mobile));
		step2.findViewById(R.id.submit_authCode_btn).performClick();
		next = waitForStarted(step2);
		assertEquals(RegisterInputPasswordActivity.class.getName(), next.getComponent().getClassName());
		RegisterInputPasswordActivity step3 = launch(next);
		// The mobile reaches the third screen through the extras passed along by the first two.
		assertEquals("验证码已发送至手机：" + mobile, text(step3, R.id.mobile_tv));
		type(step3, R.id.password_et, password);
		// Toasts are reset before the submit so the caller's waitForToast sees only the answer to
		// it.
		ShadowToast.reset();
		step3.findViewById(R.id.do_register_btn).performClick();
		return step3;
	}

	@Test
	public void registerThroughCodeToLoggedIn()
	{
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisterInputMobileActivity.class);
		RegisterInputPasswordActivity step3 = threeSteps(start, "13700000101", "secret1");
		assertEquals("注册成功", waitForToast());
		// A completed registration logs in at once: it opens GarleriaGroupActivity and stores
		// islogin and the phone.
		assertEquals(GarleriaGroupActivity.class.getName(), started(step3));
		assertTrue(prefs().getBoolean("islogin", false));
		assertEquals("13700000101", prefs().getString("phone", ""));
	}

	@Test
	public void registerChecks()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInputMobileActivity.class);
		RegisterInputMobileActivity step1 = launch(intent);
		// Ten digits starting with 2 fail the mobile check before any code is asked for.
		type(step1, R.id.mobileNo_et, "2380000000");
		assertEquals("请输入正确的手机号码", click(step1, R.id.get_auth_code_btn));

		// code screen: countdown with the resend button disabled, wrong code refused
		intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInputAuthCodeActivity.class);
		intent.putExtra("mobile", "13700000102").putExtra("code", "123456");
		RegisterInputAuthCodeActivity step2 = launch(intent);
		Button again = step2.findViewById(R.id.getAuthCode_again_btn);
		// The resend button stays disabled while its text shows the running countdown, which the
		// wait polls for.
		waitFor(() -> again.getText().toString().startsWith("重新获取验证码("));
		assertFalse(again.isEnabled());
		assertEquals("验证码已发送至手机：13700000102", text(step2, R.id.mobile_tv));
		type(step2, R.id.auth_code_et, "654321");
		assertEquals("验证码输入错误，请重新输入，或者重新获取！", click(step2, R.id.submit_authCode_btn));
		assertFalse(step2.isFinishing());
		// getting the code again sends a new one, which is then the one taken
		assertEquals("验证码已发送", click(step2, R.id.getAuthCode_again_btn));
		type(step2, R.id.auth_code_et, AccountRoutes.lastCode.get("13700000102"));
		step2.findViewById(R.id.submit_authCode_btn).performClick(); // stops the countdown
		// A right code finishes the screen straight away.
		assertTrue(step2.isFinishing());

		// password length 6-16, taken mobile refused
		intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInputPasswordActivity.class);
		intent.putExtra("mobile", "13800000001");
		RegisterInputPasswordActivity step3 = launch(intent);
		type(step3, R.id.password_et, "12345");
		// Lengths 5 and 17 fall just outside 6 to 16 and give the same message; 7 characters pass
		// the length rule and reach the server.
		assertEquals("密码长度必须为6-16位", click(step3, R.id.do_register_btn));
		type(step3, R.id.password_et, "12345678901234567");
		assertEquals("密码长度必须为6-16位", click(step3, R.id.do_register_btn));
		type(step3, R.id.password_et, "1234567");
		// 13800000001 already has an account, so registration is refused and islogin stays unset.
		assertEquals("该手机号已注册", click(step3, R.id.do_register_btn));
		assertFalse(step3.isFinishing());
		assertFalse(prefs().getBoolean("islogin", false));
	}

	@Test
	public void findPasswordThenLoginWithNewOne()
	{
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisterInputMobileActivity.class);
		start.putExtra("findpw", true);
		RegisterInputMobileActivity unknown = launch(start);
		assertEquals("找回密码", text(unknown, R.id.title_tv));
		type(unknown, R.id.mobileNo_et, "13700000103");
		// In recovery mode a number must already be registered before a code is sent.
		assertEquals("该手机号尚未注册", click(unknown, R.id.get_auth_code_btn));

		RegisterInputPasswordActivity step3 = threeSteps(start, "13800000002", "newpass2");
		// The same three screens serve recovery; the third labels its submit 确认修改 and ends at the
		// login screen without logging in.
		assertEquals("确认修改", text(step3, R.id.do_register_btn));
		assertEquals("密码已重置，请登录", waitForToast());
		Intent next = waitForStarted(step3);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(prefs().getBoolean("islogin", false));
		LoginActivity login = launch(next);
		// The old password is refused and the new one accepted, so the reset reached the server.
		assertEquals("密码错误", signIn(login, "13800000002", "abcdef"));
		assertEquals("登录成功！", signIn(login, "13800000002", "newpass2"));
	}

	@Test
	public void changePasswordChecksFieldsAndOldPassword()
	{
		// Marks the user logged in so the screen opens without passing the login gate.
		login("13800000003");
		ChangePasswordActivity change = launch(ChangePasswordActivity.class);
		assertEquals("确认", text(change, R.id.right_btn));
		// Each empty field is reported in screen order, then a mismatch between the new and
		// repeated password.
		assertEquals("当前密码不能为空！", click(change, R.id.right_btn));
		type(change, R.id.old_ps_et, "000000");
		assertEquals("新密码不能为空！", click(change, R.id.right_btn));
		type(change, R.id.new_ps_et, "ab%cd&e1");
		assertEquals("确认新密码不能为空！", click(change, R.id.right_btn));
		type(change, R.id.again_ps_et, "changed2");
		assertEquals("两次输入的新密码不一样，请重新输入！", click(change, R.id.right_btn));
		type(change, R.id.again_ps_et, "ab%cd&e1");
		// 000000 is refused as the current password and the screen stays open; 654321 is then
		// accepted and the screen finishes.
		assertEquals("当前密码错误", click(change, R.id.right_btn));
		assertFalse(change.isFinishing());
		type(change, R.id.old_ps_et, "654321");
		assertEquals("密码修改成功", click(change, R.id.right_btn));
		assertTrue(change.isFinishing());

		// the old password no longer works; the new one is taken whole, & and % included
		LoginActivity login = launch(LoginActivity.class);
		assertEquals("密码错误", signIn(login, "13800000003", "654321"));
		// ab%cd is what the password would be if cut at &, and it is refused.
		assertEquals("密码错误", signIn(login, "13800000003", "ab%cd"));
		assertEquals("登录成功！", signIn(login, "13800000003", "ab%cd&e1"));
	}

	@Test
	public void userInfoShownEditedAndSaved()
	{
		login("13800000001");
		UserInfoActivity info = launch(UserInfoActivity.class);
		MyEditTextView name = info.findViewById(R.id.user_name_et);
		MyEditTextView mobile = info.findViewById(R.id.mobile_et);
		// The fields fill only after the server answers, hence the wait.
		waitFor(() -> "张伟".equals(name.getText()));
		assertEquals("13800000001", mobile.getText());
		assertEquals("zhangwei@example.com", ((MyEditTextView) info.findViewById(R.id.email_et)).getText());
		assertFalse(name.getEditText().isEnabled());

		// Fields start read-only; the right button switches to edit mode, renamed 确定, with the
		// mobile still locked.
		info.findViewById(R.id.right_btn).performClick();
		assertEquals("确定", text(info, R.id.right_btn));
		assertTrue(name.getEditText().isEnabled());
		assertFalse(mobile.getEditText().isEnabled());
		type(info, R.id.user_name_et, "");
		// An empty name and then an empty email are refused in turn before any save.
		assertEquals("姓名不能为空！", click(info, R.id.right_btn));
		type(info, R.id.user_name_et, "王芳");
		type(info, R.id.email_et, "");
		assertEquals("邮箱不能为空！", click(info, R.id.right_btn));
		// The email holds + and &, which must survive the save intact, as the reload below checks.
		type(info, R.id.email_et, "wang+fang&co@example.com");
		assertEquals("修改成功", click(info, R.id.right_btn));
		assertTrue(info.isFinishing());
		// A successful save also stores the new name in preferences under username.
		assertEquals("王芳", prefs().getString("username", ""));

		// A fresh screen loads again from the server, so matching values prove the save reached
		// it.
		UserInfoActivity again = launch(UserInfoActivity.class);
		waitFor(() -> "王芳".equals(((MyEditTextView) again.findViewById(R.id.user_name_et)).getText()));
		assertEquals("wang+fang&co@example.com", ((MyEditTextView) again.findViewById(R.id.email_et)).getText());
	}

	@Test
	public void myAccountTabAsksLoginThenOpensItsEntries()
	{
		GarleriaGroupActivity group = launch(GarleriaGroupActivity.class);
		group.findViewById(R.id.my_account_btn).performClick();
		// Logged out, the tab opens LoginActivity instead of hosting MyAccountMainActivity in the
		// group.
		assertEquals(LoginActivity.class.getName(), started(group));
		assertFalse(group.getCurrentActivity() instanceof MyAccountMainActivity);

		login("13800000001");
		// A fresh group is launched so it reads the new login flag.
		group = launch(GarleriaGroupActivity.class);
		group.findViewById(R.id.my_account_btn).performClick();
		assertEquals("我的账户", text(group, R.id.title_tv));
		Activity account = group.getCurrentActivity();
		assertTrue(account instanceof MyAccountMainActivity);
		// ids and screens are parallel: each entry on the account screen must start the class at
		// the same index.
		int[] ids = { R.id.julebu_item, R.id.huodong_item, R.id.weizhang_item, R.id.xiaofei_item };
		Class<?>[] screens = { ClubListActivity.class, ActiveListActivity.class, CarListActivity.class,
				MyOrderListActivity.class };
		for (int i = 0; i < ids.length; i++)
		{
			account.findViewById(ids[i]).performClick();
			Intent next = waitForStarted(account);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i == 0)
				assertEquals(-1, next.getIntExtra("clubtype", 0));
			if (i == 1)
				assertTrue(next.getBooleanExtra("isUserActive", false));
		}
	}
}
