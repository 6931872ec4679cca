/*
 * Part of the stand-in server (see StubServer): the gas station addresses, the nearby gas
 * stations (gasstation_query) and a station's detail (gasstation_detail). The stations and the
 * cities come from the data file (keys "stations" and "station_cities").
 */
package com.garleria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StationRoutes
{
	/** Stations per page of gasstation_query. */
	static final int PAGE_SIZE = 6;
	/** The search radius in km when the request names no distance. */
	static final double NEARBY_KM = 50;

	static void register()
	{
		StubServer.route("gasstation_query", StationRoutes::query);
		StubServer.route("gasstation_detail", StationRoutes::detail);
	}

	/**
	 * The stations within reach of lat, lng that have the asked brand and grade and whose name or
	 * address holds the keyword, ordered by distance or by discount (the saving of the asked grade,
	 * or the best saving of the station), one page, with the city the position lies in.
	 */
	private static Object query(Map<String, String> p)
	{
		double lat, lng;
		try
		{
			lat = Double.parseDouble(p.get("lat"));
			lng = Double.parseDouble(p.get("lng"));
		} catch (Exception e)
		{
			return StubServer.obj("state", "01", "msg", "未能获取您的位置，请稍后再试");
		}
		String brand = text(p.get("brand"));
		String grade = text(p.get("gas_type"));
		String keyword = text(p.get("keyword"));
		double radius = text(p.get("distance")).isEmpty() ? NEARBY_KM : Double.parseDouble(p.get("distance"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.data().getAsJsonArray("stations"))
		{
			JsonObject s = e.getAsJsonObject();
			double km = km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
			if (km > radius || !brand.isEmpty() && !brand.equals(s.get("brand").getAsString()))
				continue;
			if (!keyword.isEmpty() && !s.get("name").getAsString().contains(keyword)
					&& !s.get("addr").getAsString().contains(keyword))
				continue;
			if (!grade.isEmpty() && save(s, grade) < 0)
				continue;
			JsonObject item = StubServer.obj("id", s.get("id"), "name", s.get("name"), "brand", s.get("brand"),
					"brandname", s.get("brandname"), "addr", s.get("addr"), "lat", s.get("lat").getAsString(),
					"lng", s.get("lng").getAsString(), "distance", String.format(Locale.US, "%.2f", km));
			JsonArray types = new JsonArray();
			for (JsonElement t : s.getAsJsonArray("gastype"))
				types.add(StubServer.obj("gas_type", t.getAsJsonObject().get("gas_type"), "price",
						t.getAsJsonObject().get("price"), "save", t.getAsJsonObject().get("save")));
			item.add("gastype", types);
			item.addProperty("_km", km);
			item.addProperty("_save", save(s, grade));
			found.add(item);
		}
		Comparator<JsonObject> byDistance = Comparator.comparingDouble(o -> o.get("_km").getAsDouble());
		if ("discount".equals(p.get("orderby")))
			found.sort(Comparator.<JsonObject>comparingDouble(o -> -o.get("_save").getAsDouble()).thenComparing(byDistance));
		else
			found.sort(byDistance);
		int page = 1;
		try
		{
			page = Math.max(1, Integer.parseInt(p.get("page")));
		} catch (Exception ignored)
		{
		}
		int pageCount = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		JsonArray stations = new JsonArray();
		for (JsonObject item : StubServer.page(found, page, PAGE_SIZE))
		{
			item.remove("_km");
			item.remove("_save");
			stations.add(item);
		}
		return StubServer.obj("state", "00", "city", city(lat, lng), "pages",
				StubServer.pages(page, pageCount, found.size()), "stations", stations);
	}

	/** The station's discount text per grade (null when it has none) and its comments. */
	private static Object detail(Map<String, String> p)
	{
		for (JsonElement e : StubServer.data().getAsJsonArray("stations"))
		{
			JsonObject s = e.getAsJsonObject();
			if (!s.get("id").getAsString().equals(p.get("station_id")))
				continue;
			StringBuilder desc = new StringBuilder();
			for (JsonElement t : s.getAsJsonArray("gastype"))
			{
				JsonObject type = t.getAsJsonObject();
				if (type.has("discount"))
					desc.append(desc.length() > 0 ? "\n" : "").append(type.get("gas_type").getAsString()).append("：")
							.append(type.get("discount").getAsString());
			}
			JsonObject detail = new JsonObject();
			if (desc.length() > 0)
				detail.addProperty("discount_desc", desc.toString());
			return StubServer.obj("state", "00", "detail", detail, "comment", s.get("comments"));
		}
		return StubServer.obj("state", "01", "msg", "该加油站不存在");
	}

	/** The saving of the grade (the best one when grade is empty), -1 when the station lacks it. */
	private static double save(JsonObject station, String grade)
	{
		double best = -1;
		for (JsonElement t : station.getAsJsonArray("gastype"))
		{
			JsonObject type = t.getAsJsonObject();
			if (grade.isEmpty() || grade.equals(type.get("gas_type").getAsString()))
				best = Math.max(best, type.get("save").getAsDouble());
		}
		return best;
	}

	/** The city whose area holds the point (the nearest one), or "" outside them all. */
	private static String city(double lat, double lng)
	{
		String city = "";
		double nearest = Double.MAX_VALUE;
		for (JsonElement e : StubServer.data().getAsJsonArray("station_cities"))
		{
			JsonObject c = e.getAsJsonObject();
			double km = km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
			if (km <= c.get("radius_km").getAsDouble() && km < nearest)
			{
				nearest = km;
				city = c.get("name").getAsString();
			}
		}
		return city;
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2)
	{
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a));
	}

	private static String text(String s)
	{
		return s == null ? "" : s.trim();
	}
}
