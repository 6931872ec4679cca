/*
 * Holds three levels in one type. The outer reply object holds state, msg, detail and comment. The
 * detail object supplies discount_desc, and each comment item supplies a name, content and time. A
 * reader therefore looks for discount_desc on getDetail(), not on the reply itself, and for the
 * comment fields on the list items.
 */
package com.garleria.bean;

import java.util.ArrayList;

/**
 * One class serves the station detail reply: state and msg, the nested detail (discount_desc) and
 * the comment list, whose items are this type too.
 */
public class GasstationDetailBean extends BaseBean {

	private String state;
	private String msg;
	/**
	 * 加油站详情
	 */
	private GasstationDetailBean detail;
	/**
	 * 优惠说明，为null时不显示
	 */
	private String discount_desc;
	/**
	 * 评论列表
	 */
	private ArrayList<GasstationDetailBean> comment;
	/**
	 * 评论人
	 */
	private String comment_name;
	/**
	 * 评论内容
	 */
	private String comment_content;
	/**
	 * 评论时间
	 */
	private String comment_on;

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
	 * Stays null until set, so check it before reading discount_desc from it.
	 */
	public GasstationDetailBean getDetail() {
		return detail;
	}

	public void setDetail(GasstationDetailBean detail) {
		this.detail = detail;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
	}

	/**
	 * May be null or empty; check both before listing comments.
	 */
	public ArrayList<GasstationDetailBean> getComment() {
		return comment;
	}

	public void setComment(ArrayList<GasstationDetailBean> comment) {
		this.comment = comment;
	}

	public String getComment_name() {
		return comment_name;
	}

	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_on() {
		return comment_on;
	}

	public void setComment_on(String comment_on) {
		this.comment_on = comment_on;
	}

}
