/*
 * Stand-in for the app's backend server, which can't be had here. A small HTTP server on this
 * machine, at the address the app's res/raw/properties names (key "host"). It answers each
 * request path (the name before "?" in com.garleria.Const) from the seed data in
 * stubs/data/stub-data.json and from the state kept in memory by the route classes.
 * Started by the tests and by the start command (StartExample).
 */
package com.garleria.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer
{
	/** Answers one request path: a String (JSON, or HTML when it starts with "<") or a byte[] file. */
	public interface Route
	{
		Object answer(Map<String, String> params) throws Exception;
	}

	public static final Gson GSON = new Gson();
	private static final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private static HttpServer server;
	private static JsonObject data;
	private static String base;

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws Exception
	{
		if (server != null)
			return;
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("src/main/res/raw/properties"))
		{
			p.load(in);
		}
		base = p.getProperty("host");
		URI uri = URI.create(base);
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json"))
		{
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		StartRoutes.register();
		AccountRoutes.register();
		StationRoutes.register();
		CardRoutes.register();
		ClubRoutes.register();
		ViolationRoutes.register();
		SettingRoutes.register();
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** The server's base address, ending in "/". */
	public static String base()
	{
		return base;
	}

	public static JsonObject data()
	{
		return data;
	}

	/** Sets the route of an address and returns the one it had. */
	public static Route route(String name, Route route)
	{
		return routes.put(name, route);
	}

	/** A copy of a seed value of the data file, as the given type. */
	public static <T> T seed(String key, Class<T> type)
	{
		return GSON.fromJson(data.get(key), type);
	}

	public static String json(Object o)
	{
		return GSON.toJson(o);
	}

	/** A JSON object from name, value pairs. */
	public static JsonObject obj(Object... pairs)
	{
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2)
		{
			Object v = pairs[i + 1];
			o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	/** The address of an image of stubs/data/img. */
	public static String img(String file)
	{
		return base + "img/" + file;
	}

	/** The rows of one page (counted from 1) of a list. */
	public static <T> List<T> page(List<T> all, int page, int size)
	{
		int from = Math.min(all.size(), (page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** The paging answer the app's lists read. */
	public static JsonObject pages(int page, int pageCount, int records)
	{
		return obj("page_num", String.valueOf(page), "page_count", String.valueOf(pageCount), "record_count",
				String.valueOf(records));
	}

	/** A file of stubs/data (on the test class path). */
	public static byte[] file(String name) throws Exception
	{
		try (InputStream in = StubServer.class.getResourceAsStream("/" + name))
		{
			return in == null ? null : in.readAllBytes();
		}
	}

	private static void handle(HttpExchange ex)
	{
		try
		{
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> params = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			parse(body.toString("UTF-8"), params);
			Route route = routes.get(path.contains("/") ? path.substring(0, path.indexOf('/')) : path);
			if (path.contains("/"))
				params.put("_path", path.substring(path.indexOf('/') + 1));
			Object answer = route == null ? null : route.answer(params);
			if (answer == null)
			{
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (answer instanceof byte[])
			{
				String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
				send(ex, 200, type, (byte[]) answer);
			} else
			{
				String text = answer instanceof String ? (String) answer : json(answer);
				String type = text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
				send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored)
			{
			}
		}
	}

	private static void parse(String query, Map<String, String> params) throws Exception
	{
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&"))
		{
			int i = pair.indexOf('=');
			String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			params.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}
}
