/*
 * Holds address data as plain strings with getter and setter pairs, so ids, phone numbers and the
 * default flag stay text and must be compared as strings.
 */
package com.garleria.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One class serves the address replies (address_state, address_msg and the list) and each address.
 * The callers rename the reply's "address" list key to "addressList" before parsing, so the list
 * and an item's own address text do not clash. Passed as an intent extra, so it is Serializable.
 */
public class AddressBean extends BaseBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps a serialized instance readable across rebuilds, as long as
	 * the field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * address_state and address_msg describe the whole reply, while address_status is each item's
	 * default flag. The two names differ only slightly, so take care not to read one for the
	 * other.
	 */
	private String address_state;
	private String address_msg;
	/**
	 * 地址列表
	 */
	private ArrayList<AddressBean> addressList;
	/**
	 * 地址id
	 */
	private String address_id;
	/**
	 * 省份id
	 */
	private String province_id;
	/**
	 * 城市id
	 */
	private String city_id;
	/**
	 * 区县id
	 */
	private String area_id;
	/**
	 * 收货人
	 */
	private String recipient;
	/**
	 * 收货人电话
	 */
	private String mobile;
	/**
	 * 详细地址
	 */
	private String address;
	/**
	 * 邮编
	 */
	private String postcode;
	/**
	 * 是否默认地址，1为默认
	 */
	private String address_status;

	public String getAddress_state() {
		return address_state;
	}

	public void setAddress_state(String address_state) {
		this.address_state = address_state;
	}

	public String getAddress_msg() {
		return address_msg;
	}

	public void setAddress_msg(String address_msg) {
		this.address_msg = address_msg;
	}

	/**
	 * Stays null until set, so check it before iterating.
	 */
	public ArrayList<AddressBean> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<AddressBean> addressList) {
		this.addressList = addressList;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/**
	 * The default entry is marked by the string "1", so test it with "1".equals(...) rather than
	 * parsing; under that test, a null value means not default.
	 */
	public String getAddress_status() {
		return address_status;
	}

	public void setAddress_status(String address_status) {
		this.address_status = address_status;
	}

}
