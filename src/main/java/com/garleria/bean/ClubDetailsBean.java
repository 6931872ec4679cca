/*
 * Carries a club detail reply. club_detail_state and club_detail_msg hold a state code and a
 * message. club_detail nests another ClubDetailsBean with the club's own fields, such as chairman,
 * club_people and address. active holds ActiveBean items, with pages alongside. Accessors store
 * and return fields unchanged, with no null defaults.
 */
package com.garleria.bean;

import java.util.ArrayList;

public class ClubDetailsBean extends BaseBean {

	private String club_detail_state;
	private String club_detail_msg;
	/**
	 * Same class as its owner, so the outer and inner club fields are separate: reading clubid on
	 * the outer bean does not read the nested one.
	 */
	private ClubDetailsBean club_detail;
	/**
	 * Items reuse ActiveBean, so each entry has that class's fields, including its empty-string
	 * defaults for location names.
	 */
	private ArrayList<ActiveBean> active;
	private PageBean pages;
	private String clubid;
	private String clubchnname;
	private String club_type;
	private String club_level;
	private String province_name;
	private String city_name;
	private String area_name;
	private String chairman;
	private String club_people;
	private String club_image;
	private String clubicon;
	private String clubmemo;// 俱乐部创建简介
	private String clubpurpose;// 俱乐部目的
	private String clubbirth;// 俱乐部创建时间
	private String join_status;
	private String address;
	private String mobile;
	/**
	 * Kept as a string like club_people; nothing in this class parses it as a number.
	 */
	private String active_num;
	

	public String getActive_num() {
		return active_num;
	}

	public void setActive_num(String active_num) {
		this.active_num = active_num;
	}

	public String getClub_detail_state() {
		return club_detail_state;
	}

	/**
	 * Returns null when unset, unlike ActiveBean.getAddress, which returns an empty string.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setClub_detail_state(String club_detail_state) {
		this.club_detail_state = club_detail_state;
	}

	public String getClub_detail_msg() {
		return club_detail_msg;
	}

	public void setClub_detail_msg(String club_detail_msg) {
		this.club_detail_msg = club_detail_msg;
	}

	public ClubDetailsBean getClub_detail() {
		return club_detail;
	}

	public void setClub_detail(ClubDetailsBean club_detail) {
		this.club_detail = club_detail;
	}

	/**
	 * Stores the list reference, and getActive returns that same object.
	 */
	public void setActive(ArrayList<ActiveBean> active) {
		this.active = active;
	}

	public ArrayList<ActiveBean> getActive() {
		return active;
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

	public String getChairman() {
		return chairman;
	}

	public void setChairman(String chairman) {
		this.chairman = chairman;
	}

	public String getClub_people() {
		return club_people;
	}

	public void setClub_people(String club_people) {
		this.club_people = club_people;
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

	public String getClubmemo() {
		return clubmemo;
	}

	public void setClubmemo(String clubmemo) {
		this.clubmemo = clubmemo;
	}

	public String getClubpurpose() {
		return clubpurpose;
	}

	public void setClubpurpose(String clubpurpose) {
		this.clubpurpose = clubpurpose;
	}

	public String getClubbirth() {
		return clubbirth;
	}

	public void setClubbirth(String clubbirth) {
		this.clubbirth = clubbirth;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

}
