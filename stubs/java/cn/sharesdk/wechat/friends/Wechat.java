// Stand-in for ShareSDK's Wechat platform class (cn.sharesdk.wechat.friends): only its platform name is used.
package cn.sharesdk.wechat.friends;

/**
 * A plain class here; ShareSDK's Wechat extends Platform.
 */
public class Wechat {
	public static final String NAME = "Wechat";
}
