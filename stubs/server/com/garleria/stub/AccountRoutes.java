/*
 * Part of the stand-in server (see StubServer): the account addresses.
 * The users (seed key "users") are kept in memory by mobile, so that a registered user can log
 * in and a changed password is the one that works.
 */
package com.garleria.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes
{
	/** One user: mobile, password, user_realname, email. */
	static class User
	{
		String mobile, password, user_realname, email;
	}

	static final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private static final Random random = new Random();

	/** The code last sent to each mobile (for tests that follow the SMS step). */
	public static final Map<String, String> lastCode = new ConcurrentHashMap<String, String>();

	static void register()
	{
		for (JsonElement e : StubServer.data().getAsJsonArray("users"))
		{
			User u = StubServer.GSON.fromJson(e, User.class);
			users.put(u.mobile, u);
		}
		StubServer.route("login", p -> {
			User u = users.get(str(p, "uname"));
			if (u == null)
				return StubServer.obj("login_state", "01", "login_msg", "该手机号尚未注册");
			if (!u.password.equals(p.get("lpass")))
				return StubServer.obj("login_state", "01", "login_msg", "密码错误");
			// 03: logged in but the profile is not filled in yet
			String state = empty(u.user_realname) ? "03" : "02";
			return StubServer.obj("login_state", state, "login_msg", "登录成功", "mobile", u.mobile);
		});
		StubServer.route("sms", p -> {
			String phone = str(p, "phone");
			if (!phone.matches("1\\d{10}"))
				return StubServer.obj("sms_state", "01", "sms_msg", "手机号码格式错误");
			if ("FINDPASS_VERIFY".equals(p.get("tplcode")) && !users.containsKey(phone))
				return StubServer.obj("sms_state", "01", "sms_msg", "该手机号尚未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			lastCode.put(phone, code);
			return StubServer.obj("sms_state", "00", "sms_msg", "验证码已发送", "sms_code", code);
		});
		StubServer.route("register", p -> {
			String mobile = str(p, "uname");
			String password = str(p, "lpass");
			if (password.length() < 6 || password.length() > 16)
				return StubServer.obj("register_state", "01", "register_msg", "密码长度必须为6-16位");
			User u = new User();
			u.mobile = mobile;
			u.password = password;
			if (users.putIfAbsent(mobile, u) != null)
				return StubServer.obj("register_state", "01", "register_msg", "该手机号已注册");
			return StubServer.obj("register_state", "02", "register_msg", "注册成功");
		});
		StubServer.route("find_pw", p -> {
			User u = users.get(str(p, "uname"));
			if (u == null)
				return StubServer.obj("state", "01", "msg", "该手机号尚未注册");
			u.password = str(p, "newpass");
			return StubServer.obj("state", "00", "msg", "密码已重置，请登录");
		});
		StubServer.route("change_password", p -> {
			User u = users.get(str(p, "uname"));
			if (u == null || !u.password.equals(p.get("oldpass")))
				return StubServer.obj("password_state", "01", "password_msg", "当前密码错误");
			u.password = str(p, "newpass");
			return StubServer.obj("password_state", "00", "password_msg", "密码修改成功");
		});
		StubServer.route("user_info", p -> {
			User u = users.get(str(p, "uname"));
			if (u == null)
				return StubServer.obj("info_state", "01", "info_msg", "用户不存在");
			return StubServer.obj("info_state", "00", "info_msg", "查询成功", "profile", profile(u));
		});
		StubServer.route("user_info_change", p -> {
			User u = users.get(str(p, "uname"));
			if (u == null)
				return StubServer.obj("info_state", "01", "info_msg", "用户不存在");
			if (empty(p.get("user_realname")) || empty(p.get("email")))
				return StubServer.obj("info_state", "01", "info_msg", "姓名和邮箱不能为空");
			u.user_realname = p.get("user_realname");
			u.email = p.get("email");
			return StubServer.obj("info_state", "00", "info_msg", "修改成功", "profile", profile(u));
		});
	}

	private static JsonObject profile(User u)
	{
		return StubServer.obj("user_realname", u.user_realname == null ? "" : u.user_realname,
				"email", u.email == null ? "" : u.email, "mobile", u.mobile);
	}

	private static String str(Map<String, String> p, String key)
	{
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static boolean empty(String s)
	{
		return s == null || s.trim().isEmpty();
	}
}
