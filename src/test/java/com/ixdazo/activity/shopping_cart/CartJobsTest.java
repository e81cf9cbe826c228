/*
 * Tests the cart, order confirmation and payment flows with Robolectric. Setup and checks often go
 * straight to the server through post: cartAdd through inCart, orderAdd and resetPayPasswd for
 * setup, and the helpers cart, order, cash and specStock for checks. The UI side runs through the
 * detail page's spec dialog, the cart tab fragment's getters and screens started for results,
 * whose results are handed back with receiveResult. smsCode captures System.out to read the
 * verification code the server prints, which the pay password flows need. The order_money extras
 * count hundredths, so 6900 is shown as 69.00.
 */
package com.ixdazo.activity.shopping_cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.user_account_info_manage.MyAddressManage;
import com.ixdazo.activity.user_account_info_manage.MyPayPasswordActivity;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.bean.BeanOrderSure;
import com.ixdazo.fragment.FragmentShoppingCart;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.wxapi.WXPayEntryActivity;
import com.ixdazo.webshop.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Cart, order and payment: J17–J22. */
public class CartJobsTest extends JobTestBase {

	/** Opens the spec dialog with the given button of the detail screen. */
	private Dialog openSpecDialog(GoodsDetailsVertical_New a, int button) {
		// idle runs the click's posted work, so the dialog is showing before it is fetched as the
		// latest one.
		a.findViewById(button).performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		return d;
	}

	private void pick(Dialog d, String... specs) {
		for (String s : specs) {
			// Spec options are found by their text and must be RadioButtons; the assert message
			// names a missing spec.
			TextView t = findText(d.getWindow().getDecorView(), s);
			assertNotNull("no spec " + s, t);
			((RadioButton) t).setChecked(true);
		}
		// One idle after all the picks lets the dialog's listeners react to the chosen
		// combination.
		idle();
	}

	/** The cart rows of the user on the server: pid/sid → num. */
	private JSONObject cart() throws Exception {
		// The data object holds num, the total units, and cart, whose shop rows are keyed from
		// "0", each with a prolist.
		return new JSONObject(post("Trade", "cartList", "")).getJSONObject("data");
	}

	/** Units in stock of a goods in a spec, on the server. */
	private int specStock(String pid, String spec) throws Exception {
		// Reads data[0].porperty.<spec>.stock from the goods detail answer, where spec is a
		// combination name such as "红色M".
		return new JSONObject(post("Goods", "detail", "pid=" + pid)).getJSONArray("data").getJSONObject(0)
				.getJSONObject("porperty").getJSONObject(spec).getInt("stock");
	}

	private int cartNum() throws Exception {
		// num adds up the quantities: 2 of goods 108 and 1 of goods 117 give 3.
		return cart().getInt("num");
	}

	@Test
	public void J17_addGoodsToCartWithSpecAndQuantity() throws Exception {
		logInDemo();
		GoodsDetailsVertical_New a = openGoods("101", "纯棉圆领T恤");
		// The quantity starts at 1, so one tap on the add button makes 2.
		assertEquals("1", ((TextView) a.findViewById(R.id.goods_choose_number)).getText().toString());
		Dialog d = openSpecDialog(a, R.id.rl_join_shop_cart);
		pick(d, "蓝色", "L");
		d.findViewById(R.id.goods_item_add).performClick();
		// The bottom button of the dialog confirms the add to the cart.
		d.findViewById(R.id.relativeLayout_bottom).performClick();
		// The add is a request, so the server cart is polled; a failed read counts as not yet.
		waitUntil("cart row", () -> {
			try {
				return cartNum() == 2;
			} catch (Exception e) {
				return false;
			}
		});
		String row = cart().getJSONObject("cart").getJSONObject("0").getJSONObject("prolist").toString();
		// The chosen colour and size are joined into the setmeal name: "蓝色" and "L" give "蓝色L".
		assertTrue(row, row.contains("\"setmealname\":\"蓝色L\""));
		waitUntil("dialog closed", () -> !d.isShowing());
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
	}

