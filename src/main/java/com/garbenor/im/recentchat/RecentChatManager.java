package com.garbenor.im.recentchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.XMessage;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recent chats of the user: one entry per conversation with its last message and unread
 * count, pinned ("top") entries first, then newest first. Entries are kept in the user's
 * database (table recentchat, pins as TopId objects). It handles EventCode.HandleRecentChat
 * (an XMessage) and announces EventCode.UnreadMessageCountChanged and RecentChatChanged.
 */
public class RecentChatManager implements UserInitialListener, UserReleaseListener {

	public static final int RecentChatChanged = EventCode.generateEventCode();

	/**
	 * Told of each updated or deleted entry.
	 */
	public static interface RecentChatObserver extends AppBaseListener {
		public void onUpdateRecentChat(RecentChat chat);

		public void onDeleteRecentChat(RecentChat chat);
	}

	/**
	 * Told of pins added or removed.
	 */
	public static interface TopIdObserver extends AppBaseListener {
		public void onAddTopId(String id, RecentChat chat);

		public void onRemoveTopId(String id, RecentChat chat);
	}

	/**
	 * A pinned entry and when it was pinned.
	 */
	public static class TopId extends IDObject {
		private static final long serialVersionUID = 1L;

		private final long mTime;

		public TopId(String id, long time) {
			super(id);
			mTime = time;
		}

		public long getTime() {
			return mTime;
		}
	}

	private static RecentChatManager instance;

	public static synchronized RecentChatManager getInstance() {
		if (instance == null) {
			instance = new RecentChatManager();
		}
		return instance;
	}

	private final LinkedHashMap<String, RecentChat> mMapIdToRecentChat = new LinkedHashMap<String, RecentChat>();
	private final HashMap<String, TopId> mMapIdToTopId = new HashMap<String, TopId>();
	/**
	 * Kept in memory only; user release does not clear it.
	 */
	private final HashSet<String> mConstantIds = new HashSet<String>();
	/**
	 * Null when no chat is shown.
	 */
	private String mActiveId;

	private RecentChatManager() {
		XApplication.addManager(this);
		AndroidEventManager.getInstance().registerEventRunner(EventCode.HandleRecentChat, new EventManager.OnEventRunner() {
			@Override
			public void onEventRun(Event event) throws Exception {
				XMessage xm = event.findParam(XMessage.class);
				handleMessage(xm);
				event.setSuccess(true);
			}
		});
	}

	@Override
	public void onUserInitial(String userId, boolean fromUserId) {
		final List<RecentChat> chats = new ArrayList<RecentChat>();
		XDB.getInstance().requestWrite(new XDB.WriteExecutor() {
			@Override
			public void onExecuteWrite(SQLiteDatabase db, XDB.CursorHelper cursorHelper) throws SQLiteException {
				Cursor c;
				try {
					// Rows come newest first, so the map starts in that order.
					c = db.query("recentchat", null, null, null, null, null, "updatetime DESC");
				} catch (SQLiteException e) {
					// A failed query, for example when the table does not exist, leaves the list
					// empty, and the maps below are still cleared.
					return;
				}
				try {
					while (c.moveToNext()) {
						RecentChat rc = new RecentChat(c.getString(c.getColumnIndex("userid")));
						rc.setName(c.getString(c.getColumnIndex("name")));
						rc.setContent(c.getString(c.getColumnIndex("content")));
						rc.setActivityType(c.getInt(c.getColumnIndex("activitytype")));
						rc.setUnreadMessageCount(c.getInt(c.getColumnIndex("unreadcount")));
						rc.setTime(c.getLong(c.getColumnIndex("updatetime")));
						byte[] extra = c.getBlob(c.getColumnIndex("extraobj"));
						if (extra != null) {
							rc.setExtraObj(SystemUtils.byteArrayToObject(extra));
							// setExtraObj marks the object changed. Clearing the flag stops the
							// loaded object from being written back.
							rc.setExtraObjChanged(false);
						}
						chats.add(rc);
					}
				} finally {
					c.close();
				}
			}
		}, true);
		List<TopId> topIds = XDB.getInstance().readAll(TopId.class, true);
		// The maps swap in one step after reading, so readers see either the old state or the new
		// one.
		synchronized (this) {
			mMapIdToRecentChat.clear();
			for (RecentChat rc : chats) {
				mMapIdToRecentChat.put(rc.getId(), rc);
			}
			mMapIdToTopId.clear();
			if (topIds != null) {
				for (TopId topId : topIds) {
					mMapIdToTopId.put(topId.getId(), topId);
				}
			}
		}
		notifyChanged(true);
	}

