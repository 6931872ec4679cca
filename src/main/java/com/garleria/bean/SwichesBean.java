/*
 * Holds the server's feature switches, one string per feature: violation lookup, the two card
 * purchases, two payment methods and two recharges. Because the values are strings, a switch
 * counts as on only when it equals "1". Comparing with "1".equals(value) also treats a missing
 * key, left null, as off.
 */
package com.garleria.bean;

/**
 * Feature switches. Each value is "1" for on and "0" for off.
 */
public class SwichesBean extends BaseBean {

	/**
	 * 违章查询
	 */
	private String violation;
	/**
	 * 购买中石化卡
	 */
	private String buy_zsh_card;
	/**
	 * 购买中石油卡
	 */
	private String buy_zsy_card;
	/**
	 * 支付宝支付
	 */
	private String alipay;
	/**
	 * 银联支付
	 */
	private String unionpay;
	/**
	 * 中石油充值
	 */
	private String zsy_recharge;
	/**
	 * 中石化充值
	 */
	private String zsh_recharge;

	public String getViolation() {
		return violation;
	}

	public void setViolation(String violation) {
		this.violation = violation;
	}

	public String getBuy_zsh_card() {
		return buy_zsh_card;
	}

	public void setBuy_zsh_card(String buy_zsh_card) {
		this.buy_zsh_card = buy_zsh_card;
	}

	public String getBuy_zsy_card() {
		return buy_zsy_card;
	}

	public void setBuy_zsy_card(String buy_zsy_card) {
		this.buy_zsy_card = buy_zsy_card;
	}

	/**
	 * The two payment switches are independent, so both, one or neither may be on.
	 */
	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getUnionpay() {
		return unionpay;
	}

	public void setUnionpay(String unionpay) {
		this.unionpay = unionpay;
	}

	public String getZsy_recharge() {
		return zsy_recharge;
	}

	public void setZsy_recharge(String zsy_recharge) {
		this.zsy_recharge = zsy_recharge;
	}

	public String getZsh_recharge() {
		return zsh_recharge;
	}

	public void setZsh_recharge(String zsh_recharge) {
		this.zsh_recharge = zsh_recharge;
	}

}
