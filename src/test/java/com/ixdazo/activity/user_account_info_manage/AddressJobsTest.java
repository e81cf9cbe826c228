/*
 * Drives the address screens under Robolectric: listing, moving the default, deleting, creating
 * and editing with the three-level region picker, form refusals, and choosing an address for a
 * points exchange. Each test logs in, reaches the address list through the My tab and the account
 * screen, and acts on rows found by their visible text. It then checks the server's own list
 * through addresses(). A child screen that finishes is handed back with returnTo, and only then
 * does the parent show the new state.
 */
package com.ixdazo.activity.user_account_info_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.activity_find.ExchangeNowActivity;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Addresses: J44–J46 (on a tall screen, so that every address row is laid out). */
@Config(qualifiers = "h1600dp")
public class AddressJobsTest extends JobTestBase {

	/**
	 * Sets the field's text directly, as typing would leave it; no key events are sent.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The visible TextView whose text is exactly this, or null. */
	private static TextView exact(View v, String text) {
		// A GONE or INVISIBLE view ends the search for its whole subtree, so text inside a hidden
		// parent is never returned.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		// Searches depth first in child order, so when the text appears more than once the first
		// match in layout order wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = exact(((ViewGroup) v).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The list row (a direct child of the list) showing exactly this text. */
	private View row(Activity a, String text) {
		// A one-element array lets the waitUntil lambda hand the found view out, since a lambda
		// can't assign a local variable.
		final TextView[] t = new TextView[1];
		waitUntil("row " + text, () -> (t[0] = exact(a.getWindow().getDecorView(), text)) != null);
		View v = t[0];
		// Climbs from the matched text to the view whose parent is the list, which is the row
		// itself; the text must lie inside a RecyclerView or ListView.
		while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof ListView))
			v = (View) v.getParent();
		return v;
	}

	/** Taps a region; the picker takes one tap per half second. */
	private void pick(Activity a, String name) throws InterruptedException {
		// Sleeping just over the half second keeps a tap that comes right after the previous one
		// from being ignored.
		Thread.sleep(510);
		View row = row(a, name);
		// The region picker's rows sit in a ListView; the cast fails if a RecyclerView holds the
		// row instead.
		ListView list = (ListView) row.getParent();
		int pos = list.getPositionForView(row);
		// performItemClick runs the list's item listener with the row's adapter position and id,
		// as a real tap on the row would.
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	private void returnTo(Activity parent, Activity child) {
		// The child must already have called finish, otherwise it has no result to hand back.
		assertTrue(child.isFinishing());
		ShadowActivity c = shadowOf(child);
		// The child's own launch intent stands for the request, so the parent's onActivityResult
		// sees the result code and data the child set; idle() then runs what that callback posts.
		shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
		idle();
	}

	private JSONArray addresses() throws Exception {
		// Asks the server directly for page 1 with ten entries, so the tests check stored data
		// rather than what the screen shows.
		return new JSONObject(post("UserAddress", "getList", "page=1&lenght=10")).getJSONObject("data").getJSONArray("items");
	}

	/**
	 * Path to the list: log in, open the My tab, then account management, then the address entry.
	 */
	private MyAddressManage openAddresses() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		click(main, R.id.account_manage);
		MyAccount account = follow(main, MyAccount.class);
		click(account, R.id.user_address_manage_click);
		return follow(account, MyAddressManage.class);
	}

	@Test
	public void J44_manageAddressesSetDefaultAndDelete() throws Exception {
		MyAddressManage manage = openAddresses();
		waitForText(manage, "收货地址管理");
		// Seed data: the first address carries the default label and the second offers to become
		// the default.
		assertEquals("默认地址", ((TextView) row(manage, "小明").findViewById(R.id.default_address_str)).getText().toString());
		assertEquals("设为默认", ((TextView) row(manage, "小明公司").findViewById(R.id.default_address_str)).getText().toString());

		// Tapping the second row's checkbox makes it the default; the labels swap only once the
		// list reloads, so the wait looks the row up again on every poll.
		row(manage, "小明公司").findViewById(R.id.checkbox).performClick();
		waitUntil("default moved", () -> "默认地址".equals(((TextView) row(manage, "小明公司").findViewById(R.id.default_address_str)).getText().toString()));
		assertEquals("设为默认", ((TextView) row(manage, "小明").findViewById(R.id.default_address_str)).getText().toString());
		// The server now lists the new default, id 2, first.
		assertEquals("2", addresses().getJSONObject(0).getString("id"));

		row(manage, "小明").findViewById(R.id.delete_text).performClick();
		// The deleted row leaves the window, and the server keeps only the other address.
		waitUntil("deleted", () -> exact(manage.getWindow().getDecorView(), "小明") == null);
		JSONArray left = addresses();
		assertEquals(1, left.length());
		assertEquals("小明公司", left.getJSONObject(0).getString("name"));
	}

	@Test
	public void J45_createAndEditAnAddressWithTheRegionPicker() throws Exception {
		MyAddressManage manage = openAddresses();
		// Waits for the seeded list before opening the create form.
		row(manage, "小明");
		click(manage, R.id.add_new_address);
		MyAddressEditOrCreate create = follow(manage, MyAddressEditOrCreate.class);
		waitForText(create, "新建地址");
		type(create, R.id.receiver, "小刚");
		type(create, R.id.phone, "13500135000");
		type(create, R.id.address, "长安街1号");
		// Saving before a region is chosen is refused with the fill-in toast.
		click(create, R.id.save);
		assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
		click(create, R.id.location);
		MyAddressLocationSelect region = follow(create, MyAddressLocationSelect.class);
		// Each level is picked by name; the province and the city share a name here, so the same
		// text is picked twice while the title grows from '北京市>' to '北京市>北京市>'.
		pick(region, "北京市");
		waitUntil("cities", () -> "北京市>".equals(text(region, R.id.title)));
		pick(region, "北京市");
		waitUntil("districts", () -> "北京市>北京市>".equals(text(region, R.id.title)));
		pick(region, "东城区");
		// Picking the district finishes the picker, and its result fills the location field with
		// the three names joined by '>'.
		waitUntil("region chosen", region::isFinishing);
		returnTo(create, region);
		assertEquals("北京市>北京市>东城区", text(create, R.id.location));
		click(create, R.id.save);
		waitUntil("added", create::isFinishing);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		returnTo(manage, create);
		View added = row(manage, "小刚");
		// Two seeded addresses come before it, so the new one is at index 2, with the region's
		// areaid and the typed mobile stored.
		JSONObject a = addresses().getJSONObject(2);
		assertEquals("110101", a.getString("areaid"));
		assertEquals("13500135000", a.getString("mobile"));

		// edit it
		added.findViewById(R.id.edit_text).performClick();
		// idle() runs the work the edit click posted before follow looks for the started form.
		idle();
		MyAddressEditOrCreate edit = follow(manage, MyAddressEditOrCreate.class);
		assertEquals("小刚", text(edit, R.id.receiver));
		type(edit, R.id.address, "王府井大街8号");
		click(edit, R.id.save);
		waitUntil("edited", edit::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		returnTo(manage, edit);
		// The list refreshes after the edit and shows the new street.
		waitForText(manage, "王府井大街8号");
		assertEquals("王府井大街8号", addresses().getJSONObject(2).getString("address"));
	}

	@Test
	public void addressFormRefusesMissingFieldsAndAMalformedPhone() throws Exception {
		MyAddressManage manage = openAddresses();
		row(manage, "小明").findViewById(R.id.edit_text).performClick();
		idle();
		MyAddressEditOrCreate edit = follow(manage, MyAddressEditOrCreate.class);
		waitForText(edit, "编辑收货地址");
		// A blank receiver is refused with the fill-in toast.
		type(edit, R.id.receiver, "");
		click(edit, R.id.save);
		assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.receiver, "小明");
		// A six-digit phone passes the fill-in check but fails the phone-number check, and the
		// server keeps the old number.
		type(edit, R.id.phone, "138001");
		click(edit, R.id.save);
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("13800138000", addresses().getJSONObject(0).getString("mobile"));
	}

	@Test
	public void J46_pickTheAddressForAPointsExchange() throws Exception {
		logInDemo();
		// Starts the exchange screen for goods id 2 at 200 points; it loads the default address on
		// its own.
		Intent intent = new Intent(app, ExchangeNowActivity.class).putExtra("id", "2").putExtra("point", "200");
		ExchangeNowActivity exchange = start(ExchangeNowActivity.class, intent);
		waitUntil("default address", () -> text(exchange, R.id.user_name).equals("小明"));
		click(exchange, R.id.address_select);
		// Opened from the exchange screen, the list shows a choose title and the row label reads
		// 选择地址 instead of the default labels.
		MyAddressManage choose = follow(exchange, MyAddressManage.class);
		waitForText(choose, "选择收货地址");
		assertEquals("选择地址", ((TextView) row(choose, "小明公司").findViewById(R.id.default_address_str)).getText().toString());
		row(choose, "小明公司").findViewById(R.id.checkbox).performClick();
		// returnTo fails unless the checkbox tap finished the list, and the chosen address then
		// fills the exchange screen.
		returnTo(exchange, choose);
		assertEquals("小明公司", text(exchange, R.id.user_name));
		assertTrue(text(exchange, R.id.address).contains("世纪大道88号"));

		click(exchange, R.id.btn_sure);
		waitUntil("exchanged", () -> "兑换商品成功，即将进入配送服务通道~".equals(ShadowToast.getTextOfLatestToast()));
		// items here is an object rather than an array, and the first order is read under the key
		// '0'.
		JSONObject order = new JSONObject(post("Sns", "getPointsOrderList", "page=1&rows=10&status=40"))
				.getJSONObject("data").getJSONObject("items").getJSONObject("0");
		assertEquals("小明公司", order.getString("contact"));
	}
}
