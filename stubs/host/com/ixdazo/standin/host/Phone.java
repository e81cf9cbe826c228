/*
 * Stand-in for the phone's system side: the activity manager (back stack, results, permissions) and
 * the device parts the app calls on: camera, gallery, cropper, QR camera frame, accelerometer.
 */
package com.ixdazo.standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone's system side: launches the app's activities as Android's activity manager
 * would (a back stack, pause/stop/resume, results to the caller, the user allowing every permission),
 * and plays the device parts the app asks for: camera and gallery pictures, a camera frame holding
 * a QR code, an accelerometer that can be shaken, and a note for intents no app screen handles.
 */
final class Phone {

	private static final int DESTROYED = 0;
	private static final int STOPPED = 1;
	private static final int PAUSED = 2;
	private static final int RESUMED = 3;

	/** Log tags of the stand-ins that record what the app hands them (stubs/sdk). */
	private static final String[] RECORDING = {"OnekeyShare", "RongIM", "RongIMClient", "PgyUpdateManager"};

	private static final String ACTION_CROP = "com.android.camera.action.CROP";

	/** One activity on the back stack. */
	private static final class Entry {
		ActivityController<? extends Activity> ctl;
		Activity act;
		Entry caller;
		int requestCode = -1;
		int state;
	}

	/**
	 * The phone's media store, as far as the system asks it: a camera intent that names a file to write
	 * gets that file scanned into a content address, which the camera then writes to.
	 */
	public static final class MediaScanner extends ContentProvider {
		static final Map<Uri, File> FILES = new HashMap<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			if ("scan_file".equals(method) && arg != null) {
				Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + (FILES.size() + 1));
				FILES.put(uri, new File(arg));
				b.putParcelable(Intent.EXTRA_STREAM, uri);
			}
			return b;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final PrintStream out;
	private final Application app;
	private final List<Entry> stack = new ArrayList<>();
	/** Finished activities, off the stack: stopped and destroyed once the one now on top has resumed. */
	private final List<Entry> finished = new ArrayList<>();
	private final Map<Activity, Object> answeredPermissions = new IdentityHashMap<>();
	private int toastsSeen;
	private final Map<String, Integer> recordsSeen = new HashMap<>();
	private int pictures;