	@Override
	public void onUserRelease(String userId) {
		synchronized (this) {
			mMapIdToRecentChat.clear();
			mMapIdToTopId.clear();
		}
		// Listeners get an unread total of 0.
		notifyChanged(true);
	}

	/**
	 * Puts the message in its entry: text, time, name, and one more unread unless it is read or
	 * its chat is the one being shown.
	 */
	private void handleMessage(XMessage xm) {
		XMessageRecentChatProvider provider = getProvider();
		String id = provider.getId(xm);
		// Messages without an id never get an entry.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		RecentChat rc;
		boolean unread;
		synchronized (this) {
			// Removing the entry and putting it back moves it to the end of the map's order.
			rc = mMapIdToRecentChat.remove(id);
			if (rc == null) {
				rc = new RecentChat(id);
			}
			String name = provider.getName(xm);
			// An empty name keeps the stored one, as for one's own message in a single chat.
			if (!TextUtils.isEmpty(name)) {
				rc.setName(name);
			}
			rc.setActivityType(provider.getActivityType(xm));
			rc.setContent(provider.getContent(XApplication.getApplication(), xm));
			rc.setTime(xm.getSendTime());
			// The chat being shown never gains unread messages.
			unread = provider.isUnread(xm) && !id.equals(mActiveId);
			if (unread) {
				rc.setUnreadMessageCount(rc.getUnreadMessageCount() + 1);
			}
			mMapIdToRecentChat.put(id, rc);
		}
		// Saving and observers run outside the lock.
		RecentChatDBUtils.saveRecentChatDb(rc);
		for (RecentChatObserver o : XApplication.getManagers(RecentChatObserver.class)) {
			o.onUpdateRecentChat(rc);
		}
		// The unread total is announced only when this message raised it.
		notifyChanged(unread);
	}

	private XMessageRecentChatProvider getProvider() {
		List<XMessageRecentChatProvider> providers = XApplication.getManagers(XMessageRecentChatProvider.class);
		// Only the first registered provider is used. Without one, a default is made on each call.
		return providers.isEmpty() ? new XMessageRecentChatProvider() : providers.get(0);
	}

	private void notifyChanged(boolean unreadChanged) {
		AndroidEventManager.getInstance().runEvent(RecentChatChanged);
		if (unreadChanged) {
			AndroidEventManager.getInstance().runEvent(EventCode.UnreadMessageCountChanged,
					getUnreadMessageTotalCount());
		}
	}

	/**
	 * The chat shown now: its messages count as read.
	 */
	public synchronized void setActiveId(String id) {
		mActiveId = id;
	}

	/**
	 * Pinned entries first (newest pin first), then by time of the last message.
	 */
	public synchronized List<RecentChat> getRecentChats() {
		List<RecentChat> list = new ArrayList<RecentChat>(mMapIdToRecentChat.values());
		// Unpinned entries have pin time 0. So pins made at 200 and 100 come first in that order,
		// then unpinned entries by last message time, newest first. The sort is stable, so equal
		// times keep map order.
		Collections.sort(list, new Comparator<RecentChat>() {
			@Override
			public int compare(RecentChat lhs, RecentChat rhs) {
				long lt = getTopIdTime(lhs.getId());
				long rt = getTopIdTime(rhs.getId());
				if (lt != rt) {
					return lt < rt ? 1 : -1;
				}
				return lhs.getTime() == rhs.getTime() ? 0 : (lhs.getTime() < rhs.getTime() ? 1 : -1);
			}
		});
		return list;
	}

	public synchronized RecentChat getRecentChat(String id) {
		return mMapIdToRecentChat.get(id);
	}

	public synchronized int getUnreadMessageTotalCount() {
		int count = 0;
		for (RecentChat rc : mMapIdToRecentChat.values()) {
			count += rc.getUnreadMessageCount();
		}
		return count;
	}

	public void clearUnreadMessageCount(String id) {
		RecentChat rc;
		synchronized (this) {
			rc = mMapIdToRecentChat.get(id);
			// Nothing is saved or announced when the count is already 0.
			if (rc == null || rc.getUnreadMessageCount() == 0) {
				return;
			}
			rc.setUnreadMessageCount(0);
		}
		RecentChatDBUtils.saveRecentChatDb(rc);
		notifyChanged(true);
	}

