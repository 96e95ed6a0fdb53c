/*
 * Registers the stop function ("fun_stay") with the application and wires up its two IM message
 * types. The static initializer creates the single instance. Its constructor registers the
 * constant "stop_warning" conversation with an avatar and notify provider. It then derives two
 * message types from the function's base type: base for stop warnings ("user_stop_fail") and base
 * + 1 for audit results ("stop_audit_status"). Warnings are redirected into the stop_warning
 * conversation and dropped when its notifications are off. Audit results get left and right bubble
 * views and open a recheck screen. The remaining plugin methods route workbench items, web links,
 * recent chats and notification settings to stop screens.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.IMConfigManager;
import com.garbenor.im.IMNotice;
import com.garbenor.im.IMNoticePlugin;
import com.garbenor.im.MessageFilterPlugin;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.MessageTypeProcessor;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatLaunchPlugin;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.IMMessageAdapter;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;
import com.garbenor.waiqing.im.MessageTypeJsonProcessor;
import com.garbenor.waiqing.im.SimpleMessageNotifyProvider;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.settings.FunctionMessageNotifyUIPlugin;
import com.garbenor.waiqing.settings.SettingNewMessageNotifyActivity;
import com.garbenor.waiqing.ui.WebUrlOverridePlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class StopManager  extends FunctionConfiguration 
	implements IMNoticePlugin,FunctionMessageNotifyUIPlugin,RecentChatLaunchPlugin,WebUrlOverridePlugin,
	MessageFilterPlugin,InnerActivityLaunchItemBuilder{

	public final static String FUN_ID = "fun_stay";

	/**
	 * User id of the stop warning conversation. The warning processor sets it on messages, and the
	 * filter, settings entry and recent-chat launcher match on it.
	 */
	final static String RecentChatId = "stop_warning";

	static{
		// Runs once when the class is loaded, so registration depends on the class being loaded.
		WQApplication.registerFunctionInfo(R.string.stop_out, 
				R.drawable.main_icon_case, 0, new StopManager());
	}
	
	/**
	 * Private, so the only instance is the one built in the static block.
	 */
	private StopManager() {
		super(FUN_ID,StopListActivity.class);
		
		RecentChatManager.getInstance().registerConstantId(RecentChatId);
		WQApplication.registeUserAvactor(RecentChatId, R.drawable.illpark_ic_listic);
		XMessageRecentChatProvider.registerMessageNotifyProvider(RecentChatId, new SimpleMessageNotifyProvider(RecentChatId));

		// For example, a base of N gives warning messages type N and audit messages type N + 1.
		int baseType = WQMessageUtils.getFunMessageTypeBase(FUN_ID);
		// The MessagePlugin is built for its constructor's effect; the reference is not kept.
		new MessagePlugin(new StopMessagePlugin(baseType));
		new StopCheckMessagePlugin(new StopCheckMessagePluginConfig(baseType + 1));
	}

	@Override
	public ItemLauncher buildItemLauncher(ItemInfoProvider ii,
			ItemConfiguration config) {
		// Only the "illegal_stay" item gets a launcher. Any other id returns null.
		if ("illegal_stay".equals(ii.id())) {
			return new FunItemLauncher(R.drawable.workbench_bt_illegalpark, StopStatisticTabActivity.class);
		}
		return null;
	}

	@Override
	public void onHandleIMNotice(IMNotice notice) {
		if("1".equals(notice.mType)){
			
		}
	}

	@Override
	public void buildNotifyUIBuilder(SettingNewMessageNotifyActivity.NotifyUIBuilder builder) {
		// Sort key 40 fixes where this entry sits among the notify settings.
		builder.addInfoItem(RecentChatId, R.string.stop_alarm_message).setSortKey(40);
	}
	
	@Override
	public boolean onLaunchRecentChat(BaseActivity activity,
			RecentChat recentChat) {
		// Handles only the stop warning conversation. It returns true after opening
		// StopMessageActivity2 and false for every other chat.
		if(RecentChatId.equals(recentChat.getId())){
			StopMessageActivity2.launch(activity, recentChat.getId(), recentChat.getName());
			return true;
		}
		return false;
	}

	@Override
	public boolean onOverrideUrlLoading(Activity activity, String url) {
		// This is a prefix match, so a link with extra path or query text still opens the
		// statistics tabs.
		if(url.startsWith("xbwq://navigate.native.stop_situation")){
			SystemUtils.launchActivity(activity, StopStatisticTabActivity.class);
			return true;
		}
		return false;
	}

	@Override
	public boolean isFilterMessage(XMessage message) {

		if(RecentChatId.equals(message.getUserId())){
			// A warning is filtered out only when notifications for this conversation are off. The
			// setting defaults to true, so warnings pass by default.
			return !IMConfigManager.getInstance().isNotify(RecentChatId, true);
		}
		return false;
	}
	
	/**
	 * Never filters any message. It only keeps the config it was built with.
	 */
	static class StopCheckMessagePlugin extends FilterMessagePlugin{
		MessagePlugin.PluginConfig mPluginConfig;
		public StopCheckMessagePlugin(MessagePlugin.PluginConfig pluginConfig) {
			super(pluginConfig);
			mPluginConfig = pluginConfig;
		}

		@Override
		public boolean isFilterMessage(XMessage message) {
			return false;
		}
	}
	
	/**
	 * Describes audit-result messages. It also supplies their bubble views and acts as the opener
	 * when one is tapped.
	 */
	private static class StopCheckMessagePluginConfig extends MessagePlugin.PluginConfig 
		implements ChatActivity.AddMessageViewProviderPlugin,ChatActivity.MessageOpener{

		public StopCheckMessagePluginConfig(int mMessageType) {
			super(mMessageType);
			setBodyType("stop_audit_status");
		}
		
		@Override
		public void onAddMessageViewProvider(IMMessageAdapter adapter) {
			adapter.addIMMessageViewProvider(new StopCheckViewLeftProvider(mMessageType));
			adapter.addIMMessageViewProvider(new StopCheckViewRightProvider(mMessageType));
		}

		@Override
		public MessageTypeProcessor createMessageTypeProcessor() {
			return new MessageTypeJsonProcessor() {
				
				@Override
				public void onHandleJson(JSONObject json, XMessage msg,
						Message m) {
					// optString yields an empty string for a missing key, so a body without a
					// status takes the fallback branch below.
					String id = json.optString("id");
					String stauts = json.optString("status");
					
					// The whole JSON is kept so that the views and onOpenMessage can parse it
					// again later.
					msg.setExtString(json.toString());
					msg.setDisplayName(id);
					msg.setUrl(stauts);
					StringBuilder build = new StringBuilder();
					// Status "1" gives the approved text and "2" the rejected text. Anything else,
					// including a missing status, gives the apply text.
					if("1".equals(stauts)){
						build.append(WUtils.getString(R.string.stop_check_message_yes));
					}else if("2".equals(stauts)){
						build.append(WUtils.getString(R.string.stop_check_message_no));
					}else{
						build.append(WUtils.getString(R.string.stop_check_message_apply));
					}
					msg.setContent(build.toString());
				}
			};
		}
		
		@Override
		public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
			// Registers itself as the opener for its message type, so onOpenMessage runs when such
			// a message is opened.
			activity.registerMessageOpener(mMessageType, this);
			return this;
		}

		@Override
		public void onOpenMessage(XMessage msg, ChatActivity activity) {
			try {
				// If the stored JSON cannot be parsed, the exception is printed and no screen
				// opens.
				JSONObject json = new JSONObject(msg.getExtString());
				
				String id = json.optString("id");
				String recordsId = json.optString("records_id");
				String stauts = json.optString("status");
				
				StopRecheckActivity.launch(activity, id, recordsId, stauts);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Draws audit messages received from others. The right-hand subclass reuses this layout
		 * and update logic.
		 */
		static class StopCheckViewLeftProvider extends CommonViewProvider<StopCheckViewHolder>{
			
			int mMessageType;
			
			public StopCheckViewLeftProvider(int mMessageType) {
				super();
				this.mMessageType = mMessageType;
			}

			@Override
			public boolean acceptHandle(XMessage message) {
				return !message.isFromSelf() && message.getType() == mMessageType;
			}

			@Override
			protected StopCheckViewHolder onCreateViewHolder() {
				return new StopCheckViewHolder();
			}

			@Override
			protected void onSetViewHolder(View view, StopCheckViewHolder holder,
					XMessage message) {
				super.onSetViewHolder(view, holder, message);
				
				// The content layout is inflated once per holder and appended inside the common
				// bubble container.
				View content = LayoutInflater.from(view.getContext()).inflate(R.layout.stop_check_message_content, null);
				holder.tvTitle = (TextView) content.findViewById(R.id.tvTitle);
				holder.tvName = (TextView) content.findViewById(R.id.tvName);
				holder.tvTime = (TextView) content.findViewById(R.id.tvTime);
				
				holder.mContentView.addView(content);
			}

			@Override
			protected void onUpdateView(StopCheckViewHolder holder,
					XMessage message) {
				
				try {
					JSONObject json = new JSONObject(message.getExtString());
					
					String stauts = json.optString("status");
					// Approved and rejected share the result line, each with its own colour. Any
					// other status shows the reason line in black.
					if("1".equals(stauts)){
						SystemUtils.setTextColorResId(holder.tvTitle, R.color.stop_blue);
						holder.tvTitle.setText(R.string.stop_check_message_yes);
						holder.tvName.setText(WUtils.getString(R.string.stop_check_result, json.optString("content")));
					}else if("2".equals(stauts)){
						SystemUtils.setTextColorResId(holder.tvTitle, R.color.stop_orange);
						holder.tvTitle.setText(R.string.stop_check_message_no);
						holder.tvName.setText(WUtils.getString(R.string.stop_check_result, json.optString("content")));
					}else{
						SystemUtils.setTextColorResId(holder.tvTitle, R.color.normal_black);
						holder.tvTitle.setText(R.string.stop_check_message);
						holder.tvName.setText(WUtils.getString(R.string.stop_check_reason, json.optString("content")));
					}
					// created_at is in seconds and is scaled to milliseconds. A missing value
					// gives 0, which shows the epoch.
					holder.tvTime.setText(DateFormatUtils.getBarsYMdHm().format(new Date(json.optLong("created_at") * 1000)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onSetContentViewBackground(
					StopCheckViewHolder holder, XMessage message) {
				super.onSetContentViewBackground(holder, message);
				holder.mContentView.setBackgroundResource(R.drawable.chat_bubble_white);
			}
		}
		
		/**
		 * Differs only in which messages it accepts and in its background. It does not call super,
		 * so only the right bubble drawable is applied.
		 */
		static class StopCheckViewRightProvider extends StopCheckViewLeftProvider{
			public StopCheckViewRightProvider(int mMessageType) {
				super(mMessageType);
			}

			@Override
			public boolean acceptHandle(XMessage message) {
				return message.isFromSelf() && message.getType() == mMessageType;
			}
			
			@Override
			protected void onSetContentViewBackground(
					StopCheckViewHolder holder, XMessage message) {
				holder.mContentView.setBackgroundResource(R.drawable.chat_bubble_right);
			}
		}
		
		static class StopCheckViewHolder extends CommonViewProvider.CommonViewHolder{
			public TextView tvName,tvTime,tvTitle;
		}
	}

	/**
	 * Describes stop-warning messages, which all land in the single stop_warning conversation.
	 */
	private static class StopMessagePlugin extends MessagePlugin.PluginConfig 
		implements ChatActivity.AddMessageViewProviderPlugin{

		public StopMessagePlugin(int mMessageType) {
			super(mMessageType);
			setBodyType("user_stop_fail");
		}

		@Override
		public MessageTypeProcessor createMessageTypeProcessor() {
			return new MessageTypeJsonProcessor() {
				
				@Override
				public void onHandleJson(JSONObject json, XMessage msg,
						Message m) {
					// Overrides the sender so every warning, whoever it concerns, is grouped under
					// one recent chat.
					msg.setUserId(RecentChatId);
					msg.setUserName(WUtils.getString(R.string.stop_warning));
					msg.setExtString(json.toString());
					String name = json.optString("name");
					long time = json.optLong("time");
					// Builds the line as the name, the stop start time and the stop_start suffix;
					// time arrives in seconds.
					msg.setContent(name + " " + DateFormatUtils.getBarsYMdHm().format(new Date(time * 1000)) +  WUtils.getString(R.string.stop_start));
					// Starts unplayed. StopMessageActivity sets it to played and saves it when the
					// item is tapped.
					msg.setPlayed(false);
				}
			};
		}

		@Override
		public void onAddMessageViewProvider(IMMessageAdapter adapter) {
			adapter.addIMMessageViewProvider(new StopMessageViewProvider(mMessageType));
		}

		@Override
		public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
			// Unlike the audit config, this registers no opener and just returns itself.
			return this;
		}
		
	}
}
