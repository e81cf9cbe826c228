/*
 * Stand-in for the backend's "find" endpoints: points, points mall and its orders, vouchers to
 * exchange or shake, nearby shops, news, the shop feed and the square (posts and comments).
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
import java.util.List;
import java.util.Locale;

class Find {

	static void register(StubServer s) {
		s.on("Sns/getMemberPoints", r -> obj("points", r.user().optInt("points")));
		s.on("Sns/PointLog", r -> {
			List<JSONObject> l = newestFirst(r.s.where(r.s.plog, "member_id", r.uid()), "create_time");
			List<JSONObject> items = new ArrayList<>();
			int rows = r.rows(10);
			for (JSONObject o : r.slice(l, rows)) {
				JSONObject i = new JSONObject(o.toString());
				i.put("member_name", r.s.nick(o.optString("member_id")));
				items.add(i);
			}
			return obj("pagesize", pages(l.size(), rows), "items", arr(items));
		});
		// address_id: the user's default address
		s.on("Goods/getPointsGoodsList", r -> {
			String addr = "";
			JSONObject u = r.userOrNull();
			if (u != null)
				for (JSONObject a : r.s.where(r.s.addresses, "member_id", u.optString("id")))
					if (a.optString("default").equals("1"))
						addr = a.optString("id");
			int rows = r.rows(10);
			JSONArray out = new JSONArray();
			for (JSONObject g : r.slice(r.s.pgoods, rows))
				out.put(obj("id", g.optString("id"), "name", g.optString("name"), "pic", r.img(g.optString("pic")), "points", g.optInt("points"),
						"catid", g.optString("catid"), "price", g.optString("price"), "sku", g.optString("sku"), "sell_amount", g.optInt("sell_amount"),
						"stock", g.optInt("stock"), "address_id", addr, "totalsize", pages(r.s.pgoods.size(), rows)));
			return out;
		});
		s.on("Sns/PointsOrder", r -> {
			JSONObject u = r.user();
			JSONObject g = r.s.find(r.s.pgoods, "id", r.get("id"));
			if (g == null)
				throw refuse("商品不存在");
			JSONObject a = r.s.find(r.s.addresses, "id", r.get("address_id"));
			if (a == null || !a.optString("member_id").equals(u.optString("id")))
				throw refuse("请选择收货地址");
			if (g.optInt("stock") < 1)
				throw refuse("库存不足");
			if (u.optInt("points") < g.optInt("points"))
				throw refuse("积分不足");
			g.put("stock", g.optInt("stock") - 1);
			g.put("sell_amount", g.optInt("sell_amount") + 1);
			Account.addPoints(r, u, -g.optInt("points"), "兑换" + g.optString("name"));
			String id = r.s.nextId("porders", r.s.porders, "id");
			r.s.porders.add(obj("id", id, "order_id", "P" + Store.date(Store.now(), "yyyyMMdd") + (1000 + Integer.parseInt(id)),
					"member_id", u.optString("id"), "product_id", g.optString("id"), "allpoint", g.optInt("points"), "addr", a.optString("id"),
					"create_time", Store.now(), "status", "10"));
			return new Reply("兑换成功", obj("id", id));
		});
		// order status 10 to ship, 20 shipped, 30 received; the list's status 40 = all
		s.on("Sns/getPointsOrderList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : r.s.where(r.s.porders, "member_id", r.uid()))
				if (!r.has("status") || "40".equals(r.get("status")) || o.optString("status").equals(r.get("status")))
					l.add(o);
			newestFirst(l, "create_time");
			List<JSONObject> items = new ArrayList<>();
			int rows = r.rows(10);
			for (JSONObject o : r.slice(l, rows)) {
				JSONObject g = r.s.find(r.s.pgoods, "id", o.optString("product_id"));
				JSONObject a = r.s.find(r.s.addresses, "id", o.optString("addr"));
				items.add(obj("id", o.optString("id"), "order_id", o.optString("order_id"), "product_id", o.optString("product_id"),
						"product_name", g.optString("name"), "pic", r.img(g.optString("pic")), "contact", a == null ? "" : a.optString("name"),
						"tel", a == null ? "" : a.optString("mobile"), "address", a == null ? "" : a.optString("area") + " " + a.optString("address"),
						"create_time", o.optLong("create_time"), "allpoint", o.optInt("allpoint"), "status", o.optString("status")));
			}
			return obj("totalsize", pages(l.size(), rows), "items", keyed(items));
		});
		s.on("Sns/OrderConfirm", r -> {
			JSONObject o = null;
			for (JSONObject p : r.s.where(r.s.porders, "member_id", r.uid()))
				if (p.optString("order_id").equals(r.get("order_id")) || p.optString("id").equals(r.get("order_id")))
					o = p;
			if (o == null)
				throw refuse("订单不存在");
			if (!o.optString("status").equals("20"))
				throw refuse("订单当前状态不能确认收货");
			o.put("status", "30");
			return new JSONObject();
		});
		s.on("Goods/getVoucherListss", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : r.slice(r.s.vtemps, r.rows(10))) {
				JSONObject shop = r.s.shop(t.optString("shop_id"));
				out.put(obj("id", t.optString("id"), "shop_id", t.optString("shop_id"), "shop_name", shop.optString("company"),
						"name", t.optString("name"), "logo", r.img(shop.optString("logo")), "price", t.optString("price"),
						"limit", t.optString("limit"), "end_time", t.optLong("end_time"), "eachlimit", t.optInt("eachlimit"),
						"giveout", t.optInt("giveout"), "points", t.optInt("points"), "total", t.optInt("total")));
			}
			return out;
		});
		s.on("Voucher/exchangeVoucher", r -> {
			JSONObject u = r.user();
			JSONObject t = r.s.find(r.s.vtemps, "id", r.get("temp_id"));
			if (t == null || !t.optString("shop_id").equals(r.get("shop_id")))
				throw refuse("优惠券不存在");
			if (t.optInt("giveout") >= t.optInt("total"))
				throw refuse("优惠券已领完");
			int mine = 0;
			for (JSONObject v : r.s.where(r.s.vouchers, "member_id", u.optString("id")))
				if (v.optString("temp_id").equals(t.optString("id")))
					mine++;
			if (mine >= t.optInt("eachlimit"))
				throw refuse("已达到每人限领数量");
			if (u.optInt("points") < t.optInt("points"))
				throw refuse("积分不足");
			Account.addPoints(r, u, -t.optInt("points"), "兑换" + t.optString("name"));
			t.put("giveout", t.optInt("giveout") + 1);
			String id = r.s.nextId("vouchers", r.s.vouchers, "id");
			r.s.vouchers.add(obj("id", id, "temp_id", t.optString("id"), "member_id", u.optString("id"), "status", "nouse"));
			return new Reply("兑换成功", obj("id", id));
		});
		// shake: the coupon of the nearest shop that still has some to give
		s.on("Voucher/shake", r -> {
			double lat = Store.number(r.get("lat"), 31.23), lng = Store.number(r.get("lng"), 121.47);
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject t : r.s.vtemps)
				if (t.optInt("giveout") < t.optInt("total") && t.optLong("end_time") >= Store.now())
					l.add(t);
			if (l.isEmpty())
				throw refuse("很遗憾，什么也没摇到");
			l.sort(Comparator.comparingDouble((JSONObject t) -> km(lat, lng, r.s.shop(t.optString("shop_id")))));
			JSONObject t = l.get(0);
			return keyed(List.of(obj("id", t.optString("id"), "shop_id", t.optString("shop_id"),
					"name", r.s.shop(t.optString("shop_id")).optString("company"), "price", t.optString("price"),
					"start_time", t.optLong("start_time"), "end_time", t.optLong("end_time"))));
		});
		s.on("Voucher/getNearShop", r -> {
			double lat = Store.number(r.get("lat"), 31.23), lng = Store.number(r.get("lng"), 121.47);
			String kw = r.get("keyword");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject shop : r.s.shops)
				if ((shop.optString("company") + shop.optString("main_pro") + shop.optString("addr")).contains(kw))
					l.add(shop);
			l.sort(Comparator.comparingDouble((JSONObject o) -> km(lat, lng, o)));
			int rows = r.rows(10);
			JSONArray out = new JSONArray();
			for (JSONObject shop : r.slice(l, rows))
				out.put(obj("shopid", shop.optString("id"), "name", shop.optString("company"), "logo", r.img(shop.optString("logo")),
						"addr", shop.optString("area") + shop.optString("addr"), "main_pro", shop.optString("main_pro"),
						"distance", String.format(Locale.ROOT, "%.1f", km(lat, lng, shop) * 1000), "lat", String.valueOf(shop.optDouble("lat")),
						"lng", String.valueOf(shop.optDouble("lng")), "totalsize", pages(l.size(), rows)));
			return out;
		});
		s.on("Goods/getNewsListss", r -> {
			List<JSONObject> l = newestFirst(new ArrayList<>(r.s.news), "uptime");
			int rows = r.rows(10);
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject n : r.slice(l, rows))
				items.add(obj("nid", n.optString("nid"), "titlepic", r.img(n.optString("titlepic")), "title", n.optString("title"),
						"uptime", n.optLong("uptime"), "onclick", n.optInt("onclick"), "smalltext", n.optString("smalltext")));
			return obj("totalsize", pages(l.size(), rows), "items", arr(items));
		});
		s.on("Goods/getNewsDetail", r -> {
			JSONObject n = r.s.find(r.s.news, "nid", r.get("id"));
			if (n == null)
				throw refuse("资讯不存在");
			n.put("onclick", n.optInt("onclick") + 1);
			return obj("nid", n.optString("nid"), "title", n.optString("title"), "uptime", n.optLong("uptime"),
					"onclick", n.optInt("onclick"), "newstext", n.optString("content"));
		});
		// the shops whose goods came out last first, each with its three newest goods
		s.on("Sns/shopDongtai", r -> {
			List<JSONObject> l = new ArrayList<>(r.s.shops);
			l.sort(Comparator.comparingLong((JSONObject o) -> -newest(r, o.optString("id")).get(0).optLong("uptime")));
			int rows = r.rows(10);
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject shop : r.slice(l, rows)) {
				List<JSONObject> gl = newest(r, shop.optString("id"));
				JSONArray pro = new JSONArray();
				for (int i = 0; i < gl.size() && i < 3; i++)
					pro.put(obj("pid", gl.get(i).optString("id"), "pic", r.img(gl.get(i).optString("pic"))));
				items.add(obj("shop", obj("shopid", shop.optString("id"), "shopname", shop.optString("company"), "shopuser", shop.optString("main_pro"),
						"logo", r.img(shop.optString("logo")), "uptime", gl.get(0).optLong("uptime"),
						"totalpage", pages(l.size(), rows), "product", pro)));
			}
			return keyed(items);
		});
		s.on("Goods/getSnsList", r -> {
			List<JSONObject> l = newestFirst(new ArrayList<>(r.s.sns), "create_time");
			int rows = r.rows(10);
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject p : r.slice(l, rows))
				items.add(post(r, p, pages(l.size(), rows)));
			return obj("totalsize", pages(l.size(), rows), "items", arr(items));
		});
		// listener: members; new: posts of the last day
		s.on("Goods/todayUpdate", r -> {
			int fresh = 0;
			for (JSONObject p : r.s.sns)
				if (p.optLong("create_time") > Store.now() - 86400)
					fresh++;
			return obj("listener", r.s.users.size(), "new", fresh);
		});
		s.on("Sns/myDongtai", r -> {
			List<JSONObject> l = newestFirst(r.s.where(r.s.sns, "member_id", r.uid()), "create_time");
			int rows = r.rows(10);
			JSONArray items = new JSONArray();
			for (JSONObject p : r.slice(l, rows))
				items.put(post(r, p, pages(l.size(), rows)));
			return obj("list", items);
		});
		// posts of others that I commented on, and mine that others commented on
		s.on("Sns/AboutMe", r -> {
			String me = r.uid();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject p : r.s.sns) {
				boolean mine = p.optString("member_id").equals(me), about = false;
				JSONArray c = p.getJSONArray("comment");
				for (int i = 0; i < c.length(); i++)
					about |= mine != c.getJSONObject(i).optString("member_id").equals(me);
				if (about)
					l.add(p);
			}
			newestFirst(l, "create_time");
			int rows = r.rows(6);
			JSONArray out = new JSONArray();
			for (JSONObject p : r.slice(l, rows))
				out.put(post(r, p, pages(l.size(), rows)));
			return out;
		});
		// type 2 goods, 3 shop, 5 repost of a post (id: what it points at)
		s.on("Sns/addSns", r -> {
			String type = r.has("type") ? r.get("type") : "1", ref = r.get("id"), img = "", text = r.get("content");
			if ("2".equals(type))
				img = Catalog.goodsOr(r, ref).optString("pic");
			else if ("3".equals(type))
				img = Catalog.shopOr(r, ref).optString("logo");
			else if ("5".equals(type)) {
				JSONObject p = post(r, ref);
				img = p.optString("img");
				if (text.isEmpty())
					text = "转发：" + p.optString("title");
			}
			if (text.isEmpty())
				throw refuse("内容不能为空");
			String id = r.s.nextId("sns", r.s.sns, "id");
			r.s.sns.add(obj("id", id, "member_id", r.uid(), "title", text, "img", img, "type", type, "ref", ref,
					"create_time", Store.now(), "status", "1", "comment", new JSONArray()));
			return new Reply("发布成功", obj("id", id));
		});
		s.on("Sns/delSns", r -> {
			JSONObject p = post(r, r.get("id"));
			if (!p.optString("member_id").equals(r.uid()))
				throw refuse("只能删除自己的动态");
			r.s.sns.remove(p);
			return new JSONObject();
		});
		s.on("Sns/addSnsComment", r -> comment(r, post(r, r.get("id")), null));
		// id: the comment replied to
		s.on("Sns/replyComment", r -> {
			JSONObject[] pc = findComment(r, r.get("id"));
			return comment(r, pc[0], pc[1]);
		});
		s.on("Sns/delComment", r -> {
			JSONObject[] pc = findComment(r, r.get("id"));
			String me = r.uid();
			if (!pc[1].optString("member_id").equals(me) && !pc[0].optString("member_id").equals(me))
				throw refuse("不能删除别人的评论");
			JSONArray c = pc[0].getJSONArray("comment"), rest = new JSONArray();
			for (int i = 0; i < c.length(); i++)
				if (c.get(i) != pc[1])
					rest.put(c.get(i));
			pc[0].put("comment", rest);
			return new JSONObject();
		});
	}

	private static List<JSONObject> newestFirst(List<JSONObject> l, String timeKey) {
		l.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong(timeKey)));
		return l;
	}

	/** A shop's goods, newest first. */
	private static List<JSONObject> newest(Req r, String shop) {
		return newestFirst(r.s.where(r.s.goods, "shop", shop), "uptime");
	}

	/** Distance in km between a point and a shop. */
	private static double km(double lat, double lng, JSONObject shop) {
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(shop.optDouble("lat"));
		double dp = p2 - p1, dl = Math.toRadians(shop.optDouble("lng") - lng);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JSONObject post(Req r, String id) {
		JSONObject p = r.s.find(r.s.sns, "id", id);
		if (p == null)
			throw refuse("动态不存在");
		return p;
	}

	/** The post and the comment with this id. */
	private static JSONObject[] findComment(Req r, String id) throws Exception {
		for (JSONObject p : r.s.sns) {
			JSONArray c = p.getJSONArray("comment");
			for (int i = 0; i < c.length(); i++)
				if (c.getJSONObject(i).optString("id").equals(id))
					return new JSONObject[]{p, c.getJSONObject(i)};
		}
		throw refuse("评论不存在");
	}

	/** A post as the square and the dynamics lists show it. */
	private static JSONObject post(Req r, JSONObject p, int totalsize) throws Exception {
		JSONArray cs = new JSONArray(), c = p.getJSONArray("comment");
		for (int i = 0; i < c.length(); i++) {
			JSONObject o = c.getJSONObject(i);
			JSONObject out = obj("id", o.optString("id"), "member_id", o.optString("member_id"), "member_name", r.s.nick(o.optString("member_id")),
					"content", o.optString("content"), "addtime", o.optLong("addtime"));
			for (int j = 0; j < c.length() && !o.optString("reply_id").isEmpty(); j++)
				if (c.getJSONObject(j).optString("id").equals(o.optString("reply_id"))) {
					out.put("reply_id", o.optString("reply_id"));
					out.put("reply_name", r.s.nick(c.getJSONObject(j).optString("member_id")));
				}
			cs.put(out);
		}
		// a goods or shop post ends with the link the lists cut the id from (after the last "id=" / "uid=")
		String title = p.optString("title"), type = p.optString("type");
		if ("2".equals(type))
			title += "<a href='" + r.url("index.php?m=product&s=detail&id=" + p.optString("ref"));
		else if ("3".equals(type))
			title += "<a href='" + r.url("shop.php?uid=" + p.optString("ref"));
		JSONObject u = r.s.user(p.optString("member_id"));
		return obj("id", p.optString("id"), "member_id", p.optString("member_id"), "member_name", r.s.nick(p.optString("member_id")),
				"pic", r.img(u.optString("logo")), "title", title, "img", r.img(p.optString("img")),
				"type", p.optString("type"), "ref", p.optString("ref"), "create_time", p.optLong("create_time"), "status", p.optString("status"),
				"comment_count", c.length(), "totalsize", totalsize, "comment", cs);
	}

	private static JSONObject comment(Req r, JSONObject p, JSONObject replyTo) throws Exception {
		if (r.get("content").isEmpty())
			throw refuse("评论内容不能为空");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject q : r.s.sns) {
			JSONArray c = q.getJSONArray("comment");
			for (int i = 0; i < c.length(); i++)
				all.add(c.getJSONObject(i));
		}
		JSONObject o = obj("id", r.s.nextId("comment", all, "id"), "member_id", r.uid(), "content", r.get("content"), "addtime", Store.now());
		if (replyTo != null)
			o.put("reply_id", replyTo.optString("id"));
		p.getJSONArray("comment").put(o);
		return obj("id", o.optString("id"));
	}
}
