/*
 * Turns millisecond timestamps into date strings in the device's default time zone.
 */
package com.ixdazo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（毫秒）
 */
public class FormatDate {

	/** yyyy-MM-dd */
	public static String formatDate(long time) {
		// Makes a new SimpleDateFormat on each call because that class is not thread-safe. For
		// example, 0 ms gives 1970-01-01 on a device set to UTC.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDateFor24(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	/** 当前日期 yyyy-MM-dd */
	public static String formatCurrentDate() {
		return formatDate(System.currentTimeMillis());
	}

	/** 当前时间 yyyy-MM-dd HH:mm */
	public static String formatCurrentDateHHMM() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
