/*
 * Forms a two-level tree from one type. The reply object carries areas, each area carries its
 * cities, and every node has the same fields, so the unused ones stay null at each level.
 */
package com.garleria.bean;

import java.util.ArrayList;

/**
 * Plate prefixes read from the violation rules reply. Areas (provinces) and their cities are both
 * this type; abbr is the plate prefix part.
 */
public class CarBean extends BaseBean {

	/**
	 * 省份列表，JSON键为areas
	 */
	private ArrayList<CarBean> areas;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 车牌简称，如京、A
	 */
	private String abbr;
	private String sp;
	/**
	 * 城市列表
	 */
	private ArrayList<CarBean> cities;

	/**
	 * The accessors are named getArea and setArea, although the field is areas.
	 */
	public ArrayList<CarBean> getArea() {
		return areas;
	}

	public void setArea(ArrayList<CarBean> areas) {
		this.areas = areas;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getSp() {
		return sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	/**
	 * Stays null until set, so check it before reading a city list.
	 */
	public ArrayList<CarBean> getCities() {
		return cities;
	}

	public void setCities(ArrayList<CarBean> cities) {
		this.cities = cities;
	}

	/**
	 * The plate prefix spinners show abbr, which may be null for a city; the caller
	 * checks for that.
	 */
	@Override
	public String toString() {
		return abbr;
	}

}
