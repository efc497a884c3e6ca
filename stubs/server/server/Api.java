// Stand-in for the app's backend (see BackendServer): the endpoints, each doing its work on the in-memory state.
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** The backend stand-in's endpoints (/service/goods/<method>), each working on the in-memory Store. */
class Api {
	static final String PATH = "/service/goods/";
	static final int PAGE = 10, BIG_PAGE = 20, HOME_GROUPS = 4, SUBJECT_PAGE = 4;

	/** A JSON answer, or a String served as a page. */
	interface Handler {
		Object run(Params p);
	}

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	/** An access_token this server does not know. */
	static class SignedOut extends Fail {
		SignedOut() {
			super("登录已失效，请重新登录");
		}
	}

	/** Methods whose callers branch on the code (1, else the login screen): a sign-in they lack answers -1 there, as cartValid does. */
	static final Set<String> LOGIN_BRANCH = new HashSet<>(Arrays.asList("orderList", "orderinfo", "receive", "cancelorder", "comment",
			"toBeCommentList", "createorder", "getFreight", "useCoupons", "coupons2", "carList", "addToCar", "addrlist", "newaddr",
			"changeaddr", "focus", "unfocus", "focusList", "commentList", "remobile", "rePassword", "modifyUserMsg", "userSay"));

	final BackendServer server;
	final Store db;
	final Map<String, Handler> handlers = new HashMap<>();
	final Random random = new Random();

	/** Request parameters, and the user their access_token names. */
	class Params {
		final Map<String, String> values;

		Params(Map<String, String> values) {
			this.values = values;
		}

		String param(String k) {
			String v = values.get(k);
			return v == null ? "" : v.trim();
		}

