/*
 * Adds a chat message type whose body carries a JSON link item to the IM layer. Incoming packets
 * are parsed into a WeChatItem, which is stored as the message's extension object. Opening the
 * message shows its url in WechatWebViewActivity. The message list draws these items through
 * WechatViewLeftProvider, whose delegate asks the status endpoint about items still pending and
 * writes the answer back into the message. Messages of this type sent by the user are filtered
 * out.
 */
package com.garbenor.waiqing.xunfang.ui.wechat;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.im.MessageFilterPlugin;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.WebViewActivity;
import com.garbenor.waiqing.im.MessageApplyItem;
import com.garbenor.waiqing.im.ui.ApplyViewLeftProvider;
import com.garbenor.waiqing.ui.task.TaskEx;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatMessageConfig extends MessagePlugin.PluginConfig implements ContentProvider, ChatActivity.AddMessageViewProviderPlugin, 
							ChatActivity.ChatActivityInitFinishPlugin,MessageTypeProcessor,ChatActivity.MessageOpener,MessageFilterPlugin{

	
	public WeChatMessageConfig(int messageType) {
		super(messageType);
		XApplication.addManager(this);
		setBodyType("wechattasklink");
	}

	@Override
	public String getContent(Context context, XMessage xm) {

		return "";
	}

	@Override
	public boolean isFilterMessage(XMessage xm) {
		// Only outgoing messages of this type are filtered. Incoming ones reach
		// WechatViewLeftProvider, which accepts exactly the opposite case.
		return xm.isFromSelf() && xm.getType() == mMessageType;
	}

	@Override
	public void onOpenMessage(XMessage m, ChatActivity activity) {
		// Relies on the WeChatItem that onParseReceiveAttribute attached to the message.
		WeChatItem item = (WeChatItem) m.getExtObj();
		SystemUtils.launchActivity(activity, 
				WechatWebViewActivity.class,
				WebViewActivity.buildLaunchBundle(item.url,item.title, false, false));
	}

	@Override
	public void onParseReceiveAttribute(XMessage xm, Message pkt, Message.Body body) {

		WeChatItem item = null;
		// If the json attribute is not valid JSON, the message gets no extension object; the
		// exception is only printed.
		try {
			item = onCreateMessageApplyItem(xm,pkt,body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(item!=null)
		{
			xm.setExtObj(item);
		}
	}

	@Override
	public void onBuildSendXmlAttribute(Message pkt, XMessage xm, Message.Body body) {

	}
	public WeChatItem onCreateMessageApplyItem(XMessage xm,Message pkt,Message.Body body) throws JSONException{

		// The packet body carries the item as a JSON string in its json attribute, with keys id,
		// title, status, loc and url. Missing keys become empty strings through optString. The
		// title also becomes the message's text content.
		JSONObject json = new JSONObject(org.jivesoftware.smack.util.AttributeHelper.of(body).getAttributeValue("json"));
		xm.setContent(json.optString("title"));
		return new WeChatItem(json.optString("id"),
				json.optString("title"),
				json.optString("status"),
				json.optString("loc"),
				json.optString("url"));
	}
	
	@Override
	public void onAddMessageViewProvider(
			IMMessageAdapter adapter) {
		// Each adapter gets a new delegate, so the delegate's record of requested message ids
		// lasts only as long as that adapter's chat screen.
		WechatUIDelegate uidelegate = new WechatUIDelegate((ChatActivity) adapter.getContext());
		adapter.addIMMessageViewProvider(new WechatViewLeftProvider(mMessageType,uidelegate));

	}

	@Override
	public void onChatActivityInitFinish(ChatActivity chatactivity) {
		
	}

	@Override
	public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
		// Registering the opener here routes taps on this message type to onOpenMessage.
		activity.registerMessageOpener(mMessageType, this);
		return this;
	}

	@Override
	public MessageTypeProcessor createMessageTypeProcessor() {
		return this;
	}
	public static class WechatUIDelegate implements ApplyViewLeftProvider.ApplyEventHandler,BaseActivity.ActivityEventHandler{

		private ChatActivity activity;
		/**
		 * Maps an XMessage id to the status last fetched for it. If a key is present, the status
		 * request has already succeeded and is not sent again.
		 */
		private HashMap<String, String> hasRequst = new HashMap<String, String>();//xMessage id
		
		public WechatUIDelegate(ChatActivity activity) {
			this.activity = activity;
			// The listener, handler and runner for the status code are set up together. This way
			// the push in requestGetDetail is run by GetWeChatDetailRunner and its result reaches
			// onHandleEventEnd.
			this.activity.addAndManageEventListener(WechatUrl.status, false);
			this.activity.registerActivityEventHandler(WechatUrl.status, this);
			AndroidEventManager.getInstance().registerEventRunner(WechatUrl.status, new GetWeChatDetailRunner());
		}

		@Override
		public MessageApplyItem onCreateMessageApplyItem(Event event,
				BaseActivity activity) {
			// Builds a summary title. With 2 photos and a voice note it reads "[<photo
			// text>,<voice text>]" followed by the content; with neither, it is the content alone.
			// An end time above zero adds a deadline line, otherwise that text is null. A failed
			// event returns null.
			if(event.isSuccess()){
				TaskEx task = event.findReturnParam(TaskEx.class);
				StringBuffer title_1 = new StringBuffer();
				if(task.pic_num > 0){
					title_1.append("[");
					title_1.append(WUtils.getString(R.string.photo_num, task.pic_num));
				}
				if(task.voice != null){
					if(title_1.length() > 0){
						title_1.append(",");
					}else{
						title_1.append("[");
					}
					title_1.append(WUtils.getString(R.string.voice));
				}
				if(title_1.length() > 0){
					title_1.append("]");
				}
				title_1.append(task.content);
				
				String text_4 = task.end_time>0? DateFormatUtils.formatCharacterYMdHm(task.end_time)+" "+WUtils.getString(R.string.prev_finish):null;
				
				
				return new MessageApplyItem(task.getId(), String.valueOf(task.status), null, text_4, title_1.toString(), null);
			}
			
			return null;
		}
		@Override
		public String isDelete(Event event, BaseActivity activity) {
			
			return null;
		}


		@Override
		public void onHandleEventEnd(Event event, BaseActivity activity) {
			if(event.isSuccess() && event.isEventCode(WechatUrl.status)){

				XMessage m = event.findParam(XMessage.class);
				WeChatItem item = (WeChatItem) m.getExtObj();
				// Only successful requests are recorded, so a failed one is sent again the next
				// time the waiting row is drawn. Status "2" redraws the messages so the row
				// switches to its handled look.
				hasRequst.put(m.getId(),item.status);
				if("2".equals(item.status)){
					this.activity.redrawMessage(null);
				}
			}
		}
		
		public void requestGetDetail(XMessage m){
			if(!hasRequst.containsKey(m.getId())){
				WeChatItem item = (WeChatItem) m.getExtObj();
				// Parameter order matters: GetWeChatDetailRunner reads the item id at index 0 and
				// the message at index 1.
				AndroidEventManager.getInstance().pushEventCheckRunning(WechatUrl.status, item.getId(),m);		
			}
		}
	}
	
	static class GetWeChatDetailRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String ids = (String) event.getParamAtIndex(0);
			XMessage m = (XMessage) event.getParamAtIndex(1);
			WeChatItem item = (WeChatItem) m.getExtObj();
				RequestParams params = new RequestParams();
				params.add("ids", ids);
				// Only the first entry of the response list is used. Its status replaces the
				// item's status, and the message is saved with updateDB. A missing or empty list
				// leaves the item unchanged, but the event still reports success.
				JSONObject root = doPost(event, WechatUrl.status, params);
				if(root.has("list")){
					JSONArray	jArray = root.getJSONArray("list");
					if(jArray.length() > 0){
						JSONObject jObject = jArray.getJSONObject(0);
						jObject.optString("id");
						item.status = jObject.optString("status");
						m.setExtObj(item);
						m.updateDB();
					}
				}
			event.setSuccess(true);	
		}
	
	}

	
	/**
	 * The parsed payload of one message. WechatViewLeftProvider shows status "1" as waiting and
	 * any other value as handled.
	 */
	public static class WeChatItem extends IDObject{
		
		public String title;
		public String status;
		public String loc;
		public String url;
		
		public WeChatItem(String id,String title,String status,String loc,String url) {
			super(id);
			this.title = title;
			this.status = status;
			this.loc = loc;
			this.url = url;
		}
	}
}
