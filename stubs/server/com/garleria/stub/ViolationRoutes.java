/*
 * Part of the stand-in server (see StubServer): the violation addresses, the violation
 * query and the user's cars. Violation records per plate come from the data file ("violations");
 * the rules a query must meet (ein, vin, owner of a city) from its "areas". The cars a user has
 * queried are kept in memory, per user (uname), in query order.
 */
package com.garleria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ViolationRoutes
{
	/** uname -> car_sign -> car (the fields of ViolationCarBean) */
	private static final Map<String, Map<String, JsonObject>> cars = new ConcurrentHashMap<String, Map<String, JsonObject>>();
	private static int nextId = 1;

	static void register()
	{
		StubServer.route("violation_query", ViolationRoutes::query);
		StubServer.route("violation_list", ViolationRoutes::list);
		StubServer.route("car_delete", ViolationRoutes::delete);
	}

	private static String get(Map<String, String> p, String key)
	{
		String v = p.get(key);
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	private static JsonObject find(JsonArray list, String id)
	{
		if (list != null)
			for (JsonElement e : list)
				if (id.equals(e.getAsJsonObject().get("id").getAsString()))
					return e.getAsJsonObject();
		return null;
	}

	/** A count of digits the city asks for (ein, vin): a number means the field is required. */
	private static boolean requires(JsonObject city, String key)
	{
		if (city == null || !city.has(key))
			return false;
		try
		{
			Integer.parseInt(city.get(key).getAsString());
			return true;
		} catch (NumberFormatException e)
		{
			return false;
		}
	}

	private static JsonObject error(String msg)
	{
		return StubServer.obj("state", "02", "msg", msg);
	}

	private static synchronized Object query(Map<String, String> p)
	{
		String uname = get(p, "uname");
		String sign = get(p, "car_sign");
		if (uname.isEmpty())
			return error("请先登录");
		if (sign.isEmpty())
			return error("请填写车牌号");
		JsonObject area = find(StubServer.data().getAsJsonArray("areas"), get(p, "province_id"));
		if (area == null)
			return error("请选择查询地区");
		JsonObject city = find(area.getAsJsonArray("cities"), get(p, "city_id"));
		if (requires(city, "ein") && get(p, "engine_no").isEmpty())
			return error("请填写发动机号");
		if (requires(city, "vin") && get(p, "voiture_no").isEmpty())
			return error("请填写车架号");
		if (city != null && city.has("owner") && get(p, "owner_name").isEmpty())
			return error("请填写车主姓名");

		Map<String, JsonObject> mine = cars.computeIfAbsent(uname, k -> new LinkedHashMap<String, JsonObject>());
		JsonObject car = mine.get(sign);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		car = StubServer.obj("car_id", car == null ? String.valueOf(nextId++) : car.get("car_id").getAsString(),
				"car_sign", sign, "car_type", get(p, "car_type"), "engine_no", get(p, "engine_no"),
				"voiture_no", get(p, "voiture_no"), "owner_name", get(p, "owner_name"),
				"province_id", area.get("id").getAsString(), "city_id", city == null ? "" : city.get("id").getAsString(),
				"car_desc", area.get("name").getAsString() + (city == null ? "" : city.get("name").getAsString()),
				"updtime", time, "last_update", time);
		mine.put(sign, car);

		JsonElement records = StubServer.data().getAsJsonObject("violations").get(sign);
		if (records == null || records.getAsJsonArray().size() == 0)
			return StubServer.obj("state", "01", "msg", "没有违章记录");
		int fine = 0, point = 0;
		for (JsonElement e : records.getAsJsonArray())
		{
			fine += Integer.parseInt(e.getAsJsonObject().get("fine_amount").getAsString());
			point += Integer.parseInt(e.getAsJsonObject().get("porint").getAsString());
		}
		JsonObject summary = StubServer.obj("total_vio", String.valueOf(records.getAsJsonArray().size()),
				"total_fine", String.valueOf(fine), "total_point", String.valueOf(point));
		return StubServer.obj("state", "00", "summary", summary, "violations", records);
	}

	private static synchronized Object list(Map<String, String> p)
	{
		Map<String, JsonObject> mine = cars.get(get(p, "uname"));
		if (mine == null || mine.isEmpty())
			return StubServer.obj("state", "01", "msg", "您还没有查询过车辆", "cars", new JsonArray());
		JsonArray list = new JsonArray();
		for (JsonObject car : mine.values())
			list.add(car);
		return StubServer.obj("state", "00", "cars", list,
				"summary", StubServer.obj("total_cars", String.valueOf(list.size())));
	}

	private static synchronized Object delete(Map<String, String> p)
	{
		Map<String, JsonObject> mine = cars.get(get(p, "uname"));
		if (!"delete".equals(p.get("action")) || mine == null || mine.remove(get(p, "car_sign")) == null)
			return StubServer.obj("state", "01", "msg", "没有该车辆");
		return StubServer.obj("state", "00", "msg", "删除成功");
	}
}
