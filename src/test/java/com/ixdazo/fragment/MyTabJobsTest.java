/*
 * Checks the My tab of MainActivity, first logged out and then after logInDemo: the login picture
 * or the user area, and the balance, points, coupon, favourites, history and order-badge counters.
 * Each half opens a fresh MainActivity through openMyTab and polls with waitUntil, because the
 * counters fill in after the screen shows.
 */
package com.ixdazo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.junit.Test;

/** The My tab: J32. */
public class MyTabJobsTest extends JobTestBase {

	private MainActivity openMyTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		return main;
	}

	private String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void J32_myTabShowsTheUserAndTheCounters() {
		// logged out: the login picture, zeros
		MainActivity main = openMyTab();
		// A balance of "0.00" marks the logged-out values as filled in.
		waitUntil("zeros", () -> "0.00".equals(text(main, R.id.account_balance)));
		assertTrue(main.findViewById(R.id.user_login_img).isShown());
		assertEquals(View.GONE, main.findViewById(R.id.user_info_layout).getVisibility());
		assertEquals("0", text(main, R.id.goods_care_about));
		assertEquals("0", text(main, R.id.grade));

		// logged in: the demo user's name and counters from the server
		logInDemo();
		// A new MainActivity is started after logging in instead of the first one being reused.
		MainActivity main2 = openMyTab();
		waitUntil("counters", () -> "2000".equals(text(main2, R.id.grade)) && text(main2, R.id.coupon).startsWith("2")
				&& "500".equals(text(main2, R.id.account_balance).replaceAll("\\.0+$", "")));
		waitForText(main2, "小明");
		assertEquals(View.GONE, main2.findViewById(R.id.user_login_img).getVisibility());
		assertEquals("demo", text(main2, R.id.user_name));
		waitUntil("focus and history", () -> "2".equals(text(main2, R.id.goods_care_about))
				&& "1".equals(text(main2, R.id.stores_care_about)) && "3".equals(text(main2, R.id.scan_history)));
		// Each of the four order badges must read 1 and be visible.
		for (int id : new int[]{R.id.wait_for_pay_num, R.id.wait_for_send_num, R.id.wait_for_receive_num, R.id.wait_for_judge_num}) {
			waitUntil("orders", () -> "1".equals(text(main2, id)));
			assertTrue(main2.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}
}
