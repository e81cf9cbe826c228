// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
// show() has no panel: it shares at once to every platform given developer info (not
// "Enable"="false") and not hidden, calling the customize callback for each, and records the
// result in lastShare.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	/** What the last show() shared, one entry per platform. */
	public static final List<Platform.ShareParams> lastShare = new ArrayList<Platform.ShareParams>();

	private final Set<String> hidden = new HashSet<String>();
	private String title;
	private String text;
	private String imageUrl;
	private String url;
	private ShareContentCustomizeCallback callback;

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setSilent(boolean silent) {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		lastShare.clear();
		for (Map.Entry<String, HashMap<String, Object>> e : ShareSDK.devInfo.entrySet()) {
			String name = e.getKey();
			if (hidden.contains(name) || "false".equals(String.valueOf(e.getValue().get("Enable")))) {
				continue;
			}
			Platform.ShareParams params = new Platform.ShareParams();
			params.platform = name;
			params.title = title;
			params.text = text;
			params.url = url;
			params.imageUrl = imageUrl;
			if (callback != null) {
				callback.onShare(ShareSDK.getPlatform(context, name), params);
			}
			lastShare.add(params);
			Log.i("OnekeyShare", "shared to " + name + ": " + title + " " + url);
		}
	}
}
