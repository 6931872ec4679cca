/*
 * Forms a three-level picker tree from one type: a province's citys list holds cities, and a
 * city's areas list holds areas. Each item is identified by area_id and points up through
 * parent_id.
 */
package com.garleria.bean;

import java.util.ArrayList;

/**
 * A province, city or area of the delivery address pickers. Provinces carry their cities in citys,
 * and cities carry their areas in areas.
 */
public class ProvinceBean extends BaseBean {

	/**
	 * 地区id
	 */
	private String area_id;
	/**
	 * 地区名称
	 */
	private String area;
	private String slash;
	/**
	 * 上级地区id
	 */
	private String parent_id;
	/**
	 * 下级城市列表
	 */
	private ArrayList<ProvinceBean> citys;
	/**
	 * 下级区县列表
	 */
	private ArrayList<ProvinceBean> areas;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSlash() {
		return slash;
	}

	public void setSlash(String slash) {
		this.slash = slash;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	/**
	 * Stays null on levels that carry no such list, so check it before filling the next picker.
	 */
	public ArrayList<ProvinceBean> getCitys() {
		return citys;
	}

	public void setCitys(ArrayList<ProvinceBean> citys) {
		this.citys = citys;
	}

	public ArrayList<ProvinceBean> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<ProvinceBean> areas) {
		this.areas = areas;
	}

	/**
	 * The spinners show each item by its name.
	 */
	@Override
	public String toString() {
		// Returns null when area is unset.
		return area;
	}

}
