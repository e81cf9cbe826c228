/*
 * Front for android.util.Log that drops every message when isDebug is false.
 */
package com.ixdazo.utils;

import android.util.Log;

/**
 * 日志输出，封装android.util.Log
 */
public class L {

	/**
	 * Public and mutable, so any code can turn all logging on or off at run time.
	 */
	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into "null" instead of passing null to Log.
		if (isDebug)
			Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d("L", msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, String.valueOf(msg));
	}
}
