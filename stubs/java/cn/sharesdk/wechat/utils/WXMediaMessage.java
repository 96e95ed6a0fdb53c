// Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils): a message from WeChat with its media.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	/** The media carried by a message. */
	public interface IMediaObject {
	}
}
