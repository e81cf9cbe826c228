/*
 * Makes the window draw under a colored status bar, then pushes a title bar down by the status
 * bar's height so its content sits below that bar. Both methods do nothing before API 21.
 */
package com.ixdazo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下，状态栏着色，标题栏加上状态栏高度的上边距
 */
public class DefindStatusBarUtil {

	/** 状态栏透明并着色（API 21 以上） */
	public static void immersive(Activity activity, int color) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;
		Window window = activity.getWindow();
		// The translucent flag would override the color set below, so it is cleared first; the
		// system-bar-backgrounds flag is what lets the window paint that color at all.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		// LAYOUT_FULLSCREEN lays content out under the status bar, which is the overlap that
		// setPaddingSmart makes up for.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/** 标题栏加上状态栏高度（固定高度的同时加高） */
	public static void setPaddingSmart(Activity activity, View view) {
		if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;
		int statusBarHeight = getStatusBarHeight(activity);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only a fixed height grows, e.g. 144 px plus a 72 px bar gives 216 px. wrap_content and
		// match_parent are negative, so they stay as they are and the added top padding grows them
		// instead. Each call adds the height again, so call it once per view.
		if (lp != null && lp.height > 0)
			lp.height += statusBarHeight;
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
				view.getPaddingRight(), view.getPaddingBottom());
	}

	private static int getStatusBarHeight(Activity activity) {
		// Reads the platform's status_bar_height dimension; if no id is found the height is 0 and
		// the view is left unchanged.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
