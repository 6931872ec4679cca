/*
 * Carries "active" item data in one class that can stand for a paged list, a single item or a
 * detail reply. It nests itself in activelist, active_detail and user_active_list, and each of
 * these has its own pair of state and message fields. All fields are plain strings, lists or
 * nested beans behind getters and setters. Only the province, city, area and address getters
 * replace null with an empty string.
 */
package com.garleria.bean;

import java.util.ArrayList;

public class ActiveBean extends BaseBean {

	private String active_image;
	private String active_pic;
	private String clubname;
	private String activetitle;
	private String active_type;
	private String active_level;
	private String status;
	private String active_peoplenum;
	private String activestart;
	private String activeend;
	private String active_new;
	private String active_state;
	private String active_msg;
	private PageBean pages;
	/**
	 * Elements are the same class, so each entry carries its own activetitle, activeid and other
	 * per-item fields.
	 */
	private ArrayList<ActiveBean> activelist;
	private String province_name;
	private String city_name;
	private String area_name;
	private String active_detail_state;
	private String active_detail_msg;
	/**
	 * Self-referencing field: an outer bean can hold a nested bean whose fields carry the item's
	 * details.
	 */
	private ActiveBean active_detail;
	private ArrayList<String> active_pic_list;
	private String activecontent;
	private String address;
	private String activeid;
	private String clubid;
	private String join_status;
	private String is_join_info;
	private String joinclub;
	private ArrayList<ActiveBean> user_active_list;
	private String useractive_msg;
	private String useractive_state;

	/**
	 * The accessors below store and return fields directly, with no validation. A list returned
	 * here is the bean's own object, so changes to it show up in the bean.
	 */
	public String getUseractive_state() {
		return useractive_state;
	}

	public void setUseractive_state(String useractive_state) {
		this.useractive_state = useractive_state;
	}

	public String getUseractive_msg() {
		return useractive_msg;
	}

	public void setUseractive_msg(String useractive_msg) {
		this.useractive_msg = useractive_msg;
	}

	public ArrayList<ActiveBean> getUser_active_list() {
		return user_active_list;
	}

	public void setUser_active_list(ArrayList<ActiveBean> user_active_list) {
		this.user_active_list = user_active_list;
	}

	public String getJoinclub() {
		return joinclub;
	}

	public void setJoinclub(String joinclub) {
		this.joinclub = joinclub;
	}

	public String getIs_join_info() {
		return is_join_info;
	}

	public void setIs_join_info(String is_join_info) {
		this.is_join_info = is_join_info;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

	public String getActiveid() {
		return activeid;
	}

	public void setActiveid(String activeid) {
		this.activeid = activeid;
	}

	public String getClubid() {
		return clubid;
	}

	public void setClubid(String clubid) {
		this.clubid = clubid;
	}

	public String getActive_image() {
		return active_image;
	}

	public void setActive_image(String active_image) {
		this.active_image = active_image;
	}

	public String getActive_pic() {
		return active_pic;
	}

	public void setActive_pic(String active_pic) {
		this.active_pic = active_pic;
	}

	public String getClubname() {
		return clubname;
	}

	public void setClubname(String clubname) {
		this.clubname = clubname;
	}

	public String getActivetitle() {
		return activetitle;
	}

	public void setActivetitle(String activetitle) {
		this.activetitle = activetitle;
	}

	public String getActive_type() {
		return active_type;
	}

	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}

	public String getActive_level() {
		return active_level;
	}

	public void setActive_level(String active_level) {
		this.active_level = active_level;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getActive_peoplenum() {
		return active_peoplenum;
	}

	public void setActive_peoplenum(String active_peoplenum) {
		this.active_peoplenum = active_peoplenum;
	}

	public String getActivestart() {
		return activestart;
	}

	public void setActivestart(String activestart) {
		this.activestart = activestart;
	}

	public String getActiveend() {
		return activeend;
	}

	public void setActiveend(String activeend) {
		this.activeend = activeend;
	}

	public String getActive_new() {
		return active_new;
	}

	public void setActive_new(String active_new) {
		this.active_new = active_new;
	}

	public String getActive_state() {
		return active_state;
	}

	public void setActive_state(String active_state) {
		this.active_state = active_state;
	}

	public String getActive_msg() {
		return active_msg;
	}

	public void setActive_msg(String active_msg) {
		this.active_msg = active_msg;
	}

	public PageBean getPages() {
		return pages;
	}

	public void setPages(PageBean pages) {
		this.pages = pages;
	}

	public ArrayList<ActiveBean> getActivelist() {
		return activelist;
	}

	public void setActivelist(ArrayList<ActiveBean> activelist) {
		this.activelist = activelist;
	}

	public String getProvince_name() {
		// Returns "" instead of null, so callers can display or concatenate the name without a
		// null check. City, area and address follow the same rule, while every other getter may
		// return null.
		return province_name == null ? "" : province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		// null becomes "", as for the province name.
		return city_name == null ? "" : city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_name() {
		// null becomes "", as for the province name.
		return area_name == null ? "" : area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getActive_detail_state() {
		return active_detail_state;
	}

	public void setActive_detail_state(String active_detail_state) {
		this.active_detail_state = active_detail_state;
	}

	public String getActive_detail_msg() {
		return active_detail_msg;
	}

	public void setActive_detail_msg(String active_detail_msg) {
		this.active_detail_msg = active_detail_msg;
	}

	public ActiveBean getActive_detail() {
		return active_detail;
	}

	public void setActive_detail(ActiveBean active_detail) {
		this.active_detail = active_detail;
	}

	public ArrayList<String> getActive_pic_list() {
		return active_pic_list;
	}

	public void setActive_pic_list(ArrayList<String> active_pic_list) {
		this.active_pic_list = active_pic_list;
	}

	public String getActivecontent() {
		return activecontent;
	}

	public void setActivecontent(String activecontent) {
		this.activecontent = activecontent;
	}

	public String getAddress() {
		// null becomes "", unlike ClubDetailsBean.getAddress, which returns the field unchanged.
		return address == null ? "" : address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
