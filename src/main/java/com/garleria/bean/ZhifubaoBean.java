/*
 * Carries the four order values that MyTools.toZhifubao quotes into the Alipay order string; all
 * are strings, so total_fee keeps whatever text the caller set.
 */
package com.garleria.bean;

/**
 * Alipay payment data built by the order info screen.
 */
public class ZhifubaoBean extends BaseBean {

	/**
	 * 商户订单号（支付流水号）
	 */
	private String out_trande_no;
	/**
	 * 商品名称
	 */
	private String subject;
	/**
	 * 商品描述
	 */
	private String body;
	/**
	 * 总金额
	 */
	private String total_fee;

	/**
	 * The accessor spelling out_trande_no stays here, while MyTools.toZhifubao sends the value
	 * under the key out_trade_no.
	 */
	public String getOut_trande_no() {
		return out_trande_no;
	}

	public void setOut_trande_no(String out_trande_no) {
		this.out_trande_no = out_trande_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

}
