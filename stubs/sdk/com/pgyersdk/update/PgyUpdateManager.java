// Stand-in for the Pgyer update SDK (com.pgyersdk.update), which no registry here serves.
// The update service is a setting: the system property "pgyer.newVersion" (a version code) names
// the newest published version. When it is set and greater than the app's versionCode
// (APP_VERSION_CODE, the manifest's android:versionCode) the check reports that version, with the
// address from "pgyer.downloadUrl"; otherwise it reports no update. A value that is not a number
// makes the check fail. The answer comes later on the main thread. downLoadApk only records the
// address in lastDownloadUrl (and logs it).
package com.pgyersdk.update;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pgyersdk.update.javabean.AppBean;

public class PgyUpdateManager {

	/** android:versionCode of the app's manifest. */
	static final int APP_VERSION_CODE = 1;

	/** The address last handed to downLoadApk. */
	public static String lastDownloadUrl;

	private static UpdateManagerListener listener;

	public static void downLoadApk(String url) {
		lastDownloadUrl = url;
		Log.i("PgyUpdateManager", "download " + url);
	}

	/** Drops the listener, so a pending answer is no longer delivered. */
	public static void unRegister() {
		listener = null;
	}

	public static class Builder {
		private UpdateManagerListener updateListener;

		public Builder setForced(boolean forced) {
			return this;
		}

		public Builder setUserCanRetry(boolean canRetry) {
			return this;
		}

		public Builder setDeleteHistroyApk(boolean delete) {
			return this;
		}

		public Builder setUpdateManagerListener(UpdateManagerListener l) {
			updateListener = l;
			return this;
		}

		/** Starts the check; the listener hears the answer on the main thread. */
		public void register() {
			final UpdateManagerListener l = updateListener;
			listener = l;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (l == null || listener != l) {
						return;
					}
					String newVersion = System.getProperty("pgyer.newVersion");
					int code;
					try {
						code = newVersion == null ? 0 : Integer.parseInt(newVersion.trim());
					} catch (NumberFormatException e) {
						l.checkUpdateFailed(e);
						return;
					}
					if (code > APP_VERSION_CODE) {
						l.onUpdateAvailable(new AppBean(String.valueOf(code), System.getProperty(
								"pgyer.downloadUrl", "http://localhost:8181/app/webshop.apk")));
					} else {
						l.onNoUpdateAvailable();
					}
				}
			});
		}
	}
}
