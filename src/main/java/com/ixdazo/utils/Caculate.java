/*
 * Decimal arithmetic on numeric strings using BigDecimal, so no binary floating-point rounding
 * occurs. A null or non-numeric argument throws.
 */
package com.ixdazo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额、数量的精确计算（字符串进，字符串出）
 */
public class Caculate {

	/** a + b */
	public static String addStr(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
	}

	/** a - b */
	public static String subStr(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
	}

	/** a * b，去掉末尾的0（12.5 * 2 = 25，12.30 * 100 = 1230） */
	public static String multiply(String a, String b) {
		BigDecimal result = new BigDecimal(a).multiply(new BigDecimal(b));
		// Zero is returned directly as "0", for example for 0.00 * 5.
		if (result.signum() == 0)
			return "0";
		return result.stripTrailingZeros().toPlainString();
	}

	/** a / b，保留两位小数（分转元） */
	public static String divide(String a, String b) {
		// Example: divide("1234", "100") gives 12.34, and divide("5", "3") gives 1.67 by half-up
		// rounding. A zero divisor throws ArithmeticException.
		return new BigDecimal(a).divide(new BigDecimal(b), 2, RoundingMode.HALF_UP).toPlainString();
	}
}
