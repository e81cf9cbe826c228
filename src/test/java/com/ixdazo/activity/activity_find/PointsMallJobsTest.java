/*
 * Tests the points mall page of the Find tab and the points pages of the My tab: exchanging points
 * for vouchers and for goods, the exchange order list and the points history. Each test logs in
 * the demo user or another user through logIn, and either opens a page through MainActivity or
 * starts a screen directly with extras. It acts through the FindTestBase row helpers, then checks
 * the server side with post: the points balance, the vouchers held and the newest order. Expected
 * balances follow from the 2000 and 50 points the screens show before any exchange.
 */
package com.ixdazo.activity.activity_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.user_account_info_manage.MyAddressManage;
import com.ixdazo.activity.user_account_info_manage.MyExchange;
import com.ixdazo.activity.user_account_info_manage.MyJifenMingXi;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.dialog.DialogExchange;
import com.ixdazo.fragment.fragment_find.FragmentMall;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points mall: vouchers and goods for points, exchange orders, points history (J62–J66). */
public class PointsMallJobsTest extends FindTestBase {

	/**
	 * Starts a new MainActivity on every call, so the mall page is built afresh.
	 */
	private View openMall() {
		return findPage(start(MainActivity.class), FragmentMall.class).getView();
	}

	/**
	 * Returns the user's current points as the server reports them, used to check balances after
	 * an exchange or a refusal.
	 */
	private int points() throws Exception {
		return new JSONObject(post("Sns", "getMemberPoints", "")).getJSONObject("data").getInt("points");
	}

