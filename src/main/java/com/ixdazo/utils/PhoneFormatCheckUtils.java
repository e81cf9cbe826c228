/*
 * Regex checks for mainland or Hong Kong mobile numbers; null always gives false.
 */
package com.ixdazo.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	public static boolean isChinaPhoneLegal(String str) {
		// For example, "13812345678" passes, while "12812345678" fails on its second digit.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	/** 香港手机号：5、6、8、9开头的8位数字 */
	public static boolean isHKPhoneLegal(String str) {
		// For example, "91234567" passes, and "41234567" fails on its first digit.
		return str != null && Pattern.matches("^[5689]\\d{7}$", str);
	}

	/** 大陆或香港手机号 */
	public static boolean isPhoneLegal(String str) {
		return isChinaPhoneLegal(str) || isHKPhoneLegal(str);
	}
}
