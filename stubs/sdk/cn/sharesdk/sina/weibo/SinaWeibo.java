// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.sina.weibo;

/** Names the SinaWeibo platform for ShareSDK.getPlatform and the share panel. */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
