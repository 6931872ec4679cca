/*
 * Carries page count, current page number and record count as strings; nothing here converts or
 * checks them, so callers parse them and handle null before any page arithmetic.
 */
package com.garleria.bean;

/**
 * 分页数据
 */
public class PageBean{

	/**
	 * 总页数
	 */
	private String page_count;
	/**
	 * 当前页码
	 */
	private String page_num;
	/**
	 * 当前页面有数据的总记录数
	 */
	private String record_count;
	
	public String getPage_count() {
		return page_count;
	}
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
	public String getPage_num() {
		return page_num;
	}
	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}
	public String getRecord_count() {
		return record_count;
	}
	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}
	
}
