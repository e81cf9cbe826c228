// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

	/** The developer info set per platform name, in the order it was set. */
	public static final Map<String, HashMap<String, Object>> devInfo =
			new LinkedHashMap<String, HashMap<String, Object>>();

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
		devInfo.put(name, info);
	}

	/** The one Platform object of a name, so its sign-in state outlives the caller. */
	public static Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}
}
