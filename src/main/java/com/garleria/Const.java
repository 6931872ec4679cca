/*
 * Builds every server request address from one base read from the properties resource, so
 * switching servers means editing one property rather than these lines. Each constant is the base,
 * an endpoint name and a trailing "?", ready for the caller to append its "name=value&..." pairs.
 * The values are static finals fixed when the class is first initialized, so the properties must
 * already be loaded by then; MyApplication.onCreate loads them at startup, and loading them later
 * would not change these strings. BaseActivity.doInBackground also passes the full address,
 * parameters included, to putCache and getCache.
 */
package com.garleria;

import com.garleria.service.MyTools;

/**
 * 服务器请求地址。服务器地址取自 res/raw/properties 的 host 项,
 * 调用方在地址后追加 "name=value&..." 参数。
 */
public class Const
{
	/** 服务器地址,以 "/" 结尾 */
	public static final String HOST = MyTools.getProperty("host");

	/**
	 * Example: with a base of B, activedetail_host is B + "activedetail?", so a caller adding
	 * "id=7" requests B + "activedetail?id=7".
	 */
	public static final String activedetail_host = HOST + "activedetail?";
	public static final String activelist_host = HOST + "activelist?";
	public static final String add_addr_host = HOST + "add_addr?";
	public static final String baike_host = HOST + "baike?";
	/**
	 * Unlike the others, this address already carries the action=delete parameter, so callers must
	 * start their own parameters with "&" rather than appending them directly after it.
	 */
	public static final String car_delete_host = HOST + "car_delete?action=delete";
	public static final String change_password_host = HOST + "change_password?";
	public static final String club_Host = HOST + "club?";
	public static final String club_detail_host = HOST + "club_detail?";
	public static final String club_search_Host = HOST + "club_search?";
	public static final String delete_address_host = HOST + "delete_address?";
	public static final String feedback_add_host = HOST + "feedback_add?";
	public static final String find_pw_Host = HOST + "find_pw?";
	public static final String gas_cardkinds_host = HOST + "gas_cardkinds?";
	public static final String gas_order_host = HOST + "gas_order?";
	public static final String gasstation_detail_host = HOST + "gasstation_detail?";
	public static final String gasstation_query_host = HOST + "gasstation_query?";
	public static final String help_host = HOST + "help?";
	public static final String join_active_host = HOST + "join_active?";
	public static final String join_club_host = HOST + "join_club?";
	public static final String loginHost = HOST + "login?";
	public static final String quit_club_host = HOST + "quit_club?";
	public static final String registerHost = HOST + "register?";
	public static final String sareasv_host = HOST + "sareasv?";
	public static final String set_defAddress_host = HOST + "set_defAddress?";
	public static final String shengyou_host = HOST + "shengyou?";
	public static final String smsHost = HOST + "sms?";
	public static final String start_Host = HOST + "start?";
	public static final String swiches_Host = HOST + "swiches?";
	public static final String updata_Host = HOST + "updata?";
	public static final String user_activelist_host = HOST + "user_activelist?";
	public static final String user_addr_host = HOST + "user_addr?";
	public static final String user_clublist_host = HOST + "user_clublist?";
	public static final String user_info_change_host = HOST + "user_info_change?";
	public static final String user_info_host = HOST + "user_info?";
	public static final String user_orderinfo_host = HOST + "user_orderinfo?";
	public static final String user_orderlist_host = HOST + "user_orderlist?";
	public static final String violation_list_host = HOST + "violation_list?";
	public static final String violation_query_host = HOST + "violation_query?";
	public static final String violation_rules_host = HOST + "violation_rules?";
	public static final String unionpay_tn_host = HOST + "unionpay_tn?";
}
