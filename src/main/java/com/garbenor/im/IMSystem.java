package com.garbenor.im;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.module.IMServicePlugin;
import com.garbenor.im.extention.push.IMNoticePushPlugin;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.protocol.MessageDetailExtension;
import com.garbenor.im.protocol.MessageDetailProvider;
import com.garbenor.im.protocol.MessageEventProvider;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.StatusBarManager;
import com.garbenor.im.vcard.VCardProvider;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.CheckAliveTaskEx;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.DebugLog;
import org.jivesoftware.smack.KeepAliveTaskEx;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SMXMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageEvent;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.SMMessage;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.AttributeHelper;
import org.xmlpull.v1.XmlPullParser;

/**
 * The IM service: logs in to the XMPP server with the saved account, keeps the connection
 * (keep-alive, reconnect after ReConnectIntervalManager's delay), turns received messages into
 * XMessages (saved, put in recent chats, announced by IM_ReceiveMessage) and event extensions
 * into notices, and sends XMessages (IM_SendMessage). Group chats are rooms at GROUP_FLAG.domain
 * that the user joins after login.
 */
public abstract class IMSystem extends Service implements ConnectionListener, ChatManagerListener,
		MessageListener {

	/**
	 * The XMPP domain of all accounts.
	 */
	public static String DOMAIN = "wq.com";
	/**
	 * Room subdomain prefixes: groups are at group.<server> and discussions at
	 * discussion.<server>. Sending, joining and typing received room messages all depend on them.
	 */
	public static String GROUP_FLAG = "group";
	public static String DISCUSSION_FLAG = "discussion";

	public static final int IM_SendMessage = EventCode.generateEventCode();
	public static final int IM_LoginSuccess = EventCode.generateEventCode();

	/**
	 * Gives the delay before the next reconnect.
	 */
	public static interface ReConnectIntervalManager extends IMBasePlugin {
		public long getReConnectIntervalMillis();

		public void notifyIMActiveChange(boolean isbackground);

		public boolean needSafeReconnect();
	}

	/**
	 * A runner of an event that needs the logged-in connection.
	 */
	public abstract class IMEventRunner implements EventManager.OnEventRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			// The event is refused before onExecute when there is no authenticated connection, so
			// onExecute can use mConnection.
			if (mConnection == null || !mConnection.isAuthenticated()) {
				throw new Exception("im not login");
			}
			event.setSuccess(onExecute(event));
		}

		protected abstract boolean onExecute(Event event) throws Exception;
	}

	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	protected SMXMPPConnection mConnection;
	protected IMLoginInfo mLoginInfo;
	protected boolean mUseMessageId;

	private Handler mHandler;
	private final List<IMBasePlugin> mPlugins = new ArrayList<IMBasePlugin>();
	private final Map<Integer, EventManager.OnEventRunner> mRegisteredRunners = new HashMap<Integer, EventManager.OnEventRunner>();
	private final Map<String, Chat> mMapIdToChat = new HashMap<String, Chat>();
	private ReConnectIntervalManager mReConnectIntervalManager;
	private boolean mDestroyed;

	private final EventManager.OnEventListener mGroupListListener = new EventManager.OnEventListener() {
		@Override
		public void onEventRunEnd(Event event) {
			// The join is posted to the service thread and done only when logged in; before login,
			// doLogin joins the rooms itself.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mConnection != null && mConnection.isAuthenticated()) {
						joinGroupChats();
					}
				}
			});
		}
	};

	private final Runnable mLoginRunnable = new Runnable() {
		@Override
		public void run() {
			doLogin();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// All login work runs on this one thread, so logins never overlap and the main thread is
		// not blocked.
		HandlerThread thread = new HandlerThread("imsystem");
		thread.start();
		mHandler = new Handler(thread.getLooper());
		// Registered before any connection exists, so incoming "event" and "detail" extensions are
		// parsed into MessageEvent and MessageDetailExtension.
		ProviderManager.getInstance().addExtensionProvider("event", "jabber:client", new MessageEventProvider());
		ProviderManager.getInstance().addExtensionProvider("detail", "jabber:client", new MessageDetailProvider());
		for (IMServicePlugin p : XApplication.getManagers(IMServicePlugin.class)) {
			IMBasePlugin plugin = p.createIMPlugin();
			mPlugins.add(plugin);
			// When several plugins are ReConnectIntervalManagers, the last one wins.
			if (plugin instanceof ReConnectIntervalManager) {
				mReConnectIntervalManager = (ReConnectIntervalManager) plugin;
			}
		}
		// A second pass: plugins are attached only after every plugin has been created.
		for (IMBasePlugin plugin : mPlugins) {
			if (plugin instanceof ServicePlugin) {
				((ServicePlugin<IMSystem>) plugin).onAttachService(this);
			}
		}
		managerRegisterRunner(IM_SendMessage, new IMEventRunner() {
			@Override
			protected boolean onExecute(Event event) throws Exception {
				XMessage xm = event.findParam(XMessage.class);
				doSend(xm);
				return true;
			}
		});
		mEventManager.addEventListener(RosterServicePlugin.IM_GroupChatListChanged, mGroupListListener);
		// The alive tasks get the application and AlarmManager before doLogin first starts them.
		CheckAliveTaskEx.app = getApplication();
		CheckAliveTaskEx.mAm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		KeepAliveTaskEx.app = getApplication();
		KeepAliveTaskEx.mAm = CheckAliveTaskEx.mAm;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IMLoginInfo loginInfo = IMKernel.readLoginInfo();
		onStartCommandCheckLoginInfo(loginInfo);
		// With an authenticated connection, a start does nothing more. Otherwise any pending login
		// is replaced by one posted now, so repeated starts give one login.
		if (loginInfo != null && (mConnection == null || !mConnection.isAuthenticated())) {
			mLoginInfo = loginInfo;
			mHandler.removeCallbacks(mLoginRunnable);
			mHandler.post(mLoginRunnable);
		}
		// START_STICKY: the system restarts a killed service, and the restart logs in again from
		// the saved account.
		return START_STICKY;
	}

	/**
	 * Lets a version check the saved account when the service is started.
	 */
	protected void onStartCommandCheckLoginInfo(IMLoginInfo loginInfo) {
	}

	/**
	 * Completes mLoginInfo (host and port) before each login; throws when it can't.
	 */
	protected void onInitLoginInfo() throws Exception {
		// The base class only opens the user's IM data; host and port stay as read.
		IMKernel.getInstance().initialUserModule(mLoginInfo.getUser());
	}

	/**
	 * Registers a runner for the service's lifetime.
	 */
	public void managerRegisterRunner(int code, EventManager.OnEventRunner runner) {
		mEventManager.registerEventRunner(code, runner);
		// Kept so that onDestroy removes exactly these runners. A second runner for the same code
		// replaces the first in this map.
		mRegisteredRunners.put(code, runner);
	}

	private void doLogin() {
		// A delayed retry can still fire after onDestroy or without an account; it stops here.
		if (mDestroyed || mLoginInfo == null) {
			return;
		}
		mEventManager.runEvent(EventCode.IM_LoginStart);
		try {
			onInitLoginInfo();
			// Closing first removes the old connection's listener, so its close doesn't trigger
			// another reconnect.
			closeConnection();
			ConnectionConfiguration config = new ConnectionConfiguration(mLoginInfo.getIP(), mLoginInfo.getPort(),
					mLoginInfo.getServer());
			mConnection = new SMXMPPConnection(config);
			List<IMDataPlugin> dataPlugins = XApplication.getManagers(IMDataPlugin.class);
			if (!dataPlugins.isEmpty()) {
				// Only the first IMDataPlugin is used, for both creators.
				mConnection.setWrapperCreators(dataPlugins.get(0), dataPlugins.get(0));
			}
			mConnection.addConnectionListenerNoCheck(this);
			mConnection.connect();
			// The logger and listeners are added before login, so nothing that arrives right after
			// authentication is missed.
			addLogger();
			mConnection.getChatManager().addChatListener(this);
			mConnection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					onProcessGroupChatMessage((Message) packet);
				}
			}, new MessageTypeFilter(Message.Type.groupchat));
			String pwd = mLoginInfo.getPwd();
			// Encrypters run in manager order, each on the previous result. With none, the stored
			// password is sent.
			for (IMPwdEncrypter encrypter : XApplication.getManagers(IMPwdEncrypter.class)) {
				pwd = encrypter.onEncryptIMPwd(pwd);
			}
			mConnection.login(mLoginInfo.getUser(), pwd, "android");
			// Marked as logged in before rooms are joined and the alive tasks start;
			// IM_LoginSuccess runs last.
			IMKernel.getInstance().setLogin(true);
			joinGroupChats();
			CheckAliveTaskEx.start();
			KeepAliveTaskEx.start();
			mEventManager.runEvent(IM_LoginSuccess);
		} catch (Exception e) {
			// A failure in any step, including onInitLoginInfo, marks the user logged out and
			// retries after the reconnect delay, with no limit on attempts.
			DebugLog.writeThrow(e);
			IMKernel.getInstance().setLogin(false);
			requestReconnect();
		}
	}

	private void closeConnection() {
		if (mConnection != null) {
			mConnection.removeConnectionListener(this);
			mConnection.disconnect();
			mConnection = null;
		}
		// Chats belong to the old connection, so they are cleared even when no connection exists.
		mMapIdToChat.clear();
	}

	private void requestReconnect() {
		if (mDestroyed) {
			return;
		}
		// 5000 ms when no plugin gives the delay.
		long delay = mReConnectIntervalManager == null ? 5000 : mReConnectIntervalManager.getReConnectIntervalMillis();
		// Removing first keeps at most one login pending.
		mHandler.removeCallbacks(mLoginRunnable);
		mHandler.postDelayed(mLoginRunnable, delay);
	}

	/**
	 * Logs what arrives; versions add their own listeners.
	 */
	protected void addLogger() {
		mConnection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				DebugLog.write("receive:" + packet.toXML());
			}
		}, AllAcceptPacketFilter.getInstance());
	}

	/**
	 * Joins the room of each group chat the user belongs to.
	 */
	protected void joinGroupChats() {
		for (IMGroup group : RosterServicePlugin.getInterface().getGroups()) {
			joinGroupChat(group.getId());
		}
	}

	public void joinGroupChat(String groupId) {
		final String room = IMKernel.addSuffixGroupChatJid(groupId, mLoginInfo.getServer());
		Presence presence = new Presence(Presence.Type.available);
		// The room JID plus the user id as nickname, e.g. "<room>/12".
		presence.setTo(room + "/" + mLoginInfo.getUser());
		presence.addExtension(new org.jivesoftware.smack.packet.PacketExtension() {
			public String getElementName() {
				return "x";
			}

			public String getNamespace() {
				return "http://jabber.org/protocol/muc";
			}

			public String toXML() {
				// maxstanzas 0: the room sends no past messages on join, so joining again after a
				// reconnect doesn't repeat them.
				return "<x xmlns=\"http://jabber.org/protocol/muc\"><history maxstanzas=\"0\"/></x>";
			}
		});
		mConnection.sendPacket(presence);
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(this);
		// Keyed by the bare user id, the same key that getOrCreateChat looks up.
		mMapIdToChat.put(removeSuffix(chat.getParticipant()), chat);
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		// An event extension is a notice, not chat text. A message with neither an event nor a
		// body is dropped.
		MessageEvent event = (MessageEvent) message.getExtension("event", "jabber:client");
		if (event != null) {
			onProcessSingleChatEvent(chat, message, event);
		} else if (message.getBody() != null) {
			XMessage xm = buildXMessage(message, removeSuffix(chat.getParticipant()), 1);
			onReceiveXMessage(xm);
		}
	}

	/**
	 * A notice sent as an event extension. kind "notice" goes to the IMNoticePlugin managers,
	 * kind "push" to the IMNoticePushPlugin managers.
	 */
	protected void onProcessSingleChatEvent(Chat c, Message message, MessageEvent event) {
		String kind = event.mAttris.getAttributeValue("kind");
		// Notices of other kinds are ignored.
		if ("notice".equals(kind) || "push".equals(kind)) {
			IMNotice notice = new IMNotice(removeSuffix(c.getParticipant()),
					AttributeHelper.of(message).getAttributeValue("nick"), event);
			notice.mTime = parseMessageSendTime(message);
			if ("notice".equals(kind)) {
				for (IMNoticePlugin p : XApplication.getManagers(IMNoticePlugin.class)) {
					p.onHandleIMNotice(notice);
				}
			} else {
				for (IMNoticePushPlugin p : XApplication.getManagers(IMNoticePushPlugin.class)) {
					p.onHandlePushIMNotice(notice);
				}
			}
		}
	}

	private void onProcessGroupChatMessage(Message message) {
		String from = message.getFrom();
		if (from == null || message.getBody() == null) {
			return;
		}
		int slash = from.indexOf('/');
		String sender = slash < 0 ? null : from.substring(slash + 1);
		// The room echoes the user's own messages; doSend has already saved them, so they are
		// dropped here.
		if (sender == null || IMKernel.isLocalUser(sender)) {
			return;
		}
		// Discussions are recognised by their subdomain; every other room message counts as a
		// group message (2).
		int fromType = from.contains("@" + DISCUSSION_FLAG + ".") ? 3 : 2;
		XMessage xm = buildXMessage(message, sender, fromType);
		xm.setGroupId(removeSuffix(from));
		onReceiveXMessage(xm);
	}

	/**
	 * The send time the sender put in the "time" attribute (ms), else now.
	 */
	protected long parseMessageSendTime(Message message) {
		String time = AttributeHelper.of(message).getAttributeValue("time");
		if (!TextUtils.isEmpty(time)) {
			try {
				return Long.parseLong(time);
			} catch (NumberFormatException e) {
			}
		}
		return XApplication.getFixSystemTime();
	}

	/**
	 * Turns a received message into an XMessage: its body attributes give type, url and the
	 * rest, the type's MessageTypeProcessor reads its own attributes.
	 */
	protected XMessage buildXMessage(Message message, String userId, int fromType) {
		// Every caller has checked for a body, so at least one exists; only the first is read.
		Message.Body body = message.getBodies().iterator().next();
		AttributeHelper bodyAttrs = AttributeHelper.of(body);
		AttributeHelper attrs = AttributeHelper.of(message);
		String bodyType = bodyAttrs.getAttributeValue("type");
		int type = MessagePlugin.getMessageTypeByBodyType(bodyType);
		// An unknown body type is parsed as a number, with 1 when that fails.
		if (type == -1) {
			type = safeParseInt(bodyType, 1);
		}
		// The sender's messageid is kept only when mUseMessageId is on and the id is set;
		// otherwise a new id is made.
		String id = mUseMessageId && !TextUtils.isEmpty(attrs.getAttributeValue("messageid"))
				? attrs.getAttributeValue("messageid") : XMessage.buildMessageId();
		XMessage xm = IMGlobalSetting.msgFactory.createXMessage(id, type);
		xm.setFromType(fromType);
		xm.setUserId(userId);
		xm.setUserName(attrs.getAttributeValue("nick"));
		xm.setContent(body.getMessage());
		MessageDetailExtension detail = (MessageDetailExtension) message.getExtension("detail", "jabber:client");
		if (detail != null) {
			// A detail extension replaces the body text.
			xm.setContent(detail.getContent());
		}
		xm.setUrl(bodyAttrs.getAttributeValue("url"));
		xm.setThumbUrl(bodyAttrs.getAttributeValue("thumb"));
		xm.setVoiceSeconds(safeParseInt(bodyAttrs.getAttributeValue("seconds"), 0));
		String lat = bodyAttrs.getAttributeValue("lat");
		String lng = bodyAttrs.getAttributeValue("lng");
		if (lat != null && lng != null) {
			// Both coordinates are needed. A value that is not a number throws
			// NumberFormatException out of this method.
			xm.setLocation(Double.parseDouble(lat), Double.parseDouble(lng));
		}
		xm.setSendTime(parseMessageSendTime(message));
		// fromSelf is set only for room messages from the local user; in a single chat, userId is
		// the other side.
		xm.setFromSelf(IMKernel.isLocalUser(userId) && fromType != 1);
		MessageTypeProcessor processor = MessagePlugin.getMessageTypeProcessor(type);
		if (processor != null) {
			// The type's processor runs last, so it can change any field set above.
			processor.onParseReceiveAttribute(xm, message, body);
		}
		return xm;
	}

	private static int safeParseInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Turns a message kept by the server (its XML) into an XMessage of the conversation with
	 * user; fromType as in XMessage. Returns null for XML that holds no message with a body.
	 */
	protected XMessage createServerMessage(XmlPullParser parser, String xml, String user, int fromType)
			throws Exception {
		parser.setInput(new StringReader(xml));
		SMMessage message = new SMMessage();
		String from = null;
		int eventType = parser.getEventType();
		// Collects the attributes of <message> and of every <body>, with the body text; other
		// elements are skipped.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("message".equals(parser.getName())) {
					message.attributes.parserAttribute(parser);
					from = parser.getAttributeValue(null, "from");
				} else if ("body".equals(parser.getName())) {
					AttributeHelper bodyAttrs = new AttributeHelper();
					bodyAttrs.parserAttribute(parser);
					Message.Body body = message.addBody(null, parser.nextText());
					for (String name : bodyAttrs.getAttributeNames()) {
						AttributeHelper.of(body).addAttribute(name, bodyAttrs.getAttributeValue(name));
					}
				}
			}
			eventType = parser.next();
		}
		if (message.getBody() == null) {
			return null;
		}
		// Single chat: the sender is the bare from. Room: the nick after '/', or the bare from
		// when there is no '/'.
		String sender = fromType == 1 ? removeSuffix(from) : (from != null && from.contains("/")
				? from.substring(from.indexOf('/') + 1) : removeSuffix(from));
		// In a single chat, userId is the conversation partner (user), so own messages land in the
		// same conversation.
		XMessage xm = buildXMessage(message, fromType == 1 ? user : sender, fromType);
		if (fromType != 1) {
			xm.setGroupId(user);
		}
		// Decided by the actual sender, replacing the value set in buildXMessage.
		xm.setFromSelf(IMKernel.isLocalUser(sender));
		// Server history counts as read, so it raises no alerts.
		xm.setReaded(true);
		return xm;
	}

	/**
	 * A received XMessage: filtered by MessageFilterPlugins, then announced, saved and put in the
	 * recent chats.
	 */
	protected void onReceiveXMessage(XMessage xm) {
		// A filter that returns true drops the message before it is announced or saved.
		for (MessageFilterPlugin p : XApplication.getManagers(MessageFilterPlugin.class)) {
			if (p.isFilterMessage(xm)) {
				return;
			}
		}
		if (xm.getUserName() != null) {
			VCardProvider.getInstance().putName(xm.getUserId(), xm.getUserName());
		}
		// Order: announced, then saved, then put in the recent chats.
		mEventManager.runEvent(EventCode.IM_ReceiveMessage, xm);
		mEventManager.runEvent(EventCode.DB_SaveMessage, xm);
		mEventManager.runEvent(EventCode.HandleRecentChat, xm);
		// Alerts only for unread messages of conversations with notices on; the status-bar notice
		// appears only while the app is in the background.
		if (!xm.isReaded() && MessageNotifyManager.getInstance().isNotify(xm.getOtherSideId())
				&& XMessageRecentChatProvider.isNotify(xm)) {
			IMKernel.receiveNotify(xm);
			if (IMKernel.isInBackground(getApplication())) {
				StatusBarManager.getInstance().notifyMessage(xm, xm.getUserName(), xm.getContent());
			}
		}
	}

	/**
	 * Sends xm to its user or group; it is saved and shown in the recent chats as sent.
	 */
	protected void doSend(XMessage xm) throws Exception {
		// A voice or picture given as a local file is uploaded first and sent with its url.
		String path = xm.getUrl();
		// Only types 2 (voice) and 3 (picture) with a path that doesn't start with "http" are
		// uploaded. A failed upload stops the send.
		if (!TextUtils.isEmpty(path) && !path.startsWith("http") && (xm.getType() == 2 || xm.getType() == 3)) {
			Event upload = mEventManager.runEvent(EventCode.HTTP_PostFile, xm.getType() == 2 ? "voice" : "pic", path);
			if (!upload.isSuccess()) {
				throw new Exception("upload fail: " + upload.getFailMessage());
			}
			// The upload returns the url at index 0 and the thumbnail url at index 1.
			xm.setUrl((String) upload.getReturnParamAtIndex(0));
			xm.setThumbUrl((String) upload.getReturnParamAtIndex(1));
		}
		int fromType = xm.getFromType();
		String to = fromType == 1 ? addSuffixUserJid(xm.getUserId())
				: fromType == 2 ? IMKernel.addSuffixGroupChatJid(xm.getGroupId(), mLoginInfo.getServer())
						: IMKernel.addSuffixDiscussionJid(xm.getGroupId(), mLoginInfo.getServer());
		// Single chats are sent as chat; groups and discussions as groupchat.
		SMMessage message = new SMMessage(to, fromType == 1 ? Message.Type.chat : Message.Type.groupchat);
		if (mUseMessageId) {
			message.attributes.addAttribute("messageid", xm.getId());
		}
		String nick = VCardProvider.getInstance().getCacheName(IMKernel.getLocalUser());
		if (!TextUtils.isEmpty(nick)) {
			message.attributes.addAttribute("nick", nick);
		}
		message.attributes.addAttribute("time", String.valueOf(xm.getSendTime()));
		// Empty content is sent as one space, so the body is never empty; receivers drop messages
		// without a body.
		message.setBody(TextUtils.isEmpty(xm.getContent()) ? " " : xm.getContent());
		Message.Body body = message.getBodies().iterator().next();
		AttributeHelper bodyAttrs = AttributeHelper.of(body);
		String bodyType = MessagePlugin.getBodyType(xm.getType());
		// A type without a named body type is sent as its number, which buildXMessage reads back.
		bodyAttrs.addAttribute("type", TextUtils.isEmpty(bodyType) ? String.valueOf(xm.getType()) : bodyType);
		bodyAttrs.addAttribute("url", xm.getUrl());
		bodyAttrs.addAttribute("thumb", xm.getThumbUrl());
		// Sent only for a positive length; receivers default to 0.
		if (xm.getVoiceSeconds() > 0) {
			bodyAttrs.addAttribute("seconds", String.valueOf(xm.getVoiceSeconds()));
		}
		// Type 6 carries lat and lng; buildXMessage needs both of them.
		if (xm.getType() == 6) {
			bodyAttrs.addAttribute("lat", String.valueOf(xm.getLatitude()));
			bodyAttrs.addAttribute("lng", String.valueOf(xm.getLongitude()));
		}
		MessageTypeProcessor processor = MessagePlugin.getMessageTypeProcessor(xm.getType());
		if (processor != null) {
			processor.onBuildSendXmlAttribute(message, xm, body);
		}
		// Sent before saving: if sending throws, the message is neither saved nor added to the
		// recent chats.
		mConnection.sendPacket(message);
		xm.setFromSelf(true);
		xm.setReaded(true);
		mEventManager.runEvent(EventCode.DB_SaveMessage, xm);
		mEventManager.runEvent(EventCode.HandleRecentChat, xm);
	}

	/**
	 * The chat with user id (fromType 1), made when missing.
	 */
	public Chat getOrCreateChat(String id, int fromType) {
		Chat chat = mMapIdToChat.get(id);
		// A new chat is not stored here. Smack reports it to chatCreated, which stores it.
		if (chat == null) {
			chat = mConnection.getChatManager().createChat(addSuffixUserJid(id), null);
		}
		return chat;
	}

	public String addSuffixUserJid(String id) {
		return IMKernel.addSuffixUserJid(id, mLoginInfo.getServer());
	}

	public String removeSuffix(String jid) {
		return IMKernel.removeSuffix(jid);
	}

	@Override
	public void connectionClosed() {
		// A normal close only clears the login flag; no reconnect follows.
		IMKernel.getInstance().setLogin(false);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		IMKernel.getInstance().setLogin(false);
		// A "conflict" stream error means another session took over this account.
		if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
				&& "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
			onHandleLoginConflict();
		} else {
			onHandleConnectionClosedOnError();
		}
	}

	/**
	 * The account logged in elsewhere and the server closed this session: no reconnect; the saved
	 * login is dropped and the screen of ActivityType 20 tells the user.
	 */
	protected void onHandleLoginConflict() {
		Class<?> cls = ActivityType.getActivityClass(20);
		// logout stops this service, so no reconnect follows.
		IMKernel.logout();
		if (cls != null) {
			startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/**
	 * The link broke: log in again after the reconnect delay.
	 */
	protected void onHandleConnectionClosedOnError() {
		requestReconnect();
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}

	@Override
	public void reconnectionSuccessful() {
	}

	@Override
	public void onDestroy() {
		// Set first, so a pending or delayed login stops and no reconnect is queued.
		mDestroyed = true;
		mHandler.removeCallbacks(mLoginRunnable);
		mEventManager.removeEventListener(RosterServicePlugin.IM_GroupChatListChanged, mGroupListListener);
		for (IMBasePlugin plugin : mPlugins) {
			if (plugin instanceof ServicePlugin) {
				((ServicePlugin<?>) plugin).onServiceDestory();
			}
		}
		for (Map.Entry<Integer, EventManager.OnEventRunner> e : mRegisteredRunners.entrySet()) {
			mEventManager.removeEventRunner(e.getKey(), e.getValue());
		}
		// The disconnect is posted before quitSafely, so it still runs on the service thread after
		// earlier work.
		final SMXMPPConnection connection = mConnection;
		mConnection = null;
		IMKernel.getInstance().setLogin(false);
		if (connection != null) {
			// The listener is removed first, so this close doesn't call back into a destroyed
			// service.
			connection.removeConnectionListener(this);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					connection.disconnect();
				}
			});
		}
		mHandler.getLooper().quitSafely();
		super.onDestroy();
	}
}
