/*
 * Parses the raw payment result string into its resultStatus value.
 */
package com.ixdazo.activity.shopping_cart;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：resultStatus={9000};result={...};memo={...}（result中可含;和{}）
 */
public class PayResult {

	/**
	 * The lazy body ends only at a '}' followed by another known key or the end, so ';' and braces
	 * inside result do not cut it short: "resultStatus={9000};result={a;b}}" yields 9000.
	 */
	private static final Pattern ITEM = Pattern.compile(
			"(resultStatus|result|memo)=\\{(.*?)\\}(?=;(?:resultStatus|result|memo)=\\{|;?$)", Pattern.DOTALL);

	private String resultStatus;

	public PayResult(String rawResult) {
		// Null input leaves resultStatus null.
		if (rawResult == null)
			return;
		Matcher m = ITEM.matcher(rawResult);
		while (m.find()) {
			if (m.group(1).equals("resultStatus"))
				resultStatus = m.group(2);
		}
	}

	/** 9000 支付成功，8000 处理中，6001 用户取消，4000 失败 */
	public String getResultStatus() {
		return resultStatus;
	}
}