		int intParam(String k, int def) {
			try {
				return Integer.parseInt(param(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The logged-in user, or null. */
		JsonObject userOrNull() {
			JsonObject t = param("access_token").isEmpty() ? null : db.first("tokens", "access_token", param("access_token"));
			return t == null ? null : db.byId("users", str(t, "user_id"));
		}

		JsonObject user() {
			JsonObject u = userOrNull();
			if (u == null)
				throw new SignedOut();
			return u;
		}

		long uid() {
			return user().get("id").getAsLong();
		}
	}

	Api(BackendServer server) {
		this.server = server;
		this.db = server.store;
		home();
		goods();
		cart();
		orders();
		account();
		mine();
	}

	/** Runs a method; null if there is no such method. Failures become {"code":0,"msg":...}. */
	Object call(String method, Map<String, String> params) {
		if (method.equals("signRule"))
			return str(db.settings, method);
		Handler handler = handlers.get(method);
		if (handler == null)
			return null;
		synchronized (db) {
			try {
				return handler.run(new Params(params));
			} catch (Fail f) {
				return env(f instanceof SignedOut && LOGIN_BRANCH.contains(method) ? -1 : 0, f.getMessage(), null);
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	static JsonObject env(int code, String msg, JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (result != null)
			o.add("result", result);
		return o;
	}

	static JsonObject ok(JsonElement result) {
		return env(1, "成功", result);
	}

	static JsonObject ok(String msg) {
		return env(1, msg, new JsonPrimitive(""));
	}

	static String str(JsonObject o, String k) {
		String s = Store.text(o.get(k));
		return s == null ? "" : s;
	}

	static double num(JsonObject o, String k) {
		try {
			return Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static void need(boolean ok, String msg) {
		if (!ok)
			throw new Fail(msg);
	}

	static JsonArray page(List<JsonObject> rows, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** Sorts by "field" or "field desc"; numbers as numbers. */
	static List<JsonObject> sort(List<JsonObject> rows, String order) {
		if (order.isEmpty())
			return rows;
		String[] o = order.split(" ");
		Comparator<JsonObject> c = (a, b) -> {
			String x = str(a, o[0]), y = str(b, o[0]);
			try {
				return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
			} catch (NumberFormatException e) {
				return x.compareTo(y);
			}
		};
		rows.sort(o.length > 1 && o[1].equalsIgnoreCase("desc") ? c.reversed() : c);
		return rows;
	}

	JsonObject goods(Object id) {
		JsonObject g = db.byId("goods", id);
		need(g != null, "商品不存在");
		return g;
	}

	List<JsonObject> goodsOf(JsonArray ids) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement id : ids) {
			JsonObject g = db.byId("goods", id.getAsString());
			if (g != null)
				out.add(g);
		}
		return out;
	}

	/** MainNewGoodsBean. */
	static JsonObject brief(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("goods_id", str(g, "id"));
		o.addProperty("name", str(g, "name"));
		o.addProperty("price", str(g, "price"));
		o.addProperty("image", str(g, "image"));
		return o;
	}

	/** Subject with one page of its goods (all when page is 0). */
	JsonObject subject(JsonObject s, int page) {
		JsonObject o = s.deepCopy();
		List<JsonObject> goods = goodsOf(o.remove("goods").getAsJsonArray());
		JsonArray list = new JsonArray();
		for (JsonElement g : page == 0 ? Store.array(goods) : page(goods, page, SUBJECT_PAGE))
			list.add(brief(g.getAsJsonObject()));
		o.add("list", list);
		return o;
	}

	/** Banners, with a content page on this server as a full URL. */
	JsonArray banners() {
		JsonArray out = new JsonArray();
		for (JsonObject b : db.table("banners")) {
			JsonObject o = b.deepCopy();
			if (str(o, "content").startsWith("/"))
				o.addProperty("content", server.baseUrl() + str(o, "content"));
			out.add(o);
		}
		return out;
	}

	static JsonObject pick(JsonObject row, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys)
			if (row.has(k))
				o.add(k, row.get(k));
		return o;
	}

	/** UserBean, with the token the caller uses. */
	JsonObject userOut(JsonObject u, String token) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		o.addProperty("score", str(u, "score"));
		o.addProperty("access_token", token);
		return o;
	}

	JsonObject address(long uid, Object id) {
		JsonObject a = db.byId("addresses", id);
		need(a != null && a.get("user_id").getAsLong() == uid, "请选择收货地址");
		return a;
	}

	JsonArray addresses(long uid) {
		JsonArray a = new JsonArray();
		for (JsonObject r : db.where("addresses", "user_id", uid))
			a.add(r);
		return a;
	}

	// ---------------------------------------------------------------- home, goods, shops

	void home() {
		handlers.put("updateVersion", p -> {
			JsonObject v = db.settings.getAsJsonObject("version").deepCopy();
			if (str(v, "downUrl").startsWith("/"))
				v.addProperty("downUrl", server.baseUrl() + str(v, "downUrl"));
			return ok(v);
		});
		handlers.put("newData", p -> {
			int page = p.intParam("page", 1);
			JsonObject o = new JsonObject();
			JsonArray groups = new JsonArray();
			for (JsonElement g : page(db.table("groups"), page, HOME_GROUPS)) {
				JsonObject tile = pick(g.getAsJsonObject(), "id", "goods_id", "banner_image", "name", "price", "status", "over_date", "count", "buys");
				tile.add("group_count", g.getAsJsonObject().get("buys"));
				groups.add(tile);
			}
			o.add("groups", groups);
			if (page <= 1) {
				o.add("banner", banners());
				JsonObject ad = db.first("subjects", "kind", "ad");
				if (ad != null)
					o.add("subject", subject(ad, 0));
				JsonArray other = new JsonArray(), activities = new JsonArray();
				for (JsonObject s : db.where("subjects", "kind", "section"))
					other.add(subject(s, 0));
				for (JsonObject s : db.where("subjects", "kind", "activity"))
					activities.add(subject(s, 0));
				o.add("otherSubject", other);
				o.add("activities", activities);
			}
			return ok(o);
		});
		handlers.put("global", p -> {
			int page = p.intParam("page", 1);
			JsonObject o = new JsonObject();
			o.add("hotbuy", page(sort(new ArrayList<>(db.table("goods")), "buys desc"), page, PAGE));
			if (page <= 1) {
				JsonArray area = new JsonArray(), sorts = new JsonArray();
				for (JsonObject s : db.where("subjects", "kind", "country"))
					area.add(pick(s, "id", "name", "image"));
				JsonObject specialty = pick(db.first("subjects", "kind", "specialty"), "name", "image");
				specialty.addProperty("id", ""); // no id: the country page asks specialty()
				area.add(specialty);
				for (JsonObject s : db.where("sorts", "parent_id", 0))
					sorts.add(pick(s, "id", "name", "image"));
				o.add("area", area);
				o.add("sort", sorts);
			}
			return ok(o);
		});
		handlers.put("mallBinner", p -> {
			JsonObject o = new JsonObject();
			JsonArray best = new JsonArray(), titles = new JsonArray();
			for (JsonObject s : db.table("sorts")) {
				if (str(s, "id").length() == 3)
					best.add(pick(s, "id", "name", "images"));
				if (num(s, "parent_id") == 0)
					titles.add(str(s, "name"));
			}
			o.add("topbanner", banners());
			o.add("bestsort", best);
			o.add("titlelist", titles);
			o.add("titlebanner", new JsonArray());
			o.add("groupbanner", new JsonArray());
			o.add("buybanner", new JsonArray());
			return ok(o);
		});
		handlers.put("MallGoodsList", p -> ok(page(sort(new ArrayList<>(db.table("goods")), "createtime desc"), p.intParam("page", 1), PAGE)));
		handlers.put("sortlist", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject first : db.where("sorts", "parent_id", 0)) {
				JsonObject f = pick(first, "id", "name", "image");
				JsonArray subs = new JsonArray();
				for (JsonObject second : db.where("sorts", "parent_id", str(first, "id"))) {
					JsonObject s = pick(second, "id", "name", "image");
					JsonArray thirds = new JsonArray();
					for (JsonObject third : db.where("sorts", "parent_id", str(second, "id")))
						thirds.add(pick(third, "id", "name", "images"));
					s.add("list", thirds);
					subs.add(s);
				}
				f.add("subsort", subs);
				out.add(f);
			}
			return ok(out);
		});
		handlers.put("goodsBySubject", p -> {
			JsonObject s = db.byId("subjects", p.param("id"));
			need(s != null, "专题不存在");
			return ok(subject(s, p.intParam("page", 1)));
		});
		handlers.put("specialty", p -> ok(subject(db.first("subjects", "kind", "specialty"), p.intParam("page", 1))));
		handlers.put("grouplist", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : db.table("groups")) {
				JsonObject goods = db.byId("goods", str(g, "goods_id"));
				if (goods == null)
					continue;
				JsonObject o = pick(goods, "name", "image", "subname");
				o.add("id", goods.get("id"));
				o.add("old_price", goods.get("price"));
				for (String k : new String[] { "price", "status", "over_date", "count", "buys" })
					o.add(k, g.get(k));
				rows.add(o);
			}
			return ok(page(rows, p.intParam("page", 1), BIG_PAGE));
		});
		handlers.put("getIntegralShopGoods", p -> {
			JsonObject o = new JsonObject();
			o.add("list", page(db.where("exchanges", "publish", 1), p.intParam("page", 1), p.intParam("size", BIG_PAGE)));
			return ok(o);
		});
		handlers.put("storelist", p -> ok(shops("store", p)));
		handlers.put("marketlist", p -> ok(shops("market", p)));
		handlers.put("getcitys", p -> ok(Store.array(db.table("cities"))));
		handlers.put("message", p -> ok(Store.array(sort(new ArrayList<>(db.table("messages")), "createtime desc"))));
		handlers.put("aboutUs", p -> ok(new JsonPrimitive(str(db.settings, "about"))));
	}

	/** Shops of a kind, nearest first when the caller's location is known, with the distance as text. */
	JsonArray shops(String kind, Params p) {
		List<JsonObject> rows = new ArrayList<>();
		double lng = 0, lat = 0;
		boolean located = false;
		try {
			lng = Double.parseDouble(p.param("lng"));
			lat = Double.parseDouble(p.param("lat"));
			located = true;
		} catch (NumberFormatException e) {
		}
		for (JsonObject s : db.where("shops", "kind", kind)) {
			JsonObject o = s.deepCopy();
			if (located) {
				double r = Math.toRadians(lat), r2 = Math.toRadians(num(s, "lat"));
				double a = Math.pow(Math.sin((r2 - r) / 2), 2)
						+ Math.cos(r) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(num(s, "lng") - lng) / 2), 2);
				double km = 6371 * 2 * Math.asin(Math.sqrt(a));
				o.addProperty("km", km);
				o.addProperty("distance", String.format("%.1fkm", km));
			} else {
				o.addProperty("distance", "");
			}
			rows.add(o);
		}
		if (located)
			sort(rows, "km");
		return page(rows, p.intParam("page", 1), BIG_PAGE);
	}

