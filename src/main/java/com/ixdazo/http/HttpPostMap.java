package com.ixdazo.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单POST请求（UTF-8），在子线程中执行，结果交给Handler：
 * msg.what 0 收到返回，-1 失败；返回内容在 Bundle 的 Contants.DATA_ON_NET 中。
 * 相对地址前加 Contants.HOST；已登录时附带 u（user_id）和 k（user_key）。
 */
public class HttpPostMap {

	private static final String TAG = "HttpPostMap";
	private static final int TIME_OUT = 10000;

	/**
	 * 有新的 postSingleBackInBackground 请求时置true，正在解析的旧请求（ParseJson）见到后停止并置回false
	 */
	public static volatile boolean createNewTask = false;
	private static final Object SINGLE_LOCK = new Object();
	private static final Object CALLBACK_LOCK = new Object();
	private static int singleLatest = 0;
	private static int singlePending = 0;

	private Context context;
	private String url;
	private Map<String, String> params;

	public HttpPostMap(Context context, String url, Map<String, String> params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	/** 请求结果（成功0/失败-1）和返回内容发给handler */
	public void postBackInMain(final Handler handler) {
		final Map<String, String> form = buildForm();
		new Thread() {
			@Override
			public void run() {
				String body = post(form);
				sendMessage(handler, body == null ? -1 : 0, body);
			}
		}.start();
	}

	/** 返回内容先在子线程交给callBack处理，handleStr返回true时what为0，否则-1 */
	public void postBackInBackground(HttpCallBack callBack, Handler handler) {
		postBackInBackground(callBack, handler, 0);
	}

	/** flag为1时不调用callBack，返回内容放在Bundle的"data"中由handler自己解析 */
	public void postBackInBackground(final HttpCallBack callBack, final Handler handler, final int flag) {
		final Map<String, String> form = buildForm();
		new Thread() {
			@Override
			public void run() {
				String body = post(form);
				if (body == null) {
					sendMessage(handler, -1, null);
				} else if (flag == 1) {
					sendMessage(handler, 0, body);
				} else {
					sendMessage(handler, callBack(callBack, body) ? 0 : -1, body);
				}
			}
		}.start();
	}

	/**
	 * 新请求开始时置 createNewTask（查看该标记的解析见到后中止）；
	 * 每个请求的返回都交给它自己的 callBack，解析依次进行
	 */
	public void postSingleBackInBackground(final HttpCallBack callBack, final Handler handler) {
		final Map<String, String> form = buildForm();
		final int id;
		synchronized (SINGLE_LOCK) {
			id = ++singleLatest;
			if (singlePending > 0)
				createNewTask = true;
			singlePending++;
		}
		new Thread() {
			@Override
			public void run() {
				String body = post(form);
				int what;
				synchronized (CALLBACK_LOCK) {
					boolean latest;
					synchronized (SINGLE_LOCK) {
						latest = id == singleLatest;
						if (latest)
							createNewTask = false;
					}
					if (body == null) {
						what = -1;
					} else {
						what = callBack(callBack, body) ? 0 : -1;
					}
				}
				synchronized (SINGLE_LOCK) {
					singlePending--;
				}
				sendMessage(handler, what, body);
			}
		}.start();
	}

	private static boolean callBack(HttpCallBack callBack, String body) {
		try {
			return callBack != null && callBack.handleStr(body);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void sendMessage(Handler handler, int what, String body) {
		if (handler == null)
			return;
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString(Contants.DATA_ON_NET, body);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/** 参数（null值为空串）加登录信息u、k */
	private Map<String, String> buildForm() {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null)
					form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		addLogin(context, form);
		return form;
	}

	/** 已登录时加入 u = user_id，k = user_key（参数中已有的不覆盖） */
	static void addLogin(Context context, Map<String, String> form) {
		if (context == null)
			return;
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userId = sp.getString("user_id", "");
		String userKey = sp.getString("user_key", "");
		if (userId != null && !userId.equals("") && !form.containsKey("u"))
			form.put("u", userId);
		if (userKey != null && !userKey.equals("") && !form.containsKey("k"))
			form.put("k", userKey);
	}

	/** 相对地址前加HOST */
	static String fullUrl(String url) {
		if (url == null)
			return Contants.HOST;
		return url.startsWith("http") ? url : Contants.HOST + url;
	}

	/** 发送请求，返回内容；失败返回null */
	private String post(Map<String, String> form) {
		String address = fullUrl(url);
		HttpURLConnection con = null;
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			L.d(TAG, "url=" + address + " params=" + sb);
			byte[] data = sb.toString().getBytes("UTF-8");
			con = (HttpURLConnection) new URL(address).openConnection();
			con.setConnectTimeout(TIME_OUT);
			con.setReadTimeout(TIME_OUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			con.setFixedLengthStreamingMode(data.length);
			OutputStream out = con.getOutputStream();
			out.write(data);
			out.close();
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				L.e(TAG, "url=" + address + " http " + code);
				return null;
			}
			String body = readAll(con.getInputStream());
			L.d(TAG, "url=" + address + " body=" + body);
			return body;
		} catch (Exception e) {
			L.e(TAG, "url=" + address + " failed: " + e);
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			bos.write(buf, 0, n);
		in.close();
		return bos.toString("UTF-8");
	}
}
