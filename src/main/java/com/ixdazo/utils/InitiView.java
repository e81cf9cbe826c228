/*
 * Adjusts a dialog's window so that it is anchored to the bottom edge or stretched to full width.
 */
package com.ixdazo.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框窗口的位置和宽度
 */
public class InitiView {

	/** 对话框贴在屏幕底部 */
	public static void initiBottomDialog(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
	}

	/** 对话框与屏幕等宽 */
	public static void setDialogMatchParent(Dialog dialog) {
		Window window = dialog.getWindow();
		// The attributes are changed and then passed back, because setAttributes is what applies
		// the new width to the window.
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}
}
