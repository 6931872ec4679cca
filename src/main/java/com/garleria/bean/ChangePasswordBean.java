package com.garleria.bean;

/**
 * Holds the two values of a password-change reply, a state code and a message, behind plain
 * getters and setters.
 */
public class ChangePasswordBean extends BaseBean {

	private String password_state;

	private String password_msg;

	public String getPassword_state() {
		return password_state;
	}

	public void setPassword_state(String password_state) {
		this.password_state = password_state;
	}

	public String getPassword_msg() {
		return password_msg;
	}

	public void setPassword_msg(String password_msg) {
		this.password_msg = password_msg;
	}

}
