/*
 * Drives the app's Find tab end to end under Robolectric. Each test logs in or stays logged out,
 * starts MainActivity or a single screen with extras, and finds list rows by their text with the
 * FindTestBase helpers. It then taps inside those rows and checks both the next started activity's
 * extras and the server's own data, read back through post. Screens fill asynchronously, so every
 * check on fetched content goes through waitUntil, waitForRow or waitForToast rather than reading
 * views at once. The shake tests feed synthetic accelerometer readings through the shadow
 * SensorManager.
 */
package com.ixdazo.activity.activity_find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.dialog.DialogGetShake;
import com.ixdazo.fragment.fragment_find.FragmentInfo;
import com.ixdazo.fragment.fragment_find.FragmentNearby;
import com.ixdazo.fragment.fragment_find.FragmentShop;
import com.ixdazo.fragment.fragment_find.FragmentSquare;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The Find tab: shops' news, the square, posts and comments, my dynamics, nearby shops, shake, news (J53–J61). */
public class FindJobsTest extends FindTestBase {

	@Test
	public void J53_shopNewsFeedOpensAShopAndItsGoods() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		// The shop row is found by its name, and both the shop image and the goods strip are then
		// looked up inside this one row.
		View row = waitForRow(findPage(main, FragmentShop.class).getView(), "数码先锋");
		row.findViewById(R.id.shop_img).performClick();
		// The shop screen must receive the shop's id as a string extra named goods_member_id.
		assertEquals("12", follow(main, ShopStoreActivity.class).getIntent().getStringExtra("goods_member_id"));
		RecyclerView goods = (RecyclerView) row.findViewById(R.id.shop_status);
		// The goods strip inside the row fills after its own load, so tapping its first child
		// before this wait would find no child.
		waitUntil("the shop's goods", () -> goods.getChildCount() > 0);
		goods.getChildAt(0).findViewById(R.id.goods_pic).performClick();
		// getNextStartedActivity takes the intent the click started from the shadow's queue, so
		// the goods id can be read without moving to that screen.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailsVertical_New.class.getName(), next.getComponent().getClassName());
		assertTrue(Integer.parseInt(next.getStringExtra("goods_id")) >= 109);
	}

	@Test
	public void J54_squareShowsPostsUnderTodaysHeaderAndOpensTheirLinks() throws Exception {
		// The header figures are read from the server's todayUpdate answer first, so the rows
		// below are matched against whatever counts it reports rather than fixed numbers.
		JSONObject today = new JSONObject(post("Goods", "todayUpdate", "")).getJSONObject("data");
		MainActivity main = start(MainActivity.class);
		View list = findPage(main, FragmentSquare.class).getView();
		// Each header row is a label followed by the count, e.g. a listener count of 8 must appear
		// as 听众:8.
		waitForRow(list, "听众:" + today.getInt("listener"));
		waitForRow(list, "每日更新:" + today.getInt("new"));
		// Once the header rows are drawn, the loading layout must already be hidden.
		assertEquals(View.GONE, list.findViewById(R.id.wait_progress_layout).getVisibility());
		// A post linked to goods opens the goods screen, while a post linked to a shop opens the
		// shop screen, and the linked id travels as a string extra.
		waitForRow(list, "刚买的连衣裙很好看！").findViewById(R.id.iv_img).performClick();
		assertEquals("105", follow(main, GoodsDetailsVertical_New.class).getIntent().getStringExtra("goods_id"));
		waitForRow(list, "推荐这家零食店").findViewById(R.id.iv_img).performClick();
		assertEquals("13", follow(main, ShopStoreActivity.class).getIntent().getStringExtra("goods_member_id"));
	}

	@Test
	public void J55_commentReplyAndDeleteOnTheSquare() throws Exception {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		View list = findPage(main, FragmentSquare.class).getView();
		// comment on 阿强's post
		waitForRow(list, "周末去喝咖啡").findViewById(R.id.iv_message).performClick();
		sendInPopup("看起来不错");
		// Only the latest toast is checked, so each step waits for its own toast text before the
		// next action starts.
		waitForToast("评论成功");
		// Success is also checked against the server's first page of ten posts, not only against
		// the toast.
		assertTrue(post("Goods", "getSnsList", "page=1&rows=10").contains("看起来不错"));
		// reply to 小红's comment on her own post
		tap(findText(waitForRow(list, "谢谢"), "谢谢"));
		sendInPopup("不客气");
		waitForToast("回复成功~");
		// The reply is recognised on the server by its reply_name field, which names the person
		// replied to.
		assertTrue(post("Goods", "getSnsList", "page=1&rows=10").contains("\"reply_name\":\"小红\""));
		// delete 小红's comment on my post
		tap(findText(waitForRow(list, "下次试试"), "下次试试"));
		clickInDialog("删除");
		waitForToast("删除评论成功");
		assertFalse(post("Goods", "getSnsList", "page=1&rows=10").contains("下次试试"));
	}

	@Test
	public void squareRules_loginGatesEmptyCommentAndDeletingMyCommentOnAnotherPost() throws Exception {
		MainActivity main = start(MainActivity.class);
		View list = findPage(main, FragmentSquare.class).getView();
		// logged out: commenting and publishing send to the login screen
		waitForRow(list, "周末去喝咖啡").findViewById(R.id.iv_message).performClick();
		// Both commenting and the publish row lead to the login screen instead of acting.
		follow(main, MyLogIn.class);
		tap(findText(waitForRow(list, "发布"), "发布"));
		follow(main, MyLogIn.class);
		// forwarding is refused by the server
		waitForRow(list, "周末去喝咖啡").findViewById(R.id.tv_relay).performClick();
		waitForToast("转播失败");

		logInDemo();
		// The activity is started again after logging in so the square loads with the logged-in
		// session.
		main = start(MainActivity.class);
		list = findPage(main, FragmentSquare.class).getView();
		// an empty comment is not sent
		waitForRow(list, "周末去喝咖啡").findViewById(R.id.iv_message).performClick();
		// Two spaces count as empty, so the input is trimmed before it is checked.
		sendInPopup("  ");
		waitForToast("请输入内容");
		// The popup stays open after the refusal so the text can be typed again.
		assertTrue(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
		// my comment on 小红's post: only deleting is offered
		tap(findText(waitForRow(list, "确实好看"), "确实好看"));
		clickInDialog("删除");
		waitForToast("删除评论成功");
		assertFalse(post("Goods", "getSnsList", "page=1&rows=10").contains("确实好看"));
	}

	@Test
	public void J56_publishADynamicLinkedToAFavouriteGoods() throws Exception {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		tap(findText(waitForRow(findPage(main, FragmentSquare.class).getView(), "发布"), "发布"));
		// The publish row of the square opens PublishDynamic.
		PublishDynamic publish = follow(main, PublishDynamic.class);
		((EditText) publish.findViewById(R.id.et1)).setText("这条裙子推荐给大家");
		// share_goods opens a dialog listing goods; picking one must close it and link the dynamic
		// to that goods.
		click(publish, R.id.share_goods);
		Dialog dialog = ShadowDialog.getLatestDialog();
		clickItem((AdapterView<?>) dialog.findViewById(R.id.publish_grid_view), "碎花雪纺连衣裙");
		assertFalse(dialog.isShowing());
		// top_right_text is the send action, and on success the screen finishes itself.
		click(publish, R.id.top_right_text);
		waitForToast("发布成功");
		assertTrue(publish.isFinishing());
		// The first entry of the user's dynamics must be the one just published.
		JSONObject mine = new JSONObject(post("Sns", "myDongtai", "page=1&rows=10")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		// startsWith rather than equals lets the stored title carry more after the typed text.
		assertTrue(mine.getString("title").startsWith("这条裙子推荐给大家"));
		// A goods link is stored as type 2 with the goods id as ref; a shop link below uses type 3
		// and a forward uses type 5.
		assertEquals("2", mine.getString("type"));
		assertEquals("105", mine.getString("ref"));
	}

	@Test
	public void publishRules_emptyTextIsRefusedAndAShopCanBeLinked() throws Exception {
		logInDemo();
		PublishDynamic publish = start(PublishDynamic.class);
		// With nothing typed, sending is refused before any request, so the toast is read at once
		// without waiting.
		click(publish, R.id.top_right_text);
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et1)).setText("好吃的零食");
		// share_shop opens the same grid dialog, this time listing shops.
		click(publish, R.id.share_shop);
		clickItem((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.publish_grid_view), "好味零食铺");
		click(publish, R.id.top_right_text);
		waitForToast("发布成功");
		JSONObject mine = new JSONObject(post("Sns", "myDongtai", "page=1&rows=10")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("3", mine.getString("type"));
		assertEquals("13", mine.getString("ref"));
	}

	@Test
	public void J57_myDynamicsAboutMeAndDeletingOne() throws Exception {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		tap(findText(waitForRow(findPage(main, FragmentSquare.class).getView(), "我的动态"), "我的动态"));
		MyDynamicActivity mine = follow(main, MyDynamicActivity.class);
		// Rows of a plain activity are searched from its decor view, which holds every list on the
		// screen.
		View root = mine.getWindow().getDecorView();
		waitForRow(root, "推荐这家零食店");
		waitForRow(root, "新手机到了").findViewById(R.id.delete).performClick();
		// The deletion is checked on the server first; any failure of post is rethrown as an
		// AssertionError so the wait ends with its cause.
		waitUntil("deleted", () -> {
			try {
				return !post("Sns", "myDongtai", "page=1&rows=10").contains("新手机到了");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// row returns null once no row shows the text, so this waits until the list has been
		// redrawn without the deleted post.
		waitUntil("row gone", () -> row(root, "新手机到了") == null);
		// about me: 小红's post that I commented on
		click(mine, R.id.public_dynamic);
		AdapterView<?> comments = (AdapterView<?>) waitForRow(root, "刚买的连衣裙很好看！").findViewById(R.id.xlistview_discuss_detail);
		// The inner comment list of that post must draw exactly two comment rows.
		waitUntil("both comments drawn", () -> comments.getChildCount() == 2);
	}

	@Test
	public void J58_forwardAPost() throws Exception {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		waitForRow(findPage(main, FragmentSquare.class).getView(), "周末去喝咖啡").findViewById(R.id.tv_relay).performClick();
		waitForToast("转播成功");
		JSONObject mine = new JSONObject(post("Sns", "myDongtai", "page=1&rows=10")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
		// A forward is stored as type 5, with the forwarded post's id as ref and a title made of
		// 转发： followed by the original title.
		assertEquals("5", mine.getString("type"));
		assertEquals("3", mine.getString("ref"));
		assertEquals("转发：周末去喝咖啡", mine.getString("title"));
	}

	@Test
	public void J59_nearbyShopsIntoAShopAndGoThere() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		FragmentNearby page = findPage(main, FragmentNearby.class);
		// FragmentNearby keeps the latitude in a static field that stays 0 until a location
		// arrives, and the latitude passed to NearbyShop is checked below, so the tap must wait
		// for it.
		waitUntil("a location fix", () -> FragmentNearby.latitudeJing != 0);
		page.getView().findViewById(R.id.map_click).performClick();
		NearbyShop nearby = follow(main, NearbyShop.class);
		// The lat extra must match the expected position to within 1e-6.
		assertEquals(31.2304, nearby.getIntent().getDoubleExtra("lat", 0), 1e-6);
		View root = nearby.getWindow().getDecorView();
		// goto_shop on a nearby row opens the shop screen with that shop's id.
		waitForRow(root, "潮流服饰旗舰店").findViewById(R.id.goto_shop).performClick();
		assertEquals("11", follow(nearby, ShopStoreActivity.class).getIntent().getStringExtra("goods_member_id"));
		// Navigation must be initialised before go_to_here is tapped, so the test waits on
		// BaiduNaviManager.isNaviInited.
		waitUntil("navigation ready", BaiduNaviManager::isNaviInited);
		tap(waitForRow(root, "潮流服饰旗舰店").findViewById(R.id.go_to_here));
		FindShopGuideActivity guide = follow(nearby, FindShopGuideActivity.class);
		waitForText(guide, "导航");

	}

	@Test
	public void nearbyRules_loginGateAndSearch() {
		// Logged out, the map entry leads to the login screen.
		MainActivity main = start(MainActivity.class);
		findPage(main, FragmentNearby.class).getView().findViewById(R.id.map_click).performClick();
		follow(main, MyLogIn.class);

		logInDemo();
		// NearbyShop is started directly with the position as lat and lng extras, which skips
		// waiting for a location.
		NearbyShop nearby = start(NearbyShop.class, new Intent(app, NearbyShop.class).putExtra("lat", 31.2304).putExtra("lng", 121.4737));
		View root = nearby.getWindow().getDecorView();
		waitForRow(root, "数码先锋");
		click(nearby, R.id.shop_search);
		// An empty search box is refused with a toast before any request.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) nearby.findViewById(R.id.et_search)).setText("零食");
		click(nearby, R.id.shop_search);
		// A search for 零食 must drop the other shops: the wait ends only when the 数码先锋 row is gone,
		// and the snack shop row must then still be there.
		waitUntil("only the snack shop", () -> row(root, "数码先锋") == null);
		waitForRow(root, "好味零食铺");
	}

	/** The phone's accelerometer, which the shake screen listens to. */
	private SensorManager accelerometer() {
		// The shadow manager may have no accelerometer, so one is added if missing; the shake
		// screen and shake both get it through getDefaultSensor.
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sm;
	}

	/**
	 * Sends one accelerometer reading with x as the sideways force and 9.8 on z, then idles so the
	 * listener's work runs. The tests show that 25 and -25 both count as a shake, while 12 does
	 * not.
	 */
	private void shake(SensorManager sm, float x) {
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, 9.8f}).build());
		idle();
	}

	@Test
	public void J60_shakeForACoupon() throws Exception {
		// SHAKE_TO_SHAKE_DIALOG is a static flag shared between tests, so it is set to false first
		// and no earlier test can leave it set.
		Contants.SHAKE_TO_SHAKE_DIALOG = false;
		logInDemo();
		// The sensor must exist before the shake screen starts, so the screen can register its
		// listener on it.
		SensorManager sm = accelerometer();
		MainActivity main = start(MainActivity.class);
		FragmentNearby page = findPage(main, FragmentNearby.class);
		waitUntil("a location fix", () -> FragmentNearby.latitudeJing != 0);
		// yao_click opens the shake screen.
		page.getView().findViewById(R.id.yao_click).performClick();
		ShakeYiShakeActivity shakeScreen = follow(main, ShakeYiShakeActivity.class);
		// After a reading of 25, the prize arrives as a DialogGetShake only once the server
		// answers, hence the wait.
		shake(sm, 25);
		waitUntil("the prize", () -> ShadowDialog.getLatestDialog() instanceof DialogGetShake);
		Dialog prize = ShadowDialog.getLatestDialog();
		assertEquals("好味零食铺", ((TextView) prize.findViewById(R.id.temp_name)).getText().toString());
		prize.findViewById(R.id.sure).performClick();
		waitForToast("领取成功");
		assertFalse(prize.isShowing());
		// After the coupon is taken, the user's unused coupons for shop 13 must number two.
		assertEquals(2, new JSONObject(post("Voucher", "get", "shop_id=13")).getJSONObject("data").getJSONObject("items").getJSONArray("nouse").length());
	}

	@Test
	public void shakeRules_weakMovesAndAnOpenPrizeAskNothingAndEachPersonsLimitHolds() throws Exception {
		Contants.SHAKE_TO_SHAKE_DIALOG = false;
		logInDemo();
		SensorManager sm = accelerometer();
		// near 数码先锋, whose coupon is one per person and already mine
		start(ShakeYiShakeActivity.class, new Intent(app, ShakeYiShakeActivity.class).putExtra("lat", 31.2221).putExtra("lng", 121.4663));
		// A reading of 12 must not count: settle gives any reply time to arrive before checking
		// that no dialog was shown.
		shake(sm, 12);
		settle();
		assertNull(ShadowDialog.getLatestDialog());
		// A negative reading of the same size counts as a shake.
		shake(sm, -25);
		waitUntil("the prize", () -> ShadowDialog.getLatestDialog() instanceof DialogGetShake);
		Dialog prize = ShadowDialog.getLatestDialog();
		assertEquals("数码先锋", ((TextView) prize.findViewById(R.id.temp_name)).getText().toString());
		// A shake while the prize is open must not bring a second dialog, so exactly one dialog
		// has been shown.
		shake(sm, 25);
		settle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The server's per-person limit refuses taking the coupon, yet the dialog still closes and
		// the flag stays false.
		prize.findViewById(R.id.sure).performClick();
		waitForToast("每人限制领取 1 张");
		assertFalse(Contants.SHAKE_TO_SHAKE_DIALOG);
		assertFalse(prize.isShowing());
	}

	/** Lets a reply that was (wrongly) asked for come in. */
	private void settle() throws InterruptedException {
		// Ten rounds of a 30 ms sleep and idle, about 300 ms in all, let a reply from another
		// thread reach the main looper before the test checks for its effects.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			idle();
		}
	}

	@Test
	public void J61_readANewsItem() throws Exception {
		// logged in: the shops' news page beside it asks for a login on its reply otherwise, which may come after the tap
		logInDemo();
		MainActivity main = start(MainActivity.class);
		// Tapping a news title opens FindInfoDetail.
		tap(findText(waitForRow(findPage(main, FragmentInfo.class).getView(), "冬季新品上市"), "冬季新品上市"));
		FindInfoDetail detail = follow(main, FindInfoDetail.class);
		waitForText(detail, "冬季新品上市");
		// The screen shows 浏览 100, while the server then reports onclick as 101, so opening the
		// item counts one view.
		waitForText(detail, "浏览 100");
		WebView body = (WebView) detail.findViewById(R.id.webview);
		// The shadow records the last loadDataWithBaseURL call, which stays null until the article
		// body has arrived.
		waitUntil("the article", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("多款保暖外套全新上架"));
		assertTrue(post("Goods", "getNewsListss", "page=1&rows=10").contains("\"onclick\":101"));
	}

	@Test
	public void newsRules_anUnknownItemIsReported() {
		// An id the server does not know, with title, time and view count passed only as extras,
		// must end in the 获取资讯失败 toast.
		start(FindInfoDetail.class, new Intent(app, FindInfoDetail.class).putExtra("title", "旧闻").putExtra("time", "1796000000")
				.putExtra("viewNum", "1").putExtra("id", "99"));
		waitForToast("获取资讯失败");
	}
}
