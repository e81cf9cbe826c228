/*
 * Flags text that looks garbled: a replacement character, a control character other than newline,
 * carriage return or tab, or a private-use character. A null string returns false.
 */
package com.ixdazo.utils;

/**
 * 中文文本检查
 */
public class ChineseUtill {

	/**
	 * 是否为乱码：含替换字符(U+FFFD)、控制字符（换行、制表除外）或私用区字符
	 */
	public static boolean isMessyCode(String str) {
		if (str == null)
			return false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\uFFFD')
				return true;
			if (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t')
				return true;
			if (Character.getType(c) == Character.PRIVATE_USE)
				return true;
		}
		return false;
	}
}
