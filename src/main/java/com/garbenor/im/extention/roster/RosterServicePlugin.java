package com.garbenor.im.extention.roster;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's group chats and organisation groups, loaded from the app server
 * ("/common/group/list") when the user is initialised and after each change made through the
 * IM_* events: create, add members, rename, delete (admin) and quit, or through screens that post
 * "/common/group/Create" and "/common/group/invit" themselves.
 */
public class RosterServicePlugin implements UserInitialListener, UserReleaseListener {

	public static final int IM_CreateGroupChat = EventCode.generateEventCode();
	public static final int IM_AddGroupChatMember = EventCode.generateEventCode();
	public static final int IM_ChangeGroupChatName = EventCode.generateEventCode();
	public static final int IM_DeleteGroupChat = EventCode.generateEventCode();
	public static final int IM_QuitGroupChat = EventCode.generateEventCode();
	/**
	 * Announced with the new Collection&lt;IMGroup&gt; whenever the list was loaded.
	 */
	public static final int IM_GroupChatListChanged = EventCode.generateEventCode();
	public static final int IM_GetGroupChatList = EventCode.generateEventCode();

	private static RosterServicePlugin instance;

	/**
	 * The first call builds the instance and registers the runners and listeners. The IM_* events
	 * are only handled once this has been called.
	 */
	public static synchronized RosterServicePlugin getInterface() {
		if (instance == null) {
			instance = new RosterServicePlugin();
		}
		return instance;
	}

	/**
	 * Each list load replaces the whole map. Insertion order follows the server's order.
	 */
	private final LinkedHashMap<String, IMGroup> mMapIdToGroup = new LinkedHashMap<String, IMGroup>();
	private final LinkedHashMap<String, IMContact> mMapIdToContact = new LinkedHashMap<String, IMContact>();

	private RosterServicePlugin() {
		XApplication.addManager(this);
		AndroidEventManager em = AndroidEventManager.getInstance();
		em.registerEventRunner(IM_GetGroupChatList, new ListRunner());
		em.registerEventRunner(IM_CreateGroupChat, new ChangeRunner("/common/group/Create"));
		em.registerEventRunner(IM_AddGroupChatMember, new ChangeRunner("/common/group/invit"));
		em.registerEventRunner(IM_ChangeGroupChatName, new ChangeRunner("/common/group/rename"));
		em.registerEventRunner(IM_DeleteGroupChat, new ChangeRunner("/common/group/delete"));
		em.registerEventRunner(IM_QuitGroupChat, new ChangeRunner("/common/group/quit"));
		// Screens that post the create and invite URLs themselves get the list reloaded here when
		// their request succeeds.
		EventManager.OnEventListener reload = new EventManager.OnEventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					AndroidEventManager.getInstance().pushEvent(IM_GetGroupChatList);
				}
			}
		};
		em.addEventListener("/common/group/Create", reload);
		em.addEventListener("/common/group/invit", reload);
	}

	@Override
	public void onUserInitial(String userId, boolean fromUserId) {
		AndroidEventManager.getInstance().pushEvent(IM_GetGroupChatList);
	}

	@Override
	public void onUserRelease(String userId) {
		synchronized (this) {
			mMapIdToGroup.clear();
			mMapIdToContact.clear();
		}
	}

	public synchronized IMGroup getGroup(String id) {
		return mMapIdToGroup.get(id);
	}

	public synchronized IMContact getContact(String id) {
		return mMapIdToContact.get(id);
	}

	public synchronized Collection<IMGroup> getGroups() {
		return new ArrayList<IMGroup>(mMapIdToGroup.values());
	}

	public synchronized Collection<IMContact> getFriends() {
		return new ArrayList<IMContact>(mMapIdToContact.values());
	}

	/**
	 * Reads {"groups":[{"id","name","members":[{"id","name","role"}]}],
	 * "orggroups":[{"id","name"}]}.
	 */
	private class ListRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			// Everything is parsed into local lists first, so a bad reply throws before the
			// current groups are touched.
			JSONObject json = doPost(event, "/common/group/list", new RequestParams());
			List<IMGroup> groups = new ArrayList<IMGroup>();
			JSONArray ja = json.optJSONArray("groups");
			for (int i = 0; ja != null && i < ja.length(); ++i) {
				JSONObject jg = ja.getJSONObject(i);
				// A group without "id" throws and fails the whole load. A missing name becomes the
				// empty string.
				IMGroup group = new IMGroup(jg.getString("id"), jg.optString("name"));
				JSONArray jm = jg.optJSONArray("members");
				for (int j = 0; jm != null && j < jm.length(); ++j) {
					JSONObject m = jm.getJSONObject(j);
					// A member without a role counts as "0", a plain member.
					group.addMember(new IMContact(m.getString("id"), m.optString("name")), m.optString("role", "0"));
				}
				groups.add(group);
			}
			List<IMContact> contacts = new ArrayList<IMContact>();
			JSONArray jo = json.optJSONArray("orggroups");
			for (int i = 0; jo != null && i < jo.length(); ++i) {
				JSONObject o = jo.getJSONObject(i);
				contacts.add(new IMContact(o.getString("id"), o.optString("name")));
			}
			// Both maps are swapped under one lock, so readers never see a half-filled list. A
			// repeated id keeps its first position but takes the last entry's data.
			synchronized (RosterServicePlugin.this) {
				mMapIdToGroup.clear();
				for (IMGroup group : groups) {
					mMapIdToGroup.put(group.getId(), group);
				}
				mMapIdToContact.clear();
				for (IMContact contact : contacts) {
					mMapIdToContact.put(contact.getId(), contact);
				}
			}
			// Sent with a copy, so listeners can keep it while the maps change.
			AndroidEventManager.getInstance().runEvent(IM_GroupChatListChanged, getGroups());
			event.setSuccess(true);
		}
	}

	/**
	 * Sends a change of a group: the first parameter is the group id (or the name when
	 * creating), a Collection of user ids or a String (new name) follows. Success reloads the
	 * list; creating returns the new group's id.
	 */
	private class ChangeRunner extends XHttpRunner {
		private final String mUrl;

		ChangeRunner(String url) {
			mUrl = url;
		}

		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = new RequestParams();
			// Index 0 must be a String: the new name when creating, the group id otherwise.
			String first = (String) event.getParamAtIndex(0);
			Collection<?> ids = event.findParam(Collection.class);
			if (event.getEventCode() == IM_CreateGroupChat) {
				params.add("name", first);
			} else {
				params.add("group_id", first);
			}
			if (ids != null) {
				StringBuilder sb = new StringBuilder();
				for (Object id : ids) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					// Ids are joined with commas: an IDObject "a" and the string "b" give "a,b".
					sb.append(id instanceof IDObject ? ((IDObject) id).getId() : id);
				}
				params.add("uids", sb.toString());
			}
			if (event.getEventCode() == IM_ChangeGroupChatName) {
				// Rename reads the new name from index 1.
				params.add("name", (String) event.getParamAtIndex(1));
			}
			JSONObject json = doPost(event, mUrl, params);
			if (event.getEventCode() == IM_CreateGroupChat) {
				// The caller reads the new group id from the return parameters.
				event.addReturnParam(json.getString("group_id"));
			}
			// A failed request throws above, so only a success reloads the list.
			AndroidEventManager.getInstance().pushEvent(IM_GetGroupChatList);
			event.setSuccess(true);
		}
	}
}
