// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
package cn.sharesdk.tencent.qzone;

/** Names the QZone platform for ShareSDK.getPlatform and the share panel. */
public class QZone {
	public static final String NAME = "QZone";
}