	/** Adds goods to the cart of the logged-in user on the server: pid, sid, quantity. */
	private void inCart(String pid, String sid, int n) throws Exception {
		String r = post("Trade", "cartAdd", "pid=" + pid + "&sid=" + sid + "&quantity=" + n);
		// On refusal, the assert message shows the server's whole answer.
		assertTrue(r, r.contains("\"status\":200"));
	}

	/** The view of row pos of a list, as its adapter binds it (headers of an XListView skipped). */
	static View row(ListView lv, int pos) {
		// An XListView wraps its adapter in a HeaderViewListAdapter, and unwrapping it makes pos
		// index data rows only, not headers.
		ListAdapter ad = lv.getAdapter();
		if (ad instanceof HeaderViewListAdapter)
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		// With a null convertView, each call binds a fresh view, so a view kept earlier does not
		// change when the list reloads.
		return ad.getView(pos, null, lv);
	}

	static int rows(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		if (ad instanceof HeaderViewListAdapter)
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		// 0 while no adapter is set, so a rows == n condition can be polled before the first load.
		return ad == null ? 0 : ad.getCount();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** MainActivity on the cart tab, its rows loaded. */
	private FragmentShoppingCart openCartTab(MainActivity[] main) {
		MainActivity m = start(MainActivity.class);
		// The one-slot array hands the activity back to the caller along with the fragment.
		main[0] = m;
		click(m, R.id.main_tab_cart);
		// The cart fragment is found by its tab tag.
		FragmentShoppingCart f = (FragmentShoppingCart) m.getSupportFragmentManager().findFragmentByTag("购物车");
		assertNotNull(f);
		// The wait layout hides once the cart rows have loaded.
		waitUntil("cart shown", () -> f.getWaitLayout().getVisibility() == View.GONE);
		return f;
	}

	private void selectAll(FragmentShoppingCart f) {
		// performClick toggles, so clearing the box first makes every call end with all rows
		// selected.
		f.getAllCheck().setChecked(false);
		f.getAllCheck().performClick();
		idle();
	}

	/** Opens the cart tab, waits for its n rows, ticks them all and taps 结算: the order confirm screen. */
	private CartShoppingOrderSure checkOutAll(int n) {
		MainActivity[] m = new MainActivity[1];
		FragmentShoppingCart f = openCartTab(m);
		// All n rows must be loaded before selecting, or later rows would stay unticked.
		waitUntil("rows", () -> rows(f.getShoppingCartList()) == n);
		selectAll(f);
		f.getBalance().performClick();
		idle();
		return follow(m[0], CartShoppingOrderSure.class);
	}

	private String order(String id) throws Exception {
		// Asks the order list with status 21 and up to 50 rows, and searches it for the id; the
		// answer is null when the order is not listed.
		JSONArray items = new JSONObject(post("Trade", "orderList", "status=21&rows=50")).getJSONObject("data").getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("order_id").equals(id))
				return items.getJSONObject(i).toString();
		return null;
	}

	private double cash() throws Exception {
		return new JSONObject(post("Member", "getMemberCash", "")).getJSONObject("data").getDouble("cash");
	}

