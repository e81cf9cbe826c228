// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
// Plain: authorize() and showUser() always succeed with the account of the settings (see
// PlatformDb); the listener hears onComplete later on the main thread, with ACTION_USER_INFOR for
// showUser. The account stays valid until removeAccount().
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean authValid;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isAuthValid() {
		return authValid;
	}

	public void removeAccount() {
		authValid = false;
		db.clear();
	}

	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void authorize() {
		complete(ACTION_AUTHORIZING);
	}

	/** Fetches the signed-in user's profile, signing in first when needed. */
	public void showUser(String account) {
		complete(ACTION_USER_INFOR);
	}

	public PlatformDb getDb() {
		return db;
	}

	private void complete(final int action) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				db.signIn(name);
				authValid = true;
				if (listener != null) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("userId", db.getUserId());
					res.put("userName", db.getUserName());
					res.put("userIcon", db.getUserIcon());
					res.put("gender", db.getUserGender());
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** What is shared to one platform. */
	public static class ShareParams {
		public String platform;
		public String title;
		public String text;
		public String url;
		public String imageUrl;

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
