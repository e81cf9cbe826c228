// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Hears how a platform action (sign-in, user info) ended. */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