	Phone(PrintStream out) {
		this.out = out;
		this.app = RuntimeEnvironment.getApplication();
	}

	Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).act;
	}

	/** Mounts the external storage, grants the manifest's permissions, fits an accelerometer and opens the LAUNCHER activity. */
	void boot() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (pi.requestedPermissions != null) {
			shadowOf(app).grantPermissions(pi.requestedPermissions);
		}
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) {
			throw new IllegalStateException("the manifest names no LAUNCHER activity");
		}
		start(launch, -1);
		settle();
	}

	// ---------------------------------------------------------------- time

	/** Lets the phone run for the given real time: the main looper and its clock move along with it. */
	void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			long step = Math.min(20, Math.max(1, end - System.currentTimeMillis()));
			try {
				Thread.sleep(step);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			idle(step);
			if (top() != null) {
				try {
					Screen.frame(top());
				} catch (RuntimeException e) {
					crash(e);
				}
			}
			settle();
		} while (System.currentTimeMillis() < end);
	}

	private void idle(long millis) {
		try {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			if (millis > 0) {
				looper.idleFor(millis, TimeUnit.MILLISECONDS);
			} else {
				looper.idle();
			}
		} catch (RuntimeException e) {
			crash(e);
		}
	}

	void crash(Throwable e) {
		out.println("[app error] " + e);
		StackTraceElement[] st = e.getStackTrace();
		for (int i = 0; i < Math.min(8, st.length); i++) {
			out.println("    at " + st[i]);
		}
		if (e.getCause() != null && e.getCause() != e) {
			out.println("  caused by " + e.getCause());
		}
	}

	// ---------------------------------------------------------------- activity manager

	/**
	 * Follows what the app did: new activities, finished ones, permission requests, toasts. As on a
	 * phone, results (and the finishes done on them) go down the stack first, then the activity left on
	 * top resumes, and only then are the finished ones stopped and destroyed.
	 */
	void settle() {
		for (int round = 0; round < 50; round++) {
			boolean changed = false;
			try {
				ShadowActivity.IntentForResult next;
				while ((next = nextStarted()) != null) {
					start(next.intent, next.requestCode);
					changed = true;
				}
				for (int i = stack.size() - 1; i >= 0; i--) {
					if (i < stack.size() && stack.get(i).act.isFinishing()) {
						remove(stack.get(i));
						changed = true;
					}
				}
				changed |= answerPermissions();
				if (!changed && topEntry() != null && topEntry().state != RESUMED) {
					resume(topEntry());
					changed = true;
				} else if (!changed && !finished.isEmpty()) {
					destroyFinished();
					changed = true;
				}
			} catch (RuntimeException e) {
				crash(e);
			}
			toasts();
			records();
			if (!changed) {
				return;
			}
			idle(0);
		}
	}

	private ShadowActivity.IntentForResult nextStarted() {
		try {
			Object si = Shadow.extract(ShadowInstrumentation.getInstrumentation());
			Method m = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
			m.setAccessible(true);
			ShadowActivity.IntentForResult r = (ShadowActivity.IntentForResult) m.invoke(si);
			if (r != null) {
				// the same start is also kept in the plain list: take it off too
				Method plain = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
				plain.setAccessible(true);
				plain.invoke(si);
			}
			return r;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private Entry topEntry() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Handles an intent the app started, as the system would. */
	private void start(Intent intent, int requestCode) {
		Entry caller = topEntry();
		PackageManager pm = app.getPackageManager();
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
				cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
		}
		Class<? extends Activity> cls = null;
		if (cn != null) {
			try {
				cls = Class.forName(cn.getClassName(), false, app.getClassLoader()).asSubclass(Activity.class);
			} catch (ClassNotFoundException | ClassCastException e) {
				if (app.getPackageName().equals(cn.getPackageName())) {
					out.println("[device] " + cn.getClassName() + " is not in the build: nothing opens");
					return;
				}
			}
		}
		if (cls == null) {
			device(intent, caller, requestCode);
			return;
		}
		int mode = ActivityInfo.LAUNCH_MULTIPLE;
		try {
			mode = pm.getActivityInfo(cn, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			out.println("[device] " + cn.getClassName() + " is not in the manifest");
		}
		if (mode != ActivityInfo.LAUNCH_MULTIPLE) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry e = stack.get(i);
				if (e.act.getClass() == cls && (i == stack.size() - 1 || mode != ActivityInfo.LAUNCH_SINGLE_TOP)) {
					while (topEntry() != e) {
						topEntry().act.finish();
						remove(topEntry());
					}
					pause(e);
					e.ctl.newIntent(intent);
					resume(e);
					out.println("[start] " + cls.getSimpleName() + " (brought to front)");
					return;
				}
			}
		}
		if (caller != null) {
			pause(caller);
		}
		Entry e = new Entry();
		e.ctl = Robolectric.buildActivity(cls, intent);
		e.act = e.ctl.get();
		e.caller = caller;
		e.requestCode = requestCode;
		stack.add(e);
		out.println("[start] " + cls.getSimpleName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
		// as ActivityController.setup(), step by step: a step that throws is shown and the next is still taken
		Runnable[] steps = {() -> e.ctl.create(), () -> e.ctl.start(), () -> e.ctl.postCreate(null),
				() -> e.ctl.resume(), () -> e.ctl.visible(), () -> e.ctl.topActivityResumed(true)};
		for (Runnable step : steps) {
			try {
				step.run();
			} catch (RuntimeException ex) {
				crash(ex);
			}
		}
		// the window tells its activity which view holds the focus, as a phone's does (getCurrentFocus)
		View decor = e.act.getWindow().getDecorView();
		shadowOf(e.act).setCurrentFocus(decor.findFocus());
		decor.getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(e.act).setCurrentFocus(now));
		e.state = RESUMED;
		if (caller != null && caller.state == PAUSED) {
			caller.ctl.stop();
			caller.state = STOPPED;
		}
	}

	/** Takes a finished activity off the stack; its result goes to the activity that asked for it. */
	private void remove(Entry e) {
		stack.remove(e);
		pause(e);
		finished.add(e);
		if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
			ShadowActivity sa = shadowOf(e.act);
			deliver(e.caller, e.requestCode, sa.getResultCode(), sa.getResultIntent());
		}
	}

	private void destroyFinished() {
		List<Entry> done = new ArrayList<>(finished);
		finished.clear();
		for (Entry e : done) {
			try {
				if (e.state == PAUSED) {
					e.ctl.stop();
				}
				e.ctl.destroy();
			} catch (RuntimeException ex) {
				crash(ex);
			}
			e.state = DESTROYED;
			answeredPermissions.remove(e.act);
			out.println("[finish] " + e.act.getClass().getSimpleName()
					+ (stack.isEmpty() ? " (the app has no screen left: quit to end)" : ""));
		}
	}

	private void pause(Entry e) {
		if (e.state == RESUMED) {
			e.ctl.pause();
			e.state = PAUSED;
		}
	}

	private void resume(Entry e) {
		if (e.state == STOPPED) {
			e.ctl.restart();
			e.state = PAUSED;
		}
		if (e.state == PAUSED) {
			e.ctl.resume();
			e.state = RESUMED;
		}
	}

	/** Hands a result to the caller just before it resumes, as onActivityResult comes on a phone. */
	private void deliver(Entry caller, int requestCode, int resultCode, Intent data) {
		if (caller.state == STOPPED) {
			caller.ctl.restart();
			caller.state = PAUSED;
		}
		shadowOf(caller.act).internalCallDispatchActivityResult(null, requestCode, resultCode, data);
	}

	/** The user allows every permission the app asks for. */
	private boolean answerPermissions() {
		Entry e = topEntry();
		if (e == null) {
			return false;
		}
		ShadowActivity.PermissionsRequest r = shadowOf(e.act).getLastRequestedPermission();
		if (r == null || answeredPermissions.get(e.act) == r) {
			return false;
		}
		answeredPermissions.put(e.act, r);
		shadowOf(app).grantPermissions(r.requestedPermissions);
		int[] granted = new int[r.requestedPermissions.length];
		out.println("[device] allowed " + String.join(", ", r.requestedPermissions));
		e.act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
		return true;
	}

	/** What the share, IM and update stand-ins record, printed as the server prints its codes. */
	private void records() {
		for (String tag : RECORDING) {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
			int seen = recordsSeen.getOrDefault(tag, 0);
			for (int i = seen; i < logs.size(); i++) {
				out.println("[" + tag + "] " + logs.get(i).msg);
			}
			recordsSeen.put(tag, logs.size());
		}
	}

	private void toasts() {
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			Toast t = shown.get(toastsSeen);
			String text;
			try {
				Object shadow = Shadow.extract(t);
				Field f = shadow.getClass().getDeclaredField("text");
				f.setAccessible(true);
				text = (String) f.get(shadow);
			} catch (ReflectiveOperationException e) {
				text = null;
			}
			if (text == null && t.getView() != null) {
				text = texts(t.getView());
			}
			out.println("[toast] " + text);
		}
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					sb.append(sb.length() > 0 ? " " : "").append(t);
				}
			}
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- device parts

	/** An intent no screen of the app handles: the camera, the gallery and the cropper answer with a picture. */
	private void device(Intent intent, Entry caller, int requestCode) {
		String action = intent.getAction();
		boolean picture = Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)
				|| MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || ACTION_CROP.equals(action);
		if (!picture || caller == null) {
			out.println("[device] " + action + " " + (intent.getData() == null ? "" : intent.getData()));
			if (requestCode >= 0 && caller != null) {
				// the user comes back from that other app without an answer
				pause(caller);
				try {
					deliver(caller, requestCode, Activity.RESULT_CANCELED, null);
				} finally {
					resume(caller);
				}
			}
			return;
		}
		int size = intent.getIntExtra("outputX", 240);
		Bitmap bm = picture(Math.max(16, Math.min(size, 800)));
		File file = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(),
				"picture-" + (++pictures) + ".png");
		Uri target = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			write(bm, Uri.fromFile(file));
			if (target != null) {
				write(bm, target);
			}
		} catch (Exception e) {
			out.println("[device] " + action + " could not store the picture: " + e);
			return;
		}
		Intent data = new Intent();
		data.setData(Uri.fromFile(file));
		data.putExtra("data", bm);
		out.println("[device] " + action + " -> picture " + file.getName() + (target != null ? ", written to " + target : ""));
		pause(caller);
		try {
			if (requestCode >= 0) {
				deliver(caller, requestCode, Activity.RESULT_OK, data);
			}
		} finally {
			resume(caller);
		}
	}

	private void write(Bitmap bm, Uri uri) throws Exception {
		OutputStream os;
		if ("file".equals(uri.getScheme()) || MediaScanner.FILES.containsKey(uri)) {
			File f = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : MediaScanner.FILES.get(uri);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			os = new FileOutputStream(f);
		} else {
			os = app.getContentResolver().openOutputStream(uri);
		}
		try (OutputStream o = os) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** A small plain picture: a coloured square with a circle, as a photo would stand here. */
	private Bitmap picture(int size) {
		Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.rgb(90 + 40 * (pictures % 4), 150, 210));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.rgb(250, 220, 90));
		c.drawCircle(size / 2f, size / 2f, size / 4f, p);
		return bm;
	}

	/** Holds a QR code with the text in front of the camera screen that is open. */
	String scan(String text) throws Exception {
		Activity a = top();
		Method onFrame = null;
		for (Method m : a == null ? new Method[0] : a.getClass().getMethods()) {
			if (m.getName().equals("onFrame") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Bitmap.class) {
				onFrame = m;
			}
		}
		if (onFrame == null) {
			return "no camera screen is open (the scanner screen takes frames)";
		}
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 2);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
		Bitmap frame = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		onFrame.invoke(a, frame);
		return "camera saw a QR code: " + text;
	}

	/** Shakes the phone: strong accelerometer readings, back and forth, to whoever listens. */
	String shake() {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager ssm = shadowOf(sm);
		if (ssm.getListeners().isEmpty()) {
			return "shook the phone (nothing listens to the accelerometer)";
		}
		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < 8; i++) {
			float s = i % 2 == 0 ? 1 : -1;
			float[] values = {s * 25f, s * 20f, 9.8f + s * 15f};
			ssm.sendSensorEventToListeners(new SensorEvent(acc, SensorManager.SENSOR_STATUS_ACCURACY_HIGH,
					SystemClock.elapsedRealtimeNanos(), values));
			run(120);
		}
		return "shook the phone";
	}
}
