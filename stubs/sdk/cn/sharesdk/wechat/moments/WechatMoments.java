// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.wechat.moments;

/** Names the WechatMoments platform for ShareSDK.getPlatform and the share panel. */
public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
