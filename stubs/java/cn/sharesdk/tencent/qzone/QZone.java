// Stand-in for ShareSDK's QZone platform class (cn.sharesdk.tencent.qzone): only its platform name is used.
package cn.sharesdk.tencent.qzone;

/**
 * A plain class here; ShareSDK's QZone extends Platform.
 */
public class QZone {
	public static final String NAME = "QZone";
}
