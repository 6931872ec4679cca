/*
 * Keeps every card kind value as a string. card_value and card_stock must be parsed before any
 * arithmetic or stock check, and the caller must handle a value that is null or does not parse.
 */
package com.garleria.bean;

import java.util.ArrayList;

/**
 * One class serves the card kinds reply (state, msg, cardkinds) and each card kind of the list.
 */
public class GasCardBean extends BaseBean {

	/**
	 * Filled only on the reply object; list items leave them null.
	 */
	private String state;
	private String msg;
	/**
	 * 加油卡类型列表
	 */
	private ArrayList<GasCardBean> cardkinds;
	/**
	 * 该类型卡的唯一编号
	 */
	private String sn;
	/**
	 * 品牌，ZSY或ZSH
	 */
	private String brand;
	/**
	 * 卡面值，须为非零整数
	 */
	private String card_value;
	/**
	 * 库存数量
	 */
	private String card_stock;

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

	public ArrayList<GasCardBean> getCardkinds() {
		return cardkinds;
	}

	public void setCardkinds(ArrayList<GasCardBean> cardkinds) {
		this.cardkinds = cardkinds;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCard_value() {
		return card_value;
	}

	public void setCard_value(String card_value) {
		this.card_value = card_value;
	}

	/**
	 * Stock arrives as text, so parse it before comparing it with zero.
	 */
	public String getCard_stock() {
		return card_stock;
	}

	public void setCard_stock(String card_stock) {
		this.card_stock = card_stock;
	}

	/**
	 * The value spinner shows each card kind by its face value.
	 */
	@Override
	public String toString() {
		// Returns null when card_value is unset.
		return card_value;
	}

}
