/*
 * Checks that PayResult reads the resultStatus value out of a payment result string whatever its
 * position among the fields, even when other fields hold quotes, braces or semicolons, and that
 * null or empty input gives a null status.
 */
package com.ixdazo.activity.shopping_cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reading resultStatus out of the Alipay result string. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultTest {

	@Test
	public void resultStatusIsRead() {
		String paid = "resultStatus={9000};result={partner=\"20\";out_trade_no=\"1;2\";sign=\"a{b}\"};memo={}";
		assertEquals("9000", new PayResult(paid).getResultStatus());
		// Here resultStatus comes last and memo holds non-ASCII text, so field order must not
		// matter.
		String cancelled = "memo={用户中途取消};result={};resultStatus={6001}";
		assertEquals("6001", new PayResult(cancelled).getResultStatus());
		assertNull(new PayResult(null).getResultStatus());
		assertNull(new PayResult("").getResultStatus());
	}
}
