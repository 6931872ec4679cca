/*
 * Carries club data in one class used both for a list reply and for its entries. clublist holds
 * nested ClubBean items, with pages alongside, while clubid, clubchnname and the other club fields
 * describe a single club. Every accessor stores or returns its field as is, so unlike in
 * ActiveBean, missing location names stay null.
 */
package com.garleria.bean;

import java.util.ArrayList;

public class ClubBean extends BaseBean {

	private String city_id;
	private String state;
	private String msg;
	private String clublist_state;
	private String clublist_msg;
	/**
	 * Nested entries reuse this class, so each element has its own copy of every field here,
	 * including its own clublist.
	 */
	private ArrayList<ClubBean> clublist;
	private PageBean pages;
	private String clubid;
	private String clubchnname;
	private String club_type;
	private String club_level;
	private String province_name;
	private String city_name;
	private String area_name;
	private String club_image;
	private String clubicon;
	private String clubbirth;
	private String clubmemo;
	private String join_status;
	private String club_new;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * state and msg are set apart from clublist_state and clublist_msg; one pair tells nothing
	 * about the other.
	 */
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

	public String getClublist_state() {
		return clublist_state;
	}

	public void setClublist_state(String clublist_state) {
		this.clublist_state = clublist_state;
	}

	public String getClublist_msg() {
		return clublist_msg;
	}

	public void setClublist_msg(String clublist_msg) {
		this.clublist_msg = clublist_msg;
	}

	public ArrayList<ClubBean> getClublist() {
		// Returns the stored list itself, so changes made through it show up in this bean.
		return clublist;
	}

	public void setClublist(ArrayList<ClubBean> clublist) {
		this.clublist = clublist;
	}

	public PageBean getPages() {
		return pages;
	}

	public void setPages(PageBean pages) {
		this.pages = pages;
	}

	public String getClubid() {
		return clubid;
	}

	public void setClubid(String clubid) {
		this.clubid = clubid;
	}

	public String getClubchnname() {
		return clubchnname;
	}

	public void setClubchnname(String clubchnname) {
		this.clubchnname = clubchnname;
	}

	public String getClub_type() {
		return club_type;
	}

	public void setClub_type(String club_type) {
		this.club_type = club_type;
	}

	public String getClub_level() {
		return club_level;
	}

	public void setClub_level(String club_level) {
		this.club_level = club_level;
	}

	public String getProvince_name() {
		// May return null, unlike ActiveBean's getter of the same name.
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getClub_image() {
		return club_image;
	}

	public void setClub_image(String club_image) {
		this.club_image = club_image;
	}

	public String getClubicon() {
		return clubicon;
	}

	public void setClubicon(String clubicon) {
		this.clubicon = clubicon;
	}

	public String getClubbirth() {
		return clubbirth;
	}

	public void setClubbirth(String clubbirth) {
		this.clubbirth = clubbirth;
	}

	public String getClubmemo() {
		return clubmemo;
	}

	public void setClubmemo(String clubmemo) {
		this.clubmemo = clubmemo;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

	public String getClub_new() {
		return club_new;
	}

	public void setClub_new(String club_new) {
		this.club_new = club_new;
	}

}
