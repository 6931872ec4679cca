/*
 * Gathers several kinds of public information in one bean: news strings, fan counts, image
 * entries, a state/msg pair and an update SimpleBean. The gallery list and the news and count_num
 * children are of this same class, so one type describes both the outer record and its nested
 * records, and the shown code doesn't limit which fields each level fills. Only plain getters and
 * setters exist, so any field left unset stays null.
 */
package com.garleria.bean;

import java.util.ArrayList;

public class PublicInfoBean extends BaseBean {

	/**
	 * 购卡通知
	 */
	private String buy_card_news;

	/**
	 * 活动信息
	 */
	private String active_news;

	/**
	 * 违章信息
	 */
	private String violation_news;

	/**
	 * 车主之家
	 */
	private String club_news;

	/**
	 * 网点消息
	 */
	private String stations_news;

	/**
	 *  常识
	 */
	private String common_sense;
	
	
	/**
	 *  车主之家粉丝数
	 */
	private String club_num;
	
	/**
	 *  活动之家粉丝数
	 */
	private String active_num;
	/**
	 *  首页
	 */
	private ArrayList<PublicInfoBean> gallery;

	/**
	 * sequence is kept as a String, so ordering entries by it needs a numeric conversion first;
	 * compared as text, "10" sorts before "9".
	 */
	private String img_desc;

	private String sequence;

	private String link_to;

	private String img_url;

	private String state;

	private String msg;

	/**
	 * news and count_num hold further instances of this class, so a nested read such as
	 * getNews().getClub_news() needs a null check on the child first.
	 */
	private PublicInfoBean news;

	private PublicInfoBean count_num;

	/**
	 * 充值通知
	 */
	private String recharge_news;

	/**
	 * update carries a SimpleBean, whose server_ver and update_url fields describe the latest
	 * server version and its package URL.
	 */
	private SimpleBean update;

	public SimpleBean getUpdate() {
		return update;
	}

	public void setUpdate(SimpleBean update) {
		this.update = update;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
	 * bean; it is null until setGallery is called.
	 */
	public ArrayList<PublicInfoBean> getGallery() {
		return gallery;
	}

	public void setGallery(ArrayList<PublicInfoBean> gallery) {
		this.gallery = gallery;
	}

	public String getImg_desc() {
		return img_desc;
	}

	public void setImg_desc(String img_desc) {
		this.img_desc = img_desc;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getLink_to() {
		return link_to;
	}

	public void setLink_to(String link_to) {
		this.link_to = link_to;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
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

	public PublicInfoBean getNews() {
		return news;
	}

	public void setNews(PublicInfoBean news) {
		this.news = news;
	}

	public PublicInfoBean getCount_num() {
		return count_num;
	}

	public void setCount_num(PublicInfoBean count_num) {
		this.count_num = count_num;
	}

	public String getRecharge_news() {
		return recharge_news;
	}

	public void setRecharge_news(String recharge_news) {
		this.recharge_news = recharge_news;
	}

	public String getBuy_card_news() {
		return buy_card_news;
	}

	public void setBuy_card_news(String buy_card_news) {
		this.buy_card_news = buy_card_news;
	}

	public String getActive_news() {
		return active_news;
	}

	public void setActive_news(String active_news) {
		this.active_news = active_news;
	}

	public String getViolation_news() {
		return violation_news;
	}

	public void setViolation_news(String violation_news) {
		this.violation_news = violation_news;
	}

	public String getStations_news() {
		return stations_news;
	}

	public void setStations_news(String stations_news) {
		this.stations_news = stations_news;
	}

	public String getClub_news() {
		return club_news;
	}

	public void setClub_news(String club_news) {
		this.club_news = club_news;
	}

	public String getCommon_sense() {
		return common_sense;
	}

	public void setCommon_sense(String common_sense) {
		this.common_sense = common_sense;
	}

	public String getActive_num() {
		return active_num;
	}

	public void setActive_num(String active_num) {
		this.active_num = active_num;
	}

	public String getClub_num() {
		return club_num;
	}

	public void setClub_num(String club_num) {
		this.club_num = club_num;
	}

}
