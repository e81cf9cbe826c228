/*
 * Tests searching, goods lists, goods details, favourites, price-drop notices, sharing and shops,
 * with Robolectric. Each test opens a screen with start, either plainly or with an Intent that
 * carries its extras. It then waits with waitUntil or waitForText for content that arrives by
 * request. Small helpers read adapter contents and join the item names with commas, so a whole
 * ordering can be compared as one string. Screens started for a result are followed, and their
 * result is handed back to the caller with receiveResult. Feed listens on the EventBus to count
 * refresh events.
 */
package com.ixdazo.activity.shopping_browes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.bean.BeanGoodsShow;
import com.ixdazo.webshop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Search, goods and shops: J06–J16. */
public class GoodsShopJobsTest extends JobTestBase {

	/** The goods a list screen holds, by name, in the order shown. */
	private static String names(Activity a) {
		// Items of this list are BeanGoodsShow, so two results come out as "冻干速溶咖啡,挂耳咖啡".
		android.widget.Adapter ad = ((AdapterView<?>) a.findViewById(R.id.xlistView_goodsshow)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++)
			b.append(i > 0 ? "," : "").append(((BeanGoodsShow) ad.getItem(i)).getName());
		return b.toString();
	}

	private int count(Activity a, int id) {
		// The count is the adapter's getCount for the view with that id.
		return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void J06_searchGoodsByKeyword() {
		SearchActivity search = start(SearchActivity.class);
		// Six hot tags load by request, and the history row stays hidden while nothing has been
		// searched.
		waitUntil("hot tags", () -> count(search, R.id.gv_flat) == 6);
		assertEquals(View.GONE, search.findViewById(R.id.ll_horizontal).getVisibility());
		type(search, R.id.edit_query, "咖啡");
		click(search, R.id.tv_search);
		GoodsShowActivity list = follow(search, GoodsShowActivity.class);
		waitUntil("results", () -> count(list, R.id.xlistView_goodsshow) == 2);
		assertEquals("冻干速溶咖啡,挂耳咖啡", names(list));
		waitForText(list, "冻干速溶咖啡");

		// A second search screen reads the keyword kept from the first search and shows it first
		// in the history list.
		SearchActivity again = start(SearchActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_horizontal).getVisibility());
		assertEquals("咖啡", ((AdapterView<?>) again.findViewById(R.id.lv_hository)).getAdapter().getItem(0));
		assertTrue(again.findViewById(R.id.lv_hository).isShown());
		click(again, R.id.delete_history_record);
		assertEquals(View.GONE, again.findViewById(R.id.ll_horizontal).getVisibility());
		assertFalse(again.findViewById(R.id.lv_hository).isShown());
		// Clearing the history also empties the input_name preferences.
		assertEquals(0, app.getSharedPreferences("input_name", Context.MODE_PRIVATE).getAll().size());
	}

