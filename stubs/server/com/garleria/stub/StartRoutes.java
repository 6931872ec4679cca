/*
 * Part of the stand-in server (see StubServer): the start information, the violation rules,
 * the feature switches, the update check, the images and the help pages.
 */
package com.garleria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class StartRoutes
{
	/** The newest version, and the oldest that may still run without updating (state 03 below it). */
	public static String latest;
	public static String minimum;

	static void register()
	{
		JsonObject version = StubServer.data().getAsJsonObject("version");
		latest = version.get("latest").getAsString();
		minimum = version.get("minimum").getAsString();
		StubServer.route("start", StartRoutes::start);
		StubServer.route("updata", p -> update(p.get("version")));
		StubServer.route("violation_rules",
				p -> StubServer.obj("state", "00", "areas", StubServer.data().get("areas")));
		StubServer.route("swiches", p -> StubServer.obj("state", "00", "switch", StubServer.data().get("switch")));
		StubServer.route("img", p -> StubServer.file("img/" + p.get("_path")));
		for (String page : new String[] { "baike", "help", "shengyou" })
			StubServer.route(page, p -> StubServer.data().getAsJsonObject("pages").get(page).getAsString());
	}

	private static Object start(Map<String, String> p)
	{
		JsonObject answer = StubServer.obj("state", "00", "news", StubServer.data().get("news"));
		JsonArray gallery = new JsonArray();
		for (JsonElement e : StubServer.data().getAsJsonArray("gallery"))
		{
			JsonObject img = e.getAsJsonObject().deepCopy();
			img.addProperty("img_url", StubServer.img(img.get("img_url").getAsString()));
			img.addProperty("link_to", img.get("link_to").getAsString().replace("{host}", StubServer.base()));
			gallery.add(img);
		}
		answer.add("gallery", gallery);
		answer.add("update", update(p.get("version")));
		return answer;
	}

	/** 03: older than the minimum, 02: older than the latest, 01: up to date. */
	static JsonObject update(String version)
	{
		JsonObject v = StubServer.data().getAsJsonObject("version");
		String state = older(version, minimum) ? "03" : older(version, latest) ? "02" : "01";
		String msg = "01".equals(state) ? "当前已是最新版本" : v.get("msg").getAsString().replace("{latest}", latest);
		return StubServer.obj("state", state, "msg", msg, "server_ver", latest, "update_url",
				StubServer.base() + v.get("update_url").getAsString());
	}

	private static boolean older(String version, String than)
	{
		String[] a = (version == null ? "0" : version).split("\\.");
		String[] b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++)
		{
			int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}
}
