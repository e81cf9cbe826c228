/*
 * Opens the coupon screen from the My tab of MainActivity, and starts the member-card screens
 * directly, then checks their counts, rows and where their buttons lead. Coupon rows are read from
 * each ViewPager page through page and list, which take the fragment the pager's adapter returns
 * for a tab and find the coupon list in its view. The demo account has coupons on all three tabs,
 * and a second account with none shows the empty state.
 */
package com.ixdazo.activity.user_shopping_tool_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_browes.HomeShopList;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.junit.Test;

/** Coupons and member cards: J51–J52. */
public class CouponCardJobsTest extends JobTestBase {

	/** The page of the coupon tab (0 未使用, 1 已过期, 2 已使用). */
	private static View page(MyCoupon coupon, int tab) {
		// The pager's adapter is cast to FragmentPagerAdapter, and the fragment it gives for the
		// tab must already have a view.
		ViewPager pager = (ViewPager) coupon.findViewById(R.id.pager);
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
	}

	private static ListView list(MyCoupon coupon, int tab) {
		// All three tabs use the same list id inside their own page.
		return (ListView) page(coupon, tab).findViewById(R.id.coupon_not_used_list);
	}

	@Test
	public void J51_myCoupons() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		TextView count = (TextView) main.findViewById(R.id.coupon);
		waitUntil("coupon count", () -> count.getText().toString().contains("2"));
		click(main, R.id.coupon_click);
		MyCoupon coupon = follow(main, MyCoupon.class);
		waitForText(coupon, "未使用（2）");
		waitForText(coupon, "已过期（1）");
		waitForText(coupon, "已使用（1）");
		ListView unused = list(coupon, 0);
		assertEquals(2, unused.getCount());
		// getCount counts adapter rows; the child-count wait is still needed because getChildAt
		// only sees rows laid out as views.
		waitUntil("coupon rows", () -> unused.getChildCount() == 2);
		View first = unused.getChildAt(0);
		assertEquals("（满100元可用）", ((TextView) first.findViewById(R.id.use_condition)).getText().toString());
		assertEquals("潮流服饰旗舰店", ((TextView) first.findViewById(R.id.store_name)).getText().toString());
		for (int tab = 1; tab <= 2; tab++) {
			ListView l = list(coupon, tab);
			waitUntil("row of tab " + tab, () -> l.getChildCount() == 1);
			View row = l.getChildAt(0);
			// Tab 1 shows the overdue icon and tab 2 the used icon, and neither shows the go-shop
			// link.
			assertEquals(View.VISIBLE, row.findViewById(tab == 1 ? R.id.icon_overdue : R.id.icon_has_used).getVisibility());
			assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_goshop).getVisibility());
		}
		View use = first.findViewById(R.id.tv_goshop);
		assertTrue("去使用 is shown", use.isShown());
		use.performClick();
		idle();
		ShopStoreActivity shop = follow(coupon, ShopStoreActivity.class);
		// The coupon's store is passed to the shop screen as goods_member_id "11".
		assertEquals("11", shop.getIntent().getStringExtra("goods_member_id"));
		waitForText(shop, "潮流服饰旗舰店");
	}

	@Test
	public void noCouponsShowsTheEmptyStateThatLeadsToTheShops() {
		// This account has no coupons on any tab.
		logIn("13900139000", "654321");
		MyCoupon coupon = start(MyCoupon.class);
		// the titles read （0） before the reply: wait for the list the reply hides
		waitUntil("the coupons' reply", () -> list(coupon, 0).getVisibility() == View.GONE);
		waitForText(coupon, "未使用（0）");
		waitForText(coupon, "已使用（0）");
		View empty = page(coupon, 0).findViewById(R.id.no_coupon);
		assertEquals(View.VISIBLE, empty.getVisibility());
		View go = page(coupon, 0).findViewById(R.id.goto_look);
		assertTrue(go.isShown());
		go.performClick();
		idle();
		follow(coupon, HomeShopList.class);
	}

	/** Nothing in the app starts HomeMemberCard; it is started here as its own screen. */
	@Test
	public void J52_memberCards() {
		logInDemo();
		HomeMemberCard cards = start(HomeMemberCard.class);
		waitForText(cards, "级别：潮流会员卡");
		waitForText(cards, "好味零食铺");
		// a card is usable until its used_time (潮流会员卡: 1811808000)
		waitForText(cards, System.currentTimeMillis() / 1000 < 1811808000L ? "（可使用）" : "（已过期）");
		ListView list = (ListView) cards.findViewById(R.id.member_card_recycler_view);
		waitUntil("card rows", () -> list.getChildCount() >= 3);
		// row 0 is the list's header
		list.performItemClick(list.getChildAt(1), 1, 0);
		HomeMemberCardDetail detail = follow(cards, HomeMemberCardDetail.class);
		waitForText(detail, "潮流服饰旗舰店");
		waitForText(detail, "卡序列号 ：VIP110001");
		waitForText(detail, "会员折扣9.5折");
	}
}
