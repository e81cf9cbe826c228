/*
 * Stand-in for the phone's screen and touch panel: windows, what they show, taps, keys, screenshots.
 */
package com.ixdazo.standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the phone's screen and touch panel: finds the windows (activity, dialogs, popups)
 * that the window manager holds, prints their visible views, finds a view by id name or text,
 * taps it like a finger would, and draws the windows into a PNG.
 */
final class Screen {

	/** One window on the screen: its root view, what kind it is and the activity it belongs to. */
	static final class Win {
		final View root;
		final String kind;
		final Object owner;
		final Activity activity;

		Win(View root, String kind, Object owner, Activity activity) {
			this.root = root;
			this.kind = kind;
			this.owner = owner;
			this.activity = activity;
		}

		String title() {
			String name = owner == null ? root.getClass().getSimpleName() : typeName(owner.getClass());
			if (owner instanceof PopupWindow && ((PopupWindow) owner).getContentView() != null) {
				name = typeName(((PopupWindow) owner).getContentView().getClass());
			}
			return kind + " " + name;
		}
	}

	private Screen() {
	}

	/** The visible windows of the given activity, bottom to top, as the window manager stacks them. */
	@SuppressWarnings("unchecked")
	static List<Win> windows(Activity top) {
		List<Win> list = new ArrayList<>();
		if (top == null) {
			return list;
		}
		List<View> roots;
		try {
			Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
			f.setAccessible(true);
			roots = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		for (View root : roots) {
			if (root.getVisibility() != View.VISIBLE) {
				continue;
			}
			Win w = describeWindow(root);
			if (w.activity == null || w.activity == top) {
				list.add(w);
			}
		}
		View decor = top.getWindow().getDecorView();
		if (list.isEmpty() || list.get(0).root != decor) {
			list.remove(find(list, decor));
			list.add(0, new Win(decor, "activity", top, top));
		}
		return list;
	}

	private static Win find(List<Win> list, View root) {
		for (Win w : list) {
			if (w.root == root) {
				return w;
			}
		}
		return null;
	}

	static Win topWindow(Activity top) {
		List<Win> list = windows(top);
		return list.get(list.size() - 1);
	}

	private static Win describeWindow(View root) {
		try {
			if (root.getClass().getName().endsWith("PopupWindow$PopupDecorView")) {
				PopupWindow p = (PopupWindow) field(root, "this$0");
				View content = p.getContentView();
				return new Win(root, "popup", p, content == null ? null : activityOf(content.getContext()));
			}
			Object win = field(root, "mWindow");
			if (win instanceof Window) {
				Window.Callback cb = ((Window) win).getCallback();
				if (cb instanceof Activity) {
					return new Win(root, "activity", cb, (Activity) cb);
				}
				if (cb instanceof Dialog) {
					return new Win(root, "dialog", cb, activityOf(((Dialog) cb).getContext()));
				}
			}
		} catch (ReflectiveOperationException e) {
			// not a decor view: described by its context below
		}
		return new Win(root, "window", null, activityOf(root.getContext()));
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Activity activityOf(Context c) {
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				return (Activity) c;
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	// ---------------------------------------------------------------- printing

	static String dump(Activity top) {
		StringBuilder sb = new StringBuilder();
		sb.append("activity ").append(top.getClass().getName()).append('\n');
		List<Win> wins = windows(top);
		Win w = wins.get(wins.size() - 1);
		if (wins.size() > 1) {
			sb.append("window ").append(w.title()).append(" (over ");
			for (int i = wins.size() - 2; i >= 0; i--) {
				sb.append(wins.get(i).title()).append(i > 0 ? ", " : ")");
			}
			sb.append('\n');
		}
		tree(w.root, 1, sb);
		return sb.toString();
	}

	private static void tree(View v, int depth, StringBuilder sb) {
		String line = describe(v);
		int d = depth;
		if (line != null) {
			indent(sb, d).append(line).append('\n');
			d++;
		}
		if (v instanceof AdapterView || v instanceof RecyclerView) {
			ViewGroup list = (ViewGroup) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (row.getVisibility() == View.VISIBLE) {
					indent(sb, d).append('[').append(rowPosition(list, row)).append("] ").append(rowText(row)).append('\n');
				}
			}
			return;
		}
		for (View child : children(v)) {
			tree(child, d, sb);
		}
	}

	private static StringBuilder indent(StringBuilder sb, int depth) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		return sb;
	}

	/** Visible children on the parent's horizontal extent (leaves out the off-screen pages of a pager). */
	static List<View> children(View v) {
		List<View> out = new ArrayList<>();
		if (!(v instanceof ViewGroup)) {
			return out;
		}
		ViewGroup g = (ViewGroup) v;
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (g.getWidth() > 0 && c.getWidth() > 0
					&& (c.getRight() - g.getScrollX() <= 0 || c.getLeft() - g.getScrollX() >= g.getWidth())) {
				continue;
			}
			out.add(c);
		}
		return out;
	}

