// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), which no registry here serves.
// Plain: creating a discussion or adding members always succeeds, answered later on the main
// thread; discussions keeps each created discussion's members by its generated id.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

	private static final RongIMClient INSTANCE = new RongIMClient();

	/** Members of every created discussion, by discussion id. */
	public static final Map<String, List<String>> discussions = new LinkedHashMap<String, List<String>>();

	/** The stand-in never fails, so no error code is defined. */
	public enum ErrorCode {
	}

	public abstract static class ConnectCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class CreateDiscussionCallback {
		public abstract void onSuccess(String discussionId);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	public void createDiscussion(String name, List<String> userIds, final CreateDiscussionCallback callback) {
		final String id = "discussion-" + (discussions.size() + 1);
		discussions.put(id, new ArrayList<String>(userIds));
		Log.i("RongIMClient", "createDiscussion " + id + " " + name + " " + userIds);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(id);
			}
		});
	}

	public void addMemberToDiscussion(String discussionId, List<String> userIds, final OperationCallback callback) {
		List<String> members = discussions.get(discussionId);
		if (members != null) {
			members.addAll(userIds);
		}
		Log.i("RongIMClient", "addMemberToDiscussion " + discussionId + " " + userIds);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}
}
