/*
 * Describes a user's clubs: user_club is a list of this same class, so one type serves both as the
 * container and as each entry, each able to carry clubid, jointime, clubchnname and a userclub
 * state and message.
 */
package com.garleria.bean;

import java.util.ArrayList;

public class UserClubBean extends BaseBean {

	private ArrayList<UserClubBean> user_club;

	private String clubid;

	private String jointime;

	private String clubchnname;

	private String userclub_state;

	private String userclub_msg;

	public String getClubchnname() {
		return clubchnname;
	}

	public void setClubchnname(String clubchnname) {
		this.clubchnname = clubchnname;
	}

	public String getUserclub_state() {
		return userclub_state;
	}

	public void setUserclub_state(String userclub_state) {
		this.userclub_state = userclub_state;
	}

	public String getUserclub_msg() {
		return userclub_msg;
	}

	public void setUserclub_msg(String userclub_msg) {
		this.userclub_msg = userclub_msg;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setUser_club is called, so
	 * callers check before iterating.
	 */
	public ArrayList<UserClubBean> getUser_club() {
		return user_club;
	}

	public void setUser_club(ArrayList<UserClubBean> user_club) {
		this.user_club = user_club;
	}

	public String getClubid() {
		return clubid;
	}

	public void setClubid(String clubid) {
		this.clubid = clubid;
	}

	public String getJointime() {
		return jointime;
	}

	public void setJointime(String jointime) {
		this.jointime = jointime;
	}

}
