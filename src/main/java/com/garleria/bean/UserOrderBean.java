/*
 * Spreads the order list reply over three roles of one type. The outer object holds order_state,
 * order_msg, pages, orders and collect. collect supplies consumed_fee, paid_num and unpaid_num.
 * Each order item supplies its ids, time, description, money fields and statuses. All values are
 * strings, so totals and counts must be parsed before any arithmetic, and statuses must be
 * compared as strings.
 */
package com.garleria.bean;

import java.util.ArrayList;

/**
 * One class serves the order list reply (order_state, order_msg, collect, pages, orders), the
 * nested collect totals and each order of the list.
 */
public class UserOrderBean extends BaseBean {

	/**
	 * Unlike the other replies, this one's pair has order_ prefixed keys, so there are no plain
	 * state and msg fields here.
	 */
	private String order_state;
	private String order_msg;
	/**
	 * 订单汇总
	 */
	private UserOrderBean collect;
	/**
	 * 消费总额
	 */
	private String consumed_fee;
	/**
	 * 已支付订单数
	 */
	private String paid_num;
	/**
	 * 未支付订单数
	 */
	private String unpaid_num;
	/**
	 * 分页数据
	 */
	private PageBean pages;
	/**
	 * 订单列表
	 */
	private ArrayList<UserOrderBean> orders;
	/**
	 * 订单id
	 */
	private String order_id;
	/**
	 * 订单号
	 */
	private String order_sn;
	/**
	 * 支付流水号
	 */
	private String tally_id;
	/**
	 * 下单时间
	 */
	private String add_time;
	/**
	 * 商品描述
	 */
	private String goods_desc;
	/**
	 * 商品金额
	 */
	private String goods_amount;
	/**
	 * 运费
	 */
	private String shipping_fee;
	/**
	 * 优惠金额
	 */
	private String discount_fee;
	/**
	 * 订单金额
	 */
	private String order_amount;
	/**
	 * 订单状态
	 */
	private String order_status;
	/**
	 * 物流状态
	 */
	private String shipping_status;
	/**
	 * 支付状态，0为未支付
	 */
	private String pay_status;

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getOrder_msg() {
		return order_msg;
	}

	public void setOrder_msg(String order_msg) {
		this.order_msg = order_msg;
	}

	/**
	 * Read consumed_fee and the order counts from getCollect(), not from the outer reply object.
	 */
	public UserOrderBean getCollect() {
		return collect;
	}

	public void setCollect(UserOrderBean collect) {
		this.collect = collect;
	}

	public String getConsumed_fee() {
		return consumed_fee;
	}

	public void setConsumed_fee(String consumed_fee) {
		this.consumed_fee = consumed_fee;
	}

	public String getPaid_num() {
		return paid_num;
	}

	public void setPaid_num(String paid_num) {
		this.paid_num = paid_num;
	}

	public String getUnpaid_num() {
		return unpaid_num;
	}

	public void setUnpaid_num(String unpaid_num) {
		this.unpaid_num = unpaid_num;
	}

	/**
	 * The same paging type that GasstationBean uses.
	 */
	public PageBean getPages() {
		return pages;
	}

	public void setPages(PageBean pages) {
		this.pages = pages;
	}

	public ArrayList<UserOrderBean> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<UserOrderBean> orders) {
		this.orders = orders;
	}

	/**
	 * order_id, order_sn and tally_id are three separate identifiers held side by side on each
	 * order.
	 */
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getTally_id() {
		return tally_id;
	}

	public void setTally_id(String tally_id) {
		this.tally_id = tally_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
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
	 * Stored separately from goods_amount, shipping_fee and discount_fee; this class does not
	 * relate them.
	 */
	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	/**
	 * Comparing with "0".equals(...) treats only an explicit "0" as unpaid; a null status does not
	 * match.
	 */
	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

}
