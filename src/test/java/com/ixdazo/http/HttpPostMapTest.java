/*
 * Tests HttpPostMap against an in-process HttpServer on a free loopback port, which records each
 * request's query and decoded form and replies with JSON that echoes the form field x. setUp
 * points Contants.HOST at that server and installs a main-looper Handler that keeps copies of the
 * messages HttpPostMap sends. waitForMessages idles the main looper until the expected count has
 * arrived. tearDown stops the server and resets the static createNewTask flag, so one test's value
 * does not reach the next.
 */
package com.ixdazo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdazo.utils.Contants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HttpPostMap against a loopback listener: url prefix, login fields, handler messages, single requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpPostMapTest {

	private HttpServer server;
	private String base;
	private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
	private final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private Context context;
	private final List<Message> messages = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			Map<String, String> form = parseForm(exchange.getRequestBody());
			queries.add(query);
			forms.add(form);
			// A "slow" form waits 600 ms before replying, so a second request can overlap the
			// first.
			if ("slow".equals(form.get("speed"))) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// Echoes the form field x into data.echo; when x is missing the echo reads "null".
			byte[] body = ("{\"status\":200,\"msg\":\"ok\",\"data\":{\"echo\":\"" + form.get("x") + "\"}}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort() + "/";
		Contants.HOST = base;
		context = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Keeps a copy because the looper recycles the original message after
				// handleMessage returns.
				Message copy = Message.obtain();
				copy.copyFrom(msg);
				messages.add(copy);
			}
		};
	}

	@After
	public void tearDown() {
		server.stop(0);
		HttpPostMap.createNewTask = false;
	}

	@Test
	public void relativeUrlGetsHostAndLoginAndReplyReachesHandler() throws Exception {
		// commit writes synchronously, so the session is stored before the request reads it.
		context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("user_id", "7").putString("user_key", "key7").commit();
		Map<String, String> params = new HashMap<String, String>();
		params.put("x", "值1");
		params.put("empty", null);
		new HttpPostMap(context, "api.php?ctl=Goods&met=detail&typ=json", params).postBackInMain(handler);
		waitForMessages(1);

		assertEquals("ctl=Goods&met=detail&typ=json", queries.get(0));
		Map<String, String> form = forms.get(0);
		assertEquals("值1", form.get("x"));
		// A null parameter value is sent as an empty string.
		assertEquals("", form.get("empty"));
		assertEquals("7", form.get("u"));
		assertEquals("key7", form.get("k"));
		assertEquals(0, messages.get(0).what);
		String body = messages.get(0).getData().getString(Contants.DATA_ON_NET);
		assertTrue(ParseJson.parseStatus(body));
		assertTrue(body.contains("值1"));
	}

	@Test
	public void absoluteUrlIsKeptAndNoLoginWithoutSession() throws Exception {
		// HOST points at a closed port, so the request can only reach the server because the
		// absolute URL is kept.
		Contants.HOST = "http://localhost:" + closedPort() + "/";
		new HttpPostMap(context, base + "api.php?ctl=User&met=logout&typ=json", null).postBackInMain(handler);
		waitForMessages(1);

		assertEquals(0, messages.get(0).what);
		assertEquals("ctl=User&met=logout&typ=json", queries.get(0));
		assertFalse(forms.get(0).containsKey("u"));
		assertFalse(forms.get(0).containsKey("k"));
	}

	@Test
	public void failureGivesMinusOne() throws Exception {
		Contants.HOST = "http://localhost:" + closedPort() + "/";
		// With HOST on a closed port, the request fails and the handler gets what -1 with no data.
		new HttpPostMap(context, "api.php?ctl=Adv&met=slide&typ=json", null).postBackInMain(handler);
		waitForMessages(1);

		assertEquals(-1, messages.get(0).what);
		assertNull(messages.get(0).getData().getString(Contants.DATA_ON_NET));
	}

	@Test
	public void backgroundCallbackDecidesWhatAndFlagOneSkipsIt() throws Exception {
		final List<String> called = Collections.synchronizedList(new ArrayList<String>());
		HttpCallBack refuse = data -> {
			called.add(data);
			return false;
		};
		// A callback that returns false turns a successful reply into what -1.
		new HttpPostMap(context, "api.php?ctl=Category&met=hot&typ=json", null).postBackInBackground(refuse, handler);
		waitForMessages(1);
		assertEquals(1, called.size());
		assertEquals(-1, messages.get(0).what);

		// Passing the flag 1 skips the callback, so the message is what 0 and carries the raw
		// reply under "data".
		new HttpPostMap(context, "api.php?ctl=Goods&met=getList&typ=json", null).postBackInBackground(refuse, handler, 1);
		waitForMessages(2);
		assertEquals(1, called.size());
		assertEquals(0, messages.get(1).what);
		assertTrue(ParseJson.parseStatus(messages.get(1).getData().getString("data")));
	}

	@Test
	public void everySingleRequestIsParsedByItsOwnCallBack() throws Exception {
		final List<String> parsed = Collections.synchronizedList(new ArrayList<String>());
		HttpCallBack callBack = data -> {
			parsed.add(data);
			return true;
		};
		Map<String, String> first = new HashMap<String, String>();
		first.put("x", "first");
		first.put("speed", "slow");
		Map<String, String> second = new HashMap<String, String>();
		second.put("x", "second");
		new HttpPostMap(context, "api.php?ctl=Category&met=getItem&typ=json", first).postSingleBackInBackground(callBack, handler);
		// The 100 ms gap starts the second request while the first is still held for 600 ms by the
		// server.
		Thread.sleep(100);
		new HttpPostMap(context, "api.php?ctl=Category&met=getItem&typ=json", second).postSingleBackInBackground(callBack, handler);
		waitForMessages(2);

		assertEquals(2, parsed.size());
		assertTrue(String.join("", parsed).contains("second") && String.join("", parsed).contains("first"));
		assertEquals(0, messages.get(0).what);
		assertEquals(0, messages.get(1).what);
		assertFalse(HttpPostMap.createNewTask);
	}

	private void waitForMessages(int count) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		// Handler messages are delivered only when the main looper is idled; the loop gives up
		// after 15 seconds.
		while (messages.size() < count && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// An exact match, so extra messages fail the test as well as missing ones.
		assertEquals(count, messages.size());
	}

	private static int closedPort() throws Exception {
		// Closing the socket frees a port that had just been free, so a connection to it is
		// expected to fail.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static Map<String, String> parseForm(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1)
			bos.write(buf, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		String body = bos.toString("UTF-8");
		// An empty body yields a map with no fields.
		if (body.isEmpty())
			return form;
		for (String pair : body.split("&")) {
			// Splits each pair at its first '=', so a value may itself hold '='; names and values
			// are URL-decoded as UTF-8.
			int eq = pair.indexOf('=');
			form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}
}