	void goods() {
		handlers.put("goodsDetail", p -> {
			JsonObject g = goods(p.param("id")).deepCopy();
			List<JsonObject> comments = sort(db.where("comments", "goods_id", str(g, "id")), "createtime desc");
			g.add("commentlist", Store.array(comments.subList(0, Math.min(3, comments.size()))));
			g.addProperty("comments", String.valueOf(comments.size()));
			g.addProperty("focuscount", db.where("focus", "goods_id", str(g, "id")).size());
			JsonObject u = p.userOrNull();
			int focus = 0;
			if (u != null)
				for (JsonObject f : db.where("focus", "user_id", str(u, "id")))
					if (str(f, "goods_id").equals(str(g, "id")))
						focus = 1;
			g.addProperty("isfocus", focus);
			JsonArray sets = new JsonArray();
			for (JsonObject s : db.table("sets"))
				for (JsonElement id : s.getAsJsonArray("goods"))
					if (id.getAsString().equals(str(g, "id")))
						sets.add(set(s));
			g.add("goodsSets", sets);
			JsonObject shop = db.byId("shops", str(g, "shop_id"));
			if (shop != null)
				g.add("shop", pick(shop, "id", "name"));
			return ok(g);
		});
		handlers.put("goodsInSort", p -> {
			List<JsonObject> rows = new ArrayList<>();
			String sort = p.param("sort_id");
			for (JsonObject g : db.table("goods"))
				if ((sort.isEmpty() || sort.equals(str(g, "sort")) || sort.equals(str(g, "sort1")) || sort.equals(str(g, "sort2")))
						&& (p.intParam("global", 0) == 0 || "1".equals(str(g, "is_inlet"))))
					rows.add(g);
			return ok(page(sort(rows, p.param("order")), p.intParam("page", 1), PAGE));
		});
		handlers.put("getCouponsGoods", p -> {
			JsonObject c = db.byId("coupons", p.param("coupons_id"));
			need(c != null, "优惠券不存在");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : db.table("goods"))
				if (applies(c, g))
					rows.add(g);
			return ok(page(sort(rows, p.param("order")), p.intParam("page", 1), PAGE));
		});
		handlers.put("goodsInShop", p -> ok(page(sort(db.where("goods", "shop_id", p.param("shop_id")), p.param("order")), p.intParam("page", 1), PAGE)));
		handlers.put("hotKey", p -> {
			JsonArray out = new JsonArray();
			String kw = p.param("keyword");
			if (kw.isEmpty()) {
				for (JsonObject k : db.table("hotKeys"))
					out.add(str(k, "name"));
			} else {
				for (JsonObject g : db.table("goods"))
					if (out.size() < 10 && str(g, "name").toLowerCase().contains(kw.toLowerCase()))
						out.add(str(g, "name"));
			}
			return ok(out);
		});
		handlers.put("Search", p -> {
			String kw = p.param("keyword").toLowerCase();
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : db.table("goods"))
				if ((str(g, "name") + " " + str(g, "subname")).toLowerCase().contains(kw))
					rows.add(g);
			return ok(page(sort(rows, "buys desc"), p.intParam("page", 1), BIG_PAGE));
		});
		handlers.put("suggest", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement g : page(sort(new ArrayList<>(db.table("goods")), "buys desc"), p.intParam("page", 1), PAGE))
				out.add(pick(g.getAsJsonObject(), "id", "name", "price", "image"));
			return ok(out);
		});
		handlers.put("commentList", p -> {
			List<JsonObject> rows = sort(db.where("comments", "goods_id", p.param("goods_id")), "createtime desc");
			if (p.param("access_token").isEmpty())
				return ok(Store.array(rows));
			long uid = p.uid();
			for (JsonObject c : rows)
				if (c.get("user_id").getAsLong() == uid)
					return ok(c);
			throw new Fail("您还没有评价过该商品");
		});
		handlers.put("focusList", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject f : db.where("focus", "user_id", p.uid())) {
				JsonObject g = db.byId("goods", str(f, "goods_id"));
				if (g != null)
					out.add(g);
			}
			return ok(out);
		});
		handlers.put("focus", p -> {
			long uid = p.uid();
			JsonObject g = goods(p.param("goods_id"));
			for (JsonObject f : db.where("focus", "user_id", uid))
				if (str(f, "goods_id").equals(str(g, "id")))
					return ok("已收藏");
			JsonObject f = new JsonObject();
			f.addProperty("user_id", uid);
			f.add("goods_id", g.get("id"));
			db.insert("focus", f);
			return ok("收藏成功");
		});
		handlers.put("unfocus", p -> {
			for (JsonObject f : db.where("focus", "user_id", p.uid()))
				if (str(f, "goods_id").equals(p.param("goods_id"))) {
					db.delete("focus", f);
					return ok("已取消收藏");
				}
			throw new Fail("未收藏该商品");
		});
	}

	/** GoodsSet / the cart's SetsBean. */
	JsonObject set(JsonObject s) {
		JsonObject o = pick(s, "id", "name", "price", "lessprice", "main_id", "num", "shop_id");
		JsonArray list = new JsonArray();
		int n = 0;
		for (JsonObject g : goodsOf(s.getAsJsonArray("goods"))) {
			JsonObject i = new JsonObject();
			i.addProperty("id", s.get("id").getAsLong() * 100 + ++n);
			i.add("handsets_id", s.get("id"));
			i.add("goods_id", g.get("id"));
			i.add("goods_name", g.get("name"));
			i.add("goods_image", g.get("image"));
			i.addProperty("goods_price", (int) num(g, "price"));
			list.add(i);
		}
		o.add("list", list);
		return o;
	}

	/** Whether a coupon can be used on a goods: its goods list, else its shop, else everything. */
	static boolean applies(JsonObject coupon, JsonObject g) {
		String ids = str(coupon, "goods_id");
		if (!ids.isEmpty())
			return Arrays.asList(ids.split(",")).contains(str(g, "id"));
		return num(coupon, "shop_id") == 0 || str(coupon, "shop_id").equals(str(g, "shop_id"));
	}

	// ---------------------------------------------------------------- cart

	JsonObject cartOut(JsonObject line) {
		JsonObject o = pick(line, "id", "number", "selected", "attr");
		if (line.has("sets_id")) {
			JsonObject s = db.byId("sets", str(line, "sets_id"));
			o.add("sets_id", line.get("sets_id"));
			o.add("goods_id", s.get("main_id"));
			o.add("shop_id", s.get("shop_id"));
			o.add("sets", set(s));
		} else {
			JsonObject g = db.byId("goods", str(line, "goods_id"));
			o.add("goods_id", g.get("id"));
			o.add("price", g.get("price"));
			o.add("shop_id", g.get("shop_id"));
			o.add("goods", g);
		}
		return o;
	}

	/** CarGoodsNewBean: goods lines under result, set lines under resultSets. */
	JsonObject cartList(long uid) {
		JsonArray goods = new JsonArray(), sets = new JsonArray();
		for (JsonObject line : db.where("carts", "user_id", uid))
			(line.has("sets_id") ? sets : goods).add(cartOut(line));
		JsonObject o = ok(goods);
		o.add("resultSets", sets);
		return o;
	}

	/** Sets the number of each listed goods (key "goods_id") or set ("sets_id"); 0 removes the line. */
	void setNumbers(long uid, String json, String key) {
		if (json.isEmpty())
			return;
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			String id = str(item, key);
			int number = (int) num(item, "number");
			need(db.byId(key.equals("sets_id") ? "sets" : "goods", id) != null, key.equals("sets_id") ? "套装不存在" : "商品不存在");
			JsonObject line = null;
			for (JsonObject l : db.where("carts", "user_id", uid))
				if (id.equals(str(l, key)))
					line = l;
			if (number <= 0) {
				if (line != null)
					db.delete("carts", line);
			} else if (line != null) {
				line.addProperty("number", number);
			} else {
				line = new JsonObject();
				line.addProperty("user_id", uid);
				line.addProperty(key, Long.parseLong(id));
				line.addProperty("number", number);
				line.addProperty("selected", 0);
				db.insert("carts", line);
			}
		}
	}

	/** The user's cart lines named by a comma-joined id list. */
	List<JsonObject> lines(long uid, String cid) {
		List<JsonObject> out = new ArrayList<>();
		for (String id : cid.split(",")) {
			JsonObject l = db.byId("carts", id.trim());
			if (l != null && l.get("user_id").getAsLong() == uid)
				out.add(l);
		}
		need(!out.isEmpty(), "请选择要结算的商品");
		return out;
	}

	/** The user's cart lines whose goods (a set line's: its main goods) a comma-joined goods id list names, as cartValid gets them. */
	List<JsonObject> linesOfGoods(long uid, String gids) {
		List<String> ids = Arrays.asList(gids.split(","));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : db.where("carts", "user_id", uid))
			if (ids.contains(l.has("sets_id") ? str(db.byId("sets", str(l, "sets_id")), "main_id") : str(l, "goods_id")))
				out.add(l);
		need(!out.isEmpty(), "请选择要结算的商品");
		return out;
	}

	/** The goods of a cart line with each one's count and share of the line's price. */
	List<Object[]> items(JsonObject line) {
		List<Object[]> out = new ArrayList<>();
		int n = line.get("number").getAsInt();
		if (!line.has("sets_id")) {
			JsonObject g = db.byId("goods", str(line, "goods_id"));
			out.add(new Object[] { g, n, num(g, "price") });
			return out;
		}
		JsonObject s = db.byId("sets", str(line, "sets_id"));
		List<JsonObject> goods = goodsOf(s.getAsJsonArray("goods"));
		double sum = 0;
		for (JsonObject g : goods)
			sum += num(g, "price");
		for (JsonObject g : goods)
			out.add(new Object[] { g, n, sum == 0 ? 0 : num(g, "price") * num(s, "price") / sum });
		return out;
	}

	/** {goods amount, taxes} of cart lines; with a coupon, the amount it applies to instead. Taxes as the cart tab counts them: per unit, to the cent, on goods lines (no set is taxed). */
	double[] totals(List<JsonObject> lines, JsonObject coupon) {
		double amount = 0, taxes = 0;
		for (JsonObject l : lines)
			for (Object[] i : items(l)) {
				JsonObject g = (JsonObject) i[0];
				double sum = (int) i[1] * (double) i[2];
				if (coupon == null || applies(coupon, g)) {
					amount += sum;
					if (!l.has("sets_id"))
						taxes += (int) i[1] * Math.round((double) i[2] * num(g, "taxRate")) / 100.0;
				}
			}
		return new double[] { amount, taxes };
	}

	double freight(double amount) {
		JsonObject f = db.settings.getAsJsonObject("freight");
		return amount >= num(f, "free_over") ? 0 : num(f, "fee");
	}

	/** DiscountTicket: status 0 usable, 1 used, 2 expired, with its coupon. */
	JsonObject ticket(JsonObject t) {
		JsonObject o = t.deepCopy();
		JsonObject c = db.byId("coupons", str(t, "coupons_id"));
		int status = num(t, "used") == 1 ? 1 : str(t, "endTime").compareTo(now("yyyy-MM-dd")) < 0 ? 2 : 0;
		o.addProperty("status", status);
		o.addProperty("tag", new String[] { "可使用", "已使用", "已过期" }[status]);
		o.add("coupons", c);
		return o;
	}

	void cart() {
		handlers.put("carlist", p -> cartList(p.uid()));
		handlers.put("carList", p -> ok(cartList(p.uid()).get("result")));
		handlers.put("addtocar", p -> {
			long uid = p.uid();
			setNumbers(uid, p.param("goodscar"), "goods_id");
			setNumbers(uid, p.param("sets_ids"), "sets_id");
			return cartList(uid);
		});
		handlers.put("addToCar", p -> {
			long uid = p.uid();
			for (JsonElement e : JsonParser.parseString(p.param("goods")).getAsJsonArray()) {
				JsonObject item = e.getAsJsonObject();
				JsonObject g = goods(str(item, "goods_id"));
				int number = Math.max(1, (int) num(item, "number"));
				JsonObject line = null;
				for (JsonObject l : db.where("carts", "user_id", uid))
					if (str(l, "goods_id").equals(str(g, "id")))
						line = l;
				if (line == null) {
					line = new JsonObject();
					line.addProperty("user_id", uid);
					line.add("goods_id", g.get("id"));
					line.addProperty("number", 0);
					line.addProperty("selected", 0);
					db.insert("carts", line);
				}
				line.addProperty("number", line.get("number").getAsInt() + number);
				if (!str(item, "attr").isEmpty())
					line.addProperty("attr", str(item, "attr"));
			}
			JsonArray out = new JsonArray();
			for (JsonObject l : db.where("carts", "user_id", uid))
				if (l.has("goods_id") && !l.has("sets_id"))
					out.add(db.byId("goods", str(l, "goods_id")));
			return env(1, "加入购物车成功", out);
		});
		handlers.put("cartValid", p -> {
			JsonObject u = p.userOrNull();
			if (u == null)
				return env(-1, "登录已失效，请重新登录", null);
			boolean inlet = false;
			for (JsonObject l : linesOfGoods(u.get("id").getAsLong(), p.param("cid")))
				for (Object[] i : items(l)) {
					JsonObject g = (JsonObject) i[0];
					need((int) i[1] <= num(g, "count"), str(g, "name") + " 库存不足");
					inlet |= "1".equals(str(g, "is_inlet"));
				}
			if (inlet && (str(u, "realName").isEmpty() || str(u, "idCard").isEmpty()))
				return env(2, "购买跨境商品需要完善身份信息", null);
			return env(1, "成功", null);
		});
		handlers.put("getFreight", p -> {
			double amount = totals(lines(p.uid(), p.param("cid")), null)[0];
			double fee = freight(amount);
			return ok(new JsonPrimitive(fee == 0 ? "" : money(fee)));
		});
		handlers.put("useCoupons", p -> {
			long uid = p.uid();
			List<JsonObject> lines = lines(uid, p.param("cid"));
			JsonArray out = new JsonArray();
			for (JsonObject t : db.where("tickets", "user_id", uid)) {
				JsonObject o = ticket(t);
				double amount = totals(lines, o.getAsJsonObject("coupons"))[0];
				if (o.get("status").getAsInt() == 0 && amount > 0 && amount >= num(o.getAsJsonObject("coupons"), "tiaojian"))
					out.add(o);
			}
			return ok(out);
		});
	}

	// ---------------------------------------------------------------- orders

	JsonObject order(long uid, Object id) {
		JsonObject o = db.byId("orders", id);
		need(o != null && o.get("user_id").getAsLong() == uid, "订单不存在");
		return o;
	}

	void orders() {
		handlers.put("createorder", p -> {
			long uid = p.uid();
			List<JsonObject> lines = lines(uid, p.param("cid"));
			JsonObject addr = address(uid, p.param("addr_id"));
			need(!p.param("pay").isEmpty(), "请选择支付方式");
			JsonObject ticket = null;
			double couponMoney = 0;
			double[] t = totals(lines, null);
			if (!p.param("coupons_id").isEmpty()) {
				for (JsonObject r : db.where("tickets", "user_id", uid))
					if (str(r, "coupons_id").equals(p.param("coupons_id")) && ticket(r).get("status").getAsInt() == 0)
						ticket = r;
				need(ticket != null, "优惠券不可用");
				JsonObject c = db.byId("coupons", str(ticket, "coupons_id"));
				double amount = totals(lines, c)[0];
				need(amount > 0 && amount >= num(c, "tiaojian"), "未满足优惠券使用条件");
				couponMoney = num(c, "money");
			}
			JsonArray goodslist = new JsonArray();
			int count = 0;
			for (JsonObject l : lines)
				for (Object[] i : items(l)) {
					JsonObject g = (JsonObject) i[0];
					need((int) i[1] <= num(g, "count"), str(g, "name") + " 库存不足");
					JsonObject item = new JsonObject();
					item.add("goods_id", g.get("id"));
					item.add("goods_name", g.get("name"));
					item.add("goods_subname", g.get("subname"));
					item.add("goods_images", g.get("image"));
					item.addProperty("iscomment", 0);
					item.addProperty("count", (int) i[1]);
					item.addProperty("price", money((double) i[2]));
					goodslist.add(item);
					count += (int) i[1];
				}
			double fare = freight(t[0]);
			JsonObject o = new JsonObject();
			o.addProperty("user_id", uid);
			o.addProperty("status", "1");
			o.addProperty("pay", p.param("pay"));
			o.addProperty("price", money(Math.max(0, t[0] + fare - couponMoney) + t[1]));
			o.addProperty("count", count);
			o.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
			o.addProperty("couponMoney", money(couponMoney));
			o.addProperty("taxes", money(t[1]));
			o.addProperty("fare", money(fare));
			o.addProperty("remark", p.param("remark"));
			o.addProperty("delivery_company", "");
			o.addProperty("delivery_id", "");
			o.add("post", addr.get("post"));
			o.addProperty("invoice", p.intParam("invoice", 0));
			o.addProperty("invoice_title", p.param("invoice_title"));
			o.addProperty("invoice_content", p.param("invoice_content"));
			o.addProperty("coupons_id", p.param("coupons_id"));
			o.add("addr", addr.deepCopy());
			db.insert("orders", o);
			o.addProperty("number", now("yyyyMMdd") + String.format("%04d", o.get("id").getAsLong()));
			for (JsonElement e : goodslist)
				e.getAsJsonObject().add("order_id", o.get("id"));
			o.add("goodslist", goodslist);
			for (JsonObject l : lines) {
				for (Object[] i : items(l)) {
					JsonObject g = (JsonObject) i[0];
					g.addProperty("count", (int) num(g, "count") - (int) i[1]);
					g.addProperty("buys", (int) num(g, "buys") + (int) i[1]);
				}
				db.delete("carts", l);
			}
			if (ticket != null)
				ticket.addProperty("used", 1);
			return env(1, "下单成功", o);
		});
		handlers.put("orderList", p -> {
			long uid = p.uid();
			String state = p.param("state");
			List<JsonObject> orders = sort(db.where("orders", "user_id", uid), "id desc");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : orders) {
				String s = str(o, "status");
				if (state.equals("uncomment")) {
					if (s.equals("4") || s.equals("5"))
						for (JsonElement g : o.getAsJsonArray("goodslist"))
							rows.add(g.getAsJsonObject());
				} else if (state.equals("all") || state.equals("unpay") && s.equals("1") || state.equals("unget") && s.equals("3")) {
					rows.add(o);
				}
			}
			return ok(page(rows, p.intParam("page", 1), BIG_PAGE));
		});
		handlers.put("orderinfo", p -> {
			int unpay = 0, unget = 0, uncomment = 0;
			List<JsonObject> orders = db.where("orders", "user_id", p.uid());
			for (JsonObject o : orders) {
				String s = str(o, "status");
				unpay += s.equals("1") ? 1 : 0;
				unget += s.equals("3") ? 1 : 0;
				if (s.equals("4"))
					for (JsonElement g : o.getAsJsonArray("goodslist"))
						uncomment += num(g.getAsJsonObject(), "iscomment") == 0 ? 1 : 0;
			}
			JsonObject r = new JsonObject();
			r.addProperty("unpay", unpay);
			r.addProperty("unget", unget);
			r.addProperty("uncomment", uncomment);
			r.addProperty("all", orders.size());
			return ok(r);
		});
		handlers.put("receive", p -> {
			JsonObject o = order(p.uid(), p.param("order_id"));
			need(str(o, "status").equals("3"), "该订单不能确认收货");
			o.addProperty("status", "4");
			return ok("确认收货成功");
		});
		handlers.put("cancelorder", p -> {
			JsonObject o = order(p.uid(), p.param("order_id"));
			need(str(o, "status").equals("1") || str(o, "status").equals("2"), "该订单不能取消");
			o.addProperty("status", "-1");
			for (JsonElement e : o.getAsJsonArray("goodslist")) {
				JsonObject g = db.byId("goods", str(e.getAsJsonObject(), "goods_id"));
				if (g != null) {
					g.addProperty("count", (int) num(g, "count") + (int) num(e.getAsJsonObject(), "count"));
					g.addProperty("buys", (int) num(g, "buys") - (int) num(e.getAsJsonObject(), "count"));
				}
			}
			for (JsonObject t : db.where("tickets", "user_id", p.uid()))
				if (str(t, "coupons_id").equals(str(o, "coupons_id")) && num(t, "used") == 1) {
					t.addProperty("used", 0);
					break;
				}
			return ok("订单已取消");
		});
		handlers.put("comment", p -> {
			JsonObject u = p.user();
			JsonObject o = order(u.get("id").getAsLong(), p.param("order_id"));
			need(str(o, "status").equals("4"), "该订单不能评价");
			need(!p.param("content").isEmpty(), "请输入评价内容");
			JsonObject line = null;
			boolean all = true;
			for (JsonElement e : o.getAsJsonArray("goodslist")) {
				JsonObject g = e.getAsJsonObject();
				if (line == null && str(g, "goods_id").equals(p.param("goods_id")) && num(g, "iscomment") == 0)
					line = g;
				else
					all &= num(g, "iscomment") == 1;
			}
			need(line != null, "该订单中没有待评价的该商品");
			line.addProperty("iscomment", 1);
			if (all)
				o.addProperty("status", "5");
			JsonObject c = new JsonObject();
			c.add("goods_id", line.get("goods_id"));
			c.add("user_id", u.get("id"));
			c.add("order_id", o.get("id"));
			c.add("nickname", u.get("nickname"));
			c.add("img", u.get("img"));
			c.addProperty("content", p.param("content"));
			c.addProperty("star", Math.max(1, Math.min(5, p.intParam("star", 5))));
			c.addProperty("images", p.param("images"));
			c.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
			db.insert("comments", c);
			return env(1, "评价成功", line);
		});
		handlers.put("toBeCommentList", p -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : order(p.uid(), p.param("order_id")).getAsJsonArray("goodslist"))
				if (num(e.getAsJsonObject(), "iscomment") == 0)
					out.add(pick(e.getAsJsonObject(), "goods_id", "order_id", "goods_name", "goods_images"));
			return ok(out);
		});
		handlers.put("submitExchange", p -> {
			JsonObject u = p.user();
			JsonObject exchange = db.byId("exchanges", p.param("exchange_id"));
			need(exchange != null && num(exchange, "publish") == 1, "该商品不能兑换");
			int n = p.intParam("num", 1);
			need(n > 0, "兑换数量不正确");
			JsonObject addr = address(u.get("id").getAsLong(), p.param("addr"));
			int points = n * (int) num(exchange, "points");
			need(num(u, "score") >= points, "积分不足");
			u.addProperty("score", (int) num(u, "score") - points);
			JsonObject o = new JsonObject();
			o.add("user_id", u.get("id"));
			o.add("exchange_id", exchange.get("id"));
			o.addProperty("num", n);
			o.addProperty("points", points);
			o.add("addr", addr.deepCopy());
			o.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
			db.insert("exchangeOrders", o);
			return ok("兑换成功");
		});
	}

	// ---------------------------------------------------------------- account

	static boolean isMobile(String m) {
		return m.matches("1[0-9]{10}");
	}

	void checkSms(String mobile, String code) {
		need(!code.isEmpty() && code.equals(BackendServer.OUTBOX.get(mobile)), "验证码错误");
	}

	/** Issues a new token for the user. */
	JsonObject login(JsonObject u) {
		JsonObject t = new JsonObject();
		t.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
		t.add("user_id", u.get("id"));
		db.insert("tokens", t);
		return userOut(u, str(t, "access_token"));
	}

	void account() {
		handlers.put("login", p -> {
			need(!p.param("username").isEmpty() && !p.param("password").isEmpty(), "请输入用户名和密码");
			JsonObject u = db.first("users", "mobile", p.param("username"));
			if (u == null)
				u = db.first("users", "name", p.param("username"));
			need(u != null && str(u, "password").equals(p.param("password")), "用户名或密码错误");
			return env(1, "登录成功", login(u));
		});
		handlers.put("getImgVode", p -> {
			String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code = "";
			for (int i = 0; i < 4; i++)
				code += chars.charAt(random.nextInt(chars.length()));
			String name = UUID.randomUUID().toString().replace("-", "") + ".png";
			server.imageCodes.put(name, code);
			server.lastImageCode = code;
			return ok(new JsonPrimitive(name));
		});
		handlers.put("sendCode", p -> {
			String mobile = p.param("mobile");
			need(isMobile(mobile), "请输入正确的手机号");
			if (p.values.containsKey("imgName"))
				need(!p.param("imgCode").isEmpty() && p.param("imgCode").equalsIgnoreCase(server.imageCodes.get(p.param("imgName"))), "图形验证码错误");
			int type = p.intParam("type", 1);
			JsonObject u = db.first("users", "mobile", mobile);
			need(type != 1 || u == null, "该手机号已注册");
			need(type != 2 || u != null, "该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			server.sms(mobile, code);
			return ok("验证码已发送");
		});
		handlers.put("checkCode", p -> {
			checkSms(p.param("mobile"), p.param("code"));
			return ok("验证成功");
		});
		handlers.put("registUser", p -> {
			String mobile = p.param("mobile");
			need(isMobile(mobile), "请输入正确的手机号");
			checkSms(mobile, p.param("code"));
			need(db.first("users", "mobile", mobile) == null, "该手机号已注册");
			need(p.param("password").length() >= 6, "密码不能少于6位");
			String name = p.param("name").isEmpty() ? mobile : p.param("name");
			need(db.first("users", "name", name) == null, "该用户名已被使用");
			JsonObject u = new JsonObject();
			u.addProperty("name", name);
			u.addProperty("password", p.param("password"));
			u.addProperty("nickname", name);
			u.addProperty("realName", "");
			u.addProperty("idCard", "");
			u.addProperty("gender", p.intParam("gender", -1));
			u.addProperty("mobile", mobile);
			u.addProperty("email", "");
			u.addProperty("img", p.param("img"));
			u.addProperty("score", 0);
			u.addProperty("balance", "0.00");
			u.addProperty("invite", p.param("invite"));
			db.insert("users", u);
			BackendServer.OUTBOX.remove(mobile);
			return env(1, "注册成功", login(u));
		});
		handlers.put("rePassword", p -> {
			JsonObject u = p.user();
			need(str(u, "password").equals(p.param("oldPassword")), "原密码错误");
			need(p.param("newPassword").length() >= 6, "新密码不能少于6位");
			u.addProperty("password", p.param("newPassword"));
			return ok("密码修改成功");
		});
		handlers.put("resetPassword", p -> {
			JsonObject u = db.first("users", "mobile", p.param("mobile"));
			need(u != null, "该手机号未注册");
			checkSms(p.param("mobile"), p.param("code"));
			need(p.param("password").length() >= 6, "新密码不能少于6位");
			u.addProperty("password", p.param("password"));
			BackendServer.OUTBOX.remove(p.param("mobile"));
			return ok("密码重置成功");
		});
		handlers.put("remobile", p -> {
			JsonObject u = p.user();
			String mobile = p.param("mobile");
			need(isMobile(mobile), "请输入正确的手机号");
			checkSms(mobile, p.param("code"));
			need(db.first("users", "mobile", mobile) == null, "该手机号已被使用");
			u.addProperty("mobile", mobile);
			BackendServer.OUTBOX.remove(mobile);
			return env(1, "手机号修改成功", userOut(u, p.param("access_token")));
		});
		handlers.put("modifyUserMsg", p -> {
			JsonObject u = p.user();
			for (String k : new String[] { "nickname", "gender", "img", "email", "realName", "idCard" }) {
				String v = p.param(k);
				if (v.isEmpty() || v.equals("-2"))
					continue;
				if (k.equals("gender"))
					u.addProperty(k, Integer.parseInt(v));
				else
					u.addProperty(k, v);
			}
			return env(1, "修改成功", userOut(u, p.param("access_token")));
		});
		handlers.put("getUserBalance", p -> ok(userOut(p.user(), p.param("access_token"))));
	}

	// ---------------------------------------------------------------- me: sign-in, coupons, addresses, feedback

	JsonObject signs(JsonObject u) {
		String month = now("yyyy-MM"), today = now("yyyy-MM-dd");
		JsonArray list = new JsonArray();
		int todayScore = 0;
		for (JsonObject s : sort(db.where("signs", "user_id", str(u, "id")), "createtime")) {
			if (str(s, "createtime").startsWith(month))
				list.add(s);
			if (str(s, "createtime").startsWith(today))
				todayScore = (int) num(s, "score");
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		o.addProperty("today", todayScore);
		o.addProperty("total", (int) num(u, "score"));
		return o;
	}

	void mine() {
		handlers.put("signIn", p -> {
			JsonObject u = p.user();
			need(signs(u).get("today").getAsInt() == 0, "今天已经签到过了");
			int score = db.settings.get("signScore").getAsInt();
			JsonObject s = new JsonObject();
			s.add("user_id", u.get("id"));
			s.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
			s.addProperty("score", score);
			s.addProperty("remark", "每日签到");
			db.insert("signs", s);
			u.addProperty("score", (int) num(u, "score") + score);
			return env(1, "签到成功", signs(u));
		});
		handlers.put("getSignInMoneth", p -> ok(signs(p.user())));
		handlers.put("coupons2", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : db.where("tickets", "user_id", p.uid()))
				out.add(ticket(t));
			return ok(out);
		});
		handlers.put("share", p -> {
			JsonObject u = p.userOrNull();
			List<JsonObject> tickets = u == null ? new ArrayList<>() : db.where("tickets", "user_id", str(u, "id"));
			StringBuilder html = new StringBuilder("<html><body><h3>我的优惠券</h3>");
			if (u == null)
				html.append("<p>登录已失效，请重新登录</p>");
			else if (tickets.isEmpty())
				html.append("<p>您还没有优惠券</p>");
			for (JsonObject t : tickets) {
				JsonObject o = ticket(t), c = o.getAsJsonObject("coupons");
				html.append("<p>").append(str(c, "name")).append(" ¥").append(str(c, "money")).append(" 满").append(str(c, "tiaojian"))
						.append("使用 ").append(str(o, "tag")).append("</p>");
			}
			return html.append("</body></html>").toString();
		});
		handlers.put("maincoupons", p -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : db.where("coupons", "open", 1)) {
				JsonObject o = pick(c, "money", "tiaojian", "endTime", "name", "type");
				o.add("coupons_id", c.get("id"));
				o.addProperty("status", str(c, "endTime").compareTo(now("yyyy-MM-dd")) < 0 ? "0" : "1");
				JsonObject shop = db.byId("shops", str(c, "shop_id"));
				JsonObject s = new JsonObject();
				s.addProperty("name", shop == null ? "全场通用" : str(shop, "name"));
				o.add("shop", s);
				out.add(o);
			}
			return out;
		});
		handlers.put("getcoupons", p -> {
			JsonObject u = p.user();
			JsonObject c = db.byId("coupons", p.param("coupons_id"));
			need(c != null && num(c, "open") == 1, "优惠券不存在");
			need(str(c, "endTime").compareTo(now("yyyy-MM-dd")) >= 0, "优惠券已过期");
			for (JsonObject t : db.where("tickets", "user_id", str(u, "id")))
				need(!str(t, "coupons_id").equals(str(c, "id")), "您已经领取过了");
			need(num(c, "num") > 0, "优惠券已领完");
			c.addProperty("num", (int) num(c, "num") - 1);
			JsonObject t = new JsonObject();
			t.add("user_id", u.get("id"));
			t.add("coupons_id", c.get("id"));
			t.add("shop_id", c.get("shop_id"));
			t.add("mobile", u.get("mobile"));
			t.addProperty("receiveTime", now("yyyy-MM-dd HH:mm:ss"));
			t.add("endTime", c.get("endTime"));
			t.addProperty("come", "领取");
			t.addProperty("used", 0);
			db.insert("tickets", t);
			return ok("领取成功");
		});
		handlers.put("addrlist", p -> ok(addresses(p.uid())));
		handlers.put("newaddr", p -> {
			JsonObject u = p.user();
			long uid = u.get("id").getAsLong();
			JsonObject a = new JsonObject();
			a.addProperty("user_id", uid);
			fillAddress(a, p);
			a.addProperty("status", 0); // the app marks the chosen address itself
			db.insert("addresses", a);
			for (String k : new String[] { "realName", "idCard" })
				if (!p.param(k).isEmpty() && str(u, k).isEmpty())
					u.addProperty(k, p.param(k));
			return env(1, "添加成功", addresses(uid));
		});
		handlers.put("changeaddr", p -> {
			long uid = p.uid();
			fillAddress(address(uid, p.param("id")), p);
			return env(1, "修改成功", addresses(uid));
		});
		handlers.put("deleteaddr", p -> {
			long uid = p.uid();
			JsonObject a = address(uid, p.param("id"));
			db.delete("addresses", a);
			return ok("删除成功");
		});
		handlers.put("userSay", p -> {
			JsonObject u = p.user();
			need(!p.param("content").isEmpty(), "请输入反馈内容");
			JsonObject f = new JsonObject();
			f.add("user_id", u.get("id"));
			f.addProperty("content", p.param("content"));
			f.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
			db.insert("feedback", f);
			return ok("感谢您的反馈");
		});
	}

	static void fillAddress(JsonObject a, Params p) {
		need(!p.param("name").isEmpty() && !p.param("addr").isEmpty() && !p.param("province").isEmpty(), "请填写完整的收货信息");
		need(isMobile(p.param("mobile")), "请输入正确的手机号");
		for (String k : new String[] { "name", "mobile", "province", "city", "area", "addr", "post" })
			a.addProperty(k, p.param(k));
	}

	/** The image code picture: the code drawn on a light background with a few noise lines. */
	static byte[] drawCode(String code) {
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF0F0F0));
		g.fillRect(0, 0, 100, 40);
		Random r = new Random(code.hashCode());
		g.setColor(Color.LIGHT_GRAY);
		for (int i = 0; i < 6; i++)
			g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
		g.setColor(new Color(0x333399));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		g.drawString(code, 14, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
