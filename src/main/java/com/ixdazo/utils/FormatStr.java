/*
 * Rounds a BigDecimal half-up to 0, 1 or 2 decimals and returns the result as text.
 */
package com.ixdazo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字保留小数位（四舍五入）
 */
public class FormatStr {

	public static String keep0AfterPoint(BigDecimal decimal) {
		// For example, 2.5 gives "3". toPlainString keeps large values free of exponent notation
		// such as 1E+3, and a null decimal throws.
		return decimal.setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	public static String keep1AfterPoint(BigDecimal decimal) {
		return decimal.setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	public static String keep2AfterPoint(BigDecimal decimal) {
		// For example, 2.345 gives "2.35" and 2 gives "2.00".
		return decimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
