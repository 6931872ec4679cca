/*
 * Part of the stand-in server (see StubServer): the gas card addresses. Card kinds (with
 * their stock), the area tree and the shop's fees come from the data file ("cardkinds", "areas_tree",
 * "card_shop", and sample orders under "card_orders"); addresses and orders are kept in memory by
 * the user's mobile.
 */
package com.garleria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class CardRoutes
{
	/** Most face value one order may hold, as the app's buy screen caps it. */
	static final int MAX_ORDER_VALUE = 5000;

	/** Card kinds by sn (sn, brand, card_value, card_stock), stock lowered by each order. */
	static final Map<String, Map<String, String>> kinds = new LinkedHashMap<String, Map<String, String>>();
	/** Delivery addresses by user, and orders by user (newest last). */
	public static final Map<String, List<Map<String, String>>> addresses = new ConcurrentHashMap<String, List<Map<String, String>>>();
	public static final Map<String, List<Map<String, String>>> orders = new ConcurrentHashMap<String, List<Map<String, String>>>();
	private static final AtomicInteger ids = new AtomicInteger(1000);
	private static JsonObject shop;

	@SuppressWarnings("unchecked")
	static void register()
	{
		for (JsonElement e : StubServer.data().getAsJsonArray("cardkinds"))
		{
			Map<String, String> kind = StubServer.GSON.fromJson(e, LinkedHashMap.class);
			kinds.put(kind.get("sn"), kind);
		}
		shop = StubServer.data().getAsJsonObject("card_shop");
		for (Map.Entry<String, JsonElement> user : StubServer.data().getAsJsonObject("card_orders").entrySet())
			for (JsonElement e : user.getValue().getAsJsonArray())
			{
				JsonObject o = e.getAsJsonObject();
				Map<String, String> order = newOrder(user.getKey(), kinds.get(o.get("sn").getAsString()),
						o.get("quantity").getAsInt(), o.get("add_time").getAsString());
				if (o.get("paid").getAsBoolean())
					pay(order);
			}
		StubServer.route("gas_cardkinds", CardRoutes::cardKinds);
		StubServer.route("gas_order", CardRoutes::order);
		StubServer.route("user_orderlist", CardRoutes::orderList);
		StubServer.route("user_orderinfo", CardRoutes::orderInfo);
		StubServer.route("unionpay_tn", CardRoutes::unionpayTn);
		StubServer.route("user_addr", p -> addressAnswer(p, "00", ""));
		StubServer.route("add_addr", CardRoutes::addAddress);
		StubServer.route("set_defAddress", CardRoutes::setDefault);
		StubServer.route("delete_address", CardRoutes::deleteAddress);
		StubServer.route("sareasv", p -> StubServer.obj("state", "00", "provinces", tree(
				StubServer.data().getAsJsonArray("areas_tree"), "0")));
	}

	// ---------------------------------------------------------------- cards and orders

	/** Kinds of one brand ("" all), by value (sequence asc or desc). */
	private static Object cardKinds(Map<String, String> p)
	{
		String brand = p.getOrDefault("brand", "");
		Comparator<Map<String, String>> byValue = Comparator.comparingInt(k -> Integer.parseInt(k.get("card_value")));
		if ("desc".equals(p.get("sequence")))
			byValue = byValue.reversed();
		synchronized (kinds)
		{
			List<Map<String, String>> list = kinds.values().stream()
					.filter(k -> brand.isEmpty() || brand.equals(k.get("brand"))).sorted(byValue)
					.map(LinkedHashMap::new).collect(Collectors.toList());
			return StubServer.obj("state", "00", "msg", "", "cardkinds", list);
		}
	}

	private static Object order(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		Map<String, String> kind = kinds.get(p.getOrDefault("sn", ""));
		int quantity = number(p.get("card_quantity"));
		String tax = p.getOrDefault("tax_title", "0");
		String error = null;
		if (uname.isEmpty())
			error = "请先登录";
		else if (kind == null || !kind.get("card_value").equals(p.get("card_value")))
			error = "该加油卡不存在";
		else if (quantity < 1)
			error = "请输入正确的购买数量";
		else if (quantity * number(kind.get("card_value")) > MAX_ORDER_VALUE)
			error = "单笔订单面值总额不得超过" + MAX_ORDER_VALUE + "元";
		else if (find(addresses.get(uname), "address_id", p.get("buyer_address_id")) == null)
			error = "请添加收货人地址";
		else if (!tax.matches("[012]"))
			error = "发票类型有误";
		else if ("2".equals(tax) && p.getOrDefault("tax_name", "").trim().isEmpty())
			error = "请填写发票单位名称";
		if (error == null)
			synchronized (kinds)
			{
				int stock = number(kind.get("card_stock"));
				if (quantity > stock)
					error = "库存不足，仅剩" + stock + "张";
				else
					kind.put("card_stock", String.valueOf(stock - quantity));
			}
		if (error != null)
			return StubServer.obj("state", "01", "msg", error);
		Map<String, String> order = newOrder(uname, kind, quantity,
				new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		order.put("address_id", p.get("buyer_address_id"));
		order.put("tax_title", tax);
		order.put("tax_name", "2".equals(tax) ? p.get("tax_name").trim() : "");
		return orderAnswer(order, "下单成功");
	}

	private static Map<String, String> newOrder(String uname, Map<String, String> kind, int quantity, String time)
	{
		int value = number(kind.get("card_value"));
		int goods = value * quantity;
		int shipping = goods >= shop.get("free_shipping_from").getAsInt() ? 0 : shop.get("shipping_fee").getAsInt();
		int discount = goods * shop.get("discount_percent").getAsInt() / 100;
		int id = ids.incrementAndGet();
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("order_id", String.valueOf(id));
		order.put("order_sn", "GC" + time.replaceAll("\\D", "").substring(0, 8) + id);
		order.put("tally_id", "T" + id + time.replaceAll("\\D", "").substring(8));
		order.put("add_time", time);
		order.put("goods_desc", ("ZSH".equals(kind.get("brand")) ? "中石化" : "中石油") + "加油卡" + value + "元×" + quantity);
		order.put("goods_amount", String.valueOf(goods));
		order.put("shipping_fee", String.valueOf(shipping));
		order.put("discount_fee", String.valueOf(discount));
		order.put("order_amount", String.valueOf(goods + shipping - discount));
		order.put("order_status", "待付款");
		order.put("shipping_status", "未发货");
		order.put("pay_status", "0");
		order.put("sn", kind.get("sn"));
		order.put("quantity", String.valueOf(quantity));
		orders.computeIfAbsent(uname, k -> new ArrayList<Map<String, String>>()).add(order);
		return order;
	}

	/** Marks an order paid (the payment services' notice to the shop). */
	public static void pay(Map<String, String> order)
	{
		order.put("pay_status", "1");
		order.put("order_status", "已付款");
	}

	private static JsonObject orderAnswer(Map<String, String> order, String msg)
	{
		JsonObject info = StubServer.obj("order_sn", order.get("order_sn"), "name", order.get("goods_desc"),
				"goods_amount", order.get("goods_amount"), "shipping_fee", order.get("shipping_fee"),
				"discount_fee", order.get("discount_fee"), "amount", order.get("order_amount"));
		return StubServer.obj("state", "00", "msg", msg, "tally_id", order.get("tally_id"), "order_info", info);
	}

	/** The user's orders, newest first, a page at a time, with the totals of all of them. */
	private static Object orderList(Map<String, String> p)
	{
		String uname = p.getOrDefault("uname", "");
		if (uname.isEmpty())
			return StubServer.obj("order_state", "01", "order_msg", "请先登录");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(orders.getOrDefault(uname, new ArrayList<Map<String, String>>()));
		java.util.Collections.reverse(all);
		int paid = 0, consumed = 0;
		for (Map<String, String> o : all)
			if ("1".equals(o.get("pay_status")))
			{
				paid++;
				consumed += number(o.get("order_amount"));
			}
		int size = shop.get("page_size").getAsInt();
		int pageCount = Math.max(1, (all.size() + size - 1) / size);
		int page = Math.min(Math.max(1, number(p.get("page"))), pageCount);
		return StubServer.obj("order_state", "00", "order_msg", "",
				"collect", StubServer.obj("consumed_fee", String.valueOf(consumed), "paid_num", String.valueOf(paid),
						"unpaid_num", String.valueOf(all.size() - paid)),
				"pages", StubServer.pages(page, pageCount, all.size()), "orders", StubServer.page(all, page, size));
	}

	private static Object orderInfo(Map<String, String> p)
	{
		Map<String, String> order = find(orders.get(p.getOrDefault("uname", "")), "order_id", p.get("order_id"));
		return order == null ? StubServer.obj("state", "01", "msg", "订单不存在") : orderAnswer(order, "");
	}

	/** The UnionPay transaction number of an unpaid order, by its tally_id. */
	private static Object unionpayTn(Map<String, String> p)
	{
		String tally = p.getOrDefault("tally_id", "");
		for (List<Map<String, String>> list : orders.values())
		{
			Map<String, String> order = find(list, "tally_id", tally);
			if (order != null && "0".equals(order.get("pay_status")))
				return StubServer.obj("state", "00", "tn", String.format("%s%012d", tally.replaceAll("\\D", ""),
						Integer.parseInt(order.get("order_amount")) * 100L));
			if (order != null)
				return StubServer.obj("state", "01", "msg", "该订单已支付", "tn", "");
		}
		return StubServer.obj("state", "01", "msg", "支付单不存在", "tn", "");
	}

	// ---------------------------------------------------------------- addresses

	/**
	 * The user's addresses, the default first, under "address" ahead of every other key: the screens
	 * rename the first "address" of the text to "addressList".
	 */
	private static JsonObject addressAnswer(Map<String, String> p, String state, String msg)
	{
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(addressesOf(p));
		list.sort(Comparator.comparing(a -> "1".equals(a.get("address_status")) ? 0 : 1));
		return StubServer.obj("address", list, "address_state", state, "address_msg", msg);
	}

	private static List<Map<String, String>> addressesOf(Map<String, String> p)
	{
		return addresses.computeIfAbsent(p.getOrDefault("uname", ""), k -> new ArrayList<Map<String, String>>());
	}

	/** A new address (address_id 0; the user's first becomes the default) or an edited one. */
	private static Object addAddress(Map<String, String> p)
	{
		List<Map<String, String>> list = addressesOf(p);
		String id = p.getOrDefault("address_id", "0");
		Map<String, String> addr = "0".equals(id) ? null : find(list, "address_id", id);
		JsonObject province = area(StubServer.data().getAsJsonArray("areas_tree"), p.get("province_id"));
		JsonObject city = province == null ? null : area(province.getAsJsonArray("childs"), p.get("city_id"));
		JsonArray areas = city == null ? null : city.getAsJsonArray("childs");
		boolean hasAreas = areas != null && areas.size() > 0;
		String error = null;
		if (p.getOrDefault("uname", "").isEmpty())
			error = "请先登录";
		else if (!"0".equals(id) && addr == null)
			error = "收货地址不存在";
		else if (p.getOrDefault("recipient", "").trim().isEmpty())
			error = "请填写收货人姓名";
		else if (!p.getOrDefault("mobile", "").matches("1\\d{10}"))
			error = "请填写正确手机号";
		else if (p.getOrDefault("address", "").trim().isEmpty())
			error = "请填写收货地址";
		else if (city == null || hasAreas && area(areas, p.get("area_id")) == null)
			error = "请选择省市区";
		if (error != null)
			return StubServer.obj("address_state", "01", "address_msg", error);
		if (addr == null)
		{
			addr = new LinkedHashMap<String, String>();
			addr.put("address_id", String.valueOf(ids.incrementAndGet()));
			addr.put("address_status", list.isEmpty() ? "1" : "0");
			list.add(addr);
		}
		addr.put("province_id", p.get("province_id"));
		addr.put("city_id", p.get("city_id"));
		addr.put("area_id", hasAreas ? p.get("area_id") : "");
		addr.put("recipient", p.get("recipient").trim());
		addr.put("mobile", p.get("mobile"));
		addr.put("address", p.get("address").trim());
		addr.put("postcode", p.getOrDefault("postcode", ""));
		return StubServer.obj("address_state", "00", "address_msg", "收货地址已保存", "address_id", addr.get("address_id"));
	}

	private static Object setDefault(Map<String, String> p)
	{
		List<Map<String, String>> list = addressesOf(p);
		if (find(list, "address_id", p.get("address_id")) == null)
			return addressAnswer(p, "01", "收货地址不存在");
		for (Map<String, String> a : list)
			a.put("address_status", a.get("address_id").equals(p.get("address_id")) ? "1" : "0");
		return addressAnswer(p, "00", "默认地址设置成功");
	}

	private static Object deleteAddress(Map<String, String> p)
	{
		List<Map<String, String>> list = addressesOf(p);
		Map<String, String> addr = find(list, "address_id", p.get("address_id"));
		if (addr == null)
			return addressAnswer(p, "01", "收货地址不存在");
		if ("1".equals(addr.get("address_status")))
			return addressAnswer(p, "01", "默认地址不可删除！");
		list.remove(addr);
		return addressAnswer(p, "00", "删除成功");
	}

	// ---------------------------------------------------------------- helpers

	/** The area tree as the app reads it: area_id, area, parent_id and childs at each level. */
	private static JsonArray tree(JsonArray level, String parent)
	{
		JsonArray out = new JsonArray();
		for (JsonElement e : level)
		{
			JsonObject a = e.getAsJsonObject();
			JsonArray childs = a.has("childs") ? a.getAsJsonArray("childs") : new JsonArray();
			out.add(StubServer.obj("area_id", a.get("area_id"), "area", a.get("area"), "parent_id", parent,
					"childs", tree(childs, a.get("area_id").getAsString())));
		}
		return out;
	}

	private static JsonObject area(JsonArray level, String id)
	{
		if (level != null)
			for (JsonElement e : level)
				if (e.getAsJsonObject().get("area_id").getAsString().equals(id))
					return e.getAsJsonObject();
		return null;
	}

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value)
	{
		if (list != null && value != null)
			for (Map<String, String> m : list)
				if (value.equals(m.get(key)))
					return m;
		return null;
	}

	private static int number(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		} catch (Exception e)
		{
			return 0;
		}
	}
}