	private static int rowPosition(ViewGroup list, View row) {
		if (list instanceof AdapterView) {
			return ((AdapterView<?>) list).getPositionForView(row);
		}
		return ((RecyclerView) list).getChildAdapterPosition(row);
	}

	/** The texts of a list row, joined, then the id names of its clickable parts. */
	private static String rowText(View row) {
		List<String> texts = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		collect(row, texts, ids, row);
		StringBuilder sb = new StringBuilder(String.join(" | ", texts));
		for (String id : ids) {
			sb.append(" #").append(id);
		}
		return sb.toString();
	}

	private static void collect(View v, List<String> texts, List<String> ids, View row) {
		if (v instanceof TextView) {
			String t = shownText((TextView) v);
			if (!t.isEmpty()) {
				texts.add(t);
			}
		}
		if (v != row && v.hasOnClickListeners() && idName(v) != null) {
			ids.add(idName(v));
		}
		for (View c : children(v)) {
			collect(c, texts, ids, row);
		}
	}

	/** One line for an interesting view, or null for a plain container. */
	private static String describe(View v) {
		String id = idName(v);
		boolean interesting = id != null && !id.startsWith("android:")
				|| v instanceof TextView || v instanceof AdapterView || v instanceof RecyclerView
				|| v instanceof WebView || v.hasOnClickListeners();
		if (!interesting) {
			return null;
		}
		StringBuilder sb = new StringBuilder(typeName(v.getClass()));
		if (id != null) {
			sb.append(" #").append(id);
		}
		if (v instanceof CompoundButton) {
			sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = shownText(t);
			if (!text.isEmpty()) {
				sb.append(" \"").append(text).append('"');
			} else if (t.getHint() != null) {
				sb.append(" hint=\"").append(oneLine(t.getHint())).append('"');
			}
		}
		if (v instanceof WebView) {
			sb.append(loaded((WebView) v));
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() == null) {
			sb.append(" (no picture)");
		}
		if (v.hasOnClickListeners()) {
			sb.append(" (click)");
		}
		if (!v.isEnabled()) {
			sb.append(" (disabled)");
		}
		// a web view has no size here (nothing is rendered): it is in sight where the box around it is
		View seen = v;
		while (seen instanceof WebView || seen != v && seen.getHeight() == 0 && seen.getParent() instanceof View) {
			seen = (View) seen.getParent();
		}
		if (!seen.getGlobalVisibleRect(new Rect())) {
			sb.append(" (out of sight)");
		}
		return sb.toString();
	}

	/**
	 * What a web view has been handed, as its page would read (nothing is rendered here): the text of
	 * the HTML given to it, and the address it was sent to.
	 */
	private static String loaded(WebView web) {
		ShadowWebView shadow = shadowOf(web);
		StringBuilder sb = new StringBuilder();
		String html = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
				: shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : null;
		if (html != null) {
			String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\\s+", " ").trim();
			sb.append(" page \"").append(text).append('"');
		}
		if (shadow.getLastLoadedUrl() != null) {
			sb.append(" loaded ").append(shadow.getLastLoadedUrl());
		}
		return sb.length() == 0 ? " (blank page)" : sb.toString();
	}

	private static String shownText(TextView t) {
		return t.getText() == null ? "" : oneLine(t.getText()).trim();
	}

	private static String hint(View v) {
		return v instanceof TextView && shownText((TextView) v).isEmpty() && ((TextView) v).getHint() != null
				? ((TextView) v).getHint().toString() : null;
	}

