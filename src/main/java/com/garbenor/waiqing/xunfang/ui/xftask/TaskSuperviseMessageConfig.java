/*
 * Adds a "task_watch" message type to the chat system, with one object acting as plugin config,
 * type processor, content provider, source of view providers, message opener and filter. When a
 * message arrives, onParseReceiveAttribute has onCreateMessageApplyItem read the body's "json"
 * attribute into a Supervise and stores it as the message's ext object. getContent, the
 * incoming-message view and onOpenMessage all read that object back, and each has a fallback when
 * it is absent. createChatActivityPlugin registers this object as the opener for its type in each
 * chat activity.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.im.MessageFilterPlugin;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSuperviseMessageConfig extends MessagePlugin.PluginConfig 
    		implements ContentProvider,ChatActivity.AddMessageViewProviderPlugin,
    		ChatActivity.ChatActivityInitFinishPlugin,MessageTypeProcessor,ChatActivity.MessageOpener,
    		MessageFilterPlugin{

	public TaskSuperviseMessageConfig(int type) {
		super(type);
		XApplication.addManager(this);
		setBodyType("task_watch");
	}
	
	@Override
	public void onOpenMessage(XMessage msg,ChatActivity activity) {
		// Assumes onParseReceiveAttribute stored a Supervise. If parsing failed, getExtObj is null
		// and nothing is opened.
		Supervise supervise = (Supervise) msg.getExtObj();
		if (supervise == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The Supervise id is passed under "task_id", the same key the task list screens use when
		// they open XUTaskDetailActivity.
		bundle.putString("task_id", supervise.getId());
		SystemUtils.launchActivity(activity, XUTaskDetailActivity.class, bundle);
	}
	
	/**
	 * Nothing is added to outgoing packets, so sent messages carry no json attribute from this
	 * config.
	 */
	@Override
	public void onBuildSendXmlAttribute(org.jivesoftware.smack.packet.Message packet,
			XMessage xm, Message.Body body) {
		
	}
	
	/**
	 * A JSON error is printed and swallowed, so the message keeps no ext object. getContent and
	 * onUpdateView then fall back to plain text.
	 */
	@Override
	public void onParseReceiveAttribute(XMessage xm,
			org.jivesoftware.smack.packet.Message packet, Message.Body body) {
		Supervise supervise = null;
		try {
			supervise = onCreateMessageApplyItem(xm, packet, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(supervise != null){
			xm.setExtObj(supervise);
		}
	}
	/**
	 * 解析接收到的消息
	 */
	public Supervise onCreateMessageApplyItem(XMessage xm,
			org.jivesoftware.smack.packet.Message packet, Message.Body body) throws JSONException {
		  // Invalid JSON throws JSONException here, which onParseReceiveAttribute catches. Missing
		  // keys do not throw, because optString returns an empty string.
		  JSONObject json = new JSONObject(org.jivesoftware.smack.util.AttributeHelper.of(body).getAttributeValue("json"));
	      String id = json.optString("id");
	      // Example: {"id":"7","name":"Gate","content":"Check lock"} gives "[" + task_supervise
	      // text + "] Gate".
	      String name = "["+WQApplication.getApplication().getString(R.string.task_supervise)+"] "+json.optString("name");
	      String content = json.optString("content");
		  // The message content becomes the prefixed name, which is the same string getContent
		  // later returns as the summary.
		  xm.setContent(name);
	      // The constructor takes its arguments in the order id, content, name, which differs from
	      // the JSON read order.
	      return new Supervise(id,content,name);
	}
	
	@Override
	public void onChatActivityInitFinish(final ChatActivity activity) {
		
		}
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		// The provider receives this config's mMessageType, so it only renders messages of this
		// type.
		adapter.addIMMessageViewProvider(new ViewLeftProvider(mMessageType));
	}
	
	@Override
	public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
		// This runs for each chat activity, so every ChatActivity gets this same object as the
		// opener for mMessageType.
		activity.registerMessageOpener(mMessageType, this);
		return this;
	}
	
	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return this;
	}
	
	@Override
	public boolean isFilterMessage(XMessage msg) {
		// Returning false means no message of this type is filtered out.
		return false;
	}
	
	/**
	 * Holds the task id (through IDObject), the content shown in the bubble, and the prefixed name
	 * used as the summary text.
	 */
	public static class Supervise extends IDObject{
		private static final long serialVersionUID = 1L;
		public String content;
		public String name;

		public Supervise(String id,String content,String name) {
			super(id);
			this.content = content;
			this.name = name;
		}
	}
	@Override
	public String getContent(Context context, XMessage xm) {
		Supervise supervise = (Supervise)xm.getExtObj();
		if (supervise == null) {
			// Without a parsed Supervise, the summary is just the bracketed label with no task
			// name.
			return "["+context.getString(R.string.task_supervise)+"]";
		}
		return supervise.name;
	}
	
	/**
	 * Builds the bubble for incoming supervise messages by placing the task_supervise_message
	 * layout inside the common content frame.
	 */
	private static class ViewLeftProvider extends CommonViewProvider<ViewLeftProvider.WechatViewHolder>{

		public static class WechatViewHolder extends CommonViewProvider.CommonViewHolder{
			@ViewInject(idString="tvContent")
			public TextView mTextViewContent;
		}
		private int mMsgType;
		
		public ViewLeftProvider(int type){
			mMsgType = type;
		}
		
		@Override
		protected  WechatViewHolder onCreateViewHolder() {
			return new WechatViewHolder();
		}

		@Override
		public boolean acceptHandle(XMessage xm) {
			// Only messages from others are accepted, so this provider never draws outgoing
			// messages of this type.
			return xm.isFromSelf() == false && xm.getType() == mMsgType;
		}

		@Override
		protected void onSetViewHolder(View root, WechatViewHolder holder,
				XMessage xm) {
			super.onSetViewHolder(root, holder, xm);
			View view = SystemUtils.inflate(root.getContext(),R.layout.task_supervise_message);
			// The holder's @ViewInject fields, such as tvContent, are bound against the inflated
			// layout rather than the root view.
			FinalActivity.initInjectedView(holder,view);
			
			setContentViewMatchParent(holder);
			// The layout fills the width, wraps its height and is centered in the content frame.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			holder.mContentView.addView(view,lp);
		}

		@Override
		protected void onSetContentViewBackground(WechatViewHolder holder,
				XMessage xm) {
			holder.mContentView.setBackgroundResource(R.drawable.chat_form_green);
		}
		
		@Override
		protected void onUpdateView(WechatViewHolder holder, XMessage xm) {
			Supervise supervise = (Supervise)xm.getExtObj();
			// A message that failed to parse shows an empty bubble instead of throwing on a null
			// ext object.
			holder.mTextViewContent.setText(supervise == null ? "" : supervise.content);
		}
		
	}
}
