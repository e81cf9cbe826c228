/*
 * Tests the footprint and favourites screens: opening goods and shops from their rows, clearing
 * the footprint, a price-drop notice, and unfollowing by long press. Rows are found by their
 * visible text and driven through the list's own listeners. Each change is then checked against
 * the server's totals and counts.
 */
package com.ixdazo.activity.user_shopping_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_browes.FallPriceNotice;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Footprint and favourites: J41, J42 (on a tall screen, so that every row of the seed data is laid out). */
@Config(qualifiers = "h1600dp")
public class FocusHistoryJobsTest extends JobTestBase {

	private MainActivity myTab() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		return main;
	}

	/** The row (direct child of a list) that shows the text. */
	private static View row(Activity a, String text) {
		// findText is asked once, without waiting, so the row must already be shown; assertNotNull
		// names the missing text.
		View v = findText(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		// Climbs until the parent is a ListView or RecyclerView, at which point the view is the
		// row.
		while (!(v.getParent() instanceof android.view.ViewGroup && (v.getParent() instanceof ListView
				|| v.getParent() instanceof android.support.v7.widget.RecyclerView)))
			v = (View) v.getParent();
		return v;
	}

	private static void longPress(Activity a, String text) {
		View row = row(a, text);
		ListView list = (ListView) row.getParent();
		int pos = list.getPositionForView(row);
		// Calls the list's long-click listener directly with the row's adapter position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
	}

	private static void tap(Activity a, String text) {
		View row = row(a, text);
		ListView list = (ListView) row.getParent();
		int pos = list.getPositionForView(row);
		// performItemClick runs the list's item listener with the row's adapter position and id.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	private String count(String ctl, String met) {
		// Wraps checked exceptions in an AssertionError, so the method can sit inside waitUntil
		// conditions and a failed request fails the test.
		try {
			return data(ctl, met).getString("count");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private JSONObject data(String ctl, String met) throws Exception {
		// Posts with no parameters and returns the data object of the reply.
		return new JSONObject(post(ctl, met, "")).getJSONObject("data");
	}

	@Test
	public void J41_browseAndClearTheFootprint() throws Exception {
		MainActivity main = myTab();
		click(main, R.id.scan_history_click);
		MyScanHistory history = follow(main, MyScanHistory.class);
		waitForText(history, "纯棉圆领T恤");
		waitForText(history, "西湖龙井茶");
		// The row's item view, not the list, starts the goods page, carrying goods_id 109.
		row(history, "星耀5G智能手机").findViewById(R.id.item).performClick();
		// getNextStartedActivity takes the started intent without running that screen.
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(GoodsDetailsVertical_New.class.getName(), detail.getComponent().getClassName());
		assertEquals("109", detail.getStringExtra("goods_id"));

		click(history, R.id.clear);
		waitForText(history, "暂无浏览记录~");
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertNull(findText(history.getWindow().getDecorView(), "纯棉圆领T恤"));
		// The server's footprint total is 0 as well.
		assertEquals(0, data("Goods", "getListByFooter").getInt("total"));
	}

	@Test
	public void J42_manageFavouriteGoodsAndShops() throws Exception {
		MainActivity main = myTab();
		click(main, R.id.fucos_history_goods);
		GoodsShopFocusActivity goods = follow(main, GoodsShopFocusActivity.class);
		waitForText(goods, "每日坚果礼盒");
		waitForText(goods, "碎花雪纺连衣裙");

		// into the goods
		tap(goods, "每日坚果礼盒");
		Intent detail = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsDetailsVertical_New.class.getName(), detail.getComponent().getClassName());
		assertEquals("117", detail.getStringExtra("goods_id"));

		// price-drop notice for that goods
		row(goods, "每日坚果礼盒").findViewById(R.id.tv_goods_fallprice).performClick();
		FallPriceNotice notice = follow(goods, FallPriceNotice.class);
		((TextView) notice.findViewById(R.id.expected_price)).setText("80");
		((ToggleButton) notice.findViewById(R.id.togBtn)).setChecked(true);
		click(notice, R.id.confirm_bottom);
		// Waits for any toast starting with '开启', then checks it is the success one, so a
		// different answer shows its own text in the failed assertion.
		waitUntil("notice answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("开启"));
		assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
		assertTrue(notice.isFinishing());

		// long press: unfollow
		longPress(goods, "碎花雪纺连衣裙");
		ShadowDialog.getLatestDialog().findViewById(R.id.text).performClick();
		waitUntil("unfollowed", () -> findText(goods.getWindow().getDecorView(), "碎花雪纺连衣裙") == null);
		// The server count drops to 1 once the unfollow lands.
		waitUntil("unfollowed on the server", () -> count("Goods", "getMemberCollectNum").equals("1"));

		// shops
		click(goods, R.id.rb_shop_type);
		// The shop tab moves the pager to page 1.
		assertEquals(1, ((ViewPager) goods.findViewById(R.id.vertical_viewPager)).getCurrentItem());
		waitForText(goods, "好味零食铺");
		tap(goods, "好味零食铺");
		Intent shop = shadowOf(goods).getNextStartedActivity();
		assertEquals(ShopStoreActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("13", shop.getStringExtra("goods_member_id"));
		longPress(goods, "好味零食铺");
		ShadowDialog.getLatestDialog().findViewById(R.id.text).performClick();
		waitUntil("shop unfollowed", () -> findText(goods.getWindow().getDecorView(), "好味零食铺") == null);
		// After the unfollow the server's shop count is 0.
		waitUntil("shop unfollowed on the server", () -> count("Shop", "getMemberCollectNum").equals("0"));
	}
}
