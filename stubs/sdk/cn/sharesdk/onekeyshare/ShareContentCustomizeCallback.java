// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the caller change what goes to one platform just before it is shared. */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
