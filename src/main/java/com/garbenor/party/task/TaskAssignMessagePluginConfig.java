/*
 * Wires task-assignment chat messages into the IM layer for one message type, acting itself as
 * parser, view updater, opener and recent-chat content provider. On receipt the body's json
 * attribute is stored on the XMessage. The bubble and the opener both parse that stored json again
 * to read the task name, description, deadline and id. Construction registers the recent-chat
 * provider, while the opener is registered only once a ChatActivity finishes init.
 */
package com.garbenor.party.task;

import android.content.Context;
import android.content.Intent;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.utils.WUtils;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class TaskAssignMessagePluginConfig extends MessagePlugin.PluginConfig
		implements ChatActivity.AddMessageViewProviderPlugin,ChatActivity.ChatActivityInitFinishPlugin,
			MessageTypeProcessor, ContentProvider, ChatActivity.MessageOpener, TaskMessageViewProvider.ViewUpdater{

	public TaskAssignMessagePluginConfig(int messageType) {
		super(messageType);
		setBodyType("party_tasks");
		XMessageRecentChatProvider.registerMessageTypeContentProvider(messageType, this);
	}

	@Override
	public void onBuildSendXmlAttribute(Message send, XMessage xm,
			Message.Body body) {
		
	}
	
	@Override
	public void onParseReceiveAttribute(XMessage xm, Message received,
			Message.Body body) {
		// Only the json attribute is taken from the body; onUpdateView and onOpenMessage read it
		// back through WQMessageUtils.
		String json = org.jivesoftware.smack.util.AttributeHelper.of(body).getAttributeValue("json");
		WQMessageUtils.setJson(xm, json);
	}
	
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		adapter.addIMMessageViewProvider(new TaskMessageViewProvider(mMessageType).setViewUpdater(this));
	}
	
	@Override
	public void onUpdateView(TaskMessageViewHolder vh, XMessage xm) {
		try{
			// Missing fields come back as empty text through optString; malformed json throws, and
			// the holder's views keep what they showed before.
			JSONObject jsonObject = new JSONObject(WQMessageUtils.getJson(xm));
			vh.mTvTitle.setText(jsonObject.optString("tasks_info_name"));
			vh.mTvContent.setText(jsonObject.optString("tasks_info_describe"));
			String deadlineTime = Utils.getSmartFormatDate(jsonObject.optString("tasks_info_deadline_time"));
			// The line reads as the deadline label, a colon, a space and the smart-formatted time.
			vh.mTvTime.setText(WUtils.getString(R.string.party_deadline) + ": " + deadlineTime);
		}catch(Exception e){
            e.printStackTrace();
		}
	}

	@Override
	public void onChatActivityInitFinish(ChatActivity ca) {
		ca.registerMessageOpener(mMessageType, this);
		
	}

	@Override
	public void onOpenMessage(XMessage xm, ChatActivity ca) {
		try{
			// tasks_id becomes the id extra for the task detail screen, opened with request code
			// 100; json that fails to parse opens nothing.
			JSONObject jsonObject = new JSONObject(WQMessageUtils.getJson(xm));
			Intent it = new Intent(ca, TaskDetailTabActivity.class);
			it.putExtra("id", jsonObject.optString("tasks_id"));
			ca.startActivityForResult(it, 100);
		}catch(Exception e){
            e.printStackTrace();
		}
		
	}

	@Override
	public String getContent(Context context, XMessage xm) {
		// Recent-chat lists show a fixed notice string for every message of this type, not the
		// task name.
		return WUtils.getString(R.string.party_assign_notice);
	}

	@Override
	public ActivityBasePlugin createChatActivityPlugin(
			ChatActivity activity) {
		// The same instance serves as chat plugin here and as message processor below.
		return this;
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return this;
	}

}