	/** Runs the action and returns the verification code that the server stand-in "sent" by SMS. */
	private String smsCode(Runnable action) {
		// System.out is swapped for a buffer with autoflush, and the finally block restores it
		// even when the wait fails.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			action.run();
			// Matches lines of the form "[sms] <digits> code <digits>", and the code is the second
			// number; the first match wins.
			Pattern p = Pattern.compile("\\[sms\\] \\d+ code (\\d+)");
			waitUntil("sms", () -> p.matcher(out.toString()).find());
			// A fresh matcher is needed, because the one in the condition is discarded.
			Matcher m = p.matcher(out.toString());
			m.find();
			return m.group(1);
		} finally {
			System.setOut(old);
		}
	}

	private void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	@Test
	public void J18_buyNow() throws Exception {
		logInDemo();
		GoodsDetailsVertical_New a = openGoods("108", "轻薄羽绒外套");
		// Goods 108 has no spec to pick, so the buy-now dialog only needs the quantity raised to
		// 2.
		Dialog d = openSpecDialog(a, R.id.relativeLayout_at_once_buy);
		d.findViewById(R.id.goods_item_add).performClick();
		d.findViewById(R.id.relativeLayout_bottom).performClick();
		// The confirm screen starts only after a request, so the test waits for it.
		waitUntil("order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		CartShoppingOrderSure sure = follow(a, CartShoppingOrderSure.class);
		waitForText(sure, "人民大道1号");
		ListView lv = sure.findViewById(R.id.goods_list_view);
		assertEquals(1, rows(lv));
		// Each outer row is a shop with its own list of goods, and the first goods row of the
		// first shop is read.
		View goods = row((ListView) row(lv, 0).findViewById(R.id.goods_display_list_view), 0);
		assertEquals("轻薄羽绒外套", text(goods, R.id.goods_name));
		assertTrue(text(goods, R.id.buy_goods_number), text(goods, R.id.buy_goods_number).contains("2"));
		// 2 × 399 plus a freight of 2 × 10 gives 818.
		assertTrue(text(sure.findViewById(android.R.id.content), R.id.actually_cost).contains("818"));
		click(sure, R.id.submit_order);
		waitUntil("pay screen", () -> shadowOf(sure).peekNextStartedActivity() != null);
		Intent pay = shadowOf(sure).getNextStartedActivity();
		// 818.00 is passed on in hundredths, as 81800.
		assertEquals("81800", pay.getStringExtra("order_money"));
		// The first unpaid order listed is taken as this one, and its id must equal the one handed
		// to the pay screen.
		JSONObject o = new JSONObject(post("Trade", "orderList", "status=1")).getJSONObject("data").getJSONArray("items").getJSONObject(0);
		assertEquals(pay.getStringExtra("order_number"), o.getString("order_id"));
		assertEquals(2, o.getJSONArray("product").getJSONObject(0).getInt("num"));
	}

	@Test
	public void J19_manageTheCart() throws Exception {
		logInDemo();
		inCart("108", "", 2);
		inCart("117", "1171", 1);
		MainActivity[] m = new MainActivity[1];
		FragmentShoppingCart f = openCartTab(m);
		ListView lv = f.getShoppingCartList();
		waitUntil("rows", () -> rows(lv) == 2);
		TextView badge = m[0].findViewById(R.id.main_cart_num);
		// The badge shows the unit total, 2 + 1 = 3.
		waitUntil("badge", () -> badge.getText().toString().equals("3"));
		assertEquals(View.VISIBLE, badge.getVisibility());
		View r0 = row(lv, 0);
		assertEquals("轻薄羽绒外套", text(r0, R.id.goods_item_name));
		assertEquals("轻薄羽绒外套", text(r0, R.id.goods_item_name));
		// select all: totals 2 × 399 + 89
		selectAll(f);
		assertTrue(f.getTotalMoney().getText().toString(), f.getTotalMoney().getText().toString().contains("887"));
		// quantity up and down, then typed; each change reloads the cart (selection cleared)
		r0.findViewById(R.id.goods_item_add).performClick();
		waitUntil("plus", () -> text(row(lv, 0), R.id.goods_item_num).equals("3") && !f.getAllCheck().isChecked());
		// The server row for goods 108 now holds 4 units: the first row shows 3, and the cart also
		// counts the 1 unit of goods 117.
		assertTrue(cart().toString().contains("\"num\":4"));
		// The reload cleared the selection, so it is made again before each change.
		selectAll(f);
		row(lv, 0).findViewById(R.id.goods_item_remove).performClick();
		waitUntil("minus", () -> text(row(lv, 0), R.id.goods_item_num).equals("2") && !f.getAllCheck().isChecked());
		selectAll(f);
		row(lv, 0).findViewById(R.id.goods_item_num).performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d.getWindow().getDecorView(), R.id.goods_item_num, "");
		d.findViewById(R.id.sure).performClick();
		// An empty typed quantity is refused in the dialog, and the dialog stays open.
		assertEquals("至少要选一件哦", ShadowToast.getTextOfLatestToast());
		type(d.getWindow().getDecorView(), R.id.goods_item_num, "5");
		d.findViewById(R.id.sure).performClick();
		waitUntil("typed", () -> !d.isShowing());
		waitUntil("reloaded", () -> text(row(lv, 0), R.id.goods_item_num).equals("5") && !f.getAllCheck().isChecked());
		// 5 units of goods 108 plus 1 of goods 117 make 6.
		assertEquals(6, cartNum());
		selectAll(f);
		// 5 × 399 + 89 = 2084.
		assertTrue(f.getTotalMoney().getText().toString(), f.getTotalMoney().getText().toString().contains("2084"));
		// select one shop only: uncheck the first shop
		CheckBox shop = (CheckBox) row(lv, 0).findViewById(R.id.select_store);
		shop.performClick();
		// Advancing the looper by 100 ms lets the shop checkbox's posted total update run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// Only the second shop's 89 remains selected, so the select-all box is cleared too.
		assertTrue(f.getTotalMoney().getText().toString(), f.getTotalMoney().getText().toString().contains("89"));
		assertTrue(!f.getAllCheck().isChecked());
		// delete both rows: the empty cart offers guess-you-like goods
		row(lv, 0).findViewById(R.id.delete).performClick();
		waitUntil("deleted", () -> rows(lv) == 1);
		row(lv, 0).findViewById(R.id.delete).performClick();
		waitUntil("empty", () -> rows(lv) == 0);
		assertEquals(0, cartNum());
		assertEquals(View.VISIBLE, f.getNullShoppingCartLayout().getVisibility());
		waitUntil("guess you like", () -> f.getGuessYouLikeRecycleView().getAdapter() != null
				&& f.getGuessYouLikeRecycleView().getAdapter().getItemCount() > 0);
		// The badge hides once the cart holds no units.
		waitUntil("badge gone", () -> badge.getVisibility() == View.GONE);
		// "逛逛" goes back to the home tab
		f.getLookElse().performClick();
		idle();
		assertEquals(0, m[0].getTabHost().getCurrentTab());
	}

	@Test
	public void J20_confirmAndPlaceAnOrder() throws Exception {
		logInDemo();
		inCart("102", "1021", 2);
		CartShoppingOrderSure sure = checkOutAll(1);
		waitForText(sure, "人民大道1号");
		// another address of mine
		click(sure, R.id.address_select);
		// Kept for receiveResult, because follow takes the started intent.
		Intent toAddress = shadowOf(sure).peekNextStartedActivityForResult().intent;
		MyAddressManage am = follow(sure, MyAddressManage.class);
		android.support.v7.widget.RecyclerView rv = am.findViewById(R.id.address_list);
		waitUntil("addresses", () -> rv.getAdapter().getItemCount() == 2);
		// The RecyclerView gets an exact 480 by 1600 size and a layout pass, so its child rows
		// exist.
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 1600);
		// The second address in the list is the one at 世纪大道88号.
		View company = rv.getChildAt(1);
		assertTrue(text(company, R.id.address).contains("世纪大道88号"));
		// Ticking an address picks it and finishes the address screen with it as the result.
		company.findViewById(R.id.checkbox).performClick();
		assertTrue(am.isFinishing());
		shadowOf(sure).receiveResult(toAddress, shadowOf(am).getResultCode(), shadowOf(am).getResultIntent());
		waitForText(sure, "世纪大道88号");
		ListView lv = sure.findViewById(R.id.goods_list_view);
		// The shop row is rebuilt through the adapter, so it reflects the address result.
		View shop = row(lv, 0);
		// coupon of the shop
		shop.findViewById(R.id.coupon_select).performClick();
		Intent toCoupon = shadowOf(sure).peekNextStartedActivityForResult().intent;
		CouponSelect cs = follow(sure, CouponSelect.class);
		ListView cl = cs.findViewById(R.id.coupon_recycler_view);
		// The coupon list holds a single usable coupon, and tapping it returns it.
		waitUntil("coupons", () -> rows(cl) == 1);
		row(cl, 0).findViewById(R.id.all).performClick();
		idle();
		assertTrue(cs.isFinishing());
		shadowOf(sure).receiveResult(toCoupon, shadowOf(cs).getResultCode(), shadowOf(cs).getResultIntent());
		idle();
		// delivery type, message, invoice
		shop = row(lv, 0);
		shop.findViewById(R.id.send_type_layout).performClick();
		idle();
		Dialog types = ShadowDialog.getLatestDialog();
		ListView tl = types.findViewById(R.id.list_view);
		int ems = -1;
		// The delivery type is found by its text, not by a fixed position.
		for (int i = 0; i < rows(tl); i++)
			if (text(row(tl, i), R.id.text).equals("EMS"))
				ems = i;
		// The position is passed as the id too, as the test uses it to pick the row.
		tl.performItemClick(row(tl, ems), ems, ems);
		idle();
		shop = row(lv, 0);
		assertEquals("EMS", text(shop, R.id.send_type));
		type(shop, R.id.leave_words, "请尽快发货");
		type(shop, R.id.bill_name, "小明公司");
		// 2 × 79 + freight 2 × 10 − coupon 10
		assertTrue(((TextView) sure.findViewById(R.id.actually_cost)).getText().toString().contains("168"));
		click(sure, R.id.submit_order);
		waitUntil("pay screen", () -> shadowOf(sure).peekNextStartedActivity() != null);
		CartSelectPayMethod pay = follow(sure, CartSelectPayMethod.class);
		assertNotNull(pay);
		JSONObject o = new JSONObject(post("Trade", "orderList", "status=1")).getJSONObject("data").getJSONArray("items").getJSONObject(0);
		// The server order carries the coupon, delivery type, freight and invoice title chosen on
		// the screen.
		assertEquals("10.00", o.getString("voucher_price"));
		assertEquals("EMS", o.getString("logistics_type"));
		assertEquals("20.00", o.getString("logistics_price"));
		assertEquals("小明公司", o.getString("invoice_title"));
		assertTrue(o.getString("consignee_address"), o.getString("consignee_address").contains("世纪大道88号"));
		// Ordering removes the rows from the cart.
		assertEquals(0, cartNum());
		assertEquals(18, specStock("102", "红色M"));
		// The coupon of shop 11 moves into the used list.
		JSONArray used = new JSONObject(post("Voucher", "get", "status=0")).getJSONObject("data").getJSONObject("items").getJSONArray("used");
		assertTrue(used.toString(), used.toString().contains("\"shop_id\":\"11\""));
	}

	@Test
	public void J20_aRecycledRowActsOnItsOwnShop() throws Exception {
		logInDemo();
		// Three goods from three shops give three rows, so the row views can be recycled across
		// shops.
		inCart("102", "1021", 1);
		inCart("117", "1171", 1);
		inCart("125", "0", 1);
		CartShoppingOrderSure sure = checkOutAll(3);
		ListView lv = sure.findViewById(R.id.goods_list_view);
		waitUntil("shops", () -> rows(lv) == 3);
		ListAdapter ad = lv.getAdapter();
		View first = ad.getView(0, null, lv);
		type(first, R.id.leave_words, "第一家的留言");
		// the list scrolls and binds the first row's view to the third shop
		View third = ad.getView(2, first, lv);
		BeanCartShopItem shop0 = ((BeanOrderSure) ad.getItem(0)).getBeanShop();
		BeanCartShopItem shop2 = ((BeanOrderSure) ad.getItem(2)).getBeanShop();
		assertEquals(shop2.getShopName(), text(third, R.id.shop_name));
		// The reused view must not keep the first shop's message, and edits typed into it go to
		// the third shop's bean only.
		assertEquals("", text(third, R.id.leave_words));
		type(third, R.id.bill_name, "第三家公司");
		assertEquals("第三家公司", shop2.getInvoiceTitle());
		assertEquals("", shop0.getInvoiceTitle());
		assertEquals("第一家的留言", shop0.getBuyerMsg());
		third.findViewById(R.id.coupon_select).performClick();
		// The coupon button on the reused view opens the picker for the third shop's id.
		assertEquals(shop2.getShopId(), shadowOf(sure).getNextStartedActivity().getStringExtra("shop_id"));
	}

	@Test
	public void J21_payAnOrder() throws Exception {
		logInDemo();
		// With a pay password set, the balance option goes to the password screen, not to the
		// set-password screen of J22.
		setPayPass("135790");
		// unpaid seed order D20261101001: 59 + 10 freight
		Intent i = new Intent(app, CartSelectPayMethod.class);
		i.putExtra("order_money", "6900");
		i.putExtra("order_number", "D20261101001");
		CartSelectPayMethod pay = start(CartSelectPayMethod.class, i);
		// Alipay: the stand-in answers unpaid
		click(pay, R.id.ali_pay_click);
		// The first pay option opens its result screen for a result, which is awaited before
		// following it.
		waitUntil("alipay result", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		WXPayEntryActivity res = follow(pay, WXPayEntryActivity.class);
		waitForText(res, "支付取消");
		waitForText(res, "69.00");
		res.findViewById(R.id.sure).performClick();
		// The result screen is closed before the next option is tried.
		res.finish();
		// WeChat: answered unpaid on the result screen
		click(pay, R.id.wechat_pay_click);
		waitUntil("wechat result", () -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity wx = follow(pay, WXPayEntryActivity.class);
		waitForText(wx, "支付取消");
		// Neither unpaid try changes the order's status, which stays 1.
		assertTrue(order("D20261101001").contains("\"status\":\"1\""));
		// balance with the pay password
		double before = cash();
		click(pay, R.id.account_pay_click);
		waitUntil("password screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		MyPayPasswordActivity pp = follow(pay, MyPayPasswordActivity.class);
		waitForText(pp, "69.00");
		type(pp.getWindow().getDecorView(), R.id.et_pay_pass, "135790");
		click(pp, R.id.tv_sure_pay);
		waitUntil("paid", () -> shadowOf(pp).peekNextStartedActivity() != null);
		WXPayEntryActivity ok = follow(pp, WXPayEntryActivity.class);
		waitForText(ok, "支付成功");
		waitForText(ok, "账户余额支付");
		// The result survives a rotation, which recreates the screen.
		waitForText(rotate(ok), "账户余额支付");
		assertTrue(order("D20261101001").contains("\"status\":\"2\""));
		// The balance drops by exactly 69.
		assertEquals(before - 69, cash(), 0.001);
	}

	/** Sets the demo user's pay password through the server, reading the code it sends. */
	private void setPayPass(String pass) throws Exception {
		// The code request is a checked call, so it is wrapped for the Runnable.
		String code = smsCode(() -> {
			try {
				post("Member", "findPasswdCode", "mobile=13800138000");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The code read from the output goes back with the account and the new pay password.
		assertTrue(post("Member", "resetPayPasswd", "user_account=13800138000&user_code=" + code + "&pay_passwd=" + pass)
				.contains("\"status\":200"));
	}

	@Test
	public void J22_setPayPasswordOnFirstBalancePayment() throws Exception {
		logInDemo();
		Intent i = new Intent(app, CartSelectPayMethod.class);
		i.putExtra("order_money", "6900");
		i.putExtra("order_number", "D20261101001");
		CartSelectPayMethod pay = start(CartSelectPayMethod.class, i);
		click(pay, R.id.account_pay_click);
		waitUntil("set pass screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		// With no pay password set yet, the balance option opens the set-password screen.
		ActivitySetPayPass set = follow(pay, ActivitySetPayPass.class);
		View root = set.getWindow().getDecorView();
		type(root, R.id.tv_phone, "13800138000");
		String code = smsCode(() -> click(set, R.id.tv_obtain_code));
		waitUntil("code sent", () -> "验证码已经发送到您的手机，请查收".equals(ShadowToast.getTextOfLatestToast()));
		type(root, R.id.tv_code, code);
		type(root, R.id.tv_pass, "246810");
		type(root, R.id.tv_repeate_pass, "246810");
		click(set, R.id.tv_sure);
		waitUntil("set", set::isFinishing);
		assertEquals("设置支付密码成功", ShadowToast.getTextOfLatestToast());
		// passStatus turns to "1" once a pay password exists.
		assertEquals("1", new JSONObject(post("Member", "checkPayPasswd", "")).getJSONObject("data").getString("passStatus"));
		// the next balance payment asks for the password
		click(pay, R.id.account_pay_click);
		waitUntil("password screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		follow(pay, MyPayPasswordActivity.class);
	}

	@Test
	public void cartRules_stockAndLogin() throws Exception {
		// not logged in: the cart button asks for a login
		GoodsDetailsVertical_New a = openGoods("111", "快充数据线");
		click(a, R.id.rl_join_shop_cart);
		// Logged out, the cart button starts login instead of opening the dialog.
		assertEquals(com.ixdazo.activity.user_account_info_manage.MyLogIn.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		logInDemo();
		// a typed quantity past the stock (8) is brought back to it
		Dialog d = openSpecDialog(a, R.id.rl_join_shop_cart);
		((EditText) d.findViewById(R.id.goods_item_num)).setText("20");
		assertEquals("8", ((EditText) d.findViewById(R.id.goods_item_num)).getText().toString());
		assertEquals("商品最大库存数量为8", ShadowToast.getTextOfLatestToast());
		d.dismiss();
		// a spec with less stock (蓝色L: 5) than asked for is refused before any request
		GoodsDetailsVertical_New b = openGoods("102", "速干运动T恤");
		Dialog d2 = openSpecDialog(b, R.id.rl_join_shop_cart);
		// Confirming before any spec is picked is refused.
		d2.findViewById(R.id.relativeLayout_bottom).performClick();
		assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
		pick(d2, "蓝色", "L");
		((EditText) d2.findViewById(R.id.goods_item_num)).setText("6");
		d2.findViewById(R.id.relativeLayout_bottom).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		// Neither refusal sent a request, so the server cart stays empty.
		assertEquals(0, cartNum());
		// the server refuses more than the stock, whoever asks
		String r = post("Trade", "cartAdd", "pid=111&sid=&quantity=9");
		assertTrue(r, r.contains("库存不足") && !r.contains("\"status\":200"));
		// in the cart: plus at the stock limit, a typed quantity past it
		inCart("111", "", 8);
		MainActivity[] m = new MainActivity[1];
		FragmentShoppingCart f = openCartTab(m);
		ListView lv = f.getShoppingCartList();
		waitUntil("rows", () -> rows(lv) == 1);
		// At 8 the plus button is refused with a toast.
		row(lv, 0).findViewById(R.id.goods_item_add).performClick();
		assertEquals("抱歉库存不足", ShadowToast.getTextOfLatestToast());
		row(lv, 0).findViewById(R.id.goods_item_num).performClick();
		idle();
		Dialog n = ShadowDialog.getLatestDialog();
		type(n.getWindow().getDecorView(), R.id.goods_item_num, "9");
		n.findViewById(R.id.sure).performClick();
		// A typed 9 is refused too, and the cart keeps 8.
		assertEquals("商品库存数量不足", ShadowToast.getTextOfLatestToast());
		assertEquals(8, cartNum());
		// nothing selected: no checkout
		f.getBalance().performClick();
		// With no row ticked, checkout shows a toast and goes nowhere.
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderRules_noAddressNoOrder() throws Exception {
		// This user has no default address, as the toast awaited below shows.
		logIn("13900139000", "654321");
		inCart("108", "", 1);
		CartShoppingOrderSure sure = checkOutAll(1);
		waitUntil("address answer", () -> "暂未设置默认收货地址".equals(ShadowToast.getTextOfLatestToast()));
		click(sure, R.id.submit_order);
		assertEquals("您还未选择收货地址~", ShadowToast.getTextOfLatestToast());
		// No order was made, and the cart row is kept.
		assertEquals(0, new JSONObject(post("Trade", "orderList", "status=21")).getJSONObject("data").getInt("total"));
		assertEquals(1, cartNum());
		// the server too refuses an order without the user's address
		String r = post("Trade", "orderAdd", "consignee_id=1&pid_row=" + cart().getJSONObject("cart").getJSONObject("0")
				.getJSONObject("prolist").keys().next());
		assertTrue(r, r.contains("请选择收货地址"));
	}

	@Test
	public void payRules_passwordAndBalance() throws Exception {
		logInDemo();
		setPayPass("135790");
		Intent i = new Intent(app, MyPayPasswordActivity.class);
		i.putExtra("order_money", "6900");
		i.putExtra("order_number", "D20261101001");
		MyPayPasswordActivity pp = start(MyPayPasswordActivity.class, i);
		click(pp, R.id.tv_sure_pay);
		// An empty password is refused, and the 4-digit one below is under the 6 to 16 needed.
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		type(pp.getWindow().getDecorView(), R.id.et_pay_pass, "1357");
		click(pp, R.id.tv_sure_pay);
		assertEquals("请输入6-16位支付密码", ShadowToast.getTextOfLatestToast());
		// a wrong pay password pays nothing
		type(pp.getWindow().getDecorView(), R.id.et_pay_pass, "999999");
		click(pp, R.id.tv_sure_pay);
		waitUntil("refused", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(order("D20261101001").contains("\"status\":\"1\""));
		// A wrong password pays nothing, and the balance stays 500.
		assertEquals(500, cash(), 0.001);
		// more than the balance
		inCart("113", "", 1);
		// The first prolist key of the cart row names the row, which orderAdd turns into an order.
		String row = cart().getJSONObject("cart").getJSONObject("0").getJSONObject("prolist").keys().next();
		String big = new JSONObject(post("Trade", "orderAdd", "consignee_id=1&pid_row=" + row)).getJSONObject("data").getString("uorder");
		// 500900 is 5009.00, more than the 500 balance.
		i.putExtra("order_money", "500900");
		i.putExtra("order_number", big);
		MyPayPasswordActivity pp2 = start(MyPayPasswordActivity.class, i);
		type(pp2.getWindow().getDecorView(), R.id.et_pay_pass, "135790");
		click(pp2, R.id.tv_sure_pay);
		waitUntil("refused", () -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(order(big).contains("\"status\":\"1\""));
		assertEquals(500, cash(), 0.001);
		// a paid order can't be paid again
		type(pp.getWindow().getDecorView(), R.id.et_pay_pass, "135790");
		click(pp, R.id.tv_sure_pay);
		waitUntil("paid", () -> shadowOf(pp).peekNextStartedActivity() != null);
		// A second tap on the paid order is refused, and the balance stays 431.
		click(pp, R.id.tv_sure_pay);
		waitUntil("refused", () -> "订单已支付或已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(431, cash(), 0.001);
	}

	@Test
	public void payPassRules_codeAndRepeat() throws Exception {
		logInDemo();
		ActivitySetPayPass set = start(ActivitySetPayPass.class);
		View root = set.getWindow().getDecorView();
		click(set, R.id.tv_obtain_code);
		// Asking for a code with no phone typed is refused before any request.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(root, R.id.tv_phone, "13900139000");
		click(set, R.id.tv_obtain_code);
		// A phone that is not bound to the account is refused by the server.
		waitUntil("other mobile refused", () -> "请输入您账号绑定的手机号".equals(ShadowToast.getTextOfLatestToast()));
		type(root, R.id.tv_phone, "13800138000");
		String code = smsCode(() -> click(set, R.id.tv_obtain_code));
		waitUntil("code sent", () -> "验证码已经发送到您的手机，请查收".equals(ShadowToast.getTextOfLatestToast()));
		type(root, R.id.tv_code, code);
		type(root, R.id.tv_pass, "246810");
		type(root, R.id.tv_repeate_pass, "246811");
		click(set, R.id.tv_sure);
		// Mismatched passwords are refused on the screen.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		// This picks a code that is surely wrong: 222222 if the real code is 111111, otherwise
		// 111111.
		type(root, R.id.tv_code, code.equals("111111") ? "222222" : "111111");
		type(root, R.id.tv_repeate_pass, "246810");
		click(set, R.id.tv_sure);
		waitUntil("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the wrong code, no pay password was set, so passStatus stays "0".
		assertEquals("0", new JSONObject(post("Member", "checkPayPasswd", "")).getJSONObject("data").getString("passStatus"));
	}
}
