/*
 * Stand-in for the backend's catalogue endpoints: home, categories, goods, search, shops,
 * favourites and footprints.
 */
package com.ixdazo.standin.server;

import static com.ixdazo.standin.server.StubServer.arr;
import static com.ixdazo.standin.server.StubServer.keyed;
import static com.ixdazo.standin.server.StubServer.obj;
import static com.ixdazo.standin.server.StubServer.pages;
import static com.ixdazo.standin.server.StubServer.refuse;

import com.ixdazo.standin.server.StubServer.Reply;
import com.ixdazo.standin.server.StubServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Catalog {

	static void register(StubServer s) {
		s.on("Adv/slide", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject b : r.s.banners)
				l.add(obj("ID", b.optString("id"), "picName", r.img(b.optString("pic")), "url", r.url(b.optString("url"))));
			return keyed(l);
		});
		s.on("Category/hot", r -> {
			List<JSONObject> l = new ArrayList<>();
			JSONArray ids = r.s.seed.getJSONArray("hot_categories");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject c = r.s.find(r.s.cats, "id", ids.getString(i));
				if (c != null)
					l.add(obj("catid", c.optString("id"), "name", c.optString("name"), "pic", r.img(c.optString("pic")),
							"wpic", r.img(c.optString("wpic").isEmpty() ? c.optString("pic") : c.optString("wpic"))));
			}
			return keyed(l);
		});
		// no pid: the top level; pid: its children, each with its own children under sub_cat
		s.on("Category/getItem", r -> {
			String pid = r.has("pid") ? r.get("pid") : "0";
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : r.s.where(r.s.cats, "pid", pid)) {
				JSONObject o = cat(r, c);
				if (r.has("pid")) {
					List<JSONObject> sub = new ArrayList<>();
					for (JSONObject leaf : r.s.where(r.s.cats, "pid", c.optString("id")))
						sub.add(cat(r, leaf));
					if (!sub.isEmpty())
						o.put("sub_cat", keyed(sub));
				}
				l.add(o);
			}
			return keyed(l);
		});
		// home recommendations (newest first) and, with proid=hotpro, the best sellers
		s.on("Goods/getListByProid", r -> {
			List<JSONObject> l = new ArrayList<>(r.s.goods);
			if ("hotpro".equals(r.get("proid")))
				l.sort(Comparator.comparingInt((JSONObject g) -> -g.optInt("sales")));
			else
				l.sort(Comparator.comparingLong((JSONObject g) -> -g.optLong("uptime")));
			return list(r, l, 20);
		});
		s.on("Goods/getList", r -> goodsShow(r, new ArrayList<>(r.s.goods)));
		s.on("Goods/getListByCatid", r -> {
			List<String> ids = r.s.catTree(r.get("catid"));
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject g : r.s.goods)
				if (ids.contains(g.optString("catid")))
					l.add(g);
			return goodsShow(r, l);
		});
		s.on("Goods/getListByKeyword", r -> goodsShow(r, search(r, r.get("keyword"), r.get("shop_id"))));
		s.on("Goods/getHotKeyword", r -> {
			List<JSONObject> l = new ArrayList<>();
			JSONArray k = r.s.seed.getJSONArray("hot_keywords");
			for (int i = 0; i < k.length(); i++)
				l.add(obj("keyword", k.getString(i)));
			return obj("items", arr(r.slice(l, r.rows(12))), "totalsize", pages(l.size(), r.rows(12)));
		});
		s.on("Goods/detail", r -> {
			if (!r.has("pid") && r.has("product_id")) {
				// the price-drop notice posts here, for the member it names: the logged-in user
				if (!r.uid().equals(r.get("member_id")))
					throw refuse("会员信息有误");
				JSONObject g = goodsOr(r, r.get("product_id"));
				r.s.priceNotices.add(obj("member_id", r.uid(), "product_id", g.optString("id"), "notice_price", r.get("notice_price")));
				return new Reply("设置成功", new JSONObject());
			}
			return new JSONArray().put(detail(r, goodsOr(r, r.get("pid"))));
		});
		s.on("Goods/getComment", r -> {
			List<JSONObject> all = r.s.where(r.s.reviews, "gid", r.get("pid"));
			all.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("uptime")));
			int good = 0;
			for (JSONObject o : all)
				if (o.optInt("goodbad") == 1)
					good++;
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject o : r.slice(all, r.rows(5)))
				items.add(obj("user", o.optString("user"), "con", o.optString("con"), "goodbad", o.optInt("goodbad"), "uptime", o.optLong("uptime")));
			return obj("page", r.page(), "totalsize", pages(all.size(), r.rows(5)), "total", all.size(), "good", good, "items", arr(items));
		});
		s.on("Goods/getStock", r -> {
			JSONObject pg = r.s.find(r.s.pgoods, "id", r.get("id"));
			if (pg == null)
				throw refuse("商品不存在");
			return obj("stock", pg.optInt("stock"));
		});
		s.on("Goods/addFooter", r -> {
			String uid = r.uid();
			JSONObject g = goodsOr(r, r.get("id"));
			JSONObject f = null;
			for (JSONObject o : r.s.where(r.s.footprints, "member_id", uid))
				if (o.optString("gid").equals(g.optString("id")))
					f = o;
			if (f == null)
				r.s.footprints.add(f = obj("member_id", uid, "gid", g.optString("id")));
			f.put("time", Store.now());
			g.put("clicks", g.optInt("clicks") + 1);
			return new JSONObject();
		});
		s.on("Goods/getListByFooter", r -> {
			List<JSONObject> l = r.s.where(r.s.footprints, "member_id", r.uid());
			l.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("time")));
			Map<String, JSONArray> days = new LinkedHashMap<>();
			for (JSONObject f : l) {
				JSONObject g = r.s.goods(f.optString("gid"));
				days.computeIfAbsent(Store.date(f.optLong("time"), "yyyy-MM-dd"), d -> new JSONArray())
						.put(obj("tid", g.optString("id"), "pic", r.img(g.optString("pic")), "name", g.optString("name"), "price", g.optString("price")));
			}
			JSONObject data = obj("total", l.size());
			for (Map.Entry<String, JSONArray> e : days.entrySet())
				data.put(e.getKey(), obj("product", e.getValue()));
			return data;
		});
		s.on("Goods/delFooter", r -> {
			r.s.footprints.removeAll(r.s.where(r.s.footprints, "member_id", r.uid()));
			return new JSONObject();
		});
		s.on("Goods/isCollect", r -> {
			JSONObject c = collect(r, r.get("id"));
			if (c == null)
				throw refuse("未关注");
			return obj("collect_id", new JSONArray().put(c.optString("id")));
		});
		s.on("Goods/addCollect", r -> {
			JSONObject g = goodsOr(r, r.get("goods_id"));
			if (collect(r, g.optString("id")) != null)
				throw refuse("已经关注过了");
			JSONObject c = obj("id", r.s.nextId("collect_goods", r.s.collectGoods, "id"), "member_id", r.uid(), "gid", g.optString("id"));
			r.s.collectGoods.add(c);
			return obj("collect_id", new JSONArray().put(c.optString("id")));
		});
		s.on("Goods/delCollect", r -> {
			JSONObject c = r.s.find(r.s.collectGoods, "id", r.get("id"));
			if (c == null || !c.optString("member_id").equals(r.uid()))
				throw refuse("关注不存在");
			r.s.collectGoods.remove(c);
			return new JSONObject();
		});
		s.on("Goods/getCollectList", r -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject c : r.s.where(r.s.collectGoods, "member_id", r.uid())) {
				JSONObject g = r.s.goods(c.optString("gid"));
				all.add(obj("id", c.optString("id"), "pid", g.optString("id"), "pname", g.optString("name"),
						"image", r.img(g.optString("pic")), "price", g.optString("price")));
			}
			int rows = r.has("lenght") || r.has("rows") ? r.rows(10) : Math.max(1, all.size());
			return obj("totalsize", pages(all.size(), rows), "items", arr(r.slice(all, rows)));
		});
		s.on("Goods/getMemberCollectNum", r -> obj("count", r.s.where(r.s.collectGoods, "member_id", r.uid()).size()));
		s.on("Shop/getMemberCollectNum", r -> obj("count", r.s.where(r.s.collectShops, "member_id", r.uid()).size()));
		s.on("Shop/isCollect", r -> {
			if (shopCollect(r, r.get("shop_id")) == null)
				throw refuse("未关注");
			return new JSONObject();
		});
		s.on("Shop/addCollect", r -> {
			JSONObject shop = shopOr(r, r.get("shop_id"));
			if (shopCollect(r, shop.optString("id")) != null)
				throw refuse("已经关注过了");
			r.s.collectShops.add(obj("id", r.s.nextId("collect_shops", r.s.collectShops, "id"), "member_id", r.uid(), "shop_id", shop.optString("id")));
			return new JSONObject();
		});
		s.on("Shop/delCollect", r -> {
			JSONObject c = shopCollect(r, r.get("id"));
			if (c == null)
				throw refuse("关注不存在");
			r.s.collectShops.remove(c);
			return new JSONObject();
		});
		s.on("Shop/getCollectNum", r -> obj("count", followers(r, shopOr(r, r.get("shop_id")).optString("id"))));
		s.on("Shop/getCollectList", r -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject c : r.s.where(r.s.collectShops, "member_id", r.uid())) {
				JSONObject shop = r.s.shop(c.optString("shop_id"));
				all.add(obj("id", c.optString("id"), "shopid", shop.optString("id"), "shopname", shop.optString("company"),
						"picshop", r.img(shop.optString("logo")), "collect", followers(r, shop.optString("id"))));
			}
			int rows = r.has("lenght") || r.has("rows") ? r.rows(10) : Math.max(1, all.size());
			return obj("totalsize", pages(all.size(), rows), "items", arr(r.slice(all, rows)));
		});
		s.on("Shop/getShopName", r -> new JSONArray().put(shopOr(r, r.get("member_id")).optString("company")));
		s.on("Shop/info", r -> {
			JSONObject shop = shopOr(r, r.get("shop_id"));
			return obj(shop.optString("id"), obj("logo", r.img(shop.optString("logo")), "company", shop.optString("company"),
					"user", shop.optString("user"), "tel", shop.optString("tel"), "qrcode", r.img(shop.optString("qrcode"))));
		});
		s.on("Shop/detail", r -> {
			JSONObject shop = shopOr(r, r.get("shop_id"));
			return obj(shop.optString("id"), obj("logo", r.img(shop.optString("logo")), "company", shop.optString("company"),
					"tel", shop.optString("tel"), "create_time", shop.optLong("create_time"), "addr", shop.optString("addr"),
					"area", shop.optString("area"), "qrcode", r.img(shop.optString("qrcode")), "score", shop.getJSONObject("score")));
		});
		s.on("Shop/getShopList", r -> {
			List<JSONObject> items = new ArrayList<>();
			int rows = r.rows(20);
			for (JSONObject shop : r.slice(r.s.shops, rows)) {
				String id = shop.optString("id");
				int sales = 0, fresh = 0, reviews = 0, good = 0;
				JSONArray pro = new JSONArray();
				for (JSONObject g : r.s.where(r.s.goods, "shop", id)) {
					sales += g.optInt("sales");
					fresh += g.optInt("new");
					if (pro.length() < 3)
						pro.put(obj("id", g.optString("id"), "pic", r.img(g.optString("pic"))));
					for (JSONObject o : r.s.where(r.s.reviews, "gid", g.optString("id"))) {
						reviews++;
						good += o.optInt("goodbad") == 1 ? 1 : 0;
					}
				}
				items.add(obj("userid", id, "company", shop.optString("company"), "logo", r.img(shop.optString("logo")),
						"newgoods", fresh, "goods_sales", sales, "favorablerate", String.format(Locale.ROOT, "%.1f", reviews == 0 ? 100.0 : good * 100.0 / reviews),
						"pro", obj("items", pro)));
			}
			return obj("totalsize", pages(r.s.shops.size(), rows), "items", arr(items));
		});
		s.on("Goods/getListByShop", r -> {
			String shop = shopOr(r, r.get("uid")).optString("id");
			return shopGoods(r, shop, r.s.where(r.s.goods, "shop", shop));
		});
		s.on("Goods/searchShopGoods", r -> {
			String shop = shopOr(r, r.get("shop_id")).optString("id");
			return shopGoods(r, shop, search(r, r.get("keyword"), shop));
		});
	}

	private static JSONObject cat(Req r, JSONObject c) {
		return obj("cat", c.optString("name"), "catid", c.optString("id"), "pic", r.img(c.optString("pic")),
				"wpic", r.img(c.optString("wpic")));
	}

	static JSONObject goodsOr(Req r, String id) {
		JSONObject g = r.s.goods(id);
		if (g == null)
			throw refuse("商品不存在或者已经下架");
		return g;
	}

	static JSONObject shopOr(Req r, String id) {
		JSONObject s = r.s.shop(id);
		if (s == null)
			throw refuse("店铺不存在");
		return s;
	}

	/** A goods as list rows show it. */
	private static JSONObject item(Req r, JSONObject g) {
		return obj("id", g.optString("id"), "member_id", g.optString("shop"), "name", g.optString("name"),
				"price", g.optString("price"), "market_price", g.optString("market_price"), "pic", r.img(g.optString("pic")),
				"sales", g.optInt("sales"), "freight_type", g.optString("freight_type"));
	}

	/** One page of goods: page, totalsize (pages), records (goods in all) and items. */
	private static JSONObject list(Req r, List<JSONObject> all, int defRows) {
		int rows = r.rows(defRows);
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject g : r.slice(all, rows))
			items.add(item(r, g));
		return obj("page", r.page(), "totalsize", pages(all.size(), rows), "records", all.size(), "items", arr(items));
	}

	/** Goods whose name, subtitle or category name holds the keyword, in one shop when given. */
	private static List<JSONObject> search(Req r, String keyword, String shop) {
		boolean anyShop = shop.isEmpty() || "null".equals(shop);
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : r.s.goods) {
			if (!anyShop && !g.optString("shop").equals(shop))
				continue;
			JSONObject c = r.s.find(r.s.cats, "id", g.optString("catid"));
			String text = g.optString("name") + " " + g.optString("subhead") + " " + (c == null ? "" : c.optString("name"));
			if (text.toLowerCase().contains(keyword.toLowerCase()))
				l.add(g);
		}
		return l;
	}

	/** A goods list sorted by order (price: type 1 dearest first; sales, clicks, goodbad: type 1 least first). */
	private static JSONObject goodsShow(Req r, List<JSONObject> l) throws Exception {
		String order = r.get("order");
		Comparator<JSONObject> c;
		if ("price".equals(order))
			c = Comparator.comparingDouble((JSONObject g) -> g.optDouble("price"));
		else if ("sales".equals(order))
			c = Comparator.comparingInt((JSONObject g) -> -g.optInt("sales"));
		else if ("clicks".equals(order))
			c = Comparator.comparingInt((JSONObject g) -> -g.optInt("clicks"));
		else if ("goodbad".equals(order))
			c = Comparator.comparingDouble((JSONObject g) -> -goodRate(r, g.optString("id")));
		else
			c = Comparator.comparing((JSONObject g) -> g.optString("id"));
		l.sort("1".equals(r.get("type")) ? c.reversed() : c);
		JSONObject data = list(r, l, 10);
		data.put("total", data.getInt("totalsize"));
		return data;
	}

	private static double goodRate(Req r, String gid) {
		List<JSONObject> l = r.s.where(r.s.reviews, "gid", gid);
		int good = 0;
		for (JSONObject o : l)
			if (o.optInt("goodbad") == 1)
				good++;
		return l.isEmpty() ? 0 : (double) good / l.size();
	}

	/** A shop's goods: status "1" new ones, "2" hot ones (best sellers first), else all; with the three counts. */
	private static JSONObject shopGoods(Req r, String shop, List<JSONObject> l) throws Exception {
		String status = r.get("status");
		List<JSONObject> all = r.s.where(r.s.goods, "shop", shop), sel = new ArrayList<>();
		int fresh = 0, hot = 0;
		for (JSONObject g : all) {
			fresh += g.optInt("new");
			hot += g.optInt("hot");
		}
		for (JSONObject g : l)
			if (!("1".equals(status) && g.optInt("new") != 1 || "2".equals(status) && g.optInt("hot") != 1))
				sel.add(g);
		if ("2".equals(status))
			sel.sort(Comparator.comparingInt((JSONObject g) -> -g.optInt("sales")));
		JSONObject data = list(r, sel, 10);
		data.put("total_all", all.size());
		data.put("total_new", fresh);
		data.put("total_hot", hot);
		return data;
	}

	/** The goods in the shape of the goods detail reply. */
	private static JSONObject detail(Req r, JSONObject g) throws Exception {
		JSONObject shop = r.s.shop(g.optString("shop"));
		StringBuilder more = new StringBuilder();
		JSONArray pm = g.getJSONArray("pic_more");
		for (int i = 0; i < pm.length(); i++)
			more.append(i > 0 ? "," : "").append(r.img(pm.getString(i)));
		JSONObject d = obj("id", g.optString("id"), "member_id", g.optString("shop"), "member_name", shop.optString("user"),
				"name", g.optString("name"), "subhead", g.optString("subhead"), "price", g.optString("price"),
				"market_price", g.optString("market_price"), "pic", r.img(g.optString("pic")), "pic_more", more.toString(),
				"area", g.optString("area"), "stock", g.optInt("stock"), "sales", g.optInt("sales"), "detail", g.optString("detail"),
				"spec_name", g.getJSONArray("spec_name"),
				"shop", obj("company", shop.optString("company"), "logo", r.img(shop.optString("logo"))),
				"catid", g.optString("catid"), "share", r.url("index.php?m=product&s=detail&id=" + g.optString("id")));
		if (g.has("porperty"))
			d.put("porperty", g.getJSONObject("porperty"));
		return d;
	}

	private static JSONObject collect(Req r, String gid) {
		for (JSONObject c : r.s.where(r.s.collectGoods, "member_id", r.uid()))
			if (c.optString("gid").equals(gid))
				return c;
		return null;
	}

	private static JSONObject shopCollect(Req r, String shopId) {
		for (JSONObject c : r.s.where(r.s.collectShops, "member_id", r.uid()))
			if (c.optString("shop_id").equals(shopId))
				return c;
		return null;
	}

	/** Followers of a shop: the seed's count of other people plus the users here who follow it. */
	private static int followers(Req r, String shopId) {
		return r.s.seed.optJSONObject("shop_followers").optInt(shopId) + r.s.where(r.s.collectShops, "shop_id", shopId).size();
	}
}