	/** Taps 兑换 on the voucher and waits until the dialog shows the user's points. */
	private Dialog exchangeDialog(View mall, String voucher, String myPoints) {
		// The buy button sits inside the voucher row; the DialogExchange it opens fills the jifen
		// field only after its own request, hence the wait.
		tap(waitForRow(mall, voucher).findViewById(R.id.buy));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogExchange);
		waitUntil("my points", () -> myPoints.equals(((TextView) dialog.findViewById(R.id.jifen)).getText().toString()));
		return dialog;
	}

	@Test
	public void J62_pointsMallShowsVouchersAndGoods() {
		logInDemo();
		FragmentMall page = findPage(start(MainActivity.class), FragmentMall.class);
		View mall = page.getView();
		waitForRow(mall, "服饰满100减10");
		waitForRow(mall, "需100积分");
		waitForRow(mall, "保温杯");
		waitForRow(mall, "帆布袋");
		// The loading layout must be hidden once the lists have loaded.
		assertEquals(View.GONE, mall.findViewById(R.id.wait_progress_layout).getVisibility());
		// load more, then pull to refresh: the coupon strip asks for its first page again
		RecyclerView strip = mall.findViewById(R.id.recyclerview);
		// The coupon count before loading more is kept so it can be compared after the refresh.
		int coupons = strip.getAdapter().getItemCount();
		tap(findText(mall, "点击加载更多"));
		waitUntil("more loaded", () -> findText(mall, "点击加载更多") != null);
		page.onRefresh();
		// A refresh must reset the coupon strip to its first page, so the count returns to its
		// earlier value instead of the first page plus the loaded one.
		waitUntil("coupons again", () -> strip.getAdapter().getItemCount() == coupons);
		waitForRow(mall, "帆布袋");
	}

	@Test
	public void J63_exchangePointsForAVoucher() throws Exception {
		logInDemo();
		// The voucher costs 100 points against 2000 shown, so the balance after the exchange must
		// be 2000 - 100 = 1900.
		Dialog dialog = exchangeDialog(openMall(), "服饰满100减10", "2000");
		assertEquals("100", ((TextView) dialog.findViewById(R.id.points)).getText().toString());
		tap(dialog.findViewById(R.id.btn_sure));
		waitForToast("兑换成功");
		assertFalse(dialog.isShowing());
		assertEquals(1900, points());
		// Two unused vouchers for shop 11 are expected after this one exchange.
		assertEquals(2, new JSONObject(post("Voucher", "get", "shop_id=11")).getJSONObject("data").getJSONObject("items").getJSONArray("nouse").length());
	}

	@Test
	public void voucherRules_loginTooFewPointsAndTheServersLimits() throws Exception {
		MainActivity main = start(MainActivity.class);
		// Logged out, the buy button leads to the login screen.
		tap(waitForRow(findPage(main, FragmentMall.class).getView(), "服饰满100减10").findViewById(R.id.buy));
		follow(main, MyLogIn.class);
		// 阿强 has 50 points
		logIn("13700137000", "111111");
		tap(exchangeDialog(openMall(), "服饰满100减10", "50").findViewById(R.id.btn_sure));
		// 50 points against a cost of 100 is refused before any request, so the toast is read at
		// once and the balance stays 50.
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		assertEquals(50, points());
		// the demo user already holds the one 数码 coupon a person may have; the coffee coupons are gone
		logInDemo();
		View mall = openMall();
		tap(exchangeDialog(mall, "数码满1000减50", "2000").findViewById(R.id.btn_sure));
		// These refusals come from the server's reply, so they are waited for, and afterwards the
		// balance must still be 2000.
		waitForToast("已达到每人限领数量");
		tap(exchangeDialog(mall, "咖啡满99减9", "2000").findViewById(R.id.btn_sure));
		waitForToast("优惠券已领完");
		assertEquals(2000, points());
	}

	/** The newest points order of the user, as the server holds it. */
	private JSONObject newestOrder() throws Exception {
		// items is a JSON object keyed per order rather than an array; the order under its first
		// key is taken as the newest.
		JSONObject items = new JSONObject(post("Sns", "getPointsOrderList", "status=40&page=1&rows=10")).getJSONObject("data").getJSONObject("items");
		return items.getJSONObject(items.keys().next());
	}

	private void waitForMyPoints(ExchangeNowActivity now, String points) {
		// tv_jifen fills after a request, so the screen's points are waited for before any
		// exchange is tried.
		waitUntil("my points", () -> points.equals(((TextView) now.findViewById(R.id.tv_jifen)).getText().toString()));
	}

	@Test
	public void J64_exchangePointsForGoodsToAnotherAddress() throws Exception {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		tap(waitForRow(findPage(main, FragmentMall.class).getView(), "帆布袋").findViewById(R.id.iv_pic));
		ExchangeActivity goods = follow(main, ExchangeActivity.class);
		// The stock field is waited for so that the goods details have loaded before exchanging.
		waitUntil("the stock", () -> "100".equals(((TextView) goods.findViewById(R.id.tv_goods_stock)).getText().toString()));
		click(goods, R.id.btn_exchange);
		ExchangeNowActivity now = follow(goods, ExchangeNowActivity.class);
		waitForText(now, "人民大道1号");
		waitForMyPoints(now, "2000");
		// The goods costs 200 points, so from 2000 the balance after the exchange must be 1800.
		assertEquals("200", ((TextView) now.findViewById(R.id.tv_point)).getText().toString());
		// pick the other address
		click(now, R.id.address_select);
		MyAddressManage picker = follow(now, MyAddressManage.class);
		// Ticking an address's checkbox sets a result and finishes the picker; Robolectric does
		// not deliver that result by itself, so receiveResult hands it to ExchangeNowActivity.
		tap(waitForRow(picker.getWindow().getDecorView(), "世纪大道88号").findViewById(R.id.checkbox));
		assertTrue(picker.isFinishing());
		shadowOf(now).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitForText(now, "世纪大道88号");
		click(now, R.id.btn_sure);
		waitForToast("兑换商品成功，即将进入配送服务通道~");
		assertEquals(1800, points());
		JSONObject order = newestOrder();
		assertEquals("帆布袋", order.getString("product_name"));
		assertTrue(order.getString("address").contains("世纪大道88号"));
		// A new goods order is held in status 10, and confirming receipt in J65 moves it to 30.
		assertEquals("10", order.getString("status"));
	}

	@Test
	public void goodsExchangeRules_noAddressTooFewPointsAndNoStock() throws Exception {
		// 阿强 has no address yet and 50 points
		logIn("13700137000", "111111");
		// The screen is started directly with the goods id and its points price as extras.
		ExchangeNowActivity now = start(ExchangeNowActivity.class, new Intent(app, ExchangeNowActivity.class).putExtra("id", "1").putExtra("point", "500"));
		waitForToast("暂未设置默认收货地址");
		click(now, R.id.btn_sure);
		assertEquals("您还未选择收货地址~", ShadowToast.getTextOfLatestToast());
		// The address is added through the server, and the screen is then started again so it
		// loads that address.
		post("UserAddress", "add", "name=阿强&provinceid=310000&cityid=310100&areaid=310101&area=上海市 上海市 黄浦区&address=南京路1号&zip=200001&tel=&mobile=13700137000");
		now = start(ExchangeNowActivity.class, new Intent(app, ExchangeNowActivity.class).putExtra("id", "1").putExtra("point", "500"));
		waitForText(now, "南京路1号");
		waitForMyPoints(now, "50");
		click(now, R.id.btn_sure);
		// 50 points against a price of 500 is refused in the app before any request.
		assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
		// the umbrella is out of stock: the server refuses
		logInDemo();
		// Goods 4 costs 300 points and the user has 2000, so only the server's stock check can
		// refuse it, and the balance must stay 2000.
		now = start(ExchangeNowActivity.class, new Intent(app, ExchangeNowActivity.class).putExtra("id", "4").putExtra("point", "300"));
		waitForText(now, "人民大道1号");
		waitForMyPoints(now, "2000");
		click(now, R.id.btn_sure);
		waitForToast("库存不足");
		assertEquals(2000, points());
	}

	/** Opens the My tab and taps the row with this id. */
	private MainActivity tapOnMyTab(int id) {
		MainActivity main = start(MainActivity.class);
		// Tab 4 of the tab host holds the My page, where id picks the entry to tap.
		main.getTabHost().setCurrentTab(4);
		idle();
		click(main, id);
		return main;
	}

	@Test
	public void J65_myExchangeOrdersAndConfirmingReceipt() throws Exception {
		logInDemo();
		MyExchange orders = follow(tapOnMyTab(R.id.my_jifenliebiao), MyExchange.class);
		View root = orders.getWindow().getDecorView();
		// The 台历 order offers no confirm button, while the 帆布袋 order shows 待收货 with one.
		assertEquals(View.GONE, waitForRow(root, "台历").findViewById(R.id.tv_goods_sure).getVisibility());
		View shipped = waitForRow(root, "帆布袋");
		assertEquals("待收货", ((TextView) shipped.findViewById(R.id.tv_goods_status)).getText().toString());
		tap(shipped.findViewById(R.id.tv_goods_sure));
		waitForToast("确认收货成功");
		// The row is looked up again on every check, since the list may redraw its rows after
		// confirming.
		waitUntil("received", () -> findText(waitForRow(root, "帆布袋"), "已完成") != null);
		// The server must hold the confirmed order as status 30.
		assertEquals("30", newestOrder().getString("status"));
	}

	@Test
	public void J66_myPointsHistory() {
		logInDemo();
		MyJifenMingXi history = follow(tapOnMyTab(R.id.grade_click), MyJifenMingXi.class);
		View root = history.getWindow().getDecorView();
		// Entries are matched by their label: gains show as plain numbers and spending with a
		// minus sign, e.g. 1600 for shopping and -100 for a voucher.
		assertEquals("1600", ((TextView) waitForRow(root, "购物获得").findViewById(R.id.tv_jifen_amount)).getText().toString());
		waitForRow(root, "注册赠送");
		assertEquals("-100", ((TextView) waitForRow(root, "兑换优惠券").findViewById(R.id.tv_jifen_amount)).getText().toString());
	}
}
