/*
 * Describes vehicles for violation queries: per-car fields such as plate, type, owner, engine and
 * frame numbers and region ids, a cars list and a summary child of this same class, and a
 * state/msg pair. It implements Serializable with a fixed serialVersionUID so instances can pass
 * through Java serialization. The getters for province_id, city_id, engine_no, voiture_no,
 * owner_name, crttime and car_desc turn null into "", while the others return null when unset.
 */
package com.garleria.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ViolationCarBean extends BaseBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 省份id
	 */
	private String province_id;

	/**
	 * 城市id
	 */
	private String city_id;

	/**
	 * 车辆ID
	 */
	private String car_id;

	/**
	 * 车牌号码
	 */
	private String car_sign;

	/**
	 * 车型
	 */
	private String car_type;

	/**
	 * 车主
	 */
	private String owner_name;

	/**
	 * 发动机号
	 */
	private String engine_no;

	/**
	 * 车架号，车辆识别代码
	 */
	private String voiture_no;

	/**
	 * 创建时间
	 */
	private String crttime;

	/**
	 * 返回状态
	 */
	private String state;

	/**
	 * 返回信息
	 */
	private String msg;

	/**
	 * 车辆列表
	 */
	private ArrayList<ViolationCarBean> cars;

	/**
	 * 汇总信息的JSON对象
	 */
	private ViolationCarBean summary;

	/**
	 * total_cars and total_vio are kept as text and returned raw, so any arithmetic on them needs
	 * parsing and a null check first.
	 */
	private String car_desc;

	private String total_cars;

	private String total_vio;

	private String updtime;

	private String last_update;

	public String getLast_update() {
		return last_update;
	}

	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}

	public String getUpdtime() {
		return updtime;
	}

	public void setUpdtime(String updtime) {
		this.updtime = updtime;
	}

	/**
	 * Because null comes back as "", setProvince_id(null) and setProvince_id("") read the same,
	 * and callers can't tell an unset id from an empty one.
	 */
	public String getProvince_id() {

		return province_id == null ? "" : province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {

		return city_id == null ? "" : city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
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

	/**
	 * Returns the stored list itself, not a copy; it is null until setCars is called.
	 */
	public ArrayList<ViolationCarBean> getCars() {
		return cars;
	}

	public void setCars(ArrayList<ViolationCarBean> cars) {
		this.cars = cars;
	}

	public ViolationCarBean getSummary() {
		return summary;
	}

	public void setSummary(ViolationCarBean summary) {
		this.summary = summary;
	}

	/**
	 * Unlike the defaulted getters, car_id, car_sign and car_type come back null when unset.
	 */
	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public String getCar_sign() {
		return car_sign;
	}

	public void setCar_sign(String car_sign) {
		this.car_sign = car_sign;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getEngine_no() {
		return engine_no == null ? "" : engine_no;
	}

	public void setEngine_no(String engine_no) {
		this.engine_no = engine_no;
	}

	public String getVoiture_no() {
		return voiture_no == null ? "" : voiture_no;
	}

	public void setVoiture_no(String voiture_no) {
		this.voiture_no = voiture_no;
	}

	public String getOwner_name() {
		return owner_name == null ? "" : owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getCrttime() {
		return crttime == null ? "" : crttime;
	}

	public void setCrttime(String crttime) {
		this.crttime = crttime;
	}

	public String getCar_desc() {
		return car_desc == null ? "" : car_desc;
	}

	public void setCar_desc(String car_desc) {
		this.car_desc = car_desc;
	}

	public String getTotal_cars() {
		return total_cars;
	}

	public void setTotal_cars(String total_cars) {
		this.total_cars = total_cars;
	}

	public String getTotal_vio() {
		return total_vio;
	}

	public void setTotal_vio(String total_vio) {
		this.total_vio = total_vio;
	}
}
