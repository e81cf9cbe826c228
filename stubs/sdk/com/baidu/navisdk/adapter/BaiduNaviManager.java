// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter), which no registry here serves.
// Plain: init always succeeds (initStart, a passed key check, initSuccess), and a route plan with a
// start and an end hands straight on to RoutePlanListener.onJumpToNavigator(), so the app opens its
// own guide screen. Callbacks come later on the looper of the given Handler, or the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
	private static boolean inited;

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initSuccess();

		void initStart();

		void initFailed();
	}

	public interface TTSPlayStateListener {
		void playEnd();

		void playStart();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	/** ttsCallback is an outside voice player; the stand-in speaks nothing and ignores it. */
	public void init(Activity activity, String sdcardRoot, String appFolderName,
			final NaviInitListener listener, Object ttsCallback, Handler ttsHandler,
			TTSPlayStateListener ttsStateListener) {
		Looper looper = ttsHandler != null ? ttsHandler.getLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				listener.initStart();
				listener.onAuthResult(0, "");
				inited = true;
				listener.initSuccess();
			}
		});
	}

	/** Plans the route through the nodes; a route needs at least a start and an end. */
	public boolean launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
			boolean realGps, final RoutePlanListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (nodes != null && nodes.size() >= 2) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return true;
	}

	public void uninit() {
		inited = false;
	}
}
