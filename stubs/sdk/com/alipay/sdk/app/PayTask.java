// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry here serves.
// A billing stand-in that answers UNPAID: pay() returns at once with the status held in
// resultStatus (6001, cancelled by the user). Nothing in the app sets resultStatus; only test code
// may set it (e.g. to "9000") to simulate a completed payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** resultStatus of the next payment; test code only. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Runs the payment of a signed order string and returns Alipay's result string. */
	public String pay(String orderInfo, boolean showLoading) {
		String status = resultStatus;
		String memo = "6001".equals(status) ? "用户取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
