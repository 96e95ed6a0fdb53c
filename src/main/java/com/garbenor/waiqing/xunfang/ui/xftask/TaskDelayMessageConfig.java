/*
 * Handles chat messages whose body type is mission_delay. On receipt, the body's json attribute is
 * parsed into a Delay, which is attached to the message, and the message text is set to a label
 * chosen by the type code. The message is drawn in a green bubble when it comes from others and in
 * an agree-styled bubble when it is your own. Opening one shows a progress dialog and pushes a
 * /mission/index/detail event. onEventRunEnd then uses the returned detail to open either the
 * delay acceptance form or the task detail tabs. The constructor registers the instance with
 * XApplication as a manager.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务
 */
public class TaskDelayMessageConfig extends MessagePlugin.PluginConfig
                        implements ContentProvider,
                        ChatActivity.AddMessageViewProviderPlugin,
                        ChatActivity.ChatActivityInitFinishPlugin,
                        MessageTypeProcessor,
                        ChatActivity.MessageOpener,
						MessageFilterPlugin,
						EventManager.OnEventListener{
	

	/**
	 * Parsed payload of one delay message. id is the task id, type is the code 1 to 4, content
	 * holds applyinfo and time is the raw time string.
	 */
	public static class Delay extends IDObject{

		private static final long serialVersionUID = 1L;
		
		public Delay(String id,String type,String content,String time){
			super(id);
			this.type = type;
			this.content = content;
			this.time = time;
		}
		public String type;
		public String content;
		public String time;
		
		public String status;

	}
	
	public TaskDelayMessageConfig(int iMessageType) {
		super(iMessageType);
		
		XApplication.addManager(this);
		
		setBodyType("mission_delay");
	}

	@Override
	public String getContent(Context context, XMessage message) {
		return message.getContent();
	}

	/**
	 * Registers itself as the opener for this message type, so that opening such a message in the
	 * chat screen reaches onOpenMessage.
	 */
	@Override
	public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
		activity.registerMessageOpener(mMessageType, this);
		return this;
	}

	@Override
	public void onOpenMessage(XMessage message, ChatActivity activity) {
		
		TaskDelayMessageConfig.Delay task = (TaskDelayMessageConfig.Delay)(message.getExtObj());
		// Messages whose json could not be parsed have no Delay attached and open nothing.
		if(task == null){
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("id", task.getId());
		activity.showXProgressDialog();
		// The Delay and a weak reference to the activity travel as event params, so onEventRunEnd
		// can find them with findParam without keeping a closed chat screen alive.
		AndroidEventManager.getInstance().pushEventEx("/mission/index/detail", this,
				task.getId(), task,new WeakReference<ChatActivity>(activity),maps);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		if(event.isEventCode("/mission/index/detail")){
			WeakReference<ChatActivity> ref = event.findParam(WeakReference.class);
			ChatActivity activity = ref.get();
			// If the chat screen has already been collected, the result is dropped and its dialog
			// is left alone.
			if(activity == null){
				return;
			}
			activity.dismissXProgressDialog();
			if(event.isSuccess()){
				JSONObject returnjo = event.findReturnParam(JSONObject.class);
				XUTaskDetailActivity.XFTaskDetail task = new XUTaskDetailActivity.XFTaskDetail(returnjo);
				Delay message = event.findParam(Delay.class);
				
				// The task id comes from the Delay sent with the event, not from the returned
				// detail.
				String taskId = message.getId();
					// Status 10 with can_delay opens the delay acceptance form. Any other
					// combination opens the detail tabs, and both receive the same task_id and
					// detail.
					if ( task.status == 10
							&& task.can_delay) {
							Bundle bundle = new Bundle();
							bundle.putString("task_id",taskId);
							bundle.putSerializable("XFTaskDetail", task);
							SystemUtils.launchActivity(activity, XFTaskDelayAcceptFillActivity.class,bundle);
					}else {
						Bundle bundle = new Bundle();
						bundle.putString("task_id",taskId);
						bundle.putSerializable("XFTaskDetail", task);
						SystemUtils.launchActivity(activity, XFTaskDetailTabActivity.class,bundle);
					}
			}	
		}
	}
	
	@Override
	public void onChatActivityInitFinish(ChatActivity activity) {
		
	}
	
	@Override
	public void onAddMessageViewProvider(IMMessageAdapter adapter) {
		
		// The left provider accepts only messages from others and the right one only messages from
		// self, so each message of this type gets exactly one view.
		adapter.addIMMessageViewProvider(new ViewLeftProvider(mMessageType));
		adapter.addIMMessageViewProvider(new ViewRightProvider(mMessageType));
	}
	
	/**
	 * A JSONException is printed and the message keeps no ext object, so the view later shows
	 * empty content and time.
	 */
	@Override
	public void onParseReceiveAttribute(XMessage message,
			org.jivesoftware.smack.packet.Message packet, Message.Body body) {
		Delay item = null;
		try {
			item = onCreateMessageApplyItem(message, packet, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (item != null) {
			message.setExtObj(item);
		}
	}
	
	/**
	 * optString yields an empty string for absent keys, so a missing type simply leaves the
	 * message content unchanged. For example, {"type":"2","applyinfo":"x"} gives the type 2 label
	 * and a Delay whose content is x.
	 */
	public Delay onCreateMessageApplyItem(XMessage message,
			org.jivesoftware.smack.packet.Message packet, Message.Body body) throws JSONException{
		org.json.JSONObject jsonobj = new org.json.JSONObject(org.jivesoftware.smack.util.AttributeHelper.of(body).getAttributeValue("json"));
		String id = jsonobj.optString("id");
		String type = jsonobj.optString("type");
		String applyinfo = jsonobj.optString("applyinfo");
		String time = jsonobj.optString("time");
		
		// Only codes 1 to 4 replace the message content. Other codes keep whatever content the
		// message already had.
		if(type.equals("1")){
			message.setContent("申请延期");
		}else if(type.equals("2")){
			message.setContent("同意延期");
		}else if(type.equals("3")){
			message.setContent("拒绝延期");
		}else if(type.equals("4")){
			message.setContent("任务回退");
		}
		
		Delay apply = new Delay(id,type,applyinfo,time); 
		return apply;
	}
	
	private static class ViewLeftProvider extends CommonViewProvider<ViewLeftProvider.WechatViewHolder>{
		protected int mMsgType;
		public ViewLeftProvider(int iMessageType){
			mMsgType = iMessageType;
		}

		public static class WechatViewHolder extends CommonViewProvider.CommonViewHolder{
			@ViewInject(idString="tvContent")
			public TextView mTextViewContent;
			@ViewInject(idString="tvTime")
			public TextView tvTime;
			@ViewInject(idString="tvType")
			public TextView tvType;
			
		}
		
		@Override
		protected WechatViewHolder onCreateViewHolder() {
			return new WechatViewHolder();
		}
		
		@Override
		public boolean acceptHandle(XMessage message) {
			return !message.isFromSelf() && message.getType() == mMsgType;
		}
		
		/**
		 * Inflates the delay layout, binds the holder's text views to it, and then adds it centred
		 * to the bubble's content view.
		 */
		@Override
		protected void onSetViewHolder(View viewMessage, WechatViewHolder vh,
				XMessage message) {
			super.onSetViewHolder(viewMessage, vh, message);
			
			View v = SystemUtils.inflate(viewMessage.getContext(), R.layout.task_delay_message);
			FinalActivity.initInjectedView(vh, v);
			setContentViewMatchParent(vh);
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			vh.mContentView.addView(v,flp);
		}
		
		@Override
		protected void onSetContentViewBackground(WechatViewHolder vh,
				XMessage message) {
			vh.mContentView.setBackgroundResource(R.drawable.chat_form_green);
		}

		@Override
		protected void onUpdateView(WechatViewHolder vh, XMessage message) {
			// A message without a Delay shows empty content and time.
			Delay item = (Delay)message.getExtObj();
			vh.mTextViewContent.setText(item == null ? "" : item.content);
			vh.tvTime.setText(item == null ? "" : item.time);
			// The type line shows the label set during parsing, or nothing when the content is
			// empty.
			if(TextUtils.isEmpty(message.getContent())){
				vh.tvType.setText("");
			}else{
				vh.tvType.setText(message.getContent());
			}
		}
	}

	private static class ViewRightProvider extends ViewLeftProvider{

		public ViewRightProvider(int iMessageType) {
			super(iMessageType);
		}
		
		@Override
		public boolean acceptHandle(XMessage message) {
			return message.isFromSelf() && message.getType() == mMsgType;
		}
		
		@Override
		protected void onSetContentViewBackground(ViewLeftProvider.WechatViewHolder vh,
				XMessage message) {
			vh.mContentView.setBackgroundResource(R.drawable.chat_form_agree);
		}
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return this;
	}

	/**
	 * Nothing is added when sending, so this type only carries what the server puts in the json
	 * attribute.
	 */
	@Override
	public void onBuildSendXmlAttribute(
			org.jivesoftware.smack.packet.Message packet, XMessage message,
			Message.Body body) {
		
	}

	/**
	 * Returning false keeps every message of this type in the chat.
	 */
	@Override
	public boolean isFilterMessage(XMessage message) {
		return false;
	}
}
