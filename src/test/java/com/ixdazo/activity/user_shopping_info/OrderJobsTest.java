/*
 * Drives the demo account's order list, order detail, logistics, review, QR code and refund
 * screens through their buttons, then checks both what the screens show and what the server
 * reports through post. Most tests log in with logInDemo, open OrderListActivity on a tab through
 * openOrders, find a row by its goods name with rowOf and click a button inside that row's bound
 * view. Server state is read back with order and lineStatus, which search the orderList reply by
 * order id. Every test that calls allOrders expects exactly six orders at its start.
 */
package com.ixdazo.activity.user_shopping_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.fragment.FragmentShoppingCart;
import com.ixdazo.fragment.fragment_order.FragmentOrderAll;
import com.ixdazo.fragment.fragment_order.FragmentOrderWaitForPay;
import com.ixdazo.webshop.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My orders and after-sales: J23–J31, J73 (J74's button is hidden by the app, see the README). */
public class OrderJobsTest extends JobTestBase {

	/** The order list as My's order buttons open it, on the given tab. */
	private OrderListActivity openOrders(int page) {
		// The "initi_page" extra picks the tab the list opens on; 0 is the all-orders tab, and J23
		// moves the pager to 1 for 待付款.
		Intent i = new Intent(app, OrderListActivity.class);
		i.putExtra("initi_page", page);
		return start(OrderListActivity.class, i);
	}

	private static ListView listOf(OrderListActivity a, Class<? extends Fragment> tab) {
		// Returns the list of the fragment whose class matches exactly; a subclass, or a matching
		// fragment that has no view yet, is passed over, and no match fails the test.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f.getClass() == tab && f.getView() != null)
				return f.getView().findViewById(R.id.list_view);
		throw new AssertionError("no tab " + tab.getSimpleName());
	}

	static ListAdapter adapter(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		// Unwraps a header/footer wrapper so that counts and positions cover only the data rows.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static int rows(ListView lv) {
		// A list with no adapter yet counts as zero rows, so waitUntil can poll it before the data
		// arrives.
		return adapter(lv) == null ? 0 : adapter(lv).getCount();
	}

	/** The bound view of the first row that shows the goods name. */
	static View rowOf(ListView lv, String goods) {
		// Walks rows by position rather than by visible children: getView with a null convertView
		// inflates and binds a fresh view for every position, even one off screen, and clicks on
		// that detached view still run its listeners.
		for (int i = 0; i < rows(lv); i++) {
			View v = adapter(lv).getView(i, null, lv);
			if (((TextView) v.findViewById(R.id.goods_name)).getText().toString().equals(goods))
				return v;
		}
		throw new AssertionError("no row " + goods);
	}

	/** The all-orders list, loaded. */
	private ListView allOrders(OrderListActivity a) {
		ListView lv = listOf(a, FragmentOrderAll.class);
		// Six orders mark the list as fully loaded; any other count keeps waiting until waitUntil
		// gives up.
		waitUntil("orders", () -> rows(lv) == 6);
		return lv;
	}

	private JSONObject order(String id) throws Exception {
		// Reads the server's order list directly (status=21, up to 50 rows) and returns the order
		// with that id, or null when it is absent, which J26 uses to prove a deletion.
		JSONArray items = new JSONObject(post("Trade", "orderList", "status=21&rows=50")).getJSONObject("data").getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("order_id").equals(id))
				return items.getJSONObject(i);
		return null;
	}

	private String lineStatus(String order, int line) throws Exception {
		// line is the index in the order's product array; an absent order makes this throw instead
		// of returning.
		return order(order).getJSONArray("product").getJSONObject(line).getString("status");
	}

	private void waitToast(String text) {
		try {
			// Polls until the newest toast has exactly this text; on timeout the rethrown error
			// carries the toast that did show, so a wrong message can be told from no message.
			waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("latest toast: " + ShadowToast.getTextOfLatestToast(), e);
		}
	}

	/** Opens the detail of the order that holds the goods, from the all-orders list. */
	private OrderDetail openDetail(String goods) {
		OrderListActivity a = openOrders(0);
		// A click on the row's goods area opens the detail screen, and follow picks up that
		// started screen.
		rowOf(allOrders(a), goods).findViewById(R.id.goods).performClick();
		return follow(a, OrderDetail.class);
	}

	@Test
	public void J23_listMyOrdersByStatusAndSearch() {
		logInDemo();
		OrderListActivity a = openOrders(0);
		ListView all = allOrders(a);
		assertEquals("等待买家付款", ((TextView) rowOf(all, "纯棉圆领T恤").findViewById(R.id.order_status_str)).getText().toString());
		// the 待付款 tab
		a.getPager().setCurrentItem(1);
		// Idles after the page change so the unpaid tab's fragment exists when listOf looks it up.
		idle();
		ListView unpaid = listOf(a, FragmentOrderWaitForPay.class);
		waitUntil("unpaid", () -> rows(unpaid) == 1);
		rowOf(unpaid, "纯棉圆领T恤");
		// search by goods name
		click(a, R.id.right_2_img_click);
		// The search icon opens a query dialog, taken here as the newest dialog.
		Dialog q = ShadowDialog.getLatestDialog();
		((EditText) q.findViewById(R.id.order_query_input)).setText("坚果");
		q.findViewById(R.id.order_query_sure).performClick();
		idle();
		// Confirming the query starts a second OrderListActivity for the results, whose all-orders
		// tab holds only the matching order.
		OrderListActivity found = follow(a, OrderListActivity.class);
		waitForText(found, "搜索结果");
		ListView fl = listOf(found, FragmentOrderAll.class);
		waitUntil("found", () -> rows(fl) == 1);
		rowOf(fl, "每日坚果礼盒");
	}

	@Test
	public void J24_viewOrderDetail() {
		logInDemo();
		OrderDetail d = openDetail("快充数据线");
		// The detail loads asynchronously, so each text is awaited rather than read once.
		waitForText(d, "订单编号：D20261101003");
		waitForText(d, "卖家已发货");
		waitForText(d, "收货地址：上海市 上海市 黄浦区 人民大道1号");
		waitForText(d, "2567");
		ListView goods = d.findViewById(R.id.goods_container);
		// Both goods lines of this order are shown in the detail's own list.
		assertEquals(2, rows(goods));
		rowOf(goods, "星耀5G智能手机");
		rowOf(goods, "快充数据线");
		// the order stays on the screen when the phone turns
		waitForText(rotate(d), "订单编号：D20261101003");
		// a paid order whose goods are not shipped yet
		waitForText(openDetail("每日坚果礼盒"), "等待卖家发货");
	}

	@Test
	public void J25_cancelAnUnpaidOrder() throws Exception {
		logInDemo();
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "纯棉圆领T恤").findViewById(R.id.cancle_order_pay).performClick();
		waitToast("取消订单成功");
		// After the cancel, the server reports status "0" for the order.
		assertEquals("0", order("D20261101001").getString("status"));
		// its unit goes back into stock
		assertEquals(21, new JSONObject(post("Goods", "detail", "pid=101")).getJSONArray("data").getJSONObject(0)
				.getJSONObject("porperty").getJSONObject("红色M").getInt("stock"));
		ListView all = listOf(a, FragmentOrderAll.class);
		// The list row itself is re-read until its status text becomes 交易关闭, which shows the list
		// refreshes without being reopened.
		waitUntil("row closed", () -> ((TextView) rowOf(all, "纯棉圆领T恤").findViewById(R.id.order_status_str))
				.getText().toString().equals("交易关闭"));
	}

	@Test
	public void J26_deleteAnOrder() throws Exception {
		logInDemo();
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "西湖龙井茶").findViewById(R.id.delete_complete).performClick();
		waitToast("删除成功");
		assertNull(order("D20261101005"));
		ListView all = listOf(a, FragmentOrderAll.class);
		// The deleted order's row leaves the list, taking it from six rows to five.
		waitUntil("row gone", () -> rows(all) == 5);
	}

	@Test
	public void J27_buyAnOrderAgain() throws Exception {
		logInDemo();
		// Puts an unrelated item in the cart first, so the buy-again screen can be shown to list
		// only the order's goods.
		post("Trade", "cartAdd", "pid=108&sid=&quantity=1");
		// 再次购买 shows on a closed order
		post("Trade", "orderCancel", "id=D20261101001&state_info=");
		OrderListActivity a = openOrders(0);
		View closed = rowOf(allOrders(a), "纯棉圆领T恤");
		// On a closed order, the cancel layout that holds the buy-again button is shown.
		assertEquals(View.VISIBLE, closed.findViewById(R.id.cancle_layout).getVisibility());
		closed.findViewById(R.id.buy_again_cancle).performClick();
		// The buy-again request runs asynchronously, so the test waits until some screen has been
		// started.
		waitUntil("cart screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		CartBuyAgain again = follow(a, CartBuyAgain.class);
		FragmentShoppingCart cart = (FragmentShoppingCart) again.getSupportFragmentManager().findFragmentById(R.id.cart_fragment);
		ListView lv = cart.getShoppingCartList();
		// only the order's goods, though the cart holds more
		waitUntil("rows", () -> rows(lv) == 1);
		assertEquals("纯棉圆领T恤", ((TextView) adapter(lv).getView(0, null, lv).findViewById(R.id.goods_item_name)).getText().toString());
		assertTrue(post("Trade", "cartList", "").contains("纯棉圆领T恤"));
		assertEquals(View.VISIBLE, cart.getBack().getVisibility());
	}

	@Test
	public void J28_confirmReceipt() throws Exception {
		logInDemo();
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "快充数据线").findViewById(R.id.sure_obtain_goods).performClick();
		waitToast("确认收货成功");
		// Confirming receipt moves the order to status "4" on the server.
		assertEquals("4", order("D20261101003").getString("status"));
	}

	@Test
	public void J29_trackLogistics() {
		logInDemo();
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "快充数据线").findViewById(R.id.view_logistics_receive).performClick();
		OrderViewLogistics l = follow(a, OrderViewLogistics.class);
		waitForText(l, "在途中");
		ListView traces = l.findViewById(R.id.logistics_imfomation_recycler_view);
		waitUntil("traces", () -> rows(traces) == 3);
		// Joins the three trace texts so the contains checks do not depend on the order of the
		// traces.
		String all = "";
		for (int i = 0; i < 3; i++)
			all += ((TextView) adapter(traces).getView(i, null, traces).findViewById(R.id.imformation)).getText();
		assertTrue(all, all.contains("派送中") && all.contains("快件已揽收"));
	}

	/** A press at the right end of a star row, as a finger would give five stars. */
	private static void fiveStars(View row) {
		// Measures with no size limit so the row has a width even though it was never laid out.
		row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The integer division runs first: a width of 240 gives 40 * 4.5 = 180, three quarters
		// across, while a width of 100 gives 16 * 4.5 = 72.
		float x = row.getMeasuredWidth() / 6 * 4.5f;
		long t = SystemClock.uptimeMillis();
		// Sends only a down event, at y 5, with no meta state.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0);
		row.dispatchTouchEvent(down);
		down.recycle();
	}

	@Test
	public void J30_reviewAnOrder() throws Exception {
		logInDemo();
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "不粘炒锅").findViewById(R.id.comment).performClick();
		OrderCommentActivity c = follow(a, OrderCommentActivity.class);
		ListView goods = c.findViewById(R.id.listView_discuss_goods);
		// Binds the review view of the first goods line; the radio button, text and star rows are
		// all set on this one view.
		View line = adapter(goods).getView(0, null, goods);
		((RadioButton) line.findViewById(R.id.goodComment)).setChecked(true);
		((EditText) line.findViewById(R.id.comment_details)).setText("锅很好用");
		// not every score given yet
		click(c, R.id.confirm_evaluate);
		// Read at once with no wait, so the check for missing scores is expected to happen during
		// the click.
		assertEquals("请输入完整评价", ShadowToast.getTextOfLatestToast());
		// The four star rows each get the same right-side press.
		for (int id : new int[]{R.id.first_start_content, R.id.second_start_content, R.id.three_start_content, R.id.four_start_content})
			fiveStars(c.findViewById(id));
		click(c, R.id.confirm_evaluate);
		waitUntil("reviewed", c::isFinishing);
		// A saved review sets the order's buyer_comment to "1" on the server, and the text then
		// appears in the reviews of goods 125.
		assertEquals("1", order("D20261101004").getString("buyer_comment"));
		String reviews = post("Goods", "getComment", "gid=125&pid=125&id=125");
		assertTrue(reviews, reviews.contains("锅很好用"));
	}

	@Test
	public void J31_showTheOrderQrCode() {
		logInDemo();
		OrderDetail d = openDetail("纯棉圆领T恤");
		click(d, R.id.td_code);
		ViewTdCode code = follow(d, ViewTdCode.class);
		waitForText(code, "查看二维码");
		// The screen holds a view for the QR image.
		assertNotNull(code.findViewById(R.id.code_img));
	}

	@Test
	public void J73_applyForARefundWithReasonAndPhoto() throws Exception {
		logInDemo();
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "每日坚果礼盒").findViewById(R.id.return_money).performClick();
		BackMoneyActivity b = follow(a, BackMoneyActivity.class);
		// The refund screen shows the order line's refundable maximum of 178.
		waitForText(b, "最多退款178");
		// the photo: the gallery, then the crop, answered as the device would
		click(b, R.id.back_money_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_from_album).performClick();
		idle();
		// Clicking the album option must start a gallery pick for a result.
		Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a 40×40 red PNG into the cache dir and answers the pick with that file's Uri.
		File png = new File(app.getCacheDir(), "receipt.png");
		Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		idle();
		// The app then asks for a crop of that same Uri, which is answered with the bitmap in the
		// "data" extra.
		Intent crop = shadowOf(b).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(png), crop.getData());
		shadowOf(b).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		idle();
		((EditText) b.findViewById(R.id.back_money_reason)).setText("包装破损");
		click(b, R.id.submit);
		waitUntil("applied", b::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// After the request, the order's first product line has status "4".
		assertEquals("4", lineStatus("D20261101002", 0));
		// the photo reached the server
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.ixdazo.utils.Contants.HOST + "img/refund1.jpg").openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentLength() > 0);
	}

	@Test
	public void buyAgainRules_partialAndNone() throws Exception {
		logInDemo();
		// 7 of the 8 cables already in the cart: the order's 2 more are refused, the phone is added (251)
		post("Trade", "cartAdd", "pid=111&sid=&quantity=7");
		OrderListActivity a = openOrders(0);
		rowOf(allOrders(a), "快充数据线").findViewById(R.id.buy_again_cancle).performClick();
		// The refused cables show up as this toast, yet the buy-again screen still opens for the
		// rest.
		waitToast("已去除下架商品");
		CartBuyAgain again = follow(a, CartBuyAgain.class);
		ListView lv = ((FragmentShoppingCart) again.getSupportFragmentManager().findFragmentById(R.id.cart_fragment)).getShoppingCartList();
		// Two rows are shown on the buy-again screen, while the server cart keeps the cables at 7
		// and adds the phone.
		waitUntil("rows", () -> rows(lv) == 2);
		String cart = post("Trade", "cartList", "");
		assertTrue(cart, cart.contains("星耀5G智能手机") && cart.contains("\"num\":7"));
		// the whole stock of the T-shirt in the cart: nothing of the order can be added
		post("Trade", "cartAdd", "pid=101&sid=1011&quantity=20");
		rowOf(listOf(a, FragmentOrderAll.class), "纯棉圆领T恤").findViewById(R.id.buy_again_cancle).performClick();
		waitToast("订单内商品已下架");
		// With nothing added, no screen is started.
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	@Test
	public void afterSalesRules_refundBlocksReceipt() throws Exception {
		logInDemo();
		// the cable's refund asked, as J73's screen sends it
		post("Trade", "OrderRefund", "orderid=D20261101003&proid=31&reason=");
		OrderListActivity a = openOrders(0);
		ListView all = allOrders(a);
		// A product line under refund has its refund button relabelled 退款/退货中.
		assertEquals("退款/退货中", ((TextView) rowOf(all, "快充数据线").findViewById(R.id.return_money)).getText().toString());
		rowOf(all, "快充数据线").findViewById(R.id.return_money).performClick();
		assertEquals("已申请退款/退货", ShadowToast.getTextOfLatestToast());
		rowOf(all, "快充数据线").findViewById(R.id.sure_obtain_goods).performClick();
		assertEquals("需等待退款/退货完成", ShadowToast.getTextOfLatestToast());
		// The blocked receipt leaves the order at status "3".
		assertEquals("3", order("D20261101003").getString("status"));
		// the server holds the same rules
		assertTrue(post("Trade", "orderFirm", "id=D20261101003").contains("有商品正在退款中"));
		assertTrue(post("Trade", "OrderRefund", "orderid=D20261101003&proid=31").contains("已申请退货"));
		assertTrue(post("Trade", "OrderRefund", "orderid=D20261101001&proid=10").contains("订单当前状态不能退款"));
		assertTrue(post("Trade", "orderCancel", "id=D20261101002&state_info=").contains("订单当前状态不能取消"));
		assertTrue(post("Trade", "orderDelete", "id=D20261101001").contains("订单当前状态不能删除"));
	}
}
