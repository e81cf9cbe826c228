// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.wechat.friends;

/** Names the Wechat platform for ShareSDK.getPlatform and the share panel. */
public class Wechat {
	public static final String NAME = "Wechat";
}
