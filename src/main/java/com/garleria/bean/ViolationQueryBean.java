/*
 * Models a violation query result: a violations list and a summary child, both of this same class,
 * plus a state/msg pair. Many getters return not the raw field but a display string with a Chinese
 * label prefix, and getViolation_time also reformats a compact timestamp, so code needing the
 * stored value of those fields can't get it through the getter. Getters for ids, codes and status
 * fields return values as set.
 */
package com.garleria.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 违章查询Bean
 */
public class ViolationQueryBean extends BaseBean {

	/**
	 * 汇总信息中违章总数
	 */
	private String total_vio;

	/**
	 * 汇总信息中被罚款总额
	 */
	private String total_fine;

	/**
	 * 汇总信息中被扣分总和
	 */
	private String total_point;

	/**
	 * 违章ID
	 */
	private String violation_id;

	/**
	 * 发生城市
	 */
	private String city;

	/**
	 * 违章法规编码
	 */
	private String regulation_sn;

	/**
	 * 违章法规名称
	 */
	private String regulation_name;

	/**
	 * 处罚金额
	 */
	private String fine_amount;

	/**
	 * pay_charge has no label prefix and is returned exactly as set.
	 */
	private String pay_charge;

	/**
	 * 处罚扣分
	 */
	private String porint;

	/**
	 * 违章编码
	 */
	private String violation_sn;

	/**
	 * 违章路段
	 */
	private String violation_road;

	/**
	 * 违章时间
	 */
	private String violation_time;

	/**
	 * 是否即时到账违章？
	 * 
	 * 0不是，走交行代扣
	 * 
	 * 1即时到账违章，但是还需要电子眼照片服务器是否有了
	 * 
	 * 2即时到账违章，且电子眼照片服务器已有了
	 * 
	 * 3即时到账违章，但电子眼已超1个月，无照片，缓冲中
	 * 
	 * 4即时到账违章，但电子眼已超1个月，且无照片，不能购买
	 */

	private String is_on_site_single;

	/**
	 * 交罚信息号，秒付时需该要该参数
	 */
	private String deal_id;

	/**
	 * 违章所属业管理部门
	 */
	private String authority;

	/**
	 * 违章信息列表，正常的一条违章信息可能存在多条违章子信息
	 */
	private ArrayList<ViolationQueryBean> violations;

	/**
	 * 汇总信息的JSON对象
	 */
	private ViolationQueryBean summary;

	/**
	 * 返回状态
	 */
	private String state;

	/**
	 * 返回信息
	 */
	private String msg;

	/**
	 * No null check here: string concatenation renders an unset total_fine as the word null after
	 * the label; the two total getters below behave the same.
	 */
	public String getTotal_fine() {
		return "罚款总计：" + total_fine;
	}

	public void setTotal_fine(String total_fine) {
		this.total_fine = total_fine;
	}

	public String getTotal_point() {
		return "扣分总计：" + total_point;
	}

	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}

	public String getTotal_vio() {
		return "违章总计：" + total_vio;
	}

	public void setTotal_vio(String total_vio) {
		this.total_vio = total_vio;
	}

	public String getViolation_id() {

		return violation_id;
	}

	public void setViolation_id(String violation_id) {
		this.violation_id = violation_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegulation_sn() {
		return regulation_sn;
	}

	public void setRegulation_sn(String regulation_sn) {
		this.regulation_sn = regulation_sn;
	}

	/**
	 * An unset name yields just the label, and a name X yields "内容：X".
	 */
	public String getRegulation_name() {

		return regulation_name == null ? "内容：" : "内容：" + regulation_name;
	}

	public void setRegulation_name(String regulation_name) {
		this.regulation_name = regulation_name;
	}

	public String getFine_amount() {

		return fine_amount == null ? "金额：" : "金额：" + fine_amount;
	}

	public void setFine_amount(String fine_amount) {
		this.fine_amount = fine_amount;
	}

	public String getPay_charge() {
		return pay_charge;
	}

	public void setPay_charge(String pay_charge) {
		this.pay_charge = pay_charge;
	}

	/**
	 * Adds both a label and a unit: a stored "3" yields "扣分：3分", while null yields only "扣分：" with
	 * no unit.
	 */
	public String getPorint() {
		return porint == null ? "扣分：" : "扣分：" + porint + "分";
	}

	/**
	 * The parameter is named point but is stored in porint, which getPorint reads.
	 */
	public void setPorint(String point) {
		this.porint = point;
	}

	public String getViolation_sn() {
		return violation_sn;
	}

	public void setViolation_sn(String violation_sn) {
		this.violation_sn = violation_sn;
	}

	public String getViolation_road() {

		return violation_road == null ? "地点：" : "地点：" + violation_road;
	}

	public void setViolation_road(String violation_road) {
		this.violation_road = violation_road;
	}

	/**
	 * Reads violation_time as twelve digits, year-month-day-hour-minute, and returns a dashed date
	 * and colon time separated by two spaces after the label; null skips parsing and returns the
	 * bare label.
	 */
	public String getViolation_time() {

		if (violation_time != null) {
			SimpleDateFormat sdf;
			try {
				// Formatters are built on each call, so no SimpleDateFormat is shared across
				// threads; parsing is lenient by default, so minute 75 rolls into the next hour
				// instead of failing.
				sdf = new SimpleDateFormat("yyyyMMddHHmm");
				Date dt = sdf.parse(violation_time);
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
				return "时间：" + sdf2.format(dt);

			} catch (ParseException e) {
				// A value that can't be parsed prints the stack trace and falls through to the
				// bare label, the same result as null.
				e.printStackTrace();
			}
		}
		return "时间：";
	}

	public void setViolation_time(String violation_time) {
		this.violation_time = violation_time;
	}

	/**
	 * Returned raw; the 0 to 4 codes in the field comment are not checked here.
	 */
	public String getIs_on_site_single() {
		return is_on_site_single;
	}

	public void setIs_on_site_single(String is_on_site_single) {
		this.is_on_site_single = is_on_site_single;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

	public ArrayList<ViolationQueryBean> getViolations() {
		return violations;
	}

	public void setViolations(ArrayList<ViolationQueryBean> violations) {
		this.violations = violations;
	}

	public ViolationQueryBean getSummary() {
		return summary;
	}

	public void setSummary(ViolationQueryBean summary) {
		this.summary = summary;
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

}
