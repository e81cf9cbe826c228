/*
 * Sends form-encoded POSTs on a new thread per request and reports to a Handler with what 0 or -1
 * and the body under Contants.DATA_ON_NET. buildForm copies the params and adds login fields on
 * the calling thread. post encodes the body, and send does the HTTP exchange, returning null on
 * any failure. The background variants run a parse callback off the main thread through handOver,
 * which parks the Handler thread during the callback and then dispatches the result at once.
 * Single requests share static counters under SINGLE_LOCK to raise and clear createNewTask.
 */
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
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表单POST请求（UTF-8），在子线程中执行，结果交给Handler：
 * msg.what 0 收到返回，-1 失败；返回内容在 Bundle 的 Contants.DATA_ON_NET 中。
 * 相对地址前加 Contants.HOST；已登录时附带 u（user_id）和 k（user_key）。
 */
public class HttpPostMap {

	private static final String TAG = "HttpPostMap";
	/**
	 * Connect and read timeouts, 10 s each.
	 */
	private static final int TIME_OUT = 10000;
	/**
	 * How long handOver waits for the Handler thread to start its runnable before dropping the
	 * result, 60 s.
	 */
	private static final int HAND_OVER_TIME_OUT = 60000;

	/**
	 * 有新的 postSingleBackInBackground 请求时置true，正在解析的旧请求（ParseJson）见到后停止并置回false
	 */
	public static volatile boolean createNewTask = false;
	private static final Object SINGLE_LOCK = new Object();
	/**
	 * Id of the newest single request. Only its own parse clears createNewTask.
	 */
	private static int singleLatest = 0;
	/**
	 * Number of single requests whose thread has not finished. A new request raises createNewTask
	 * only when this is above zero.
	 */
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
		// The form is built on the caller's thread, so the login preferences are read before the
		// thread starts.
		final Map<String, String> form = buildForm();
		new Thread() {
			@Override
			public void run() {
				String body = post(form);
				// A null body covers every failure (encoding, connection, timeout, non-200) and
				// maps to -1.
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
				// On failure the callback is skipped and the handler gets -1 with no body.
				if (body == null) {
					sendMessage(handler, -1, null);
				} else if (flag == 1) {
					sendMessage(handler, 0, body);
				} else {
					handOver(handler, body, new Callable<Integer>() {
						@Override
						public Integer call() {
							// A callback that throws counts as false, so the handler gets -1.
							return callBack(callBack, body) ? 0 : -1;
						}
					});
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
			// Example: the first call gets id 1 with pending 0, so no flag is set. A second call
			// made while the first is still running gets id 2, sees pending 1 and sets
			// createNewTask.
			id = ++singleLatest;
			if (singlePending > 0)
				createNewTask = true;
			singlePending++;
		}
		new Thread() {
			@Override
			public void run() {
				final String body = post(form);
				handOver(handler, body, new Callable<Integer>() {
					@Override
					public Integer call() {
						synchronized (SINGLE_LOCK) {
							// Only the newest request clears the flag when its parse starts. An
							// older request parsing later leaves the flag set.
							if (id == singleLatest)
								createNewTask = false;
						}
						// Unlike postBackInBackground, a failed request still goes through
						// handOver and reaches the handler as -1.
						return body != null && callBack(callBack, body) ? 0 : -1;
					}
				});
				synchronized (SINGLE_LOCK) {
					// Decremented only after handOver returns, so the request counts as pending
					// until its parse has finished.
					singlePending--;
				}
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

	/**
	 * 子线程中执行work（callBack会改动界面用的列表），期间handler所在线程停下等待，之后立即把结果交给handler：
	 * 列表改动和handler的刷新之间不会插入一次界面布局；同一线程上的work因此也依次执行
	 */
	private static void handOver(final Handler handler, final String body, Callable<Integer> work) {
		// With no handler, the work runs on this thread and its result is dropped.
		if (handler == null) {
			call(work);
			return;
		}
		// taken decides once whether the posted runnable or the timeout path wins. waiting signals
		// that the Handler thread is parked, done releases it after the work, and what carries the
		// result across threads.
		final AtomicBoolean taken = new AtomicBoolean();
		final CountDownLatch waiting = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);
		final int[] what = new int[1];
		boolean posted = handler.post(new Runnable() {
			@Override
			public void run() {
				// A runnable that runs after the timeout path has claimed taken does nothing.
				if (!taken.compareAndSet(false, true))
					return;
				waiting.countDown();
				// Blocks the Handler thread (the main thread for UI handlers) until the work below
				// finishes.
				await(done);
				// dispatchMessage runs handleMessage right here instead of queueing it, so nothing
				// else on that thread runs between the list change and the refresh.
				handler.dispatchMessage(message(handler, what[0], body));
			}
		});
		if (!posted) {
			// handler所在线程已结束
			call(work);
			return;
		}
		// If the runnable has not started within HAND_OVER_TIME_OUT and this thread claims taken
		// first, both the work and the message are dropped. If the runnable claimed it just
		// before, the second await waits for it to park.
		try {
			// handler所在线程不再处理消息时放弃
			if (!waiting.await(HAND_OVER_TIME_OUT, TimeUnit.MILLISECONDS) && taken.compareAndSet(false, true))
				return;
			waiting.await();
		} catch (InterruptedException e) {
			// After an interrupt the flag is restored and the work still runs, so a parked Handler
			// thread is not left waiting on done.
			Thread.currentThread().interrupt();
		}
		what[0] = call(work);
		// call turns exceptions into -1 instead of throwing, so this line is reached and the
		// Handler thread is released.
		done.countDown();
	}

	private static int call(Callable<Integer> work) {
		try {
			return work.call();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	private static void await(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static Message message(Handler handler, int what, String body) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString(Contants.DATA_ON_NET, body);
		msg.setData(bundle);
		return msg;
	}

	/**
	 * With no handler the result is discarded.
	 */
	static void sendMessage(Handler handler, int what, String body) {
		if (handler == null)
			return;
		handler.sendMessage(message(handler, what, body));
	}

	private Map<String, String> buildForm() {
		return buildForm(context, params);
	}

	/** 参数（null值为空串）加登录信息u、k */
	static Map<String, String> buildForm(Context context, Map<String, String> params) {
		// LinkedHashMap keeps the caller's parameter order in the encoded body. Null keys are
		// skipped and null values become empty strings.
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
	private static void addLogin(Context context, Map<String, String> form) {
		if (context == null)
			return;
		// Same preferences file and keys as Contants.isLogInCheck. A u or k already present in
		// params is kept.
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
		// Anything starting with "http", including https, is used as is. "api.php?ctl=X" becomes
		// HOST + "api.php?ctl=X", and null gives HOST alone.
		return url.startsWith("http") ? url : Contants.HOST + url;
	}

	/** 发送请求，返回内容；失败返回null */
	private String post(Map<String, String> form) {
		String address = fullUrl(url);
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : form.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				// Keys and values are URL-encoded as UTF-8: a space becomes +, and a Chinese
				// character becomes three %XX bytes.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			L.d(TAG, "url=" + address + " params=" + sb);
			return send(TAG, address, "application/x-www-form-urlencoded; charset=UTF-8", sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			L.e(TAG, "url=" + address + " failed: " + e);
			return null;
		}
	}

	/** POST data（类型contentType）到address，返回内容；失败返回null */
	static String send(String tag, String address, String contentType, byte[] data) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(address).openConnection();
			con.setConnectTimeout(TIME_OUT);
			con.setReadTimeout(TIME_OUT);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", contentType);
			// Fixed-length streaming sends a Content-Length header and writes the body without
			// buffering it again.
			con.setFixedLengthStreamingMode(data.length);
			OutputStream out = con.getOutputStream();
			out.write(data);
			out.close();
			int code = con.getResponseCode();
			// Any status other than 200 is a failure, and the response body is not read.
			if (code != HttpURLConnection.HTTP_OK) {
				L.e(tag, "url=" + address + " http " + code);
				return null;
			}
			String body = readAll(con.getInputStream());
			L.d(tag, "url=" + address + " body=" + body);
			return body;
		} catch (Exception e) {
			L.e(tag, "url=" + address + " failed: " + e);
			return null;
		} finally {
			// Disconnecting in finally releases the connection on the success, error and exception
			// paths.
			if (con != null)
				con.disconnect();
		}
	}

	private static String readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			bos.write(buf, 0, n);
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return bos.toString("UTF-8");
	}
}