	public void deleteRecentChat(String id) {
		RecentChat rc;
		synchronized (this) {
			rc = mMapIdToRecentChat.remove(id);
		}
		if (rc == null) {
			return;
		}
		RecentChatDBUtils.deleteRecentChatDb(id);
		for (RecentChatObserver o : XApplication.getManagers(RecentChatObserver.class)) {
			o.onDeleteRecentChat(rc);
		}
		// The unread total changes only if the deleted entry had unread messages.
		notifyChanged(rc.getUnreadMessageCount() > 0);
	}

	/**
	 * Lets callback change the entry; saved when it returns true.
	 */
	public void editRecentChat(String id, RecentChatEditCallback callback) {
		RecentChat rc = getRecentChat(id);
		if (rc != null && callback.onEditRecentChat(rc)) {
			RecentChatDBUtils.saveRecentChatDb(rc);
			for (RecentChatObserver o : XApplication.getManagers(RecentChatObserver.class)) {
				o.onUpdateRecentChat(rc);
			}
			notifyChanged(false);
		}
	}

	/**
	 * Replaces all entries, e.g. with the list synchronised from the server; unread counts of
	 * kept entries stay.
	 */
	public void replaceAll(List<RecentChat> chats) {
		Map<String, RecentChat> old;
		synchronized (this) {
			old = new HashMap<String, RecentChat>(mMapIdToRecentChat);
			mMapIdToRecentChat.clear();
			for (RecentChat rc : chats) {
				// Known entries keep their local unread count. New ids keep the count they came
				// with.
				RecentChat oldRc = old.get(rc.getId());
				if (oldRc != null) {
					rc.setUnreadMessageCount(oldRc.getUnreadMessageCount());
				}
				mMapIdToRecentChat.put(rc.getId(), rc);
			}
			// Pins are reread from the database, replacing those held in memory.
			List<TopId> topIds = XDB.getInstance().readAll(TopId.class, true);
			mMapIdToTopId.clear();
			if (topIds != null) {
				for (TopId topId : topIds) {
					mMapIdToTopId.put(topId.getId(), topId);
				}
			}
		}
		RecentChatDBUtils.replaceAll(chats, old);
		notifyChanged(true);
	}

	/**
	 * Registers an id of a fixed chat (e.g. warnings), not a user or group.
	 */
	public synchronized void registerConstantId(String id) {
		mConstantIds.add(id);
	}

	public synchronized boolean isConstantId(String id) {
		return mConstantIds.contains(id);
	}

	public synchronized boolean isTopId(String id) {
		return mMapIdToTopId.containsKey(id);
	}

	/**
	 * When id was pinned, 0 when it is not.
	 */
	public synchronized long getTopIdTime(String id) {
		TopId topId = mMapIdToTopId.get(id);
		return topId == null ? 0 : topId.getTime();
	}

	public void addTopId(String id) {
		// Pinning again replaces the time, which moves the entry to the front of the pinned ones.
		TopId topId = new TopId(id, XApplication.getFixSystemTime());
		synchronized (this) {
			mMapIdToTopId.put(id, topId);
		}
		XDB.getInstance().updateOrInsert(topId, true);
		for (TopIdObserver o : XApplication.getManagers(TopIdObserver.class)) {
			// The entry is null when the id has no recent chat.
			o.onAddTopId(id, getRecentChat(id));
		}
		notifyChanged(false);
	}

	public void removeTopId(String id) {
		synchronized (this) {
			// Unpinning an id that is not pinned does nothing, not even an event.
			if (mMapIdToTopId.remove(id) == null) {
				return;
			}
		}
		XDB.getInstance().delete(id, TopId.class, true);
		for (TopIdObserver o : XApplication.getManagers(TopIdObserver.class)) {
			o.onRemoveTopId(id, getRecentChat(id));
		}
		notifyChanged(false);
	}

	public void removeAllTopId(boolean notify) {
		List<String> ids;
		synchronized (this) {
			ids = new ArrayList<String>(mMapIdToTopId.keySet());
			mMapIdToTopId.clear();
		}
		for (String id : ids) {
			XDB.getInstance().delete(id, TopId.class, true);
		}
		// With notify false the pins are still deleted from the database, but observers and
		// listeners hear nothing.
		if (notify) {
			for (String id : ids) {
				for (TopIdObserver o : XApplication.getManagers(TopIdObserver.class)) {
					o.onRemoveTopId(id, getRecentChat(id));
				}
			}
			notifyChanged(false);
		}
	}
}
