// Stand-in for ShareSDK's QQ platform class (cn.sharesdk.tencent.qq): only its platform name is used.
package cn.sharesdk.tencent.qq;

/**
 * A plain class here; ShareSDK's QQ extends Platform.
 */
public class QQ {
	public static final String NAME = "QQ";
}
