package com.garbenor.socialgov.casex;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.module.HttpLoginListener;
import com.garbenor.im.IMNotice;
import com.garbenor.im.IMNoticePlugin;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.MessageBaseRunner;
import com.garbenor.im.db.MessageCreator;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatLaunchPlugin;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.book.CaseBookTabActivity;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.self.HandleSelfFillActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.casex.im.ApproveMessage;
import com.garbenor.socialgov.casex.im.ApproveMessageLeftViewProvider;
import com.garbenor.socialgov.casex.im.ApproveMessageRightViewProvider;
import com.garbenor.socialgov.casex.im.HandleMessage;
import com.garbenor.socialgov.casex.im.HandleMessageLeftViewProvider;
import com.garbenor.socialgov.casex.im.HandleMessageRightViewProvider;
import com.garbenor.socialgov.casex.im.MessageUpdateStatusValueLoader;
import com.garbenor.socialgov.casex.im.NotAcceptMessagePlugin;
import com.garbenor.socialgov.casex.im.ResultMessage;
import com.garbenor.socialgov.casex.im.ResultMessageActivity;
import com.garbenor.socialgov.casex.im.ResultMessageViewProvider;
import com.garbenor.socialgov.casex.im.ScoreMessage;
import com.garbenor.socialgov.casex.im.ScoreMessageLeftViewProvider;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SocialUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.Constant;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.function.FunCommonHttpParamProvider;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.im.MessageTypeJsonProcessor;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class CaseFunctionConfiguration extends FunctionConfiguration
	implements InnerActivityLaunchItemBuilder,FunCommonHttpParamProvider,
	RecentChatLaunchPlugin,IMNoticePlugin,HttpLoginListener{
	
	public final static String FunId = "fun_case";
	
	static int NotifactionId = Constant.generateNotificationID();
	
	static final String ResultRecentChatId = FunId + "_result";
	static final String ScoreRecentChatId = FunId + "_score";
	
	static{
		// Registering in a static initializer means the function becomes known only once this
		// class has been loaded.
		WQApplication.registerFunctionInfo(R.string.case_fun, 0, 0, 
				new CaseFunctionConfiguration(FunId, CaseBookTabActivity.class));
	}
	
	private HashMap<String, ItemConfiguration> mItemConfiguration = new HashMap<String, ItemConfiguration>();
	
	int msgType;
	
	/**
	 * Adds itself as an application manager and as its own HTTP parameter provider, then registers
	 * recent-chat avatars for the result and score pseudo-conversations.
	 */
	public CaseFunctionConfiguration(String id, Class<?> activityClass) {
		super(id, activityClass);
		XApplication.addManager(this);
		addFunCommonHttpParamProvider(this);
		
		WQApplication.registeUserAvactor(ResultRecentChatId, R.drawable.message_ic_fankui);
		WQApplication.registeUserAvactor(ScoreRecentChatId, R.drawable.message_ic_jifen);
		
		// Message types are handed out sequentially from the function's base value, so the order
		// of these registrations fixes each body type's numeric type; reordering or inserting a
		// line shifts every later type.
		msgType = WQMessageUtils.getFunMessageTypeBase(id);
		// Each MessagePlugin binds one server body type to the next type value, for example base,
		// base+1 and so on up to base+10 for the score plugin.
		new MessagePlugin(new CaseTaskHandleMessagePlugin("task_wait_deal", msgType++));
		new MessagePlugin(new CaseTaskApproveMessagePlugin("task_wait_approve", msgType++));
		new MessagePlugin(new CaseTaskApproveMessagePlugin("task_approve_pass", msgType++));
		new MessagePlugin(new CaseTaskApproveMessagePlugin("task_approve_reject", msgType++));
		new MessagePlugin(new CaseTaskHandleMessagePlugin("task_wait_close", msgType++));
		new MessagePlugin(new CaseTaskHandleMessagePlugin("task_wait_check", msgType++));
		new MessagePlugin(new CaseTaskHandleMessagePlugin("task_check_pass", msgType++));
		new MessagePlugin(new CaseTaskHandleMessagePlugin("task_check_reject", msgType++));
		new MessagePlugin(new CaseTaskHandleResultMessagePlugin("task_close_pass", msgType++));
		new MessagePlugin(new NotAcceptMessagePlugin("task_accept", msgType++));
		
		new MessagePlugin(new CaseTaskScoreMessagePlugin(msgType++));
		
		// After an IM notice event finishes, both badges are refreshed; passing 0 makes
		// notifyHandleCenter fall back to the count kept by CaseTaskNoticeManager.
		AndroidEventManager.getInstance().addEventListener(CaseTaskNoticeManager.EventCode_IMNotice, 
				new EventManager.OnEventListener() {
			
			@Override
			public void onEventRunEnd(Event evt) {
				notifyTaskAcceptUnread(0);
				notifyHandleCenter(0);
			}
		});
	}

	/**
	 * Maps a work-item id to its launcher and returns null for ids this function does not handle.
	 * Only the handling center keeps its ItemConfiguration, so its unread badge can be updated
	 * later.
	 */
	@Override
	public ItemLauncher buildItemLauncher(ItemInfoProvider itemInfoProvider,
			ItemConfiguration itemConfig) {
		if("task_handling_center".equals(itemInfoProvider.id())){
			FunItemLauncher launcher = createFunItemLauncher(R.drawable.jiceng_bt_casedispose, 
					CaseHandleCenterActivity.class, itemInfoProvider);
			itemConfig.configUnreadNum(itemInfoProvider.id(), 
					CaseTaskNoticeManager.getHandleCenterUnreadNum());
			mItemConfiguration.put(itemInfoProvider.id(), itemConfig);
			return launcher;
		}else if("task_report".equals(itemInfoProvider.id())){
			return createFunItemLauncher(R.drawable.jiceng_bt_casereport, 
					CaseFillActivity.class, itemInfoProvider);
		}else if("task_handled_report".equals(itemInfoProvider.id())){
			return createFunItemLauncher(R.drawable.workbench_bt_selfin, 
					HandleSelfFillActivity.class, itemInfoProvider);
		}else if("epidemic_prevention".equals(itemInfoProvider.id())){
			return new CaseFunItemLauncher(R.drawable.jiceng_bt_qmky, 
					 itemInfoProvider,"1");
		}else{
			return null;
		}
	}
	
	public void notifyTaskAcceptUnread(int num){
	}
	
	/**
	 * A num of 0 or below means "use the stored count" from CaseTaskNoticeManager. Does nothing
	 * until buildItemLauncher has created the handling-center item.
	 */
	public void notifyHandleCenter(int num){
		ItemConfiguration ic = mItemConfiguration.get("task_handling_center");
		if(ic != null){
			ic.configUnreadNum("task_handling_center", num <= 0 ? CaseTaskNoticeManager.getHandleCenterUnreadNum() : num);
			// Tells listeners that item configuration changed so the updated badge is redrawn.
			AndroidEventManager.getInstance().pushEvent("WorkMainTabPlugin.Event_InfoItemConfigChanged");
		}
	}
	

	public FunItemLauncher createFunItemLauncher(int resource_id,
			Class activityClass, ItemInfoProvider item_info_provider){
		return createFunItemLauncher(resource_id, activityClass, null, item_info_provider);
	}
	
	/**
	 * A null bundle is replaced by a fresh one; fun_id, module_id and title are always written and
	 * overwrite any keys of the same name in the bundle passed in.
	 */
	public FunItemLauncher createFunItemLauncher(int resource_id,
			Class activityClass, Bundle bundle, ItemInfoProvider item_info_provider){
		return new FunItemLauncher(resource_id, activityClass)
		.setBundle(new BundleBuilder(bundle != null ? bundle : new Bundle())
		.putString("fun_id", getFunId())
		.putString("module_id", item_info_provider.id())
		.putString("title", item_info_provider.name()).build());
	}
	
	@Override
	public Class<?> getFillActivityClass() {
		return CaseFillActivity.class;
	}
	
	/**
	 * Every request gets the grid user type; module_name is added only when the caller has not
	 * already set it.
	 */
	@Override
	public void onAddHttpParams(BaseActivity activity,
			HashMap<String, String> hashMap) {
		hashMap.put("_user_type", SocialManager.UserRole.grid.toString());
		if(!hashMap.containsKey("module_name")){
			hashMap.put("module_name", WUtils.getModuleId(activity));
		}
	}
	
	@Override
	public void onHandleIMNotice(IMNotice notice) {
		notice.isType("task_bubble_notice");
	}
	
	/**
	 * Returns the id of the first module found for the listed report names, otherwise the given id
	 * unchanged.
	 */
	public static String fixReportModuleId(String id){
		final com.garbenor.waiqing.xunfang.ui.work.Module m = SocialUtils.findModule("task_report", "party_member_report", "masses_report");
		if(m != null){
			return m.id();
		}
		return id;
	}
	
	/**
	 * Empty or null content posts nothing. Every call reuses NotifactionId, so a new notification
	 * replaces the previous one, and tapping it opens MainActivity.
	 */
	public static void notifcation(String content){
		if(TextUtils.isEmpty(content)){
			return;
		}
		Context context = XApplication.getApplication();
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, 
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		WUtils.notify(context, NotifactionId, 
				context.getString(R.string.app_name), 
				content, 
				pendingIntent, 
				R.drawable.ic_launcher
				);
	}
	
	/**
	 * Handles case-task messages that carry a HandleMessage. It supplies the chat bubbles, the
	 * opener and the recent-chat summary for one body type.
	 */
	private static class CaseTaskHandleMessagePlugin extends MessagePlugin.PluginConfig
		implements ChatActivity.AddMessageViewProviderPlugin,ChatActivity.MessageOpener,ContentProvider{
		public CaseTaskHandleMessagePlugin(String bodyType,int msgType){
			super(msgType);
			setBodyType(bodyType);
		}

		@Override
		public void onAddMessageViewProvider(IMMessageAdapter adapter) {
			adapter.addIMMessageViewProvider(new HandleMessageLeftViewProvider(mMessageType));
			adapter.addIMMessageViewProvider(new HandleMessageRightViewProvider(mMessageType));
		}

		@Override
		public MessageTypeProcessor createMessageTypeProcessor() {
			return new CaseHandleMessageTypeJsonProcessor(mBodyType);
		}
		
		@Override
		public ActivityBasePlugin createChatActivityPlugin(
				final ChatActivity chatActivity) {
			// The onResume refresh and the cache clear in onDestroy keep the displayed status
			// values in step with the status cache.
			chatActivity.registerPlugin(new ActivityPlugin<ChatActivity>() {
				@Override
				protected void onResume() {
					super.onResume();
					
					chatActivity.notifyMessageAdapter();
				}
				@Override
				protected void onDestroy() {
					super.onDestroy();
					
					MessageUpdateStatusValueLoader.getInstance().clearCache();
				}
			});
			chatActivity.registerMessageOpener(mMessageType, this);
			return this;
		}
		
		@Override
		public void onOpenMessage(XMessage message, ChatActivity activity) {
			final Object obj = message.getExtObj();
			if(obj instanceof HandleMessage){
				SystemUtils.launchIDActivity(activity, HandleWaitDetailActivity.class,
						((HandleMessage)obj).getId());
			}
		}
		
		public boolean isBodyType(String type){
			return mBodyType.equals(type);
		}
		
		@Override
		public String getContent(Context context, XMessage message) {
			Object obj = message.getExtObj();
			if(obj instanceof HandleMessage){
				HandleMessage m = (HandleMessage) obj;
				if(m.isUrge){
					return "[" + WUtils.getString(R.string.case_task_message_urge) + "]" + m.getRectChatContent();
				}
				if(isBodyType("task_wait_check")){
					return "[" + WUtils.getString(R.string.case_task_message_check_1) + "]" + m.getRectChatContent();
				}
				if(isBodyType("task_check_pass")){
					return "[" + WUtils.getString(R.string.case_task_message_check_2) + "]" + m.getRectChatContent();
				}
				if(isBodyType("task_check_reject")){
					return "[" + WUtils.getString(R.string.case_task_message_check_3) + "]" + m.getRectChatContent();
				}
				return "[" + m.formatStatus() + "]" + m.getRectChatContent();
			}
			return message.getContent();
		}

		@Override
		public ContentProvider createRecentChatContentProvider() {
			return this;
		}
		
		protected static class CaseHandleMessageTypeJsonProcessor extends MessageTypeJsonProcessor{
			
			String mBodyType;
			public CaseHandleMessageTypeJsonProcessor(String bodyType) {
				mBodyType = bodyType;
			}
			
			/**
			 * Before the new message is stored, the last existing row in this user's table whose
			 * display equals the case id is rewritten with the new JSON, so older bubbles for the
			 * case show its latest state.
			 */
			@Override
			public void onHandleJson(JSONObject json, XMessage message,
					Message packet) {
				String userid = message.getUserId();
				String case_id = json.optString("case_id");
				// Drops the cached status for this case so views reload it.
				MessageUpdateStatusValueLoader.getInstance().removeCache(case_id);
				try {
					String table = MessageBaseRunner.getTableName(userid);
					int count = XDB.getInstance().readCount(table, null, true);
					if(count > 0){
						// Reads at most one row, from position count-1 to count. The case id is
						// escaped with sqlEscapeString before it goes into the SQL filter.
						List<XMessage> ls = XDB.getInstance().readLimitReverse(table, 
							count - 1, count, "display=" + DatabaseUtils.sqlEscapeString(case_id), "autoid ASC", new MessageCreator(userid, message.getFromType()));
						for (XMessage m : ls) {
							try {
								m.setExtString(json.toString());
								m.setExtObj(JsonParseUtils.buildObject(HandleMessage.class, json));
								m.updateDB();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The case id is stored as the display name, which is what the lookup above
					// matches against in later messages.
					message.setDisplayName(case_id);
					message.setExtString(json.toString());
					HandleMessage hm = JsonParseUtils.buildObject(HandleMessage.class, json);
					message.setExtObj(hm);
					message.setContent(hm.getRectChatContent());
					message.setPlayed(false);
					
					// The unread count rises only if parsing succeeded, because an exception skips
					// this line.
					CaseTaskNoticeManager.addUnread(mBodyType, hm.source_type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		
	}
	
	/**
	 * Grid users see this message as an ordinary handle message. Other roles receive it in the
	 * separate result conversation instead.
	 */
	private static class CaseTaskHandleResultMessagePlugin extends CaseTaskHandleMessagePlugin{

		public CaseTaskHandleResultMessagePlugin(String bodyType, int msgType) {
			super(bodyType, msgType);
		}
		@Override
		public void onAddMessageViewProvider(IMMessageAdapter adapter) {
			if(SocialManager.getInstance().isRole(SocialManager.UserRole.grid)){
				super.onAddMessageViewProvider(adapter);
			}else{
				adapter.addIMMessageViewProvider(new ResultMessageViewProvider(mMessageType));
			}
		}
		@Override
		public MessageTypeProcessor createMessageTypeProcessor() {
			return new CaseHandleMessageTypeJsonProcessor(mBodyType){
				@Override
				public void onHandleJson(JSONObject json, XMessage message,
						Message packet) {
					if(SocialManager.getInstance().isRole(SocialManager.UserRole.grid)){
						super.onHandleJson(json, message, packet);
					}else{
						// Reassigning the user id moves the message into the result pseudo-chat,
						// which onLaunchRecentChat opens with ResultMessageActivity.
						message.setUserId(ResultRecentChatId);
						message.setUserName(WUtils.getString(R.string.case_task_handle_result));
						message.setExtString(json.toString());
						try {
							ResultMessage rm = JsonParseUtils.buildObject(ResultMessage.class, json);
							message.setExtObj(rm);
							message.setContent(rm.getRecentChatContent());
							message.setPlayed(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		
		@Override
		public void onOpenMessage(XMessage message, ChatActivity activity) {
			final Object obj = message.getExtObj();
			if(obj instanceof ResultMessage){
				SystemUtils.launchIDActivity(activity, CaseDetailActivity.class,
						((ResultMessage)obj).getId());
			}else{
				super.onOpenMessage(message, activity);
			}
		}
		
	}
	
	private static class CaseTaskApproveMessagePlugin extends MessagePlugin.PluginConfig
		implements ChatActivity.AddMessageViewProviderPlugin,ChatActivity.MessageOpener,ContentProvider{
		public CaseTaskApproveMessagePlugin(String bodyType,int msgType){
			super(msgType);
			setBodyType(bodyType);
		}

		@Override
		public void onAddMessageViewProvider(IMMessageAdapter adapter) {
			adapter.addIMMessageViewProvider(new ApproveMessageLeftViewProvider(mMessageType));
			adapter.addIMMessageViewProvider(new ApproveMessageRightViewProvider(mMessageType));
		}
		
		public boolean isBodyType(String type){
			return mBodyType.equals(type);
		}
		
		/**
		 * Unrecognised body types show the same text as task_wait_approve.
		 */
		public String formatApprovalStatus(){
			if(isBodyType("task_wait_approve")){
				return WUtils.getString(R.string.case_approve_result_0);
			}else if(isBodyType("task_approve_pass")){
				return WUtils.getString(R.string.case_approve_result_1);
			}else if(isBodyType("task_approve_reject")){
				return WUtils.getString(R.string.case_approve_result_2);
			}
			return WUtils.getString(R.string.case_approve_result_0);
		}

		@Override
		public MessageTypeProcessor createMessageTypeProcessor() {
			return new MessageTypeJsonProcessor(){
				@Override
				public void onHandleJson(JSONObject json, XMessage message,
						Message packet) {
					try {
						message.setExtString(json.toString());
						ApproveMessage am = JsonParseUtils.buildObject(ApproveMessage.class, json);
						// The approval status comes from the plugin's body type, not from the
						// JSON.
						am.setApprovalStatus(formatApprovalStatus());
						message.setExtObj(am);
						message.setContent(am.getRecentChatContent());
						message.setPlayed(false);
						
						CaseTaskNoticeManager.addUnread(CaseTaskApproveMessagePlugin.this.mBodyType, am.source_type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		
		@Override
		public ActivityBasePlugin createChatActivityPlugin(
				final ChatActivity chatActivity) {
			chatActivity.registerMessageOpener(mMessageType, this);
			return this;
		}
		
		@Override
		public void onOpenMessage(XMessage message, ChatActivity activity) {
			final Object obj = message.getExtObj();
			if(obj instanceof ApproveMessage){
				SystemUtils.launchIDActivity(activity, HandleWaitDetailActivity.class,
						((ApproveMessage)obj).getId());
			}
		}
		@Override
		public String getContent(Context context, XMessage message) {
			Object obj = message.getExtObj();
			if(obj instanceof ApproveMessage){
				ApproveMessage am = (ApproveMessage) obj;
				return "[" + am.formatType() + "]" + am.getRecentChatContent();
			}
			return message.getContent();
		}

		@Override
		public ContentProvider createRecentChatContentProvider() {
			return this;
		}
	}
	
	private static class CaseTaskScoreMessagePlugin extends MessagePlugin.PluginConfig
		implements ChatActivity.AddMessageViewProviderPlugin,ChatActivity.MessageOpener,ContentProvider{
		public CaseTaskScoreMessagePlugin(int msgType){
			super(msgType);
			setBodyType("task_integral");
		}

		@Override
		public void onAddMessageViewProvider(IMMessageAdapter adapter) {
			adapter.addIMMessageViewProvider(new ScoreMessageLeftViewProvider(mMessageType));
		}


		@Override
		public MessageTypeProcessor createMessageTypeProcessor() {
			return new MessageTypeJsonProcessor(){
				@Override
				public void onHandleJson(JSONObject json, XMessage message,
						Message packet) {
					// All score messages are grouped under one pseudo-conversation, whatever their
					// sender.
					message.setUserId(ScoreRecentChatId);
					message.setUserName(WUtils.getString(R.string.case_task_score_admin));
					message.setExtString(json.toString());
					try {
						ScoreMessage sm = JsonParseUtils.buildObject(ScoreMessage.class, json);
						message.setExtObj(sm);
						message.setContent(sm.getRecentChatContent());
						message.setPlayed(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		
		@Override
		public ActivityBasePlugin createChatActivityPlugin(
				final ChatActivity chatActivity) {
			chatActivity.registerMessageOpener(mMessageType, this);
			return this;
		}
		
		@Override
		public void onOpenMessage(XMessage message, ChatActivity activity) {
			final Object obj = message.getExtObj();
			if(obj instanceof ScoreMessage){
				SystemUtils.launchIDActivity(activity, CaseDetailActivity.class,
						((ScoreMessage)obj).getId());
			}
		}
		
		@Override
		public String getContent(Context context, XMessage message) {
			Object obj = message.getExtObj();
			if(obj instanceof ScoreMessage){
				ScoreMessage sm = (ScoreMessage) obj;
				return WUtils.getString(R.string.case_task_score_message_tip, sm.integral);
			}
			return message.getContent();
		}

		@Override
		public ContentProvider createRecentChatContentProvider() {
			return this;
		}
	}

	/**
	 * Claims only the result pseudo-chat; returning false leaves every other recent chat to the
	 * default handling.
	 */
	@Override
	public boolean onLaunchRecentChat(BaseActivity activity,
			RecentChat recentChat) {
		if(ResultRecentChatId.equals(recentChat.getId())){
			ResultMessageActivity.launch(activity, recentChat.getId(), recentChat.getName());
			return true;
		}
		return false;
	}

	@Override
	public void onHttpLogined(Event event, JSONObject json) {
	}
}
