/*
 * Covers the distribution screens: the downline lists by level, the commission screen, an empty
 * third level, and the redirect to login when logged out. Tests reach each screen from the main
 * screen's tab at index 4 and count visible texts to check that each row appears exactly once.
 */
package com.ixdazo.activity.user_account_info_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.fragment.fragment_fenxiao.FragmentThreeLevel;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.junit.Test;

/** Distribution (分销): J71 my downline by level, J72 my commission. */
public class FenXiaoJobsTest extends JobTestBase {

	private MainActivity myTab() {
		MainActivity main = start(MainActivity.class);
		// Switches the tab host straight to index 4; idle() then runs the tab's posted work so its
		// views can be clicked.
		main.getTabHost().setCurrentTab(4);
		idle();
		return main;
	}

	/** The visible texts that start with the given text. */
	private static int count(View view, String text) {
		// Texts inside GONE or INVISIBLE parents are never counted, so rows of a page not shown
		// are left out.
		if (view.getVisibility() != View.VISIBLE)
			return 0;
		// A TextView counts by prefix, e.g. '佣金' matches '佣金：¥12.50'.
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().startsWith(text) ? 1 : 0;
		int n = 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				n += count(((ViewGroup) view).getChildAt(i), text);
		return n;
	}

	@Test
	public void J71_myDownlineByLevel() {
		logInDemo();
		MainActivity main = myTab();
		click(main, R.id.fen_xiao_click);
		MyFenXiaoActivity fenXiao = follow(main, MyFenXiaoActivity.class);
		waitForText(fenXiao, "小红");
		waitForText(fenXiao, "佣金：¥12.50");
		View root = fenXiao.getWindow().getDecorView();
		// The name is counted once, so its row is not shown twice.
		assertEquals(1, count(root, "小红"));
		waitForText(fenXiao, "二级分销").performClick();
		waitForText(fenXiao, "阿强");
		waitForText(fenXiao, "佣金：¥3.20");
		assertEquals(1, count(root, "佣金：¥3.20"));
	}

	@Test
	public void J72_myCommission() {
		logInDemo();
		MainActivity main = myTab();
		click(main, R.id.commission_click);
		MyCommitionActivity commission = follow(main, MyCommitionActivity.class);
		waitForText(commission, "我的分成");
		click(commission, R.id.back);
		assertEquals(true, commission.isFinishing());
	}

	@Test
	public void anEmptyLevelShowsNoRowsAndTheDownlineNeedsALogin() {
		logInDemo();
		MainActivity main = myTab();
		click(main, R.id.fen_xiao_click);
		MyFenXiaoActivity fenXiao = follow(main, MyFenXiaoActivity.class);
		waitForText(fenXiao, "小红");
		waitForText(fenXiao, "三级分销").performClick();
		// The third level is looked up among the attached fragments; if several match, the last
		// one listed wins.
		Fragment three = null;
		for (Fragment f : fenXiao.getSupportFragmentManager().getFragments())
			if (f instanceof FragmentThreeLevel)
				three = f;
		View level3 = three.getView();
		waitUntil("level 3 loaded", () -> level3.findViewById(R.id.wait_progress_layout).getVisibility() == View.GONE);
		// No commission rows in level three, while one still shows elsewhere in the window, from
		// another level's list.
		assertEquals(0, count(level3, "佣金"));
		assertEquals(1, count(fenXiao.getWindow().getDecorView(), "佣金"));
		// logged out: the login screen opens instead
		app.getSharedPreferences("user_info", 0).edit().clear().commit();
		main = myTab();
		click(main, R.id.fen_xiao_click);
		follow(main, MyLogIn.class);
		// Only the login screen is started; no downline screen follows it.
		assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
	}
}
