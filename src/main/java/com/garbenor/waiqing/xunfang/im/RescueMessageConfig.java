/*
 * Handles IM messages whose body type is "alarm_assist". For each incoming packet,
 * onParseReceiveAttribute parses the body's "json" attribute into a RescueItem and stores it as
 * the message's ext object. A received message is shown in a green bubble with its content and
 * location, and opening it launches a location screen at the item's coordinates. The instance
 * registers itself as a manager when constructed and serves as its own type processor and chat
 * plugin. While parsing, any item flagged is_pc is also passed to every registered
 * RescueMessageCallback.
 */
package com.garbenor.waiqing.xunfang.im;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;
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
import com.garbenor.waiqing.activity.fun.SimpleFunLocationActivity;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class RescueMessageConfig extends MessagePlugin.PluginConfig implements 
		ContentProvider,
		ChatActivity.AddMessageViewProviderPlugin,
		ChatActivity.ChatActivityInitFinishPlugin,
		MessageTypeProcessor,
		ChatActivity.MessageOpener,
		MessageFilterPlugin{
	
	/**
	 * Implementations registered as managers receive items whose is_pc flag is "1". The call
	 * happens during parsing, before the message gets its ext object.
	 */
	public interface RescueMessageCallback extends AppBaseListener{
		public void onPCRescueMessageReceive(RescueItem item);
	}
	
	/**
	 * Payload of one rescue message; the id passed to the constructor comes from the "uid" JSON
	 * field.
	 */
	public static class RescueItem extends IDObject{
		public double lat;
		public double lng;
		public String content;
		public String location;
		public String uid;
		
		public RescueItem(String uuid,String content,double lat,double lng,String location){
			super(uuid);
			this.lat = lat;
			this.lng = lng;
			this.content = content;
			this.location = location;
		}
	}
	
	public RescueMessageConfig(int messageType) {
		super(messageType);
		
		// Registering with XApplication is what makes this instance findable as a manager.
		XApplication.addManager(this);
		
		setBodyType("alarm_assist");
	}

	@Override
	public boolean isFilterMessage(XMessage msg) {
		// No message of this type is filtered out.
		return false;
	}

	@Override
	public void onBuildSendXmlAttribute(Message packet, XMessage message,
			org.jivesoftware.smack.packet.Message.Body body) {
		
	}

	@Override
	public void onOpenMessage(XMessage msg, ChatActivity activity) {
		// The ext object is set only by onParseReceiveAttribute, so a message whose payload failed
		// to parse opens nothing.
		RescueItem item = (RescueItem) msg.getExtObj();
		if(item == null){
			return;
		}
		SystemUtils.launchActivity(activity, SimpleFunLocationActivity.class, 
				WUtils.buildDetailBundle(new SimpleFunLocationActivity.SimpleLocationShow().setTitleName(WUtils.getString(R.string.location))
						.setPopupName(WUtils.getString(R.string.task_alarm_assist))
						.setMarkerName(WUtils.getString(R.string.location))
						.setLat(item.lat).setLng(item.lng)
						.setLocation(item.location)));
	}

	@Override
	public void onChatActivityInitFinish(ChatActivity activity) {
		
	}

	@Override
	public String getContent(Context context, XMessage message) {
		return "";
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return this;
	}

	@Override
	public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
		activity.registerMessageOpener(mMessageType, this);
		return this;
	}

	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		// Only received messages are drawn by this provider, because acceptHandle rejects messages
		// sent by the local user.
		adapter.addIMMessageViewProvider(new ViewLeftProvider(mMessageType));
	}

	@Override
	public void onParseReceiveAttribute(XMessage message, Message packet,
			org.jivesoftware.smack.packet.Message.Body body) {
		RescueItem item = null;
		try {
			// A payload that fails to parse is logged and the message keeps no ext object.
			// onOpenMessage and onUpdateView skip a message without that object.
			item = onCreateMessageApplyItem(message, packet, body);
		} catch (JSONException e) {
			VedioLiveDebugLog.write("onParseReceiveAttribute JSONException:"+e.toString());
			e.printStackTrace();
		} catch (RuntimeException e) {
			// a non-numeric lat or lng, or no "json" attribute at all
			VedioLiveDebugLog.write("onParseReceiveAttribute "+e.toString());
			e.printStackTrace();
		}
		if(item != null){
			message.setExtObj(item);
		}
	}
	
	public RescueItem onCreateMessageApplyItem(XMessage message, Message packet,
			org.jivesoftware.smack.packet.Message.Body body) throws JSONException{
		// Throws JSONException on malformed JSON. Because the content text is set only after
		// parsing succeeds, a failed parse leaves the message content unchanged.
		JSONObject json = new JSONObject(org.jivesoftware.smack.util.AttributeHelper.of(body).getAttributeValue("json"));
		message.setContent(WUtils.getString(R.string.task_alarm_assist));
		
		String uid = json.optString("uid");
		// For a missing key optString returns "", so Double.valueOf throws and no item is built.
		// Calling trim lets padded values such as " 30.5 " parse.
		double lat = Double.valueOf(json.optString("lat").trim());
		double lng = Double.valueOf(json.optString("lng").trim());
		String location = json.optString("location");
		String content = json.optString("content");
		// Only exactly "1" marks a PC message; "true", or a missing key, counts as false.
		boolean isPc = json.optString("is_pc", "").equals("1");
		
		RescueItem item = new RescueItem(uid, content, lat, lng, location);
		if(isPc){
			// The callbacks run synchronously on the calling thread before the item is returned.
			for(RescueMessageCallback m : WQApplication.getManagers(RescueMessageCallback.class)){
				m.onPCRescueMessageReceive(item);
			}
		}
		return item;
	}
	
	/**
	 * Its two fields are injected by ViewInject from the tvTitle and tvContent views of the
	 * inflated message layout.
	 */
	public static class WechatViewHolder extends CommonViewProvider.CommonViewHolder{
		@ViewInject(idString="tvTitle")
		public TextView tvTitle;
		@ViewInject(idString="tvContent")
		public TextView mTextViewContent;
	}
	
	private static class ViewLeftProvider extends CommonViewProvider<WechatViewHolder>{
		private int mMsgType;
		
		public ViewLeftProvider(int msgType) {
			mMsgType = msgType;
		}

		@Override
		protected WechatViewHolder onCreateViewHolder() {
			return new WechatViewHolder();
		}

		@Override
		public boolean acceptHandle(XMessage msg) {
			return !msg.isFromSelf() && msg.getType() == mMsgType;
		}

		@Override
		protected void onSetViewHolder(View v, WechatViewHolder viewholder,
				XMessage msg) {
			super.onSetViewHolder(v, viewholder, msg);
			
			// Inflates the message body and injects the holder's fields from it. The body is then
			// added to the bubble's content frame at full width, centered.
			View content = SystemUtils.inflate(v.getContext(), R.layout.task_alarm_rescue_message);
			FinalActivity.initInjectedView(viewholder,content);
			setContentViewMatchParent(viewholder);
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			viewholder.mContentView.addView(content, lp);
		}

		@Override
		protected void onSetContentViewBackground(WechatViewHolder viewHolder,
				XMessage msg) {
			viewHolder.mContentView.setBackgroundResource(R.drawable.chat_form_green);
		}

		@Override
		protected void onUpdateView(WechatViewHolder viewholder, XMessage msg) {
			// The title shows the item's content and the second line shows its location. With no
			// item, both texts are cleared so a reused view shows no values from a previous
			// message.
			RescueItem item = (RescueItem) msg.getExtObj();
			if(item == null){
				viewholder.tvTitle.setText("");
				viewholder.mTextViewContent.setText("");
				return;
			}
			viewholder.tvTitle.setText(item.content);
			viewholder.mTextViewContent.setText(item.location);
		}
	}
}
