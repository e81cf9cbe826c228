/*
 * Stand-in for the phone the app runs on (device side, not the app): boots the app under Robolectric
 * with the server stand-in in-process and takes the user's commands on standard input.
 */
package com.ixdazo.standin.host;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.SpannedString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.standin.server.StubServer;
import com.ixdazo.utils.Contants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone the app runs on: starts the server stand-in, then the app under Robolectric
 * as Android would (the manifest's application, then its LAUNCHER activity), and takes the user's
 * commands on standard input, one a line (see HELP). The phone keeps running while it waits for a line.
 * Run by tools/start.sh; main() runs the session through JUnitCore so that Robolectric hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class Host {

	private static final String EOF = "\u0000eof";
	/** How long a finger rests on the glass for a tap, a frame of a swipe and its rest at the end, in ms; the moves a swipe makes. */
	private static final long TAP = 80;
	private static final long FRAME = 16;
	private static final long REST = 150;
	private static final int MOVES = 10;

	static final String HELP = String.join("\n",
			"commands:",
			"  screen                 the current screen: activity, then the topmost window's visible views",
			"  click <id|text>[#n]    tap a view (id name, text or hint; #n picks match n, from 0)",
			"  longclick <id|text>    press and hold a view",
			"  swipe up|down [<view>] draw a finger up or down over a view (or the screen)",
			"  type <id|hint> <text>  tap a text field and put text into it",
			"  back                   the back key",
			"  wait <ms>              let the phone run that long",
			"  shot <file.png>        a picture of the screen",
			"  scan <text>            hold a QR code with the text before the camera screen",
			"  shake                  shake the phone",
			"  quit");

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Host.class, "session"));
		for (Failure f : result.getFailures()) {
			System.out.println("[host failed] " + f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		System.setOut(out);
		StubServer server = StubServer.start(0);
		try {
			Contants.HOST = "http://127.0.0.1:" + server.port() + "/";
			Contants.HOST_IMG = Contants.HOST;
			out.println("server " + Contants.HOST);
			out.println("demo account " + demoAccount(server));
			Phone phone = new Phone(out);
			phone.boot();
			phone.run(300);
			BlockingQueue<String> lines = readLines();
			out.println("ready (type help for the commands)");
			while (true) {
				String line = lines.poll(20, TimeUnit.MILLISECONDS);
				if (line == null) {
					phone.run(20);
					continue;
				}
				if (EOF.equals(line) || line.trim().equals("quit")) {
					out.println("bye");
					return;
				}
				if (!line.trim().isEmpty()) {
					try {
						out.println(command(phone, line.trim()));
					} catch (Exception | LinkageError e) {
						phone.crash(e);
					}
					phone.run(300);
				}
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * A finger on the view: down at the middle of its shown part, held, then lifted. The window hands
	 * the touch down its views, so touch listeners, clicks, long presses and list rows react on their own.
	 */
	private static String press(Phone phone, View v, long hold) {
		View root = v.getRootView();
		Point p = Screen.fingerAt(v);
		String what = Screen.touched(v);
		long down = SystemClock.uptimeMillis();
		boolean taken = Screen.touch(root, MotionEvent.ACTION_DOWN, down, p.x, p.y);
		phone.run(hold);
		Screen.touch(root, MotionEvent.ACTION_UP, down, p.x, p.y);
		return (hold > TAP ? "pressed and held " : "tapped ") + what + (taken ? "" : " (nothing there reacts to a touch)");
	}

	/**
	 * A finger drawn up or down over a view (or the middle of the topmost window) across six tenths of
	 * its shown height, a move a frame, then rested and lifted: scroll views and lists scroll as far,
	 * pull-to-load lists load more, and drag layouts turn their page, each by its own touch handling.
	 */
	private static String swipe(Phone phone, Activity top, String arg) {
		String[] a = arg.split("\\s+", 2);
		if (!a[0].equals("up") && !a[0].equals("down")) {
			return "swipe takes up or down, then a view if you like, e.g. swipe up main_classify";
		}
		View v = Screen.topWindow(top).root;
		if (a.length > 1) {
			v = Screen.find(top, a[1]);
			if (v == null) {
				return "no view \"" + a[1] + "\" on the screen";
			}
			String refused = cantReach(top, v);
			if (refused != null) {
				return refused;
			}
		}
		View root = v.getRootView();
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		int reach = r.height() * 3 / 10 * (a[0].equals("up") ? 1 : -1);
		float x = r.centerX();
		long down = SystemClock.uptimeMillis();
		Screen.touch(root, MotionEvent.ACTION_DOWN, down, x, r.centerY() + reach);
		for (int i = 1; i <= MOVES; i++) {
			phone.run(FRAME);
			Screen.touch(root, MotionEvent.ACTION_MOVE, down, x, r.centerY() + reach - 2f * reach * i / MOVES);
		}
		// the finger rests, still, before it lifts: the content moves as far as the finger did, with no fling
		phone.run(REST);
		Screen.touch(root, MotionEvent.ACTION_MOVE, down, x, r.centerY() - reach);
		Screen.touch(root, MotionEvent.ACTION_UP, down, x, r.centerY() - reach);
		return "swiped " + a[0] + " over " + Screen.label(v);
	}

	/** What the user is told when a finger can't reach the view (see Screen.unreachable), or null when it can. */
	private static String cantReach(Activity top, View v) {
		String why = Screen.unreachable(top, v);
		return why == null ? null : "can't reach " + Screen.label(v) + ": " + why + " (nothing done)";
	}

	/** The demo login: the first user the server stand-in holds (mobile / password). */
	private static String demoAccount(StubServer server) {
		try {
			Object store = field(server, "store");
			JSONObject user = (JSONObject) ((List<?>) field(store, "users")).get(0);
			return user.optString("mobile") + " / " + user.optString("password") + " (account " + user.optString("account") + ")";
		} catch (ReflectiveOperationException | RuntimeException e) {
			return "13800138000 / 123456";
		}
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static BlockingQueue<String> readLines() {
		BlockingQueue<String> q = new LinkedBlockingQueue<>();
		Thread t = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String l; (l = in.readLine()) != null; ) {
					q.add(l);
				}
			} catch (Exception e) {
				// standard input closed
			}
			q.add(EOF);
		}, "stdin");
		t.setDaemon(true);
		t.start();
		return q;
	}

	private static String command(Phone phone, String line) throws Exception {
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1].trim() : "";
		switch (w[0]) {
			case "help":
				return HELP;
			case "wait":
				if (!arg.matches("\\d*")) {
					return "wait takes milliseconds, e.g. wait 2000";
				}
				long ms = arg.isEmpty() ? 1000 : Long.parseLong(arg);
				phone.run(ms);
				return "waited " + ms + " ms";
			case "scan":
				return phone.scan(arg);
			case "shake":
				return phone.shake();
			default:
				break;
		}
		Activity top = phone.top();
		if (top == null) {
			return "the app has no screen open";
		}
		switch (w[0]) {
			case "screen":
				return Screen.dump(top).trim();
			case "click":
			case "longclick": {
				View v = Screen.find(top, arg);
				if (v == null) {
					return "no view \"" + arg + "\" on the screen";
				}
				String refused = cantReach(top, v);
				if (refused != null) {
					return refused;
				}
				return press(phone, v, w[0].equals("click") ? TAP : ViewConfiguration.getLongPressTimeout() + 200);
			}
			case "swipe":
				return swipe(phone, top, arg);
			case "type": {
				String[] a = arg.split("\\s+", 2);
				View v = Screen.find(top, a[0]);
				if (!(v instanceof TextView)) {
					return v == null ? "no view \"" + a[0] + "\" on the screen" : Screen.label(v) + " takes no text";
				}
				String refused = cantReach(top, v);
				if (refused != null) {
					return refused;
				}
				String text = a.length > 1 ? a[1] : "";
				// the finger taps the field first: it takes the focus as it does on a phone
				press(phone, v, TAP);
				// a keyboard types only the keys the field's key listener takes (a numberDecimal
				// field: digits and a point); setText alone would let any text in
				if (((TextView) v).getKeyListener() instanceof InputFilter) {
					CharSequence kept = ((InputFilter) ((TextView) v).getKeyListener())
							.filter(text, 0, text.length(), new SpannedString(""), 0, 0);
					text = kept == null ? text : kept.toString();
				}
				((TextView) v).setText(text);
				if (v instanceof EditText) {
					// the app may have shortened the text as it came in
					((EditText) v).setSelection(((EditText) v).getText().length());
				}
				return "typed into " + Screen.label(v);
			}
			case "back":
				return Screen.back(top);
			case "shot":
				return Screen.shot(top, new File(arg.isEmpty() ? "screen.png" : arg));
			default:
				return "unknown command \"" + w[0] + "\" (type help)";
		}
	}
}
