/*
 * Binds a message type to a function id. When a chat activity creates plugins, it registers itself
 * as that type's message opener and returns itself as the plugin. As recent-chat content provider
 * it builds summaries of the form "[function name]suffix"; subclasses choose the suffix, and
 * getSimpleContentSuffix offers type content and apply info joined by a comma.
 */
package com.garbenor.waiqing.im.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.MessageApplyItem;
import com.garbenor.waiqing.im.WQMessageUtils;

public abstract class FunMessagePluginConfig extends MessagePlugin.PluginConfig
		implements ContentProvider,ChatActivity.MessageOpener,ChatActivity.AddMessageViewProviderPlugin{
	
	protected String mFunId;

	public FunMessagePluginConfig(int messageType,String funId) {
		super(messageType);
		mFunId = funId;
	}
	
	@Override
	public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
		// Registration runs for each chat activity that creates its plugins.
		activity.registerMessageOpener(mMessageType, this);
		return this;
	}
	
	public void launchDetailActivity(Activity a,String msgid){
		FunUtils.launchDetailActivity(a,mFunId, msgid);
	}

	@Override
	public String getContent(Context context, XMessage msg) {
		// Example: function name "Leave" and suffix "Sick,2 days" give "[Leave]Sick,2 days".
		return "["+getContentPrefix()+"]"+getContentSuffix(msg);
	}
	
	public String getContentPrefix(){
		return FunUtils.getFunName(mFunId, null);
	}
	
	public String getSimpleContentSuffix(XMessage msg){
		// Returns "" when the message holds no item; the comma is added only when both parts are
		// non-empty.
		MessageApplyItem item = WQMessageUtils.getMessageApplyItem(msg);
		if(item != null){
			StringBuilder sb = new StringBuilder();
			if(!TextUtils.isEmpty(item.mTypeContent)){
				sb.append(item.mTypeContent);
			}
			if(!TextUtils.isEmpty(item.mApplyInfo)){
				if(sb.length() > 0){
					sb.append(",");
				}
				sb.append(item.mApplyInfo);
			}
			return sb.toString();
		}
		return "";
	}
	
	public String getContentSuffix(XMessage msg){
		return "";
	}

	@Override
	public ContentProvider createRecentChatContentProvider() {
		return this;
	}

}
