// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils): the activity WeChat opens to
// hand a request to the app. Without WeChat no request can arrive, so it finishes at once; subclasses
// override the two request hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	/** WeChat asks the app for a message. */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	/** WeChat shows a message from the app. */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
