// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.tencent.qq;

/** Names the QQ platform for ShareSDK.getPlatform and the share panel. */
public class QQ {
	public static final String NAME = "QQ";
}
