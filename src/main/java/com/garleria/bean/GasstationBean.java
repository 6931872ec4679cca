/*
 * Carries one page of nearby stations. The reply object holds the city, page data and station
 * list. Each station holds its name, brand, address, distance and coordinates, plus a gastype
 * list. Each gastype entry holds one fuel's type, price and saving. All values are strings, so
 * coordinates and prices need parsing before use.
 */
package com.garleria.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One class serves the station list reply (state, msg, city, pages, stations), each station item and
 * each fuel entry of a station's gastype list (gas_type, price, save). Station items are passed as
 * intent extras, so the class is Serializable; pages stays null on items.
 */
public class GasstationBean extends BaseBean implements Serializable {

	/**
	 * Fixed, so that a serialized station stays readable after rebuilds that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String state;
	private String msg;
	/**
	 * 当前所在城市名称
	 */
	private String city;
	/**
	 * 分页数据
	 */
	private PageBean pages;
	/**
	 * 加油站列表
	 */
	private ArrayList<GasstationBean> stations;
	/**
	 * 加油站id
	 */
	private String id;
	/**
	 * 加油站名称
	 */
	private String name;
	/**
	 * 品牌名称
	 */
	private String brandname;
	/**
	 * 地址
	 */
	private String addr;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 经度
	 */
	private String lng;
	/**
	 * 油品及价格列表，每项只有gas_type、price、save
	 */
	private ArrayList<GasstationBean> gastype;
	/**
	 * 油品类型，如93#
	 */
	private String gas_type;
	/**
	 * 价格
	 */
	private String price;
	/**
	 * 节省金额
	 */
	private String save;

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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public PageBean getPages() {
		return pages;
	}

	public void setPages(PageBean pages) {
		this.pages = pages;
	}

	public ArrayList<GasstationBean> getStations() {
		return stations;
	}

	public void setStations(ArrayList<GasstationBean> stations) {
		this.stations = stations;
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

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Latitude and longitude arrive as text. Double.parseDouble throws NumberFormatException on a
	 * malformed value and NullPointerException on null, so check a value before converting it.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * gastype is a station's list of fuel entries, and gas_type is one entry's fuel name; the
	 * names differ only by an underscore. Read the list on a station and the name on an entry.
	 */
	public ArrayList<GasstationBean> getGastype() {
		return gastype;
	}

	public void setGastype(ArrayList<GasstationBean> gastype) {
		this.gastype = gastype;
	}

	public String getGas_type() {
		return gas_type;
	}

	public void setGas_type(String gas_type) {
		this.gas_type = gas_type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

}
