/*
 * Splits the order submit reply across two levels of one type. The outer object has state, msg and
 * tally_id, and getOrder_info() returns the inner object, which holds order_sn, name and the money
 * fields. Reading order_sn or amount on the outer object therefore gives the unset value. The
 * money fields are strings, so any total that is shown or compared must be parsed first.
 */
package com.garleria.bean;

import java.io.Serializable;

/**
 * Order submit reply: state, msg, tally_id and the nested order_info, itself an OrderBean holding
 * the order details. Passed as an intent extra, so it is Serializable.
 */
public class OrderBean extends BaseBean implements Serializable {

	/**
	 * Fixed, so that a serialized order stays readable after rebuilds that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String state;
	private String msg;
	/**
	 * 支付流水号
	 */
	private String tally_id;
	/**
	 * 订单信息
	 */
	private OrderBean order_info;
	/**
	 * 订单号
	 */
	private String order_sn;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 商品金额
	 */
	private String goods_amount;
	/**
	 * 运费，0为卖家承担
	 */
	private String shipping_fee;
	/**
	 * 优惠金额
	 */
	private String discount_fee;
	/**
	 * 应付金额
	 */
	private String amount;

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

	public String getTally_id() {
		return tally_id;
	}

	public void setTally_id(String tally_id) {
		this.tally_id = tally_id;
	}

	/**
	 * Stays null until set, so check it before reading order details from it.
	 */
	public OrderBean getOrder_info() {
		return order_info;
	}

	public void setOrder_info(OrderBean order_info) {
		this.order_info = order_info;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getDiscount_fee() {
		return discount_fee;
	}

	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}

	/**
	 * Kept apart from goods_amount, shipping_fee and discount_fee; this class does not derive any
	 * of them from the others.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
