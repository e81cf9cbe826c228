/*
 * Exercises the account screens: avatar upload through pick, crop and upload, nickname, sex and
 * birthday changes with their refusals, the image cache in settings, and logging out. Outside apps
 * are played by answering the intents the screen starts for a result, and finished child screens
 * are handed back with returnTo. After the screen work each test reads the member record from the
 * server through me() to check what was stored, or that nothing was.
 */
package com.ixdazo.activity.user_account_info_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixdazo.JobTestBase;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

/** Profile, settings and log out: J39, J40, J43. */
public class ProfileJobsTest extends JobTestBase {

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result the finished child screen set back to the screen that started it. */
	private void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		ShadowActivity c = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
		idle();
	}

	/** Answers the intent the screen started for a result, as the device's app would. */
	private Intent answer(Activity a, String action, int resultCode, Intent data) {
		// Takes the latest start-for-result, checks its action, answers it with the given code and
		// data, and returns the request to the caller.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(action, asked.getAction());
		shadowOf(a).receiveResult(asked, resultCode, data);
		idle();
		return asked;
	}

	private JSONObject me() throws Exception {
		// The member record sits under a single key of unknown name inside data, so the first key
		// is taken.
		JSONObject data = new JSONObject(post("Member", "getMemberInfo", "")).getJSONObject("data");
		return data.getJSONObject(data.keys().next());
	}

	private MainActivity myTab() {
		// Logs in only when no login is stored, so a session from earlier in the test is kept.
		if (!Contants.isLogInCheck(app))
			logInDemo();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_tab_my);
		// Waiting for the name means the member info has arrived before the test taps on.
		waitForText(main, "小明");
		return main;
	}

	private MyAccount openAccount() {
		MainActivity main = myTab();
		click(main, R.id.account_manage);
		return follow(main, MyAccount.class);
	}

	private static void writePicture(File file) throws Exception {
		// A 40×40 solid red JPEG at quality 90 is written as the picture the camera or the crop
		// would leave in the file.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Test
	public void J39_editTheProfile() throws Exception {
		MyAccount account = openAccount();
		assertEquals("小明", text(account, R.id.user_nearname));

		// avatar: from the gallery, cropped, uploaded
		click(account, R.id.user_img);
		Dialog selector = ShadowDialog.getLatestDialog();
		selector.findViewById(R.id.pic_from_album).performClick();
		idle();
		// The album pick is answered with a media content URI; the screen then starts a crop for
		// it.
		answer(account, Intent.ACTION_PICK, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's output file is filled before its result is delivered, since the screen reads
		// the picture from that path.
		writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitUntil("uploaded", () -> "设置用户信息成功".equals(toast()));
		String logo = me().getString("logo");
		// The stored logo path names the uploaded avatar, and the user image entry in the local
		// preferences is no longer empty.
		assertTrue(logo, logo.contains("/img/avatar1_"));
		assertFalse(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_img", "").isEmpty());

		// nickname
		click(account, R.id.user_nearname_click);
		MyResetNearname nick = follow(account, MyResetNearname.class);
		assertEquals("小明", text(nick, R.id.nearname_detail));
		type(nick, R.id.nearname_detail, "小明同学");
		// Saving the nickname finishes the rename screen with its result.
		click(nick, R.id.top_right_text);
		returnTo(account, nick);
		waitUntil("nickname", () -> "小明同学".equals(text(account, R.id.user_nearname)));

		// sex
		click(account, R.id.user_sex_click);
		MyResetSex sex = follow(account, MyResetSex.class);
		click(sex, R.id.female_click);
		returnTo(account, sex);
		// Female shows as '女' and is stored on the server as sex '2'.
		waitUntil("sex", () -> "女".equals(text(account, R.id.user_sex)));

		// birthday
		click(account, R.id.birthday_click);
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(1995, 5, 15);
		picker.findViewById(R.id.sure).performClick();
		waitUntil("birthday", () -> "1995-06-15".equals(text(account, R.id.user_birthday)));

		JSONObject me = me();
		assertEquals("小明同学", me.getString("name"));
		assertEquals("2", me.getString("sex"));
		// birth is in seconds; multiplying by 1000 gives milliseconds for formatting in the
		// default time zone.
		assertEquals("1995-06-15", new SimpleDateFormat("yyyy-MM-dd").format(me.getLong("birth") * 1000));
	}

	@Test
	public void profileRefusesBadNicknameFutureBirthdayAndAFailedCrop() throws Exception {
		MyAccount account = openAccount();
		click(account, R.id.user_nearname_click);
		MyResetNearname nick = follow(account, MyResetNearname.class);
		// 'abc' has 3 characters, below the 4 to 20 range, so the length toast shows.
		type(nick, R.id.nearname_detail, "abc");
		click(nick, R.id.top_right_text);
		assertEquals("请输入4-20位字符", toast());
		// 'ab cd!' has 6 characters and passes the length check, but its space and '!' break the
		// nickname rule.
		type(nick, R.id.nearname_detail, "ab cd!");
		click(nick, R.id.top_right_text);
		assertEquals("昵称不符合规则哦", toast());
		assertFalse(nick.isFinishing());

		click(account, R.id.birthday_click);
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2099, 0, 1);
		picker.findViewById(R.id.sure).performClick();
		idle();
		assertEquals("请选择正确的出生日期！", toast());

		// camera: the photo is taken, but the crop gives no picture
		click(account, R.id.user_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_take_photo).performClick();
		idle();
		Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is played by writing temp.jpg on external storage and answering with no data;
		// the screen then starts a crop.
		writePicture(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
		// Deleting the crop output before answering means no picture comes back, so the
		// crop-failure toast shows and nothing is uploaded.
		new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals("裁剪失败，请重试！！！", toast());

		JSONObject me = me();
		assertEquals("小明", me.getString("name"));
		// Nothing was saved: name and birth keep their seeded values and the logo is still the
		// default file.
		assertEquals(631152000L, me.getLong("birth"));
		// The regex strips everything through '/img/' and a trailing '.png', leaving the file's
		// base name.
		assertEquals("gray", me.getString("logo").replaceAll(".*/img/|\\.png$", ""));
	}

	@Test
	public void J40_settingsClearTheImageCacheAndShowAbout() throws Exception {
		// Marks external storage as mounted before the cache directory is resolved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = StorageUtils.getOwnCacheDirectory(app, "yfWebShop/Cache");
		cache.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "picture1"))) {
			// One MiB of zeros, 1024 × 1024 bytes, shows as '1.0M'; after clearing it reads
			// '0.0M'.
			out.write(new byte[1024 * 1024]);
		}
		MainActivity main = myTab();
		click(main, R.id.setting);
		MySetting setting = follow(main, MySetting.class);
		assertEquals("1.0M", text(setting, R.id.cache_size));
		click(setting, R.id.cache_click);
		assertEquals("清除成功", toast());
		assertEquals("0.0M", text(setting, R.id.cache_size));
		assertFalse(new File(cache, "picture1").exists());

		click(setting, R.id.about_click);
		AboutClick about = follow(setting, AboutClick.class);
		waitForText(about, "关于");
	}

	@Test
	public void J43_logOut() throws Exception {
		logInDemo();
		// A cart entry for goods 111, quantity 2, makes the cart badge appear, so logging out can
		// be seen to hide it.
		post("Trade", "cartAdd", "pid=111&quantity=2&sid=");
		MainActivity main = myTab();
		waitUntil("cart badge", () -> main.findViewById(R.id.main_cart_num).getVisibility() == View.VISIBLE);
		// the My tab keeps the user's info when its reply comes: let it come before logging out
		waitUntil("my info kept", () -> app.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("user_near_name"));
		// The login key is kept now so the server can be asked later whether it still works.
		String key = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_key", "");

		click(main, R.id.setting);
		MySetting setting = follow(main, MySetting.class);
		click(setting, R.id.logout);
		waitUntil("logged out", setting::isFinishing);
		assertEquals("退出成功", toast());
		returnTo(main, setting);
		// Logging out empties the user_info preferences and switches the My tab back to its login
		// view with no cart badge.
		assertTrue(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_login_img).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_info_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_cart_num).getVisibility());
		// the old login no longer works
		assertEquals(250, new JSONObject(post("Member", "getMemberInfo", "k=" + key)).getInt("status"));
	}
}
