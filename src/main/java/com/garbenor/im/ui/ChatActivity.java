package com.garbenor.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMSystem;
import com.garbenor.im.MessagePlugin;
import com.garbenor.im.XMessage;

import java.util.List;

/**
 * A conversation with an input bar (R.id.input, an XChatEditView): text, voice and the send
 * plugins. Message plugins add their bubbles (AddMessageViewProviderPlugin), open their messages
 * (MessageOpener) and hear when the screen is ready (ChatActivityInitFinishPlugin).
 */
public class ChatActivity extends BaseChatActivity implements XChatEditView.OnEditListener {

	/**
	 * Opens messages of a type when tapped.
	 */
	public static interface MessageOpener {
		public void onOpenMessage(XMessage message, ChatActivity activity);
	}

	public static interface AddMessageViewProviderPlugin {
		public void onAddMessageViewProvider(IMMessageAdapter adapter);
	}

	public static interface ChatActivityInitFinishPlugin {
		public void onChatActivityInitFinish(ChatActivity activity);
	}

	protected XChatEditView mEditView;

	/**
	 * One opener per message type.
	 */
	private final SparseArray<MessageOpener> mMessageOpeners = new SparseArray<MessageOpener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already built the list and adapter and loaded the messages, so
		// plugins below can use them.
		mEditView = (XChatEditView) findViewById(R.id.input);
		mEditView.setOnEditListener(this);
		onInitEditViewSendPlugin();
		List<MessagePlugin.PluginConfig> configs = MessagePlugin.getPluginConfigs();
		for (MessagePlugin.PluginConfig config : configs) {
			ActivityBasePlugin plugin = config.createChatActivityPlugin(this);
			// A config that returns itself as its plugin is not registered here.
			if (plugin != null && plugin != config) {
				registerPlugin(plugin);
			}
			if (config instanceof AddMessageViewProviderPlugin) {
				((AddMessageViewProviderPlugin) config).onAddMessageViewProvider(mMessageAdapter);
			}
		}
		// The list reads the adapter's view-type count only when the adapter is set.
		mListView.setAdapter(mMessageAdapter);
		// Runs last, after all plugins and view providers are in place.
		for (MessagePlugin.PluginConfig config : configs) {
			if (config instanceof ChatActivityInitFinishPlugin) {
				((ChatActivityInitFinishPlugin) config).onChatActivityInitFinish(this);
			}
		}
	}

	/**
	 * Adds the send plugins: the common ones and those of features (AddChatSendPlugin).
	 */
	protected void onInitEditViewSendPlugin() {
		for (SendPlugin plugin : IMGlobalSetting.publicSendPlugins) {
			addSendPlugin(plugin);
		}
		// Feature buttons are added after the common ones, so they come later at equal sort keys.
		for (AddChatSendPlugin p : XApplication.getManagers(AddChatSendPlugin.class)) {
			SendPlugin plugin = p.onCreateChatSendPlugin(this);
			if (plugin != null) {
				addSendPlugin(plugin);
			}
		}
	}

	private void addSendPlugin(SendPlugin plugin) {
		mEditView.addSendPlugin(plugin);
	}

	public void registerMessageOpener(int messageType, MessageOpener opener) {
		// A later opener for the same type replaces the earlier one.
		mMessageOpeners.put(messageType, opener);
	}

	@Override
	public void openMessage(XMessage msg) {
		// Types with no opener do nothing when tapped.
		super.openMessage(msg);
		MessageOpener opener = mMessageOpeners.get(msg.getType());
		if (opener != null) {
			opener.onOpenMessage(msg, this);
		}
	}

	/**
	 * Sends xm in this chat; with show it is added to the list at once.
	 */
	public void requestSendMessage(XMessage xm, boolean show) {
		xm.setFromType(getFromType());
		// Single chat: the peer goes in userId. Group chat: the group goes in groupId and the
		// local user is the sender.
		if (getFromType() == 1) {
			xm.setUserId(mId);
			xm.setUserName(mName);
		} else {
			xm.setGroupId(mId);
			xm.setDisplayName(mName);
			xm.setUserId(IMKernel.getLocalUser());
		}
		xm.setFromSelf(true);
		xm.setReaded(true);
		xm.setSendTime(XApplication.getFixSystemTime());
		if (show) {
			// The message is added to the list before the send event is pushed.
			addMessage(xm);
		}
		AndroidEventManager.getInstance().pushEvent(IMSystem.IM_SendMessage, xm);
	}

	@Override
	public void onSendText(String text) {
		// Type 1 is text, 2 voice, 3 picture.
		XMessage xm = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 1);
		xm.setContent(text);
		requestSendMessage(xm, true);
	}

	@Override
	public void onSendVoice(String path, int seconds) {
		XMessage xm = IMGlobalSetting.msgFactory.createXMessage(XMessage.buildMessageId(), 2);
		xm.setVoiceFilePath(path);
		xm.setUrl(path);
		xm.setVoiceSeconds(seconds);
		requestSendMessage(xm, true);
	}

	@Override
	public void onSendPluginClicked(SendPlugin plugin) {
		plugin.onSend(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results reach the plugins. Missing data becomes an empty Intent, as the
		// camera may return none.
		if (resultCode == RESULT_OK) {
			for (SendPlugin plugin : mEditView.getSendPlugins()) {
				// Request codes are unique per plugin instance, so at most one plugin matches.
				if (plugin.useActivityResult() && plugin.getRequestCode() == requestCode) {
					plugin.onActivityResult(this, data == null ? new Intent() : data);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen cancels any recording in progress.
		mEditView.getRecordViewHelper().onPause();
	}

	@Override
	protected void onDestroy() {
		// Released before the base teardown.
		mEditView.getRecordViewHelper().onDestroy();
		super.onDestroy();
	}
}
