// Stand-in for ShareSDK's WechatMoments platform class (cn.sharesdk.wechat.moments): only its platform name is used.
package cn.sharesdk.wechat.moments;

/**
 * A plain class here; ShareSDK's WechatMoments extends Platform.
 */
public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