	private static String oneLine(CharSequence s) {
		return s.toString().replace('\n', ' ');
	}

	static String typeName(Class<?> c) {
		while (c.getSimpleName().isEmpty()) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	static String idName(View v) {
		int id = v.getId();
		if (id == View.NO_ID || (id >>> 24) == 0) {
			return null;
		}
		try {
			String name = v.getResources().getResourceEntryName(id);
			return "android".equals(v.getResources().getResourcePackageName(id)) ? "android:" + name : name;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- finding

	/**
	 * Finds a view by id name, else by its exact text (or hint), else by text (or hint) containing the
	 * words; a trailing "#N" picks the N-th match (from 0). Searches the topmost window first.
	 */
	static View find(Activity top, String what) {
		int nth = 0;
		int hash = what.lastIndexOf('#');
		if (hash > 0 && what.substring(hash + 1).matches("\\d+")) {
			nth = Integer.parseInt(what.substring(hash + 1));
			what = what.substring(0, hash);
		}
		final String key = what;
		List<Win> wins = windows(top);
		List<Predicate<View>> tests = new ArrayList<>();
		tests.add(v -> key.equals(idName(v)));
		tests.add(v -> v instanceof TextView && key.equals(shownText((TextView) v)) || key.equals(hint(v)));
		tests.add(v -> v instanceof TextView && shownText((TextView) v).contains(key)
				|| hint(v) != null && hint(v).contains(key));
		for (Predicate<View> test : tests) {
			for (int i = wins.size() - 1; i >= 0; i--) {
				List<View> hits = new ArrayList<>();
				search(wins.get(i).root, test, hits);
				// views a finger can tap first, then shown ones with a size (stable, so #n keeps the screen's order)
				hits.sort((a, b) -> Integer.compare(rank(a), rank(b)));
				if (hits.size() > nth) {
					return hits.get(nth);
				}
			}
		}
		return null;
	}

	private static void search(View v, Predicate<View> test, List<View> hits) {
		if (test.test(v)) {
			hits.add(v);
		}
		for (View c : children(v)) {
			search(c, test, hits);
		}
	}

	/** 0: shown with a size and something there takes a tap; 1: shown with a size; 2: neither. */
	private static int rank(View v) {
		if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return 2;
		}
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			View pv = (View) p;
			if (pv.isClickable() || pv.hasOnClickListeners() || pv.getParent() instanceof AdapterView
					|| pv.getParent() instanceof RecyclerView) {
				return 0;
			}
		}
		return clickableAt(v) != null ? 0 : 1;
	}

	/**
	 * What keeps a user from touching the view, or null when it can be touched: it and its parents
	 * must be shown, it must have a size, lie in the topmost window or one that no dialog covers, and
	 * lie inside its window once its scrolling parents (scroll views, lists) have been scrolled to it
	 * as a user would scroll them.
	 */
	static String unreachable(Activity top, View v) {
		if (!v.isShown()) {
			return "it is hidden";
		}
		if (v.getWidth() <= 0 || v.getHeight() <= 0) {
			return "it has no size";
		}
		List<Win> wins = windows(top);
		View root = v.getRootView();
		for (int i = wins.size() - 1; i >= 0 && wins.get(i).root != root; i--) {
			if ("dialog".equals(wins.get(i).kind)) {
				return "a dialog covers it";
			}
		}
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect shown = new Rect();
		if (!v.isShown() || !v.getGlobalVisibleRect(shown)
				|| !shown.intersect(0, 0, root.getWidth(), root.getHeight()) || shown.isEmpty()) {
			return "it lies outside the window";
		}
		return null;
	}

	// ---------------------------------------------------------------- touching

	/** Where a finger that touches the view lands: the middle of its shown part, in its window. */
	static Point fingerAt(View target) {
		Rect at = new Rect();
		target.getGlobalVisibleRect(at);
		return new Point(at.centerX(), at.centerY());
	}

	/**
	 * Hands one touch event to the window as the touch panel does (through the window's callback, the
	 * activity or dialog, down the views' own touch handling); true when a view took it.
	 */
	static boolean touch(View root, int action, long downTime, float x, float y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		try {
			return root.dispatchTouchEvent(e);
		} finally {
			e.recycle();
		}
	}

	/** What a finger on the view touches, for the user: the topmost clickable view there, and its list row. */
	static String touched(View target) {
		View v = clickableAt(target);
		if (v == null) {
			v = target;
		}
		for (View c = target; c != v && c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() == v && (v instanceof AdapterView || v instanceof RecyclerView)) {
				// the list takes the touch for the row under the finger
				return "row " + rowPosition((ViewGroup) v, c) + " of " + label(v);
			}
		}
		String s = label(v);
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			ViewParent p = c.getParent();
			if (p instanceof AdapterView || p instanceof RecyclerView) {
				return s + " in row " + rowPosition((ViewGroup) p, c) + " of " + label((View) p);
			}
		}
		return s;
	}

	/** The topmost clickable view under the middle of the target's shown part, in the target's window. */
	private static View clickableAt(View target) {
		Rect at = new Rect();
		if (!target.getGlobalVisibleRect(at)) {
			return null;
		}
		List<View> hits = new ArrayList<>();
		search(target.getRootView(), v -> {
			Rect shown = new Rect();
			return (v.isClickable() || v.hasOnClickListeners()) && v.getGlobalVisibleRect(shown)
					&& shown.contains(at.centerX(), at.centerY());
		}, hits);
		return hits.isEmpty() ? null : hits.get(hits.size() - 1);
	}

	static String label(View v) {
		String id = idName(v);
		String s = typeName(v.getClass()) + (id == null ? "" : " #" + id);
		if (v instanceof TextView && !shownText((TextView) v).isEmpty()) {
			s += " \"" + shownText((TextView) v) + "\"";
		}
		return s;
	}

	/** Presses the back key on the topmost window; a focusable popup closes as it does on a phone. */
	static String back(Activity top) {
		Win w = topWindow(top);
		if (w.owner instanceof PopupWindow && !((PopupWindow) w.owner).isFocusable()) {
			w = windows(top).get(0);
		}
		if (!w.root.isAttachedToWindow() && w.owner instanceof Activity) {
			// a window that never came up (its onCreate failed) gets no key: the back press goes straight in
			((Activity) w.owner).onBackPressed();
			return "back on " + w.title();
		}
		w.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		if (w.owner instanceof PopupWindow && ((PopupWindow) w.owner).isShowing()) {
			((PopupWindow) w.owner).dismiss();
		}
		return "back on " + w.title();
	}

	/**
	 * What a frame's draw pass does for scrolling: computeScroll on every shown view, so that smooth
	 * scrolls (a pager turning to a tab) move on although nothing is drawn between shots.
	 */
	static void frame(Activity top) {
		for (Win w : windows(top)) {
			computeScroll(w.root);
		}
	}

	private static void computeScroll(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i).getVisibility() == View.VISIBLE) {
					computeScroll(g.getChildAt(i));
				}
			}
		}
	}

	// ---------------------------------------------------------------- drawing

	/** Draws the activity and the windows above it (dimmed behind dialogs) into a PNG file. */
	static String shot(Activity top, File file) throws Exception {
		List<Win> wins = windows(top);
		View base = wins.get(0).root;
		if (base.getWidth() == 0) {
			// never laid out (a layout pass failed): lay it out on the screen's size
			DisplayMetrics dm = base.getResources().getDisplayMetrics();
			base.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			base.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		int w = Math.max(1, base.getWidth());
		int h = Math.max(1, base.getHeight());
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.WHITE);
		Rect screen = new Rect(0, 0, w, h);
		Rect at = new Rect();
		for (Win win : wins) {
			at.set(0, 0, w, h);
			if (win.root != base && win.root.getLayoutParams() instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) win.root.getLayoutParams();
				if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
					canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
				}
				// placed as the window manager places it: by gravity and offset on the screen
				int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity;
				Gravity.apply(gravity, win.root.getWidth(), win.root.getHeight(), screen, lp.x, lp.y, at);
			}
			canvas.save();
			canvas.translate(at.left, at.top);
			win.root.draw(canvas);
			canvas.restore();
		}
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return "shot " + file.getAbsolutePath() + " " + w + "x" + h;
	}
}
