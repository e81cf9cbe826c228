/*
 * Stand-in for the backend's trade endpoints: cart, orders, payment (balance with the pay
 * password; Alipay/WeChat only hand out pay parameters, nothing is paid), refunds, reviews,
 * logistics and the user's coupons.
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

/**
 * Registers request handlers on a StubServer that read and change the shared store r.s (cart rows,
 * orders, vouchers and their templates, reviews, refunds, uploads), most of them limited to the
 * caller's uid. The cart handlers merge rows by goods id and spec and check quantities against
 * stock. orderAdd turns chosen cart rows into one order per shop under a shared pay number,
 * checking the address, stock and coupons before it changes anything. An order's status goes from
 * 1 (unpaid) to 2 through cashPay; an order in 3 can be confirmed to 4, and cancelling an unpaid
 * order sets 0, returns its stock and frees its coupon. Status 10 is never stored: is() derives it
 * from status 4 when buyer_comment is not 1. Refusals are thrown through refuse or payRefused, the
 * latter with code 250 and the text repeated in data.message.
 */
class Trade {

	static void register(StubServer s) {
		s.on("Trade/cartList", r -> {
			Map<String, List<JSONObject>> byShop = new LinkedHashMap<>();
			for (JSONObject row : r.s.where(r.s.cart, "member_id", r.uid()))
				byShop.computeIfAbsent(r.s.goods(row.optString("pid")).optString("shop"), k -> new ArrayList<>()).add(row);
			List<JSONObject> shops = new ArrayList<>();
			for (Map.Entry<String, List<JSONObject>> e : byShop.entrySet()) {
				JSONObject pro = new JSONObject();
				String mail = "0", ems = "0", express = "0";
				for (JSONObject row : e.getValue()) {
					JSONObject g = r.s.goods(row.optString("pid"));
					String sid = row.optString("sid");
					mail = dearer(mail, g.optString("mail"));
					ems = dearer(ems, g.optString("ems"));
					express = dearer(express, g.optString("express"));
					pro.put(row.optString("id"), obj("id", row.optString("id"), "pid", g.optString("id"), "pic", r.img(g.optString("pic")),
							"pname", g.optString("name"), "price", r.s.price(g, sid), "num", row.optInt("num"), "stock", r.s.stock(g, sid),
							"setmealname", r.s.specName(g, sid), "sid", sid, "mail", g.optString("mail"), "ems", g.optString("ems"),
							"express", g.optString("express")));
				}
				shops.add(obj("seller_id", e.getKey(), "company", r.s.shop(e.getKey()).optString("company"), "mail", mail, "ems", ems,
						"express", express, "is_invoice", "1", "prolist", pro));
			}
			return obj("cart", keyed(shops), "num", cartCount(r));
		});
		s.on("Trade/cartNum", r -> obj("num", cartCount(r)));
		// pid, quantity, sid: comma lists; 251 lists the goods that could not be added
		s.on("Trade/cartAdd", r -> {
			String uid = r.uid();
			String[] pids = r.get("pid").split(","), nums = r.get("quantity").split(","), sids = r.get("sid").split(",", -1);
			List<JSONObject> refused = new ArrayList<>();
			int known = 0;
			for (int i = 0; i < pids.length; i++) {
				JSONObject g = r.s.goods(pids[i].trim());
				String sid = i < sids.length ? sids[i].trim() : "";
				if (g == null) {
					refused.add(obj("pid", pids[i], "msg", "商品不存在"));
					continue;
				}
				known++;
				if (!g.has("porperty"))
					sid = "";
				else if (r.s.spec(g, sid) == null) {
					refused.add(obj("pid", pids[i], "msg", "请选择商品规格"));
					continue;
				}
				int n;
				try {
					n = Integer.parseInt(i < nums.length ? nums[i].trim() : "1");
				} catch (NumberFormatException e) {
					n = 0;
				}
				JSONObject row = null;
				for (JSONObject c : r.s.where(r.s.cart, "member_id", uid))
					if (c.optString("pid").equals(g.optString("id")) && c.optString("sid").equals(sid))
						row = c;
				int had = row == null ? 0 : row.optInt("num");
				if (n < 1 || had + n > r.s.stock(g, sid)) {
					refused.add(obj("pid", pids[i], "msg", "库存不足"));
					continue;
				}
				if (row == null)
					r.s.cart.add(obj("id", r.s.nextId("cart", r.s.cart, "id"), "member_id", uid, "pid", g.optString("id"), "sid", sid, "num", n));
				else
					row.put("num", had + n);
			}
			if (known == 0)
				throw refuse("购买商品不存在或者已经下架");
			if (!refused.isEmpty())
				throw refuse(251, refused.size() < pids.length ? "部分商品加入购物车失败" : "加入购物车失败", keyed(refused));
			return obj("num", cartCount(r));
		});
		// quantity is the new number, or with act=1 the change
		s.on("Trade/cartEdit", r -> {
			JSONObject row = cartRow(r, r.get("id"));
			JSONObject g = r.s.goods(row.optString("pid"));
			int n = "1".equals(r.get("act")) ? row.optInt("num") + r.num("quantity", 0) : r.num("quantity", 0);
			if (n < 1)
				throw refuse("商品数量不能少于1件");
			if (n > r.s.stock(g, row.optString("sid")))
				throw refuse("库存不足");
			row.put("num", n);
			return obj("num", n);
		});
		s.on("Trade/cartRemove", r -> {
			for (String id : r.get("id").split(","))
				r.s.cart.remove(cartRow(r, id.trim()));
			return obj("num", cartCount(r));
		});
		s.on("Trade/orderAdd", Trade::orderAdd);
		// status: 21 all, 1 unpaid, 2 paid, 3 shipped, 4 received, 10 received and not reviewed, 0 cancelled
		s.on("Trade/orderList", r -> {
			String st = r.has("status") ? r.get("status") : "21", name = r.get("name");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : r.s.where(r.s.orders, "member_id", r.uid())) {
				boolean ok = st.equals("21") || is(o, st);
				if (ok && !name.isEmpty()) {
					ok = o.optString("order_id").contains(name);
					for (JSONObject p : items(o))
						ok |= r.s.goods(p.optString("pid")).optString("name").contains(name);
				}
				if (ok)
					l.add(o);
			}
			l.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("create_time")));
			List<JSONObject> out = new ArrayList<>();
			int rows = r.rows(10);
			for (JSONObject o : r.slice(l, rows))
				out.add(orderOut(r, o));
			return obj("page", r.page(), "totalsize", pages(l.size(), rows), "total", l.size(), "items", arr(out));
		});
		s.on("Trade/getOrderNum", r -> {
			int n = 0;
			for (JSONObject o : r.s.where(r.s.orders, "member_id", r.uid()))
				if (is(o, r.get("status")))
					n++;
			return obj("total", n);
		});
		s.on("Trade/orderCancel", r -> {
			JSONObject o = order(r, r.get("id"));
			if (!is(o, "1"))
				throw refuse("订单当前状态不能取消");
			o.put("status", "0");
			o.put("state_info", r.get("state_info"));
			for (JSONObject p : items(o))
				r.s.takeStock(r.s.goods(p.optString("pid")), p.optString("sid"), -p.optInt("num"));
			JSONObject v = r.s.find(r.s.vouchers, "id", o.optString("voucher_id"));
			if (v != null)
				v.put("status", "nouse");
			return new JSONObject();
		});
		s.on("Trade/orderDelete", r -> {
			JSONObject o = order(r, r.get("id"));
			if (!is(o, "0") && !is(o, "4"))
				throw refuse("订单当前状态不能删除");
			r.s.orders.remove(o);
			return new JSONObject();
		});
		s.on("Trade/orderFirm", r -> {
			JSONObject o = order(r, r.get("id"));
			if (!is(o, "3"))
				throw refuse("订单当前状态不能确认收货");
			for (JSONObject p : items(o))
				if (p.optString("status").equals("4"))
					throw refuse("有商品正在退款中");
			o.put("status", "4");
			o.put("buyer_comment", "0");
			return new JSONObject();
		});
		// proid: the order line (or its goods); a line not yet shipped (1) or shipped (2) goes to status 4 (refund asked)
		s.on("Trade/OrderRefund", r -> {
			JSONObject o = order(r, r.get("orderid"));
			if (!is(o, "2") && !is(o, "3"))
				throw refuse("订单当前状态不能退款");
			JSONObject line = null;
			for (JSONObject p : items(o))
				if (p.optString("id").equals(r.get("proid")) || line == null && p.optString("pid").equals(r.get("proid")))
					line = p;
			if (line == null)
				throw refuse("订单中没有该商品");
			if (!line.optString("status").equals("1") && !line.optString("status").equals("2"))
				throw refuse("已申请退货");
			line.put("status", "4");
			JSONObject refund = obj("order_id", o.optString("order_id"), "line", line.optString("id"), "reason", r.get("reason"),
					"member_id", r.uid(), "time", Store.now());
			byte[] img = r.files.get("image");
			if (img != null && img.length > 0) {
				String name = "refund" + (r.s.refunds.size() + 1) + ".jpg";
				r.s.uploads.put(name, img);
				refund.put("image", name);
			}
			r.s.refunds.add(refund);
			return new JSONObject();
		});
		// g<i>, comment_text<i>: level (1 good, 0 middle, -1 bad) and text for line i of the order
		s.on("Goods/addComment", r -> {
			JSONObject o = order(r, r.get("order_id"));
			if (!is(o, "10"))
				throw refuse("订单当前状态不能评价");
			List<JSONObject> lines = items(o);
			for (int i = 0; i < lines.size(); i++) {
				int level = r.num("g" + i, 1);
				r.s.reviews.add(obj("gid", lines.get(i).optString("pid"), "user", r.s.nick(r.uid()), "member_id", r.uid(),
						"con", r.has("comment_text" + i) ? r.get("comment_text" + i) : "好评", "goodbad", Math.max(-1, Math.min(1, level)), "uptime", Store.now(),
						"score", r.get("snuma") + "," + r.get("snumb") + "," + r.get("snumc") + "," + r.get("snumd")));
			}
			o.put("buyer_comment", "1");
			return new JSONObject();
		});
		// data.result is the tracking reply as a JSON string
		s.on("Logistics/status", r -> {
			JSONArray w = r.s.seed.getJSONObject("waybills").optJSONArray(r.get("nu"));
			JSONObject res;
			if (w == null)
				res = obj("Success", false, "Reason", "暂无物流信息", "Traces", new JSONArray());
			else {
				JSONArray t = new JSONArray();
				for (int i = 0; i < w.length(); i++)
					t.put(obj("AcceptTime", w.getJSONArray(i).getString(0), "AcceptStation", w.getJSONArray(i).getString(1)));
				boolean signed = w.getJSONArray(w.length() - 1).getString(1).contains("签收");
				res = obj("Success", true, "State", signed ? "3" : "2", "ShipperName", r.get("com"),
						"LogisticCode", r.get("nu"), "Reason", "", "Traces", t);
			}
			return obj("result", res.toString());
		});
		s.on("Member/getMemberCash", r -> obj("cash", String.format(Locale.ROOT, "%.2f", r.user().optDouble("cash"))));
		s.on("Member/checkPayPasswd", r -> obj("passStatus", r.user().optString("pay_passwd").isEmpty() ? "0" : "1"));
		// balance payment of an order or of a pay number (all orders placed together)
		s.on("Trade/cashPay", r -> {
			JSONObject u = r.user();
			List<JSONObject> l = unpaid(r, r.get("order_id"));
			if (u.optString("pay_passwd").isEmpty())
				throw payRefused("请先设置支付密码");
			if (!u.optString("pay_passwd").equals(r.get("pay_pass")))
				throw payRefused("支付密码错误");
			double sum = 0;
			for (JSONObject o : l)
				sum += total(o);
			sum = Math.round(sum * 100) / 100.0;
			if (u.optDouble("cash") + 1e-9 < sum)
				throw payRefused("账户余额不足");
			u.put("cash", Math.round((u.optDouble("cash") - sum) * 100) / 100.0);
			for (JSONObject o : l) {
				o.put("status", "2");
				o.put("pay_time", Store.now());
			}
			return new Reply("支付成功", obj("order_id", r.get("order_id"), "money", String.format(Locale.ROOT, "%.2f", sum), "cash", u.optDouble("cash")));
		});
		s.on("AliPay/pay", r -> {
			double sum = 0;
			for (JSONObject o : unpaid(r, r.get("out_trade_no")))
				sum += total(o);
			return obj("pay_info", aliPayInfo(r, r.get("out_trade_no"), "订单" + r.get("out_trade_no"), sum));
		});
		s.on("WxPay/pay", r -> {
			unpaid(r, r.get("out_trade_no"));
			return wxParams(r, r.get("out_trade_no"));
		});
		s.on("AliPay/charge", r -> {
			double fee = money(r.get("total_fee"));
			if (fee <= 0)
				throw refuse("请输入充值金额");
			return obj("pay_info", aliPayInfo(r, "C" + r.uid() + Store.now(), "账户充值", fee));
		});
		s.on("WxPay/charge", r -> {
			if (money(r.get("total_fee")) <= 0)
				throw refuse("请输入充值金额");
			return wxParams(r, "C" + r.uid() + Store.now());
		});
		s.on("Voucher/getNum", r -> {
			int n = 0;
			for (JSONObject v : r.s.where(r.s.vouchers, "member_id", r.uid()))
				if (v.optString("status").equals("nouse") && end(r, v) >= Store.now())
					n++;
			return obj("total", n);
		});
		// status "1" (usable ones, of shop_id when given) or "0" (all of mine, by state)
		s.on("Voucher/get", r -> {
			JSONArray nouse = new JSONArray(), overdue = new JSONArray(), used = new JSONArray();
			for (JSONObject v : r.s.where(r.s.vouchers, "member_id", r.uid())) {
				JSONObject t = r.s.find(r.s.vtemps, "id", v.optString("temp_id"));
				if (r.has("shop_id") && !t.optString("shop_id").equals(r.get("shop_id")))
					continue;
				JSONObject out = obj("id", v.optString("id"), "price", t.optString("price"), "limit", t.optString("limit"),
						"start_time", t.optLong("start_time"), "end_time", end(r, v), "shop_id", t.optString("shop_id"),
						"shop_name", r.s.shop(t.optString("shop_id")).optString("company"));
				if (v.optString("status").equals("used"))
					used.put(out);
				else if (end(r, v) < Store.now())
					overdue.put(out);
				else
					nouse.put(out);
			}
			if ("1".equals(r.get("status")))
				return obj("items", obj("nouse", nouse, "overdue", new JSONArray(), "used", new JSONArray()));
			return obj("items", obj("nouse", nouse, "overdue", overdue, "used", used));
		});
	}

	private static double money(String s) {
		return Store.number(s, 0);
	}

	private static String dearer(String a, String b) {
		return money(b) > money(a) ? b : a;
	}

	private static int cartCount(Req r) {
		int n = 0;
		for (JSONObject row : r.s.where(r.s.cart, "member_id", r.uid()))
			n += row.optInt("num");
		return n;
	}

	/** Whether the order is in the state the app's status code names (10: received, not reviewed). */
	private static boolean is(JSONObject o, String status) {
		if (status.equals("10"))
			return o.optString("status").equals("4") && !o.optString("buyer_comment").equals("1");
		return o.optString("status").equals(status);
	}

	private static long end(Req r, JSONObject voucher) {
		return voucher.has("end_time") ? voucher.optLong("end_time")
				: r.s.find(r.s.vtemps, "id", voucher.optString("temp_id")).optLong("end_time");
	}

	private static JSONObject cartRow(Req r, String id) {
		JSONObject row = r.s.find(r.s.cart, "id", id);
		if (row == null || !row.optString("member_id").equals(r.uid()))
			throw refuse("购物车中没有该商品");
		return row;
	}

	private static List<JSONObject> items(JSONObject o) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = o.optJSONArray("product");
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	private static JSONObject order(Req r, String id) {
		JSONObject o = r.s.find(r.s.orders, "order_id", id);
		if (o == null || !o.optString("member_id").equals(r.uid()))
			throw refuse("订单不存在");
		return o;
	}

	/** A 250 whose text the pay screens read from data.message. */
	private static StubServer.Refused payRefused(String message) {
		return refuse(250, message, obj("message", message));
	}

	/** The unpaid orders of a pay number or an order number. */
	private static List<JSONObject> unpaid(Req r, String no) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : r.s.where(r.s.orders, "member_id", r.uid()))
			if (o.optString("order_id").equals(no) || o.optString("pay_no").equals(no))
				l.add(o);
		if (l.isEmpty())
			throw payRefused("订单不存在");
		for (JSONObject o : l)
			if (!is(o, "1"))
				throw payRefused("订单已支付或已取消");
		return l;
	}

	/**
	 * What the order costs: goods (less the coupon) + freight, the sum the app shows for the order.
	 * voucher_price only tells how much the coupon took off.
	 */
	private static double total(JSONObject o) {
		return money(o.optString("product_price")) + money(o.optString("logistics_price"));
	}

	private static String aliPayInfo(Req r, String no, String subject, double fee) {
		return "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + String.format(Locale.ROOT, "%.2f", fee)
				+ "\"&notify_url=\"" + r.url("notify/alipay") + "\"";
	}

	private static JSONObject wxParams(Req r, String no) {
		return obj("appid", "wxstandin", "partnerid", "1900000000", "prepayid", "wx" + no, "package", "Sign=WXPay",
				"noncestr", Long.toHexString(r.s.random.nextLong()), "timestamp", String.valueOf(Store.now()), "sign", "STANDIN");
	}

	private static JSONObject orderOut(Req r, JSONObject o) {
		JSONArray ps = new JSONArray();
		for (JSONObject p : items(o)) {
			JSONObject g = r.s.goods(p.optString("pid"));
			ps.put(obj("id", p.optString("id"), "pid", p.optString("pid"), "name", g.optString("name"), "pic", r.img(g.optString("pic")),
					"num", p.optInt("num"), "setmeal", p.optString("sid"), "spec_value", p.optString("setmeal"),
					"price", p.optString("price"), "status", p.optString("status")));
		}
		return obj("order_id", o.optString("order_id"), "seller_id", o.optString("seller_id"),
				"company", r.s.shop(o.optString("seller_id")).optString("company"),
				"invoice_title", o.optString("invoice_title"), "consignee", o.optString("consignee"),
				"consignee_mobile", o.optString("consignee_mobile"), "consignee_address", o.optString("consignee_address"),
				"create_time", o.optLong("create_time"), "voucher_price", o.optString("voucher_price"),
				"product_price", o.optString("product_price"), "logistics_price", o.optString("logistics_price"),
				"logistics_type", o.optString("logistics_type"), "logistics_name", o.optString("logistics_name"),
				"invoice_no", o.optString("invoice_no"), "status", o.optString("status"), "buyer_comment", o.optString("buyer_comment"),
				"product", ps);
	}

	/** Units of a cart row that the order takes: the row's, or for a buy-now order the quantity sent. */
	private static int units(Req r, JSONObject row, boolean buyNow) {
		return buyNow ? r.num("quantity", row.optInt("num")) : row.optInt("num");
	}

	/**
	 * One order per shop from the chosen cart rows, all under one pay number; stock is taken, the
	 * rows leave the cart, the coupons are used. Refused before any change when something is wrong.
	 */
	private static Object orderAdd(Req r) throws Exception {
		String uid = r.uid();
		JSONObject addr = r.s.find(r.s.addresses, "id", r.get("consignee_id"));
		if (addr == null || !addr.optString("member_id").equals(uid))
			throw payRefused("请选择收货地址");
		List<JSONObject> rows = new ArrayList<>();
		for (String id : r.get("pid_row").split(",")) {
			JSONObject row = r.s.find(r.s.cart, "id", id.trim());
			if (row != null && row.optString("member_id").equals(uid))
				rows.add(row);
		}
		if (rows.isEmpty())
			throw payRefused("购物车中没有要结算的商品");
		boolean buyNow = rows.size() == 1 && r.has("quantity");
		Map<String, List<JSONObject>> byShop = new LinkedHashMap<>();
		Map<String, Double> goodsSum = new LinkedHashMap<>();
		for (JSONObject row : rows) {
			JSONObject g = r.s.goods(row.optString("pid"));
			int n = units(r, row, buyNow);
			if (n < 1 || n > r.s.stock(g, row.optString("sid")))
				throw payRefused(g.optString("name") + " 库存不足");
			String shop = g.optString("shop");
			byShop.computeIfAbsent(shop, k -> new ArrayList<>()).add(row);
			goodsSum.merge(shop, money(r.s.price(g, row.optString("sid"))) * n, Double::sum);
		}
		Map<String, JSONObject> coupons = new LinkedHashMap<>();
		for (String shop : byShop.keySet()) {
			if (!r.has("voucher_" + shop))
				continue;
			JSONObject v = r.s.find(r.s.vouchers, "id", r.get("voucher_" + shop));
			JSONObject t = v == null ? null : r.s.find(r.s.vtemps, "id", v.optString("temp_id"));
			if (v == null || !v.optString("member_id").equals(uid) || !v.optString("status").equals("nouse")
					|| !t.optString("shop_id").equals(shop) || end(r, v) < Store.now())
				throw payRefused("优惠券不可用");
			if (goodsSum.get(shop) < money(t.optString("limit")))
				throw payRefused("未达到优惠券使用金额");
			coupons.put(shop, v);
		}
		String payNo = "U" + Store.date(Store.now(), "yyyyMMddHHmmss") + r.s.nextId("payno");
		double sum = 0;
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, List<JSONObject>> e : byShop.entrySet()) {
			String shop = e.getKey();
			String oid = "D" + Store.date(Store.now(), "yyyyMMdd") + (1000 + Integer.parseInt(r.s.nextId("order")));
			JSONArray lines = new JSONArray();
			double freight = 0;
			for (JSONObject row : e.getValue()) {
				JSONObject g = r.s.goods(row.optString("pid"));
				String sid = row.optString("sid");
				int n = units(r, row, buyNow);
				String fee = !g.optString("express").equals("0") ? g.optString("express")
						: !g.optString("mail").equals("0") ? g.optString("mail") : g.optString("ems");
				freight += money(fee) * n;
				lines.put(obj("id", String.valueOf(1000 + Integer.parseInt(r.s.nextId("line"))), "pid", g.optString("id"), "num", n,
						"sid", sid, "setmeal", r.s.specName(g, sid), "price", r.s.price(g, sid), "status", "1"));
				r.s.takeStock(g, sid, n);
				if (buyNow && row.optInt("num") > n)
					row.put("num", row.optInt("num") - n);
				else
					r.s.cart.remove(row);
			}
			JSONObject v = coupons.get(shop);
			double off = 0;
			if (v != null) {
				off = money(r.s.find(r.s.vtemps, "id", v.optString("temp_id")).optString("price"));
				v.put("status", "used");
			}
			String type = r.get("logistics_type_" + shop);
			r.s.orders.add(obj("order_id", oid, "pay_no", payNo, "member_id", uid, "seller_id", shop,
					"consignee", addr.optString("name"), "consignee_mobile", addr.optString("mobile"),
					"consignee_address", addr.optString("area") + " " + addr.optString("address"), "create_time", Store.now(),
					"voucher_price", String.format(Locale.ROOT, "%.2f", off), "voucher_id", v == null ? "" : v.optString("id"),
					"product_price", String.format(Locale.ROOT, "%.2f", goodsSum.get(shop) - off), "logistics_price", String.format(Locale.ROOT, "%.2f", freight),
					"logistics_type", type.isEmpty() ? "快递" : type, "logistics_name", "", "invoice_no", "",
					"invoice", r.get("invoice_" + shop), "invoice_title", r.get("invoice_title_" + shop),
					"msg", r.get("msg_" + shop), "status", "1", "buyer_comment", "0", "product", lines));
			sum += goodsSum.get(shop) + freight - off;
			ids.add(oid);
		}
		return new Reply("下单成功", obj("uorder", ids.size() == 1 ? ids.get(0) : payNo, "uprice", String.format(Locale.ROOT, "%.2f", sum),
				"orders", new JSONArray(ids)));
	}
}
