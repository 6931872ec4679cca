/*
 * One class serves every level of the violation-rules tree, so MyTools.getJsonDataToBean can build
 * the whole reply with Gson in one call, and MyTools.vrb keeps the result. Every value, the digit
 * counts included, is a String, and a key missing from a node's JSON leaves that field null.
 */
package com.garleria.bean;

import java.util.ArrayList;

/**
 * The violation rules reply: state, msg and the areas (provinces), each with its cities. Areas and
 * cities are both this type. ein and vin are how many trailing engine and frame number digits a
 * city requires; owner is set when the city requires the owner name.
 */
public class ViolationRulesBean extends BaseBean {

	/**
	 * Both stay null on the area and city nodes unless the JSON of that node carries them too.
	 */
	private String state;
	private String msg;
	/**
	 * 省份列表，JSON键为areas
	 */
	private ArrayList<ViolationRulesBean> areas;
	/**
	 * 省份或城市id
	 */
	private String id;
	/**
	 * 省份或城市名称
	 */
	private String name;
	/**
	 * 为2时不选城市
	 */
	private String sp;
	/**
	 * 城市列表
	 */
	private ArrayList<ViolationRulesBean> cities;
	/**
	 * 发动机号位数
	 */
	private String ein;
	/**
	 * 车架号位数
	 */
	private String vin;
	/**
	 * 是否需要车主姓名
	 */
	private String owner;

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
	 * The getter is named area while the field is areas: Gson fills the field from the JSON key
	 * areas, but MyTools.beanListToListmap would list this value under the key area.
	 */
	public ArrayList<ViolationRulesBean> getArea() {
		return areas;
	}

	public void setArea(ArrayList<ViolationRulesBean> areas) {
		this.areas = areas;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public ArrayList<ViolationRulesBean> getCities() {
		return cities;
	}

	public void setCities(ArrayList<ViolationRulesBean> cities) {
		this.cities = cities;
	}

	public String getEin() {
		return ein;
	}

	public void setEin(String ein) {
		this.ein = ein;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * The area and city spinners show each item by its name.
	 */
	@Override
	public String toString() {
		return name;
	}

}
