/*
 * Keeps each reply's status under its own keys, so a caller must read the pair that matches the
 * request. After login that is login_state and login_msg; after registering, the register pair;
 * after asking for a code, the sms pair; after reading or changing the profile, the info pair;
 * otherwise state and msg. Reading the wrong pair gives null. The user info reply nests the
 * profile, so the name, email and mobile are read from that inner object.
 */
package com.garleria.bean;

/**
 * One class serves the login, register, SMS code, find-password and user info replies. Each reply
 * has its own state and message pair; pairs not in a given reply stay null. The user info reply
 * nests the profile as another UserBean.
 */
public class UserBean extends BaseBean {

	/**
	 * 登录状态，02或03为登录成功
	 */
	private String login_state;
	private String login_msg;
	/**
	 * 注册状态，02为注册成功
	 */
	private String register_state;
	private String register_msg;
	/**
	 * 短信验证码发送状态
	 */
	private String sms_state;
	private String sms_msg;
	/**
	 * 短信验证码
	 */
	private String sms_code;
	/**
	 * 个人信息查询与修改的状态
	 */
	private String info_state;
	private String info_msg;
	/**
	 * 找回密码等通用返回状态
	 */
	private String state;
	private String msg;
	/**
	 * 个人信息，同一类型的嵌套对象
	 */
	private UserBean profile;
	/**
	 * 真实姓名
	 */
	private String user_realname;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * The state is compared as a string, so "2" without the leading zero would not match
	 * "02".equals(...).
	 */
	public String getLogin_state() {
		return login_state;
	}

	public void setLogin_state(String login_state) {
		this.login_state = login_state;
	}

	public String getLogin_msg() {
		return login_msg;
	}

	public void setLogin_msg(String login_msg) {
		this.login_msg = login_msg;
	}

	public String getRegister_state() {
		return register_state;
	}

	public void setRegister_state(String register_state) {
		this.register_state = register_state;
	}

	public String getRegister_msg() {
		return register_msg;
	}

	public void setRegister_msg(String register_msg) {
		this.register_msg = register_msg;
	}

	public String getSms_state() {
		return sms_state;
	}

	public void setSms_state(String sms_state) {
		this.sms_state = sms_state;
	}

	public String getSms_msg() {
		return sms_msg;
	}

	public void setSms_msg(String sms_msg) {
		this.sms_msg = sms_msg;
	}

	public String getSms_code() {
		return sms_code;
	}

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}

	public String getInfo_state() {
		return info_state;
	}

	public void setInfo_state(String info_state) {
		this.info_state = info_state;
	}

	public String getInfo_msg() {
		return info_msg;
	}

	public void setInfo_msg(String info_msg) {
		this.info_msg = info_msg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Stays null unless the reply supplies it, so check it before reading user fields from it.
	 */
	public UserBean getProfile() {
		return profile;
	}

	public void setProfile(UserBean profile) {
		this.profile = profile;
	}

	public String getUser_realname() {
		return user_realname;
	}

	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
