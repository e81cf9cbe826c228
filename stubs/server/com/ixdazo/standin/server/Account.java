/*
 * Stand-in for the backend's account endpoints: login, registration, codes and passwords,
 * profile, addresses, districts, member cards, distribution, service articles and IM friends.
 */
package com.ixdazo.standin.server;

import static com.ixdazo.standin.server.StubServer.arr;
import static com.ixdazo.standin.server.StubServer.obj;
import static com.ixdazo.standin.server.StubServer.pages;
import static com.ixdazo.standin.server.StubServer.refuse;

import com.ixdazo.standin.server.StubServer.Reply;
import com.ixdazo.standin.server.StubServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Account {

	static void register(StubServer s) {
		// t: the access token of a third-party sign-in to bind to this account
		s.on("User/login", r -> {
			JSONObject u = byAccount(r, r.get("user_account"));
			if (u == null)
				throw refuse("用户不存在");
			if (!u.optString("password").equals(r.get("user_password")))
				throw refuse("用户名或密码错误");
			bind(r, u);
			return obj("user_id", u.optString("id"), "k", r.s.newSession(u.optString("id")));
		});
		s.on("User/ConnectLogin", r -> {
			if (r.get("openid").isEmpty())
				throw refuse("授权失败");
			String openid = r.get("type") + ":" + r.get("openid");
			for (JSONObject u : r.s.users)
				if (u.optString("openids").contains("|" + openid + "|"))
					return obj("user_id", u.optString("id"), "k", r.s.newSession(u.optString("id")));
			if (r.has("access_token"))
				r.s.pendingBinds.put(r.get("access_token"), obj("openid", openid, "nickname", r.get("nickname")));
			throw refuse("该账号尚未绑定，请登录或注册后绑定");
		});
		s.on("User/logout", r -> {
			r.s.sessions.remove(r.get("k"));
			return new JSONObject();
		});
		s.on("User/regCode", r -> {
			String m = mobile(r);
			if (byAccount(r, m) != null)
				throw refuse("该手机号已注册");
			return obj("user_code", Integer.parseInt(r.s.sendCode("reg", m)));
		});
		s.on("User/register", r -> {
			String m = r.get("user_account");
			if (byAccount(r, m) != null)
				throw refuse("该手机号已注册");
			if (!r.s.codeOk("reg", m, r.get("user_code")))
				throw refuse("验证码错误");
			if (r.get("user_passwd").length() < 6)
				throw refuse("密码至少6位");
			String id = r.s.nextId("users", r.s.users, "id");
			JSONObject u = obj("id", id, "account", m, "password", r.get("user_passwd"), "mobile", m, "name", "", "sex", "0",
					"birth", 0, "logo", "gray", "cash", 0.0, "points", 0, "pay_passwd", "", "parent", "0", "commission", "0.00");
			r.s.users.add(u);
			r.s.codes.remove("reg:" + m);
			bind(r, u);
			return new Reply("注册成功", obj("userid", id, "k", r.s.newSession(id)));
		});
		s.on("User/findPasswdCode", r -> {
			String m = mobile(r);
			if (byAccount(r, m) == null)
				throw refuse("该手机号未注册");
			return obj("user_code", Integer.parseInt(r.s.sendCode("find", m)));
		});
		s.on("User/resetPasswd", r -> {
			JSONObject u = byAccount(r, r.get("user_account"));
			if (u == null)
				throw refuse("该手机号未注册");
			if (!r.s.codeOk("find", u.optString("mobile"), r.get("user_code")))
				throw refuse("验证码错误");
			if (r.get("user_passwd").length() < 6)
				throw refuse("密码至少6位");
			u.put("password", r.get("user_passwd"));
			r.s.codes.remove("find:" + u.optString("mobile"));
			return new Reply("密码重置成功", new JSONObject());
		});
		s.on("User/userAssociation", r -> obj("value", r.s.seed.optString("agreement")));
		s.on("GetToken/token", r -> new JSONArray().put(obj("token", "rong-" + r.uid() + "-" + Long.toHexString(r.s.random.nextLong()))));
		// pay password: the code goes to the mobile of the account (the logged-in one when there is a login)
		s.on("Member/findPasswdCode", r -> {
			JSONObject u = byAccount(r, mobile(r)), me = r.userOrNull();
			if (u == null)
				throw refuse("该手机号未注册");
			if (me != null && me != u)
				throw refuse("请输入您账号绑定的手机号");
			return obj("user_code", Integer.parseInt(r.s.sendCode("pay", u.optString("mobile"))));
		});
		s.on("Member/resetPayPasswd", r -> {
			JSONObject u = byAccount(r, r.get("user_account")), me = r.userOrNull();
			if (u == null || me != null && me != u)
				throw refuse("手机号与账号不符");
			if (!r.s.codeOk("pay", u.optString("mobile"), r.get("user_code")))
				throw refuse("验证码错误");
			if (!r.get("pay_passwd").matches("\\S{6,16}"))
				throw refuse("支付密码为6-16位");
			u.put("pay_passwd", r.get("pay_passwd"));
			r.s.codes.remove("pay:" + u.optString("mobile"));
			return new Reply("支付密码设置成功", new JSONObject());
		});
		// one of name, sex, birth (seconds), pwd, or the picture "image" (multipart)
		s.on("Member/editMemberInfo", r -> {
			JSONObject u = r.user();
			if (r.p.containsKey("name")) {
				if (r.get("name").isEmpty())
					throw refuse("昵称不能为空");
				u.put("name", r.get("name"));
			}
			if (r.p.containsKey("sex"))
				u.put("sex", r.get("sex"));
			if (r.p.containsKey("birth"))
				u.put("birth", r.num("birth", 0));
			if (r.p.containsKey("pwd")) {
				if (r.get("pwd").length() < 6)
					throw refuse("密码至少6位");
				u.put("password", r.get("pwd"));
			}
			byte[] img = r.files.get("image");
			if (img != null && img.length > 0) {
				String name = "avatar" + u.optString("id") + "_" + (r.s.uploads.size() + 1) + ".jpg";
				r.s.uploads.put(name, img);
				u.put("logo", name);
			}
			return userInfo(r, u);
		});
		s.on("Member/getMemberInfo", r -> userInfo(r, r.user()));
		// the cards held (status "1"); each one's status as the app reads it: 0 usable, 1 expired (used_time passed)
		s.on("Member/getCard", r -> {
			String status = r.has("status") ? r.get("status") : "1";
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : r.s.where(r.s.cards, "member_id", r.uid()))
				if (c.optString("status").equals(status)) {
					JSONObject shop = r.s.shop(c.optString("shop_id"));
					l.add(obj("id", c.optString("id"), "name", c.optString("name"), "shop_name", shop.optString("company"),
							"logo", r.img(shop.optString("logo")), "create_time", c.optLong("create_time"), "used_time", c.optLong("used_time"),
							"discounts", c.optString("discounts"), "serial", c.optString("serial"),
							"status", c.optLong("used_time") < Store.now() ? "1" : "0"));
				}
			int rows = r.rows(5);
			return obj("page", r.page(), "total", pages(l.size(), rows), "items", arr(r.slice(l, rows)));
		});
		// downline: level 1 the users I brought, 2 the ones they brought, 3 the next
		s.on("Member/getUserRelationShips", r -> {
			int level = Math.max(1, Math.min(3, r.num("level", 1)));
			List<String> ids = new ArrayList<>();
			ids.add(r.uid());
			for (int i = 0; i < level; i++) {
				List<String> next = new ArrayList<>();
				for (JSONObject u : r.s.users)
					if (ids.contains(u.optString("parent")))
						next.add(u.optString("id"));
				ids = next;
			}
			List<JSONObject> l = new ArrayList<>();
			for (String id : ids)
				l.add(obj("user_relationship_level", level, "user_id", id, "user_name", r.s.nick(id),
						"user_commission_buy_amount", r.s.user(id).optString("commission")));
			return obj("items", arr(l));
		});
		// the default address first; isdefault=1: only it
		s.on("UserAddress/getList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : r.s.where(r.s.addresses, "member_id", r.uid()))
				if (a.optString("default").equals("1"))
					l.add(0, a);
				else if (!"1".equals(r.get("isdefault")))
					l.add(a);
			int rows = r.rows(10);
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject a : r.slice(l, rows)) {
				JSONObject o = new JSONObject(a.toString());
				o.remove("member_id");
				// the app's flag: "2" the default address, "1" another
				o.put("default", a.optString("default").equals("1") ? "2" : "1");
				items.add(o);
			}
			return obj("page", r.page(), "totalsize", pages(l.size(), rows), "items", arr(items));
		});
		s.on("UserAddress/add", r -> {
			JSONObject a = obj("id", r.s.nextId("addresses", r.s.addresses, "id"), "member_id", r.uid(), "default", "0");
			fillAddress(r, a);
			if (r.s.where(r.s.addresses, "member_id", r.uid()).isEmpty())
				a.put("default", "1");
			r.s.addresses.add(a);
			return obj("id", a.optString("id"));
		});
		s.on("UserAddress/edit", r -> {
			JSONObject a = address(r, r.get("id"));
			fillAddress(r, a);
			return obj("id", a.optString("id"));
		});
		s.on("UserAddress/remove", r -> {
			JSONObject a = address(r, r.get("id"));
			r.s.addresses.remove(a);
			List<JSONObject> rest = r.s.where(r.s.addresses, "member_id", r.uid());
			if (a.optString("default").equals("1") && !rest.isEmpty())
				rest.get(0).put("default", "1");
			return new JSONObject();
		});
		s.on("UserAddress/setDefaultAddr", r -> {
			JSONObject a = address(r, r.get("id"));
			for (JSONObject o : r.s.where(r.s.addresses, "member_id", r.uid()))
				o.put("default", o == a ? "1" : "0");
			return new JSONObject();
		});
		s.on("District/get", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject d : r.s.where(r.s.districts, "pid", r.has("pid") ? r.get("pid") : "0"))
				a.put(obj("id", d.optString("id"), "name", d.optString("name")));
			return a;
		});
		s.on("Goods/service", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : r.s.services)
				l.add(obj("id", a.optString("id"), "title", a.optString("title")));
			return obj("items", arr(l));
		});
		s.on("Goods/Subtitle", r -> {
			JSONObject a = r.s.find(r.s.services, "id", r.get("id"));
			if (a == null)
				throw refuse("内容不存在");
			return a.getJSONArray("items");
		});
		// friends are users or shop owners (a shop's id is its owner's)
		s.on("Im/addImFriend", r -> {
			String me = r.uid(), f = r.get("friend_id");
			if (f.equals(me) || r.s.user(f) == null && r.s.shop(f) == null)
				throw refuse("用户不存在");
			addFriend(r, me, f);
			addFriend(r, f, me);
			return new JSONObject();
		});
		s.on("Im/getImFriendList", r -> {
			JSONArray out = new JSONArray(), a = r.s.seed.getJSONObject("friends").optJSONArray(r.uid());
			for (int i = 0; a != null && i < a.length(); i++) {
				String id = a.getString(i);
				JSONObject u = r.s.user(id), shop = r.s.shop(id);
				// company is the name the app shows: the shop's, else the user's
				if (shop != null)
					out.put(obj("user_id", id, "user", shop.optString("user"), "logo", r.img(shop.optString("logo")),
							"mobile", shop.optString("tel"), "company", shop.optString("company")));
				else if (u != null)
					out.put(obj("user_id", id, "user", r.s.nick(id), "logo", r.img(u.optString("logo")), "mobile", u.optString("mobile"), "company", r.s.nick(id)));
			}
			return out;
		});
	}

	/** The user whose account or mobile this is. */
	private static JSONObject byAccount(Req r, String account) {
		if (account.isEmpty())
			return null;
		JSONObject u = r.s.find(r.s.users, "account", account);
		return u != null ? u : r.s.find(r.s.users, "mobile", account);
	}

	private static String mobile(Req r) {
		String m = r.get("mobile");
		if (!m.matches("1\\d{10}"))
			throw refuse("请输入正确的手机号");
		return m;
	}

	/** Binds the third-party sign-in waiting under the token `t` to the user. */
	private static void bind(Req r, JSONObject u) throws Exception {
		JSONObject b = r.has("t") ? r.s.pendingBinds.remove(r.get("t")) : null;
		if (b != null)
			u.put("openids", u.optString("openids", "|") + b.optString("openid") + "|");
	}

	private static JSONObject userInfo(Req r, JSONObject u) {
		return obj(u.optString("id"), obj("user_id", u.optString("id"), "account", u.optString("account"), "mobile", u.optString("mobile"),
				"logo", r.img(u.optString("logo")), "name", u.optString("name"), "sex", u.optString("sex"), "birth", u.optLong("birth"),
				"cash", u.optDouble("cash"), "points", u.optInt("points")));
	}

	private static JSONObject address(Req r, String id) {
		JSONObject a = r.s.find(r.s.addresses, "id", id);
		if (a == null || !a.optString("member_id").equals(r.uid()))
			throw refuse("地址不存在");
		return a;
	}

	private static void fillAddress(Req r, JSONObject a) throws Exception {
		if (r.get("name").isEmpty() || r.get("address").isEmpty() || r.get("mobile").isEmpty())
			throw refuse("请填写完整的收货信息");
		// the area is a leaf of the district tree, under the city, under the province
		JSONObject area = r.s.find(r.s.districts, "id", r.get("areaid")), city = r.s.find(r.s.districts, "id", r.get("cityid"));
		if (area == null || city == null || !r.s.where(r.s.districts, "pid", area.optString("id")).isEmpty()
				|| !area.optString("pid").equals(r.get("cityid")) || !city.optString("pid").equals(r.get("provinceid")))
			throw refuse("请选择所在地区");
		for (String k : new String[]{"name", "provinceid", "cityid", "areaid", "area", "address", "zip", "tel", "mobile"})
			a.put(k, r.get(k));
	}

	private static void addFriend(Req r, String of, String who) throws Exception {
		JSONObject friends = r.s.seed.getJSONObject("friends");
		JSONArray a = friends.optJSONArray(of);
		if (a == null)
			friends.put(of, a = new JSONArray());
		for (int i = 0; i < a.length(); i++)
			if (a.getString(i).equals(who))
				return;
		a.put(who);
	}

	/** Adds (or with a negative n takes) points and logs it. */
	static void addPoints(Req r, JSONObject u, int n, String desc) throws Exception {
		u.put("points", u.optInt("points") + n);
		r.s.plog.add(obj("id", r.s.nextId("plog", r.s.plog, "id"), "member_id", u.optString("id"), "points", n,
				"type", n >= 0 ? "1" : "2", "create_time", Store.now(), "desc", desc));
	}
}
