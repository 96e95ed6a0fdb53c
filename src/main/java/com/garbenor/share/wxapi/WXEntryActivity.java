/*
 * Receives the callbacks WeChat sends through the ShareSDK handler activity. A request for content
 * opens the app's launcher activity. A request to show content pops a toast with the extension
 * info, but only when the message carries an app-extend object.
 */
package com.garbenor.share.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity{

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		//微信请求消息时，启动应用的 Launcher Activity
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())); 
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		//微信向第三方展示的内容，提示其中的扩展信息
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
