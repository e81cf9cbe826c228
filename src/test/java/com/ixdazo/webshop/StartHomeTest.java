/*
 * Drives the splash, home, scan, message and category screens under Robolectric, using the helpers
 * JobTestBase provides. Each test starts an activity, acts on its views, then checks which screen
 * it started by taking Intents off the activity's shadow in order, with the extras that carry ids.
 * nextScreen and expectStarted both consume those Intents, so each assertion sees the start that
 * follows the previous one. clickItem and scrollToEnd act as a finger would once the content has
 * loaded, and qrPng writes the QR image the capture screen reads as a camera frame.
 */
package com.ixdazo.webshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.GoodsShowActivity;
import com.ixdazo.activity.shopping_browes.HomeShopList;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_shopping_info.GoodsShopFocusActivity;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.activity.user_shopping_info.OrderListActivity;
import com.ixdazo.activity.user_shopping_tool_service.CaptureActivity;
import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;
import com.ixdazo.fragment.FragmentHome;
import com.ixdazo.utils.Contants;
import com.ixdazo.widget.Default_ShowDialog;
import com.ixdazo.widget.XScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Start and home: J01–J05. */
public class StartHomeTest extends JobTestBase {

	@Test
	public void J01_launchEndsInMainActivityOnTheHomeTab() {
		// Denying storage first makes the splash ask for it, so the request can be answered by
		// hand below.
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WelcomeActivity welcome = start(WelcomeActivity.class);
		ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is set on the shadow application and also passed to the callback, which is
		// called directly here.
		welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED});
		Intent next = null;
		// This polls for up to 15 s of real time. Each pass advances the main looper by 100 ms and
		// sleeps 50 ms so that work on other threads can finish.
		long deadline = System.currentTimeMillis() + 15000;
		while (next == null && System.currentTimeMillis() < deadline) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// nextScreen skips Intents with no component, such as the permission prompt.
			next = nextScreen(welcome);
			try { Thread.sleep(50); } catch (InterruptedException e) { }
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, next);
		// Tab 0 is the home tab.
		assertEquals(0, main.getTabHost().getCurrentTab());
		waitForText(main, "首页");
	}

	@Test
	public void J01_newerVersionShowsTheUpdateDialogAndRemindLaterGoesOn() {
		// This property makes the update check see a newer version. It is cleared in finally so
		// that later tests in the same JVM do not see it.
		System.setProperty("pgyer.newVersion", "2");
		try {
			WelcomeActivity welcome = start(WelcomeActivity.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof Default_ShowDialog && dialog.isShowing());
			View window = dialog.getWindow().getDecorView();
			assertNotNull(findText(window, "检测到新版本"));
			assertNotNull(findText(window, "立即升级"));
			// Nothing may start while the update dialog is still open.
			assertNull("no start while the dialog decides", shadowOf(welcome).getNextStartedActivity());
			findText(window, "下次提醒").performClick();
			idle();
			follow(welcome, MainActivity.class);
			assertTrue(welcome.isFinishing());
		} finally {
			System.clearProperty("pgyer.newVersion");
		}
	}

	@Test
	public void splashWithoutStoragePermissionOffersSettingsOrCloses() {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WelcomeActivity welcome = start(WelcomeActivity.class);
		ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
		welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED});
		// After a denial the splash shows a dialog offering settings or cancel, and cancel closes
		// the splash.
		View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(findText(window, "权限申请"));
		assertNotNull(findText(window, "去设置"));
		findText(window, "取消").performClick();
		idle();
		assertTrue(welcome.isFinishing());
		assertNull(nextScreen(welcome));
		// past the fade, the wait for a start ends with the closed splash
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		waitUntil("splash wait ended", () -> {
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement e : stack)
					if (e.getClassName().startsWith(WelcomeActivity.class.getName() + "$"))
						return false;
			return true;
		});
		assertNull(nextScreen(welcome));
	}

	@Test
	public void J02_homePageShowsBannersCategoriesGoodsAndShortcuts() {
		logInDemo();
		MainActivity main = start(MainActivity.class);
		// The home fragment is found by its tag, which is the tab's title text.
		FragmentHome home = (FragmentHome) main.getSupportFragmentManager().findFragmentByTag("首页");
		waitForText(main, "T恤");
		// the banners: a shop, a goods, a category list
		waitUntil("banners", () -> {
			home.getBannerViewList().get(2).performClick();
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		// The banner ids come from the server's data: banner 2 opens category 311, banner 0 opens
		// shop 11 and banner 1 opens goods 109.
		assertEquals("311", expectStarted(main, GoodsShowActivity.class).getStringExtra("cat_id"));
		home.getBannerViewList().get(0).performClick();
		assertEquals("11", expectStarted(main, ShopStoreActivity.class).getStringExtra("goods_member_id"));
		home.getBannerViewList().get(1).performClick();
		assertEquals("109", expectStarted(main, GoodsDetailsVertical_New.class).getStringExtra("goods_id"));
		// the hot categories open their goods lists
		clickItem(home.getGoodsTypeGirdView(), "T恤");
		assertEquals("111", expectStarted(main, GoodsShowActivity.class).getStringExtra("cat_id"));
		// the goods grid loads page after page, newest first, when scrolled to its end; a tile opens the goods
		scrollToEnd(home.getScrollView());
		waitForText(main, "乳胶枕头");
		findText(main.getWindow().getDecorView(), "点击加载更多").performClick();
		waitUntil("second page", () -> home.getGoodsListGridView().getAdapter().getItemCount() == 30);
		((View) waitForText(main, "乳胶枕头").getParent()).findViewById(R.id.image).performClick();
		assertEquals("130", expectStarted(main, GoodsDetailsVertical_New.class).getStringExtra("goods_id"));
		// the shortcut buttons
		GridView buttons = home.getButtonGridView();
		// Each entry lines up with a grid position, and null skips position 3. Positions 0 and 1
		// open the same screen, told apart by a "goods" or "shop" extra.
		Class<?>[] targets = {GoodsShopFocusActivity.class, GoodsShopFocusActivity.class, OrderListActivity.class,
				null, MyCoupon.class, HomeShopList.class, MyScanHistory.class};
		for (int i = 0; i < targets.length; i++) {
			if (targets[i] != null) {
				// The item is clicked with no view, and its id is set to its position.
				buttons.performItemClick(null, i, i);
				Intent started = expectStarted(main, targets[i]);
				if (i < 2) {
					assertTrue(started.hasExtra(i == 0 ? "goods" : "shop"));
				}
			}
		}
		// The classify shortcut switches to tab 1 instead of starting an activity.
		clickItem(buttons, "分类");
		assertEquals(1, main.getTabHost().getCurrentTab());
	}

	@Test
	public void J03_scanningAGoodsCodeOpensTheGoods() throws Exception {
		// A back-facing camera is registered at index 0 so the capture screen finds one.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.scanning_click);
		Intent scan = expectStarted(main, CaptureActivity.class);
		// FRAME_PATH points to a PNG holding the QR code of a goods detail address with id 130,
		// and the capture screen then opens that goods.
		scan.putExtra(CaptureActivity.FRAME_PATH, qrPng(Contants.HOST + "index.php?m=product&s=detail&id=130"));
		CaptureActivity capture = start(CaptureActivity.class, scan);
		GoodsDetailsVertical_New goods = follow(capture, GoodsDetailsVertical_New.class);
		assertEquals("130", goods.getIntent().getStringExtra("goods_id"));
	}

	@Test
	public void J04_messageIconOpensTheMessageCentre() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.message_click);
		MyInfoCenter centre = follow(main, MyInfoCenter.class);
		for (String row : new String[]{"订单消息", "用户消息", "优惠促销", "系统通知"}) {
			waitForText(centre, row);
		}
		click(centre, R.id.back);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void J05_categoryTreeLeadsToTheGoodsOfALeaf() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_tab_classify).performClick();
		idle();
		waitForText(main, "服装");
		waitForText(main, "男装");
		waitForText(main, "衬衫");
		ListView first = (ListView) main.findViewById(R.id.main_classify);
		// Choosing another first-level category reloads the levels below it.
		clickItem(first, "数码");
		waitForText(main, "电脑");
		((View) findText(main.getWindow().getDecorView(), "笔记本").getParent()).performClick();
		GoodsShowActivity list = follow(main, GoodsShowActivity.class);
		assertEquals("221", list.getIntent().getStringExtra("cat_id"));
		waitForText(list, "轻薄笔记本电脑");
	}

	@Test
	public void scanAsksForTheCameraAndStaysOnAnUnreadableCode() throws Exception {
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.scanning_click);
		// With the camera denied, tapping scan asks for the permission and starts nothing.
		assertNull(nextScreen(main));
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

		Intent scan = new Intent(app, CaptureActivity.class);
		File blank = File.createTempFile("frame", ".png");
		blank.deleteOnExit();
		// An all-black 200×200 frame holds no code, so the capture screen shows its toast, starts
		// nothing and stays open.
		ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", blank);
		scan.putExtra(CaptureActivity.FRAME_PATH, blank.getPath());
		CaptureActivity capture = start(CaptureActivity.class, scan);
		assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertFalse(capture.isFinishing());
	}

	@Test
	public void homeAndClassifyShowTheCacheWhenTheServerIsUnreachable() {
		MainActivity main = start(MainActivity.class);
		waitForText(main, "T恤");
		main.findViewById(R.id.main_tab_classify).performClick();
		waitForText(main, "衬衫");
		// With the server stopped, a fresh MainActivity must still show both tabs, so their data
		// comes from what the first run kept.
		server.stop();
		MainActivity offline = start(MainActivity.class);
		waitForText(offline, "T恤");
		offline.findViewById(R.id.main_tab_classify).performClick();
		waitForText(offline, "服装");
		waitForText(offline, "衬衫");
	}

	/** The next screen the activity started, passing over the system's permission prompt. */
	private static Intent nextScreen(Activity from) {
		Intent next;
		do {
			next = shadowOf(from).getNextStartedActivity();
		} while (next != null && next.getComponent() == null);
		return next;
	}

	/** Scrolls the page to its end as a user's swipe would, once it is laid out. */
	private void scrollToEnd(XScrollView scroll) {
		// The scroll waits until the content is taller than the view, because before layout there
		// is nothing to scroll.
		waitUntil("layout", () -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		idle();
	}

	/** Checks that the last click started the given screen and returns its Intent. */
	private static Intent expectStarted(Activity from, Class<?> expected) {
		// Taking the Intent off the shadow means successive calls check successive starts.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps the row or cell of a list or grid that shows the text. */
	private void clickItem(AbsListView list, String text) {
		// The text may appear only after loading. The climb then stops at the list's direct child,
		// the row view that performItemClick takes.
		waitUntil("item " + text, () -> findText(list, text) != null);
		View cell = findText(list, text);
		while (cell.getParent() != list) {
			cell = (View) cell.getParent();
		}
		int position = list.getPositionForView(cell);
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** A camera frame holding the QR code of the text, as a PNG file. */
	private static String qrPng(String text) throws Exception {
		// The 240×240 matrix is drawn black where set and white elsewhere, and the temporary file
		// is deleted when the JVM exits.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		File file = File.createTempFile("frame", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}
}
