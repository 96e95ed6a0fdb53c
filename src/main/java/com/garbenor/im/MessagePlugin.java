package com.garbenor.im;

import android.util.SparseArray;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.im.recentchat.ContentProvider;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers one message type of a feature: its processor of XML attributes, its recent-chat
 * text and, through the config, what chat screens show and open for it. Creating the plugin is
 * the registration.
 */
public class MessagePlugin implements AppBaseListener {

	/**
	 * All three maps are guarded by sConfigs. A later plugin with the same message type or body
	 * type replaces the earlier entry.
	 */
	private static final SparseArray<PluginConfig> sConfigs = new SparseArray<PluginConfig>();
	private static final SparseArray<MessageTypeProcessor> sProcessors = new SparseArray<MessageTypeProcessor>();
	private static final HashMap<String, Integer> sMapBodyTypeToMessageType = new HashMap<String, Integer>();

	/**
	 * What a feature tells about its message type.
	 */
	public static class PluginConfig implements ActivityBasePlugin {

		protected int mMessageType;

		/**
		 * The type as written in the body's "type" attribute; empty for the numeric type.
		 */
		protected String mBodyType;

		public PluginConfig(int messageType) {
			mMessageType = messageType;
		}

		public PluginConfig setBodyType(String bodyType) {
			mBodyType = bodyType;
			return this;
		}

		/**
		 * A plugin for each opened chat screen, or null.
		 */
		public ActivityBasePlugin createChatActivityPlugin(ChatActivity activity) {
			return null;
		}

		public MessageTypeProcessor createMessageTypeProcessor() {
			// By default, a config that itself implements MessageTypeProcessor serves as its own
			// processor. Override this to return a different one.
			return this instanceof MessageTypeProcessor ? (MessageTypeProcessor) this : null;
		}

		public ContentProvider createRecentChatContentProvider() {
			return this instanceof ContentProvider ? (ContentProvider) this : null;
		}
	}

	protected final PluginConfig mConfig;

	public MessagePlugin(PluginConfig config) {
		mConfig = config;
		synchronized (sConfigs) {
			sConfigs.put(config.mMessageType, config);
			MessageTypeProcessor processor = config.createMessageTypeProcessor();
			if (processor != null) {
				sProcessors.put(config.mMessageType, processor);
			}
			// A null or empty body type is not mapped, so such a type is found only by its number.
			if (config.mBodyType != null && config.mBodyType.length() > 0) {
				sMapBodyTypeToMessageType.put(config.mBodyType, config.mMessageType);
			}
		}
		ContentProvider provider = config.createRecentChatContentProvider();
		if (provider != null) {
			XMessageRecentChatProvider.registerMessageTypeContentProvider(config.mMessageType, provider);
		}
		// The plugin, and its config when the config is also a listener, both receive the app
		// callbacks.
		XApplication.addManager(this);
		if (config instanceof AppBaseListener) {
			XApplication.addManager((AppBaseListener) config);
		}
	}

	public static MessageTypeProcessor getMessageTypeProcessor(int messageType) {
		synchronized (sConfigs) {
			return sProcessors.get(messageType);
		}
	}

	/**
	 * The local type of a body type read from XML, or -1.
	 */
	public static int getMessageTypeByBodyType(String bodyType) {
		synchronized (sConfigs) {
			Integer type = sMapBodyTypeToMessageType.get(bodyType);
			// A null body type also gives -1, since no null key is ever put in the map.
			return type == null ? -1 : type;
		}
	}

	/**
	 * The body type to write for a local type, or null.
	 */
	public static String getBodyType(int messageType) {
		synchronized (sConfigs) {
			PluginConfig config = sConfigs.get(messageType);
			return config == null ? null : config.mBodyType;
		}
	}

	public static List<PluginConfig> getPluginConfigs() {
		// The list is copied under the lock, so callers can iterate over it without holding the
		// lock while plugins register.
		List<PluginConfig> list = new ArrayList<PluginConfig>();
		synchronized (sConfigs) {
			for (int i = 0; i < sConfigs.size(); ++i) {
				list.add(sConfigs.valueAt(i));
			}
		}
		return list;
	}
}
