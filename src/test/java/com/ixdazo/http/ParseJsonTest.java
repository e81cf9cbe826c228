/*
 * Checks ParseJson against the server's reply envelope. A 200 reply whose data object is keyed by
 * decimal strings fills the caller's list in numeric key order. A 250 reply or a null body is
 * refused and leaves the list empty, and a refused login also shows the reply's msg as a toast.
 */
package com.ixdazo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixdazo.bean.BeanBanner;
import com.ixdazo.bean.BeanClassify;
import com.ixdazo.utils.Contants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The envelope rules: 200 with PHP-style "0","1",… keyed objects, and 250 with a message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseJsonTest {

	@Test
	public void numericKeysAreReadInNumberOrder() {
		// The keys arrive out of order. Numeric order gives p0, p1, p2, then key 10 last, where
		// string order would put 10 before 2.
		String body = "{\"status\":200,\"msg\":\"ok\",\"data\":{"
				+ "\"10\":{\"picName\":\"p10\",\"ID\":\"10\",\"url\":\"u10\"},"
				+ "\"2\":{\"picName\":\"p2\",\"ID\":\"2\",\"url\":\"u2\"},"
				+ "\"0\":{\"picName\":\"p0\",\"ID\":\"0\",\"url\":\"u0\"},"
				+ "\"1\":{\"picName\":\"p1\",\"ID\":\"1\",\"url\":\"u1\"}}}";
		List<BeanBanner> banners = new ArrayList<BeanBanner>();
		assertTrue(new ParseJson(body).parseBanner(banners));
		assertEquals(4, banners.size());
		assertEquals("p0", banners.get(0).getImgStr());
		assertEquals("p1", banners.get(1).getImgStr());
		assertEquals("p2", banners.get(2).getImgStr());
		assertEquals("u10", banners.get(3).getUrl());

		// The status here is the string "200", not the number used above, and both are accepted.
		String classify = "{\"status\":\"200\",\"msg\":\"\",\"data\":{"
				+ "\"1\":{\"cat\":\"家电\",\"catid\":\"5\",\"pic\":\"b.png\"},"
				+ "\"0\":{\"cat\":\"服装\",\"catid\":\"3\",\"pic\":\"a.png\"}}}";
		List<BeanClassify> list = new ArrayList<BeanClassify>();
		assertTrue(new ParseJson(classify).parseFirstClassify(list));
		assertEquals("服装", list.get(0).getName());
		assertEquals("5", list.get(1).getCatId());
	}

	@Test
	public void status250IsRefusedAndItsMessageShown() {
		String refused = "{\"status\":250,\"msg\":\"用户名或密码错误\",\"data\":[]}";
		assertFalse(ParseJson.parseStatus(refused));
		// A null body is refused rather than thrown on.
		assertFalse(ParseJson.parseStatus(null));
		List<BeanBanner> banners = new ArrayList<BeanBanner>();
		// A refused reply leaves the caller's list untouched.
		assertFalse(new ParseJson(refused).parseBanner(banners));
		assertTrue(banners.isEmpty());

		Context context = RuntimeEnvironment.getApplication();
		assertFalse(new ParseJson(refused).parseLogIn(context, "13800000000"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// The login state is read through the Context, so it is checked here before the successful
		// login below turns it on.
		assertFalse(Contants.isLogInCheck(context));

		String ok = "{\"status\":200,\"msg\":\"\",\"data\":{\"user_id\":\"12\",\"k\":\"abc\"}}";
		assertTrue(new ParseJson(ok).parseLogIn(context, "13800000000"));
		assertTrue(Contants.isLogInCheck(context));
	}
}
