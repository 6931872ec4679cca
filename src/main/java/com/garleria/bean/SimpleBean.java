/*
 * Holds a state/msg pair, a separate join-active state and message, and the server's latest
 * version string with the download URL of the upgrade package, all as plain nullable strings with
 * no checks.
 */
package com.garleria.bean;

public class SimpleBean extends BaseBean {

	private String joinactive_state;

	private String joinactive_msg;

	private String state;

	private String msg;
	/**
	 * 当前服务端最新版本号
	 */
	private String server_ver;
	/**
	 * 升级程序包的下载URL
	 */
	private String update_url;

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	/**
	 * server_ver is returned as raw text; comparing versions needs parsing, since as strings
	 * "1.10" sorts before "1.9".
	 */
	public String getServer_ver() {
		return server_ver;
	}

	public void setServer_ver(String server_ver) {
		this.server_ver = server_ver;
	}

	public String getJoinactive_state() {
		return joinactive_state;
	}

	public void setJoinactive_state(String joinactive_state) {
		this.joinactive_state = joinactive_state;
	}

	public String getJoinactive_msg() {
		return joinactive_msg;
	}

	public void setJoinactive_msg(String joinactive_msg) {
		this.joinactive_msg = joinactive_msg;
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

}
