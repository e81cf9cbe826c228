package com.ixdazo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.standin.server.StubServer;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: starts the server stand-in on a free loopback port with its seed data,
 * points Contants at it, grants the permissions a user would allow, and offers the few moves a
 * user makes (start a screen, click, wait for the reply).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	protected StubServer server;
	protected Application app;
	private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens =
			new java.util.ArrayList<>();

	/**
	 * No process ends between tests: each starts as a new process would, with no subscriber on the
	 * event bus and the app's shared flags and lists unset.
	 */
	@Before
	public void startServer() throws Exception {
		java.lang.reflect.Field subscriptions = org.simple.eventbus.EventBus.class.getDeclaredField("subscriptions");
		subscriptions.setAccessible(true);
		((java.util.List<?>) subscriptions.get(org.simple.eventbus.EventBus.getDefault())).clear();
		for (java.lang.reflect.Field f : Contants.class.getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
				if (f.getType() == boolean.class) {
					f.setBoolean(null, false);
				} else if (java.util.List.class.isAssignableFrom(f.getType())) {
					f.set(null, null);
				}
			}
		}
		server = StubServer.start(0);
		Contants.HOST = "http://127.0.0.1:" + server.port() + "/";
		Contants.HOST_IMG = Contants.HOST;
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
				"android.permission.CALL_PHONE");
	}

	/**
	 * Lets the requests still under way come back to their open screens, closes the screens a test opened
	 * (they leave the event bus and the screen stack), then the server; no reply reaches the next test.
	 */
	@After
	public void stopServer() {
		long deadline = System.currentTimeMillis() + 10000;
		while (requestsUnderWay() && System.currentTimeMillis() < deadline) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle();
		for (int i = screens.size() - 1; i >= 0; i--) {
			try {
				screens.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen that already finished or failed to close takes no part in the next test
			}
		}
		server.stop();
	}

	private static boolean requestsUnderWay() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getName().startsWith("com.ixdazo.http.Http"))
				return true;
		return false;
	}

	/** Logs in as the given account through the server, keeping the session as the app does. */
	protected void logIn(String account, String password) {
		try {
			String body = post("User", "login", "user_account=" + account + "&user_password=" + password);
			org.json.JSONObject data = new org.json.JSONObject(body).getJSONObject("data");
			app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
					.putString("user_id", data.getString("user_id"))
					.putString("user_key", data.getString("k"))
					.putString("user_name", account).commit();
		} catch (Exception e) {
			throw new AssertionError("login failed", e);
		}
	}

	protected void logInDemo() {
		logIn("demo", "123456");
	}

	/** A request straight to the server stand-in, as the logged-in user when there is one. */
	protected String post(String ctl, String met, String form) throws Exception {
		String k = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_key", "");
		URL url = new URL(Contants.HOST + "api.php?ctl=" + ctl + "&met=" + met + "&typ=json");
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write((form + (k.isEmpty() ? "" : "&k=" + k)).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		screens.add(controller);
		T activity = controller.setup().get();
		idle();
		return activity;
	}

	/** Builds the screen anew from its saved state, as a rotation of the phone does. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T rotate(T screen) {
		for (org.robolectric.android.controller.ActivityController<?> c : screens)
			if (c.get() == screen)
				return (T) c.recreate().get();
		throw new AssertionError("not a screen of this test");
	}

	/** Starts the screen that the given one asked for, as Android would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		if (!expected.getName().equals(next.getComponent().getClassName())) {
			fail("started " + next.getComponent().getClassName() + " instead of " + expected.getName());
		}
		return start(expected, next);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, letting worker-thread replies come in. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The goods detail screen as a goods tile opens it, once the goods' details have come. */
	protected GoodsDetailsVertical_New openGoods(String goodsId) {
		Intent i = new Intent(app, GoodsDetailsVertical_New.class).putExtra("goods_id", goodsId);
		GoodsDetailsVertical_New d = start(GoodsDetailsVertical_New.class, i);
		waitUntil("detail shown", () -> d.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE
				&& ((TextView) d.findViewById(R.id.goods_cat_id)).length() > 0
				&& ((TextView) d.findViewById(R.id.tv_goods_money_detail)).length() > 0);
		return d;
	}

	/** The same, once it shows the goods' name. */
	protected GoodsDetailsVertical_New openGoods(String goodsId, String name) {
		GoodsDetailsVertical_New d = openGoods(goodsId);
		waitForText(d, name);
		return d;
	}

	/** Waits until the screen shows the text (in a visible view), then returns that view. */
	protected TextView waitForText(Activity activity, String text) {
		final TextView[] found = new TextView[1];
		waitUntil("text " + text, () -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	protected static TextView findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView t = findText(group.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	protected void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		idle();
	}
}
