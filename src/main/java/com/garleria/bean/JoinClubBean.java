/*
 * Holds a club id with separate state and message strings for a join and for a quit, as plain
 * get/set pairs over BaseBean with no checks or defaults.
 */
package com.garleria.bean;

public class JoinClubBean extends BaseBean {

	/**
	 * Every field starts null and each getter returns it unchanged, so callers reading a result
	 * must handle null themselves.
	 */
	private String clubid;

	private String joinclub_state;

	private String joinclub_msg;

	private String quitclub_state;

	private String quitclub_msg;

	public String getQuitclub_state() {
		return quitclub_state;
	}

	public void setQuitclub_state(String quitclub_state) {
		this.quitclub_state = quitclub_state;
	}

	public String getQuitclub_msg() {
		return quitclub_msg;
	}

	public void setQuitclub_msg(String quitclub_msg) {
		this.quitclub_msg = quitclub_msg;
	}

	public String getJoinclub_state() {
		return joinclub_state;
	}

	public void setJoinclub_state(String joinclub_state) {
		this.joinclub_state = joinclub_state;
	}

	public String getJoinclub_msg() {
		return joinclub_msg;
	}

	public void setJoinclub_msg(String joinclub_msg) {
		this.joinclub_msg = joinclub_msg;
	}

	public String getClubid() {
		return clubid;
	}

	public void setClubid(String clubid) {
		this.clubid = clubid;
	}

}
