// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), which no registry here serves.
// Plain: there is no chat screen, so connect and the start calls only record the request (and log
// it) in the public fields below; the user info cache and provider are kept.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	/** The token of the last connect. */
	public static String connectedToken;
	/** "private" or "discussion": the kind of the last chat started. */
	public static String lastChatType;
	public static String lastChatTargetId;
	public static String lastChatTitle;
	/** How many times the conversation list was opened. */
	public static int conversationListStarts;
	public static UserInfoProvider userInfoProvider;
	public static final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

	/** Gives the name and portrait of a chat user by id. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Connects the user of the token; always succeeds, answered later on the main thread. */
	public static void connect(String token, final RongIMClient.ConnectCallback callback) {
		connectedToken = token;
		Log.i("RongIM", "connect " + token);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.userId, userInfo);
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startChat("private", targetUserId, title);
	}

	public void startDiscussionChat(Context context, String targetDiscussionId, String title) {
		startChat("discussion", targetDiscussionId, title);
	}

	public void startConversationList(Context context) {
		conversationListStarts++;
		Log.i("RongIM", "startConversationList");
	}

	private void startChat(String type, String targetId, String title) {
		lastChatType = type;
		lastChatTargetId = targetId;
		lastChatTitle = title;
		Log.i("RongIM", "start " + type + " chat " + targetId + " " + title);
	}
}
