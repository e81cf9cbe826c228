/*
 * Stand-in for the backend's database: the in-memory data of the server stand-in, loaded from the
 * seed file /seed.json on the class path; changes live as long as the server.
 */
package com.ixdazo.standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Records are JSONObjects as the seed gives them; lists hold the tables. */
class Store {
	final JSONObject seed;
	final List<JSONObject> users, shops, cats, goods, reviews, banners, vtemps, vouchers, news, sns, pgoods, plog,
			porders, districts, addresses, services, orders, cards, collectGoods, collectShops, footprints;
	final List<JSONObject> cart = new ArrayList<>();
	final List<JSONObject> priceNotices = new ArrayList<>();
	final List<JSONObject> refunds = new ArrayList<>();
	/** Session key → user id. */
	final Map<String, String> sessions = new HashMap<>();
	/** "<kind>:<mobile>" → verification code sent. */
	final Map<String, String> codes = new HashMap<>();
	/** Third-party access token → {openid, nickname, …} waiting to be bound at login or registration. */
	final Map<String, JSONObject> pendingBinds = new HashMap<>();
	/** Uploaded pictures by file name, served under /img/. */
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, Integer> seq = new HashMap<>();
	final Random random = new Random();

	private Store(JSONObject seed) throws Exception {
		this.seed = seed;
		users = list("users");
		shops = list("shops");
		cats = list("categories");
		goods = list("goods");
		reviews = list("reviews");
		banners = list("banners");
		vtemps = list("voucher_templates");
		vouchers = list("vouchers");
		news = list("news");
		sns = list("sns");
		pgoods = list("points_goods");
		plog = list("points_log");
		porders = list("points_orders");
		districts = list("districts");
		addresses = list("addresses");
		services = list("services");
		orders = list("orders");
		cards = list("cards");
		collectGoods = list("collect_goods");
		collectShops = list("collect_shops");
		footprints = list("footprints");
	}

	static Store load() {
		try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
			if (in == null)
				throw new IllegalStateException("seed.json not on the class path");
			return new Store(new JSONObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private List<JSONObject> list(String key) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/** Next number of a sequence, above every numeric idKey in the table (if any). */
	String nextId(String name, List<JSONObject> table, String idKey) {
		int n = seq.containsKey(name) ? seq.get(name) : 0;
		for (JSONObject o : table)
			n = Math.max(n, o.optInt(idKey, 0));
		seq.put(name, n + 1);
		return String.valueOf(n + 1);
	}

	String nextId(String name) {
		return nextId(name, new ArrayList<>(), "id");
	}

	JSONObject find(List<JSONObject> l, String key, String val) {
		for (JSONObject o : l)
			if (o.optString(key).equals(val))
				return o;
		return null;
	}

	List<JSONObject> where(List<JSONObject> l, String key, String val) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			if (o.optString(key).equals(val))
				r.add(o);
		return r;
	}

	JSONObject goods(String id) {
		return find(goods, "id", id);
	}

	JSONObject shop(String id) {
		return find(shops, "id", id);
	}

	JSONObject user(String id) {
		return find(users, "id", id);
	}

	/** The display name of a user (nickname, else account) or of a shop. */
	String nick(String uid) {
		JSONObject u = user(uid);
		if (u == null) {
			JSONObject s = shop(uid);
			return s == null ? "" : s.optString("company");
		}
		return u.optString("name").isEmpty() ? u.optString("account") : u.optString("name");
	}

	/** The number a text holds, or def. */
	static double number(String s, double def) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return def;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(long sec, String pattern) {
		return new SimpleDateFormat(pattern).format(sec * 1000);
	}

	/** A six-digit code kept for the mobile and printed as the SMS would be sent. */
	String sendCode(String kind, String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(kind + ":" + mobile, code);
		System.out.println("[sms] " + mobile + " code " + code);
		return code;
	}

	boolean codeOk(String kind, String mobile, String code) {
		return !code.isEmpty() && code.equals(codes.get(kind + ":" + mobile));
	}

	String newSession(String uid) {
		String k = Long.toHexString(random.nextLong()) + Long.toHexString(now());
		sessions.put(k, uid);
		return k;
	}

	/** The category and every category below it. */
	List<String> catTree(String catid) {
		List<String> ids = new ArrayList<>();
		ids.add(catid);
		for (int i = 0; i < ids.size(); i++)
			for (JSONObject c : cats)
				if (c.optString("pid").equals(ids.get(i)))
					ids.add(c.optString("id"));
		return ids;
	}

	/** Name of the spec combination with this sid (a porperty key), or "". */
	String specName(JSONObject g, String sid) {
		JSONObject p = g.optJSONObject("porperty");
		if (p == null || sid == null || sid.isEmpty())
			return "";
		for (Iterator<String> it = p.keys(); it.hasNext(); ) {
			String k = it.next();
			if (sid.equals(p.optJSONObject(k).optString("sid")))
				return k;
		}
		return "";
	}

	/** The porperty entry with this sid, or null. */
	JSONObject spec(JSONObject g, String sid) {
		String k = specName(g, sid);
		return k.isEmpty() ? null : g.optJSONObject("porperty").optJSONObject(k);
	}

	/** Price of one unit of a goods in the given spec (sid may be empty). */
	String price(JSONObject g, String sid) {
		JSONObject spec = spec(g, sid);
		return spec != null ? spec.optString("price") : g.optString("price");
	}

	/** Units in stock for the goods in that spec (the goods' stock without a spec). */
	int stock(JSONObject g, String sid) {
		JSONObject spec = spec(g, sid);
		return spec != null ? spec.optInt("stock") : g.optInt("stock");
	}

	/** Takes units out of stock (negative puts them back) and counts them as sold. */
	void takeStock(JSONObject g, String sid, int n) throws Exception {
		JSONObject spec = spec(g, sid);
		if (spec != null)
			spec.put("stock", spec.optInt("stock") - n);
		g.put("stock", g.optInt("stock") - n);
		g.put("sales", g.optInt("sales") + n);
	}
}