	@Test
	public void J07_goodsListSortedGridAndMore() {
		SearchActivity search = start(SearchActivity.class);
		// Searching with an empty keyword lists all goods, whose first page holds 10.
		click(search, R.id.tv_search);
		GoodsShowActivity list = follow(search, GoodsShowActivity.class);
		waitUntil("first page", () -> count(list, R.id.xlistView_goodsshow) == 10);
		assertTrue(names(list).startsWith("全麦苏打饼干,快充数据线"));
		click(list, R.id.rb_total);
		// Each sort button reloads the list by request, so the test polls for the new order.
		waitUntil("dearest first", () -> names(list).startsWith("游戏笔记本电脑,轻薄笔记本电脑"));
		click(list, R.id.rb_volume);
		waitUntil("best sellers first", () -> names(list).startsWith("纯棉四件套,西湖龙井茶"));
		// The sort buttons are exclusive, so picking the volume sort unchecks the total sort.
		assertFalse(((android.widget.RadioButton) list.findViewById(R.id.rb_total)).isChecked());
		click(list, R.id.rb_choose);
		waitUntil("best rated first", () -> names(list).startsWith("纯棉圆领T恤,速干运动T恤,女士风衣外套"));
		// The transform button swaps the list layout for the grid.
		click(list, R.id.transform);
		assertEquals(View.GONE, list.findViewById(R.id.linear_xlist).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.gv_goods_show).getVisibility());
		// The footer's load-more text fetches the next page, taking the grid from 10 to 20 items.
		findText(list.getWindow().getDecorView(), "点击加载更多").performClick();
		waitUntil("second page", () -> count(list, R.id.gv_goods_show) == 20);
	}

	/** Search from a goods list hands the keyword back to it; a keyword matching nothing shows the empty view. */
	@Test
	public void searchFromTheListAndNoMatch() {
		Intent i = new Intent(app, GoodsShowActivity.class);
		// The have_keyword flag opens the list straight on the keyword carried in the extra of the
		// same name.
		i.putExtra("goods_list_flag", "have_keyword");
		i.putExtra("have_keyword", "没有这种商品");
		GoodsShowActivity list = start(GoodsShowActivity.class, i);
		waitUntil("empty view", () -> list.findViewById(R.id.no_goods_display).getVisibility() == View.VISIBLE);
		assertEquals(0, count(list, R.id.xlistView_goodsshow));

		click(list, R.id.re_search);
		// The intent is peeked, not taken, because follow consumes it; it is kept so receiveResult
		// can match its request later.
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		SearchActivity search = follow(list, SearchActivity.class);
		type(search, R.id.edit_query, "T恤");
		click(search, R.id.tv_search);
		// Opened for a result, the search screen finishes itself and leaves the keyword as its
		// result.
		assertTrue(search.isFinishing());
		// The result code and data are handed back by hand, which runs the list's result handling
		// for the new keyword.
		shadowOf(list).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitUntil("results", () -> "纯棉圆领T恤,速干运动T恤".equals(names(list)));
		assertEquals(View.GONE, list.findViewById(R.id.no_goods_display).getVisibility());
	}

	/** Lets a frame pass, so new views are laid out. */
	private void frame() {
		// Advancing the main looper by 50 ms runs the posted layout work, so views such as pager
		// children exist.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Taps the row of the menu that popped up last. */
	private void tapMenu(String title) {
		// The row is found by its title text, and the text view may not take clicks, so the loop
		// climbs parents to the first clickable one.
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		View row = findText(menu, title);
		while (!row.isClickable())
			row = (View) row.getParent();
		row.performClick();
		idle();
	}

	@Test
	public void J08_goodsDetail() {
		// Goods 106 drives the detail page; every text below arrives by request, hence
		// waitForText.
		GoodsDetailsVertical_New d = openGoods("106");
		waitForText(d, "法式收腰连衣裙");
		waitForText(d, "¥ 199");
		waitForText(d, "有货");
		waitForText(d, "由潮流服饰旗舰店直接销售和发货");
		waitForText(d, "上海市黄浦区人民大道200号");
		// the reviews come by their own request
		waitUntil("reviews", () -> ((android.widget.TextView) d.findViewById(R.id.tv_discuss_total)).getText().toString().equals("2"));
		assertEquals("50%", ((android.widget.TextView) d.findViewById(R.id.tv_good_discuss)).getText().toString());
		waitUntil("shop scores", () -> ((android.widget.TextView) d.findViewById(R.id.average_point)).getText().toString().equals("4.8分"));
		// The description web view is shown once the details are loaded.
		assertEquals(View.VISIBLE, d.findViewById(R.id.webView_display).getVisibility());
		// spec
		click(d, R.id.relativeLayout_right_display);
		Dialog spec = ShadowDialog.getLatestDialog();
		assertTrue(findText(spec.getWindow().getDecorView(), "尺码") != null && findText(spec.getWindow().getDecorView(), "蓝色") != null);
		spec.dismiss();
		// pictures and the viewer
		ViewPager pager = d.findViewById(R.id.viewPager_goods_pic);
		assertEquals(3, pager.getAdapter().getCount());
		// Without a frame the pager has no laid-out child to click.
		frame();
		pager.getChildAt(0).performClick();
		// Kept for receiveResult, because follow below takes the started intent.
		Intent big = shadowOf(d).peekNextStartedActivityForResult().intent;
		GoodsDetailsVerticalBigPic viewer = follow(d, GoodsDetailsVerticalBigPic.class);
		ViewPager bigPager = viewer.findViewById(R.id.big_pic_pager);
		assertEquals(3, bigPager.getAdapter().getCount());
		// Moving the viewer to the third picture and going back makes it return that index, which
		// the detail pager then shows.
		bigPager.setCurrentItem(2, false);
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		shadowOf(d).receiveResult(big, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void J09_favouriteAndUnfavouriteGoods() throws Exception {
		GoodsDetailsVertical_New out = openGoods("106");
		click(out, R.id.img_focus_heart);
		follow(out, MyLogIn.class);

		logInDemo();
		GoodsDetailsVertical_New d = openGoods("106");
		View heart = d.findViewById(R.id.img_focus_heart);
		// After following, the page asks for the follow state again and installs a new listener;
		// clicking before that would reach the old one.
		View.OnClickListener before = shadowOf(heart).getOnClickListener();
		click(d, R.id.img_focus_heart);
		waitUntil("followed", () -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The favourite is checked on the server, not on the screen.
		assertTrue(post("Goods", "getCollectList", "").contains("\"pid\":\"106\""));
		// the page asks the follow state again to learn the follow's id; the user taps after that
		waitUntil("follow state", () -> shadowOf(heart).getOnClickListener() != before);
		click(d, R.id.img_focus_heart);
		waitUntil("unfollowed", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(post("Goods", "getCollectList", "").contains("\"pid\":\"106\""));
	}

	@Test
	public void J10_allReviewsPaged() {
		GoodsDetailsVertical_New d = openGoods("113");
		// The detail page shows 6 reviews for goods 113, and the full list pages them 5 at a time.
		waitUntil("reviews summary", () -> "6".equals(((android.widget.TextView) d.findViewById(R.id.tv_discuss_total)).getText().toString()));
		d.findViewById(R.id.discuss_display).performClick();
		GoodsDiscussDisplay all = follow(d, GoodsDiscussDisplay.class);
		waitUntil("first page", () -> countReviews(all) == 5);
		waitForText(all, "张**丰");
		android.widget.ListView lv = all.findViewById(R.id.xlistView_discuss_display);
		// The footer sits at the last adapter position; building its view gives the load-more text
		// to click.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		findText(footer, "点击加载更多").performClick();
		waitUntil("second page", () -> countReviews(all) == 6);
		// Position 6 counts the list's header rows too, which is where the sixth review's row
		// sits.
		assertTrue(findText(lv.getAdapter().getView(6, null, lv), "陈**春") != null);
	}

	private static int countReviews(GoodsDiscussDisplay a) {
		android.widget.ListView lv = a.findViewById(R.id.xlistView_discuss_display);
		// Header and footer rows are subtracted, so only reviews are counted: 5 on the first page,
		// 6 after loading more.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@Test
	public void J11_priceDropNotice() {
		logInDemo();
		GoodsDetailsVertical_New d = openGoods("106");
		d.findViewById(R.id.fall_price_notice).performClick();
		FallPriceNotice notice = follow(d, FallPriceNotice.class);
		// 150 is below the price of 199, and the toggle turns on the SMS notice, which the page
		// requires.
		type(notice, R.id.expected_price, "150");
		((android.widget.ToggleButton) notice.findViewById(R.id.togBtn)).setChecked(true);
		click(notice, R.id.confirm_bottom);
		waitUntil("notice kept", notice::isFinishing);
		assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void J12_shareGoods() {
		GoodsDetailsVertical_New d = openGoods("106");
		click(d, R.id.right_1_img_click);
		// Cleared after the menu opens and before sharing, so only this share's params are
		// counted.
		OnekeyShare.lastShare.clear();
		tapMenu("分享");
		StringBuilder to = new StringBuilder();
		for (Platform.ShareParams p : OnekeyShare.lastShare) {
			// Each platform adds "name " or "name(no picture) ", depending on whether an image URL
			// was set.
			to.append(p.platform).append(p.imageUrl == null ? "(no picture) " : " ");
			assertEquals("法式收腰连衣裙", p.title);
			assertTrue(p.url.endsWith("index.php?m=product&s=detail&id=106"));
		}
		// The trailing space in "QQ " keeps "QZone " from matching it.
		assertTrue(to.toString(), to.toString().contains("Wechat(no picture) ") && to.toString().contains("WechatMoments ")
				&& to.toString().contains("QZone ") && !to.toString().contains("QQ "));
	}

	/** Price-drop notice: the login gate and the price checks, none of which reaches the server. */
	@Test
	public void priceDropNoticeRefusesBadPrices() {
		GoodsDetailsVertical_New out = openGoods("106");
		// Logged out, the notice button opens login instead.
		out.findViewById(R.id.fall_price_notice).performClick();
		follow(out, MyLogIn.class);

		Intent i = new Intent(app, FallPriceNotice.class);
		// Started directly with the goods id and a current price of 199.00, the screen skips the
		// login gate.
		i.putExtra("goods_id", "106");
		i.putExtra("goods_price", "199.00");
		FallPriceNotice notice = start(FallPriceNotice.class, i);
		click(notice, R.id.confirm_bottom);
		// An empty price is refused, and a price equal to the current one is refused too.
		assertEquals("请输入正确价格", ShadowToast.getTextOfLatestToast());
		type(notice, R.id.expected_price, "199");
		click(notice, R.id.confirm_bottom);
		assertEquals("需低于商品现价", ShadowToast.getTextOfLatestToast());
		// a pasted price keeps two decimals
		type(notice, R.id.expected_price, "12.3456");
		// The input cuts the typed price to two decimals rather than rounding it: 12.3456 becomes
		// 12.34.
		assertEquals("12.34", ((android.widget.TextView) notice.findViewById(R.id.expected_price)).getText().toString());
		type(notice, R.id.expected_price, "150");
		((android.widget.ToggleButton) notice.findViewById(R.id.togBtn)).setChecked(false);
		click(notice, R.id.confirm_bottom);
		assertEquals("请开启短信通知功能", ShadowToast.getTextOfLatestToast());
		// With the SMS notice off, the screen stays open and sends nothing.
		assertFalse(notice.isFinishing());
	}

	/** The storefront as a goods page or shop row opens it. */
	private ShopStoreActivity store(String shopId) {
		Intent i = new Intent(app, ShopStoreActivity.class);
		// goods_member_id carries the shop id; the wait layout going away marks the storefront as
		// loaded.
		i.putExtra("goods_member_id", shopId);
		ShopStoreActivity st = start(ShopStoreActivity.class, i);
		waitUntil("storefront", () -> st.findViewById(R.id.wait_progress_layout).getVisibility() == View.GONE);
		return st;
	}

	/** Names of the goods an adapter view holds, in order. */
	private static String shopGoods(Activity a, int id) {
		android.widget.Adapter ad = ((AdapterView<?>) a.findViewById(id)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++)
			b.append(i > 0 ? "," : "").append(((com.ixdazo.bean.BeanShopStore) ad.getItem(i)).getGoodsname());
		return b.toString();
	}

	private static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void J13_shopStorefront() {
		logInDemo();
		ShopStoreActivity st = store("11");
		waitForText(st, "潮流服饰旗舰店");
		// Splitting gives 8 only with 8 real names, since an empty list still splits into one
		// empty string.
		waitUntil("goods", () -> shopGoods(st, R.id.lv_shop_goodsdetails).split(",").length == 8);
		assertEquals("8", text(st, R.id.tv_total_goods));
		// The counts match the lists below: 2 new goods and 3 hot goods.
		assertEquals("2", text(st, R.id.tv_shangxin));
		assertEquals("3", text(st, R.id.tv_rexiao));
		waitUntil("followers", () -> "120".equals(text(st, R.id.focus_persion)));
		click(st, R.id.up_new);
		waitUntil("new goods", () -> shopGoods(st, R.id.lv_shop_goodsdetails).equals("纯棉圆领T恤,法式收腰连衣裙"));
		click(st, R.id.hot_sell);
		waitUntil("hot goods", () -> shopGoods(st, R.id.lv_shop_goodsdetails).equals("女士风衣外套,牛津纺休闲衬衫,纯棉圆领T恤"));
		type(st, R.id.edit_query, "衬衫");
		click(st, R.id.tv_query);
		waitUntil("found in the shop", () -> shopGoods(st, R.id.lv_shop_goodsdetails).equals("商务长袖衬衫,牛津纺休闲衬衫"));
		click(st, R.id.call_phone_layout);
		// The call button shows a dialog holding the shop phone, and its sure button starts
		// ACTION_CALL with a tel: URI.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("021-63210001", ((android.widget.TextView) call.findViewById(R.id.phone)).getText().toString());
		call.findViewById(R.id.sure).performClick();
		idle();
		Intent dial = shadowOf(st).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:021-63210001", dial.getDataString());
	}

	@Test
	public void J14_shopProfile() {
		ShopStoreActivity st = store("12");
		waitUntil("counts", () -> "8".equals(text(st, R.id.tv_total_goods)));
		click(st, R.id.tv_shop_details);
		ShopDetailActivity profile = follow(st, ShopDetailActivity.class);
		waitForText(profile, "数码先锋");
		waitForText(profile, "021-63210002");
		waitForText(profile, "上海市 黄浦区");
		// The profile reads its scores and counts from the server, so the followers count is
		// awaited separately.
		assertEquals("4.6", text(profile, R.id.a_describe));
		// each score row compares itself: service below its peers, logistics above
		assertEquals("4.5 低于同行     -0.02%", text(profile, R.id.b_service) + " " + text(profile, R.id.percent_b));
		waitUntil("followers", () -> "86".equals(text(profile, R.id.focus_persion_total)));
		assertEquals("8", text(profile, R.id.total_shop));
		click(profile, R.id.shop_iv_qrcode);
		// The QR code button shows a DialogShopQrcode.
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.ixdazo.dialog.DialogShopQrcode);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		click(profile, R.id.hot_sell_relative);
		// The hot-sell row opens a grid of the shop's goods with its own title.
		ShopDetailsGoodsShow hot = follow(profile, ShopDetailsGoodsShow.class);
		waitUntil("hot goods", () -> shopGoods(hot, R.id.grid_view).equals("轻薄笔记本电脑,青春版智能手机,静音无线鼠标"));
		waitForText(hot, "热销商品");
	}

	/** What the shop news feed hears on the bus. */
	public static class Feed {
		/**
		 * Every string posted with the LogRefresh tag is added, in order; EventBus finds the
		 * private method by its Subscriber annotation.
		 */
		final java.util.List<String> refreshes = new java.util.ArrayList<>();

		@org.simple.eventbus.Subscriber(tag = "LogRefresh")
		private void refresh(String why) {
			refreshes.add(why);
		}
	}

	@Test
	public void J15_followAndUnfollowShop() throws Exception {
		logInDemo();
		Feed feed = new Feed();
		// Registered before the storefront opens, so both the follow and the unfollow are heard.
		org.simple.eventbus.EventBus.getDefault().register(feed);
		ShopStoreActivity st = store("14");
		waitUntil("followers", () -> "45".equals(text(st, R.id.focus_persion)));
		click(st, R.id.focus_shop);
		waitUntil("followed", () -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Following raises the count from 45 to 46, and unfollowing from the profile brings it
		// back to 45.
		waitUntil("count", () -> "46".equals(text(st, R.id.focus_persion)));
		assertTrue(post("Shop", "getCollectList", "").contains("\"shopid\":\"14\""));

		click(st, R.id.right_key);
		ShopDetailActivity profile = follow(st, ShopDetailActivity.class);
		// The profile asks for the follow state first; its wait layout going away means the state
		// has arrived.
		waitUntil("follow state", () -> profile.findViewById(R.id.wait_progress_layout).getVisibility() == View.GONE);
		click(profile, R.id.focus_shop);
		waitUntil("unfollowed", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil("count", () -> "45".equals(text(profile, R.id.focus_persion_total)));
		assertFalse(post("Shop", "getCollectList", "").contains("\"shopid\":\"14\""));
		// One refresh came with each change of the follow state.
		assertEquals(2, feed.refreshes.size());
		// Unregistering keeps this Feed from hearing later tests.
		org.simple.eventbus.EventBus.getDefault().unregister(feed);
	}

	@Test
	public void J16_featuredShops() {
		HomeShopList shops = start(HomeShopList.class);
		AdapterView<?> list = shops.findViewById(R.id.list_view);
		// The adapter count includes two extra rows besides the 5 shops.
		waitUntil("shops", () -> list.getAdapter().getCount() - 2 == 5);
		frame();
		View row = findText(list, "潮流服饰旗舰店");
		// The shop name sits deep in the row, so the loop climbs to the view that is a direct
		// child of the list.
		while (row.getParent() != list)
			row = (View) row.getParent();
		assertTrue(findText(row, "销量") != null);
		// The row's top part opens that shop's storefront.
		row.findViewById(R.id.top).performClick();
		ShopStoreActivity st = follow(shops, ShopStoreActivity.class);
		waitForText(st, "潮流服饰旗舰店");
	}

	/** Shops: a shop without a phone, an empty in-shop search and following without login stay on the screen. */
	@Test
	public void shopRefusesWhatItCannotDo() {
		ShopStoreActivity st = store("15");
		waitForText(st, "咖啡与茶");
		click(st, R.id.call_phone_layout);
		// Shop 15 has no phone, so the call button shows a toast and no dialog.
		assertEquals("该店铺暂时没有可拨打的电话哦~", ShadowToast.getTextOfLatestToast());
		click(st, R.id.tv_query);
		// An empty in-shop search is refused before any request.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		click(st, R.id.focus_shop);
		// Following a shop while logged out opens login.
		follow(st, MyLogIn.class);
	}
}
