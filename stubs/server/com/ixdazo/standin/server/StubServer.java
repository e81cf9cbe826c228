/*
 * Stand-in for the shop's backend (the PHP-style api.php that the app talks to), which can't be had.
 * A small HTTP server answering POST/GET /api.php?ctl=X&met=Y&typ=json with the envelope
 * {"status":200,"msg":"…","data":…} (250 + msg when a request is refused) on data held in memory,
 * loaded at start from the seed file /seed.json; placeholder pictures under /img/.
 */
package com.ixdazo.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HTTP side: routing, request fields, envelope and pictures. */
public class StubServer {

	/** One endpoint: returns the envelope's data (or a {@link Reply}), or throws {@link Refused}. */
	interface Api {
		Object call(Req r) throws Exception;
	}

	/** A refused request: status (250 unless said), msg and optional data. */
	static class Refused extends RuntimeException {
		final int status;
		final Object data;

		Refused(int status, String msg, Object data) {
			super(msg);
			this.status = status;
			this.data = data;
		}
	}

	/** A success with its own msg. */
	static class Reply {
		final String msg;
		final Object data;

		Reply(String msg, Object data) {
			this.msg = msg;
			this.data = data;
		}
	}

	static Refused refuse(String msg) {
		return new Refused(250, msg, null);
	}

	static Refused refuse(int status, String msg, Object data) {
		return new Refused(status, msg, data);
	}

	/** The fields of one request and the data it works on. */
	static class Req {
		final Store s;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		String host;

		Req(Store s) {
			this.s = s;
		}

		/** The field, or "" when absent. */
		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		boolean has(String k) {
			return !get(k).isEmpty() && !"null".equals(get(k));
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The user of the session key `k`, or null. */
		JSONObject userOrNull() {
			String uid = s.sessions.get(get("k"));
			return uid == null ? null : s.user(uid);
		}

		/** The logged-in user; refuses the request without a valid session. */
		JSONObject user() {
			JSONObject u = userOrNull();
			if (u == null)
				throw refuse("请先登录");
			return u;
		}

		String uid() {
			return user().optString("id");
		}

		/** Absolute picture URL for a picture name of the seed (or an uploaded file name). */
		String img(String name) {
			if (name == null || name.isEmpty() || name.startsWith("http"))
				return name == null ? "" : name;
			return "http://" + host + "/img/" + name + (name.contains(".") ? "" : ".png");
		}

		String url(String path) {
			return "http://" + host + "/" + path;
		}

		int page() {
			return Math.max(1, num("page", 1));
		}

		/** Page size from rows, or the misspelt lenght the app sends. */
		int rows(int def) {
			int n = num("rows", num("lenght", def));
			return n > 0 ? n : def;
		}

		<T> List<T> slice(List<T> all, int rows) {
			int from = (page() - 1) * rows;
			if (from >= all.size())
				return new ArrayList<>();
			return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
		}
	}

	static int pages(int n, int rows) {
		return (n + rows - 1) / rows;
	}

	/** JSON array of the given objects. */
	static JSONArray arr(List<?> l) {
		JSONArray a = new JSONArray();
		for (Object o : l)
			a.put(o);
		return a;
	}

	/** PHP-style object keyed "0","1",… as the app's parser expects. */
	static JSONObject keyed(List<?> l) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < l.size(); i++)
				o.put(String.valueOf(i), l.get(i));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** Builds an object from key, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	private final HttpServer http;
	private final Store store;
	private final Map<String, Api> routes = new HashMap<>();

	private StubServer(int port) throws IOException {
		store = Store.load();
		Catalog.register(this);
		Trade.register(this);
		Account.register(this);
		Find.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	void on(String ctlMet, Api api) {
		routes.put(ctlMet, api);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
		JSONObject demo = s.store.users.get(0);
		System.out.println("server stand-in on http://localhost:" + s.port() + "/");
		System.out.println("demo account: " + demo.optString("account") + " / " + demo.optString("password")
				+ " (mobile " + demo.optString("mobile") + ")");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				picture(ex, path.substring(5));
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			Req r = new Req(store);
			String host = ex.getRequestHeaders().getFirst("Host");
			r.host = host == null ? "localhost:" + port() : host;
			parseForm(ex.getRequestURI().getRawQuery(), r.p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type, r);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), r.p);
			JSONObject env;
			synchronized (store) {
				env = answer(r.get("ctl") + "/" + r.get("met"), r);
			}
			send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String ctlMet, Req r) throws Exception {
		Api api = routes.get(ctlMet);
		if (api == null)
			return obj("status", 404, "msg", "接口不存在: " + ctlMet, "data", new JSONObject());
		try {
			Object data = api.call(r);
			String msg = "操作成功";
			if (data instanceof Reply) {
				msg = ((Reply) data).msg;
				data = ((Reply) data).data;
			}
			return obj("status", 200, "msg", msg, "data", data == null ? new JSONObject() : data);
		} catch (Refused e) {
			return obj("status", e.status, "msg", e.getMessage(), "data", e.data == null ? new JSONObject() : e.data);
		}
	}

	private void picture(HttpExchange ex, String name) throws IOException {
		byte[] b;
		synchronized (store) {
			b = store.uploads.get(name);
		}
		if (b == null && name.matches("[a-z0-9_]+\\.png")) {
			try (InputStream in = StubServer.class.getResourceAsStream("/img/" + name)) {
				if (in != null)
					b = readAll(in);
			}
		}
		if (b == null)
			send(ex, 404, "text/plain", new byte[0]);
		else
			send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart/form-data body into fields and files. */
	private static void parseMultipart(byte[] body, String type, Req r) {
		int bi = type.indexOf("boundary=");
		if (bi < 0)
			return;
		String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			if (name != null) {
				if (attr(head, "filename") != null)
					r.files.put(name, content);
				else
					r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String part : head.split("[;\r\n]")) {
			part = part.trim();
			if (part.startsWith(key + "="))
				return part.substring(key.length() + 1).replace("\"", "");
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
