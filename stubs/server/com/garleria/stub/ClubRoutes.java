/*
 * Part of the stand-in server (see StubServer): the club and activity addresses. Clubs and
 * activities come from the seed data (keys "clubs" and "actives"); the clubs each user joined and
 * the activities each user joined are kept in memory by the user's mobile (uname).
 */
package com.garleria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ClubRoutes
{
	static final int CLUB_PAGE = 10;
	static final int ACTIVE_PAGE = 4;
	/** The clubs each user joined, in join order: uname -> clubid -> join time. */
	static final Map<String, LinkedHashMap<String, String>> members = new HashMap<String, LinkedHashMap<String, String>>();
	/** The activities each user joined, in join order: uname -> activeid -> number of people. */
	static final Map<String, LinkedHashMap<String, Integer>> joins = new HashMap<String, LinkedHashMap<String, Integer>>();

	static void register()
	{
		StubServer.route("club", ClubRoutes::clubList);
		StubServer.route("club_search", ClubRoutes::search);
		StubServer.route("club_detail", ClubRoutes::detail);
		StubServer.route("join_club", ClubRoutes::joinClub);
		StubServer.route("quit_club", ClubRoutes::quitClub);
		StubServer.route("user_clublist", ClubRoutes::userClubs);
		StubServer.route("activelist", p -> activeList(p, false));
		StubServer.route("user_activelist", p -> activeList(p, true));
		StubServer.route("activedetail", ClubRoutes::activeDetail);
		StubServer.route("join_active", ClubRoutes::joinActive);
	}

	// ---- seed data

	private static List<JsonObject> seed(String key)
	{
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.data().getAsJsonArray(key))
			list.add(e.getAsJsonObject());
		return list;
	}

	private static JsonObject find(String key, String id)
	{
		for (JsonObject o : seed(key))
			if (o.get("id").getAsString().equals(id))
				return o;
		return null;
	}

	private static String s(JsonObject o, String key)
	{
		return o.get(key).getAsString();
	}

	private static int number(String value, int otherwise)
	{
		try
		{
			return Integer.parseInt(value.trim());
		} catch (Exception e)
		{
			return otherwise;
		}
	}

	// ---- per-user state

	private static synchronized LinkedHashMap<String, String> clubsOf(String uname)
	{
		return members.computeIfAbsent(uname, k -> new LinkedHashMap<String, String>());
	}

	private static synchronized LinkedHashMap<String, Integer> activesOf(String uname)
	{
		return joins.computeIfAbsent(uname, k -> new LinkedHashMap<String, Integer>());
	}

	private static synchronized boolean isMember(String uname, String clubid)
	{
		return !uname.isEmpty() && clubsOf(uname).containsKey(clubid);
	}

	/** The seeded member count plus the users who joined here. */
	private static synchronized int clubPeople(JsonObject club)
	{
		int n = club.get("people").getAsInt();
		for (Map<String, String> clubs : members.values())
			if (clubs.containsKey(s(club, "id")))
				n++;
		return n;
	}

	/** The seeded number of people plus those the users signed up. */
	private static synchronized int activePeople(JsonObject active)
	{
		int n = active.get("people").getAsInt();
		for (Map<String, Integer> actives : joins.values())
			n += actives.getOrDefault(s(active, "id"), 0);
		return n;
	}

	// ---- paging

	private static JsonObject pages(int records, int page, int size)
	{
		return StubServer.pages(page, Math.max(1, (records + size - 1) / size), records);
	}

	// ---- clubs

	private static JsonObject clubItem(JsonObject c, String uname)
	{
		return StubServer.obj("clubid", s(c, "id"), "clubchnname", s(c, "name"), "clubengname", s(c, "en_name"),
				"club_type", s(c, "type"), "province_name", s(c, "province"), "city_name", s(c, "city"), "area_name",
				s(c, "area"), "clubicon", StubServer.img(s(c, "icon")), "clubbirth", s(c, "birth"), "clubmemo", s(c, "memo"),
				"join_status", isMember(uname, s(c, "id")) ? "1" : "0");
	}

	private static JsonArray clubItems(List<JsonObject> clubs, String uname)
	{
		JsonArray a = new JsonArray();
		for (JsonObject c : clubs)
			a.add(clubItem(c, uname));
		return a;
	}

	/** The user's clubs in join order. */
	private static synchronized List<JsonObject> joinedClubs(String uname)
	{
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String id : clubsOf(uname).keySet())
			list.add(find("clubs", id));
		return list;
	}

	/** The city of the club nearest the position, or null without a position. */
	private static String nearestCity(String lng, String lat)
	{
		double x, y;
		try
		{
			x = Double.parseDouble(lng);
			y = Double.parseDouble(lat);
		} catch (Exception e)
		{
			return null;
		}
		String city = null;
		double best = Double.MAX_VALUE;
		for (JsonObject c : seed("clubs"))
		{
			double dx = c.get("lng").getAsDouble() - x, dy = c.get("lat").getAsDouble() - y;
			if (dx * dx + dy * dy < best)
			{
				best = dx * dx + dy * dy;
				city = s(c, "city_id");
			}
		}
		return city;
	}

	/** Clubs of a type (0: all, -1: the user's own) in city_id or in the city nearest lng/lat. */
	private static Object clubList(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		int type = number(p.getOrDefault("clubtype", "0"), 0);
		int page = Math.max(1, number(p.getOrDefault("page", "1"), 1));
		List<JsonObject> list;
		String city = null;
		if (type == -1)
		{
			if (uname.isEmpty())
				return StubServer.obj("clublist_state", "01", "clublist_msg", "请先登录");
			list = joinedClubs(uname);
			if (list.isEmpty())
				return StubServer.obj("clublist_state", "01", "clublist_msg", "您还未加入俱乐部");
		} else
		{
			city = p.getOrDefault("city_id", "");
			if (city.isEmpty())
				city = nearestCity(p.getOrDefault("lng", ""), p.getOrDefault("lat", ""));
			list = new ArrayList<JsonObject>();
			for (JsonObject c : seed("clubs"))
				if ((city == null || s(c, "city_id").equals(city)) && (type == 0 || s(c, "type").equals(String.valueOf(type))))
					list.add(c);
			if (list.isEmpty())
				return StubServer.obj("clublist_state", "01", "clublist_msg", "附近暂无此类俱乐部", "city_id", city);
		}
		return StubServer.obj("clublist_state", "00", "clublist_msg", "成功", "clublist",
				clubItems(StubServer.page(list, page, CLUB_PAGE), uname), "pages", pages(list.size(), page, CLUB_PAGE), "city_id", city);
	}

	/** Clubs whose name or memo holds the keyword, of club_type (0: all, -1: the user's own). */
	private static Object search(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
		int type = number(p.getOrDefault("club_type", "0"), 0);
		int page = Math.max(1, number(p.getOrDefault("page", "1"), 1));
		if (keyword.isEmpty())
			return StubServer.obj("state", "01", "msg", "请输入搜索关键字");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : type == -1 ? joinedClubs(uname) : seed("clubs"))
			if ((type <= 0 || s(c, "type").equals(String.valueOf(type)))
					&& (s(c, "name").toLowerCase().contains(keyword) || s(c, "en_name").toLowerCase().contains(keyword)
							|| s(c, "memo").contains(keyword)))
				list.add(c);
		if (list.isEmpty())
			return StubServer.obj("state", "01", "msg", "没有找到与“" + p.get("keyword").trim() + "”相关的俱乐部");
		return StubServer.obj("state", "00", "msg", "成功", "clublist", clubItems(StubServer.page(list, page, CLUB_PAGE), uname),
				"pages", pages(list.size(), page, CLUB_PAGE));
	}

	/** A club with one page of its activities. */
	private static Object detail(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		JsonObject c = find("clubs", p.getOrDefault("clubid", ""));
		if (c == null)
			return StubServer.obj("club_detail_state", "01", "club_detail_msg", "该俱乐部不存在");
		int page = Math.max(1, number(p.getOrDefault("page", "1"), 1));
		List<JsonObject> actives = new ArrayList<JsonObject>();
		for (JsonObject a : seed("actives"))
			if (s(a, "club").equals(s(c, "id")))
				actives.add(a);
		JsonObject d = clubItem(c, uname);
		d.addProperty("chairman", s(c, "chairman"));
		d.addProperty("club_people", String.valueOf(clubPeople(c)));
		d.addProperty("address", s(c, "address"));
		d.addProperty("mobile", s(c, "phone"));
		d.addProperty("active_num", String.valueOf(actives.size()));
		d.add("active", activeItems(StubServer.page(actives, page, ACTIVE_PAGE), uname));
		return StubServer.obj("club_detail_state", "00", "club_detail_msg", "成功", "club_detail", d, "pages",
				pages(actives.size(), page, ACTIVE_PAGE));
	}

	/** joinclub_state 02: a member (joined now or before), 01: refused. */
	private static Object joinClub(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		String clubid = p.getOrDefault("clubid", "");
		String state, msg;
		if (uname.isEmpty())
		{
			state = "01";
			msg = "请先登录";
		} else if (find("clubs", clubid) == null)
		{
			state = "01";
			msg = "该俱乐部不存在";
		} else
			synchronized (ClubRoutes.class)
			{
				if (clubsOf(uname).containsKey(clubid))
				{
					state = "02";
					msg = "您已是该俱乐部会员";
				} else
				{
					clubsOf(uname).put(clubid, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					state = "02";
					msg = "加入俱乐部成功";
				}
			}
		return StubServer.obj("clubid", clubid, "joinclub_state", state, "joinclub_msg", msg);
	}

	private static Object quitClub(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		String clubid = p.getOrDefault("clubid", "");
		boolean quit;
		synchronized (ClubRoutes.class)
		{
			quit = !uname.isEmpty() && clubsOf(uname).remove(clubid) != null;
		}
		if (uname.isEmpty())
			return StubServer.obj("clubid", clubid, "quitclub_state", "01", "quitclub_msg", "请先登录");
		return quit ? StubServer.obj("clubid", clubid, "quitclub_state", "00", "quitclub_msg", "已退出该俱乐部")
				: StubServer.obj("clubid", clubid, "quitclub_state", "01", "quitclub_msg", "您未加入该俱乐部");
	}

	private static Object userClubs(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		if (uname.isEmpty())
			return StubServer.obj("userclub_state", "01", "userclub_msg", "请先登录");
		JsonArray a = new JsonArray();
		synchronized (ClubRoutes.class)
		{
			for (Map.Entry<String, String> e : clubsOf(uname).entrySet())
				a.add(StubServer.obj("clubid", e.getKey(), "clubchnname", s(find("clubs", e.getKey()), "name"),
						"jointime", e.getValue()));
		}
		return StubServer.obj("userclub_state", "00", "userclub_msg", "成功", "user_club", a);
	}

	// ---- activities

	private static JsonObject activeItem(JsonObject a, String uname)
	{
		JsonArray pictures = a.getAsJsonArray("pictures");
		JsonObject club = find("clubs", s(a, "club"));
		return StubServer.obj("activeid", s(a, "id"), "clubid", s(a, "club"), "clubname", s(club, "name"),
				"activetitle", s(a, "title"), "active_type", s(a, "type"), "status", s(a, "status"), "activestart",
				s(a, "start"), "activeend", s(a, "end"), "active_peoplenum", String.valueOf(activePeople(a)),
				"active_pic", pictures.size() == 0 ? "" : StubServer.img(pictures.get(0).getAsString()), "province_name",
				s(a, "province"), "city_name", s(a, "city"), "area_name", s(a, "area"), "address", s(a, "address"),
				"join_status", joined(uname, s(a, "id")) ? "1" : "0");
	}

	private static JsonArray activeItems(List<JsonObject> actives, String uname)
	{
		JsonArray list = new JsonArray();
		for (JsonObject a : actives)
			list.add(activeItem(a, uname));
		return list;
	}

	private static synchronized boolean joined(String uname, String activeid)
	{
		return !uname.isEmpty() && activesOf(uname).containsKey(activeid);
	}

	/** All activities, or the user's own in join order. */
	private static Object activeList(Map<String, String> p, boolean user)
	{
		String uname = p.getOrDefault("uname", "");
		int page = Math.max(1, number(p.getOrDefault("page", "1"), 1));
		String prefix = user ? "useractive_" : "active_";
		List<JsonObject> list;
		if (user)
		{
			if (uname.isEmpty())
				return StubServer.obj(prefix + "state", "01", prefix + "msg", "请先登录");
			list = new ArrayList<JsonObject>();
			synchronized (ClubRoutes.class)
			{
				for (String id : activesOf(uname).keySet())
					list.add(find("actives", id));
			}
			if (list.isEmpty())
				return StubServer.obj(prefix + "state", "01", prefix + "msg", "您还未参与任何活动");
		} else
			list = seed("actives");
		return StubServer.obj(prefix + "state", "00", prefix + "msg", "成功", user ? "user_active_list" : "activelist",
				activeItems(StubServer.page(list, page, ACTIVE_PAGE), uname), "pages", pages(list.size(), page, ACTIVE_PAGE));
	}

	/** An activity with what the user may do: joinclub ("" when no user), join_status, is_join_info. */
	private static Object activeDetail(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		JsonObject a = find("actives", p.getOrDefault("activeid", ""));
		if (a == null)
			return StubServer.obj("active_detail_state", "01", "active_detail_msg", "该活动不存在");
		JsonObject d = activeItem(a, uname);
		JsonArray pictures = new JsonArray();
		for (JsonElement e : a.getAsJsonArray("pictures"))
			pictures.add(StubServer.img(e.getAsString()));
		d.add("active_pic_list", pictures);
		d.addProperty("activecontent", s(a, "content"));
		d.addProperty("is_join_info", s(a, "is_join_info"));
		d.addProperty("joinclub", uname.isEmpty() ? "" : isMember(uname, s(a, "club")) ? "1" : "0");
		return StubServer.obj("active_detail_state", "00", "active_detail_msg", "成功", "active_detail", d);
	}

	private static Object joinActive(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		JsonObject a = find("actives", p.getOrDefault("activeid", ""));
		String msg = null;
		String state = "01";
		int people = number(p.getOrDefault("userpeoplenum", ""), 0);
		if (uname.isEmpty())
			msg = "请先登录";
		else if (a == null || !s(a, "club").equals(p.get("clubid")))
			msg = "该活动不存在";
		else if (!isMember(uname, s(a, "club")))
			msg = "请先加入该活动所属的俱乐部";
		else if (!"进行中".equals(s(a, "status")))
			msg = "该活动" + s(a, "status") + "，不能参与";
		else if (people < 1)
			msg = "参与人数不正确";
		else if ("1".equals(s(a, "is_join_info")) && (p.getOrDefault("username", "").isEmpty()
				|| p.getOrDefault("usermobile", "").isEmpty() || p.getOrDefault("useremail", "").isEmpty()))
			msg = "请填写联系人信息";
		else
			synchronized (ClubRoutes.class)
			{
				if (activesOf(uname).containsKey(s(a, "id")))
				{
					state = "02";
					msg = "您已参与该活动";
				} else
				{
					activesOf(uname).put(s(a, "id"), people);
					state = "00";
					msg = "参与活动成功";
				}
			}
		return StubServer.obj("joinactive_state", state, "joinactive_msg", msg);
	}
}
