/*
 * Tests the chat entries of the app with Robolectric and JUnit. Before each test, the static
 * fields that RongIM exposes are reset. The tests then drive screens through the JobTestBase
 * helpers and read back those fields: the last chat's type, target and title, the connected token,
 * the number of conversation list starts and the user info provider. Server-side effects, such as
 * the friend list, are checked through post. Logged-out cases check that the login screen opens
 * and that the RongIM fields stay untouched.
 */
package com.ixdazo.activity.rong_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixdazo.JobTestBase;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

/** IM (RongIM stand-in): J67–J69; J70 (ActivityCreatGroup) is started by nothing. */
public class ImJobsTest extends JobTestBase {

	@Before
	public void resetRongIM() {
		// The RongIM fields are static, so without this reset a chat, connect or list start from
		// one test would leak into the next test's asserts.
		RongIM.connectedToken = null;
		RongIM.lastChatType = null;
		RongIM.lastChatTargetId = null;
		RongIM.lastChatTitle = null;
		// J68 expects exactly 1 start, so the counter must begin at zero in every test.
		RongIM.conversationListStarts = 0;
		RongIM.userInfoProvider = null;
		// Cached user info from an earlier test could answer getUserInfo in place of the provider.
		RongIM.userInfoCache.clear();
	}

	private MainActivity myTab() {
		MainActivity main = start(MainActivity.class);
		// Tab index 4 is where the rong_message_list and rong_friends_list entries live; idle lets
		// the tab switch finish before any click.
		main.getTabHost().setCurrentTab(4);
		idle();
		return main;
	}

	@Test
	public void J67_chatWithTheSellerFromTheGoodsPage() throws Exception {
		logInDemo();
		GoodsDetailsVertical_New page = openGoods("117", "每日坚果礼盒");
		click(page, R.id.chat_message);
		assertEquals("private", RongIM.lastChatType);
		assertEquals("13", RongIM.lastChatTargetId);
		assertEquals("好味零食铺", RongIM.lastChatTitle);
		// The provider set while opening the chat answers the shop's name for the seller id 13.
		assertEquals("好味零食铺", RongIM.userInfoProvider.getUserInfo("13").name);
		// For the logged-in user's own id, read from the user_info preferences, the provider
		// answers null.
		assertNull(RongIM.userInfoProvider.getUserInfo(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_id", "")));
		// Adding the shop as a friend happens on the server, so the friend list is polled until
		// its JSON holds user_id 13.
		waitUntil("the shop among the friends", () -> friends().contains("\"user_id\":\"13\""));
	}

	private String friends() {
		try {
			// Any request failure becomes an AssertionError, so callers such as the waitUntil
			// condition need no throws clause.
			return post("Im", "getImFriendList", "");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void chatWithTheSellerNeedsALoginAndAnotherShop() throws Exception {
		// logged out: the login screen opens instead of the chat
		GoodsDetailsVertical_New page = openGoods("117", "每日坚果礼盒");
		click(page, R.id.chat_message);
		// Logged out, the chat button starts the login screen instead, and no chat target is
		// recorded.
		follow(page, MyLogIn.class);
		assertNull(RongIM.lastChatTargetId);
		// the seller of shop 15 on the shop's own goods
		logIn("13500135000", "666666");
		page = openGoods("123", "挂耳咖啡");
		click(page, R.id.chat_message);
		// The seller's own shop refuses the chat with a toast and opens nothing.
		assertEquals("不能跟自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(RongIM.lastChatTargetId);
		// the server refuses a friend that is oneself or nobody
		assertTrue(post("Im", "addImFriend", "friend_id=15").contains("\"status\":250"));
		assertTrue(post("Im", "addImFriend", "friend_id=99").contains("\"status\":250"));
		// Neither refused add leaves a row, so the data array stays empty.
		assertEquals("[]", new org.json.JSONObject(friends()).getJSONArray("data").toString());
	}

	@Test
	public void rongImConnectsWithTheTokenSavedAtLogin() {
		MyLogIn login = start(MyLogIn.class);
		((EditText) login.findViewById(R.id.user_name)).setText("13800138000");
		((EditText) login.findViewById(R.id.user_pass)).setText("123456");
		click(login, R.id.login);
		// Logging in connects in the background, so the test waits until a token is recorded.
		waitUntil("connect", () -> RongIM.connectedToken != null);
		String saved = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("rong_im_token", "");
		assertEquals(saved, RongIM.connectedToken);
		// The token connected with is the one the login saved to the user_info preferences.
		assertTrue(saved.startsWith("rong-1-"));
	}

	@Test
	public void J68_openTheConversationList() {
		logInDemo();
		MainActivity main = myTab();
		click(main, R.id.rong_message_list);
		assertEquals(1, RongIM.conversationListStarts);
	}

	@Test
	public void J69_friendsListAndChatWithAFriend() {
		logInDemo();
		MainActivity main = myTab();
		click(main, R.id.rong_friends_list);
		ActivityFriendsList friends = follow(main, ActivityFriendsList.class);
		waitForText(friends, "潮流服饰旗舰店");
		waitForText(friends, "数码先锋");
		((android.view.View) waitForText(friends, "小红").getParent()).performClick();
		assertEquals("private", RongIM.lastChatType);
		// Tapping a friend opens a private chat titled with that friend's name and targeting their
		// user id.
		assertEquals("2", RongIM.lastChatTargetId);
		assertEquals("小红", RongIM.lastChatTitle);
	}

	@Test
	public void imEntriesOnMyTabNeedALogin() {
		MainActivity main = myTab();
		click(main, R.id.rong_message_list);
		follow(main, MyLogIn.class);
		// Logged out, the conversation list entry opens login and starts no list.
		assertEquals(0, RongIM.conversationListStarts);
		click(main, R.id.rong_friends_list);
		follow(main, MyLogIn.class);
	}
}
