/*
 * Keeps the server's copy of the recent-chat list in step with local changes, in both directions.
 * Observer callbacks on recent chats and pinned ids turn each change into a SyncInfo holding the
 * chat's jid. Each SyncInfo goes into the shared mSycnInfos list and into XDB, so pending changes
 * survive a restart. A daemon SyncThread waits on that list, drains it through buildSyncJson and
 * runs "/message/sync". SyncRunner posts the batch with the stored chat_time, then replaces local
 * chats and pinned ids with the server's list. onUserInitial creates the thread that onUserRelease
 * and onEventRunEnd use, so it has to run first.
 */
package com.garbenor.waiqing.im;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.http.XHttpRunner;
import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.core.module.UserInitialListener;
import com.garbenor.core.module.UserReleaseListener;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMSystem;
import com.garbenor.im.extention.roster.IMContact;
import com.garbenor.im.extention.roster.IMGroup;
import com.garbenor.im.extention.roster.RosterServicePlugin;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatActivity;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.recentchat.RecentChatManager.TopId;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRecentChatManager 
		implements UserInitialListener,UserReleaseListener,EventManager.OnEventListener,RecentChatManager.TopIdObserver,RecentChatManager.RecentChatObserver
		,ActivityCreateListener{
	
	/**
	 * Created when the class loads, so the constructor's runner registration and manager
	 * registration happen once per process.
	 */
	private static SyncRecentChatManager instance = new SyncRecentChatManager();
	
	public static SyncRecentChatManager getInstance(){
		return instance;
	}

	private AndroidEventManager mEventManager = AndroidEventManager.getInstance();
	/**
	 * Pending changes, shared between observer callbacks and SyncThread; also the monitor used for
	 * wait/notify between them.
	 */
	private List<SyncInfo>		mSycnInfos = new LinkedList<SyncInfo>();
	
	private SyncThread 			mSycnThread;
	/**
	 * -1 means not loaded yet; getChatTime then reads it from user preferences.
	 */
	private long				mChatTime = -1;
	private SyncRunner			mSyncRunner = new SyncRunner();
	
	private SyncRecentChatManager(){
		mEventManager.registerEventRunner("/message/sync", mSyncRunner);
		XApplication.addManager(this);
	}
	
	/**
	 * Returns an empty string when the chat carries no remark object.
	 */
	public static String getRemarkInfo(RecentChat chat){
		RemarkInfo remarkInfo = (RemarkInfo) chat.getExtraObj();
		return remarkInfo == null ? "" : remarkInfo.mInfo;
	}
	
	/**
	 * Lets other managers name constant ids that the server returned without a name; SyncRunner
	 * asks every registered provider, and the last one that accepts wins.
	 */
	public static interface SyncConstantIdNameProvider extends AppBaseListener{
		public boolean accept(String id);
		public String getName();
	}
	
	@Override
	public void onActivityCreate(BaseActivity activity) {
		// Opening the recent-chat screen pushes a sync with no parameters, so SyncRunner uses the
		// stored chat time and an empty data object.
		if(activity instanceof RecentChatActivity){
			mEventManager.pushEvent("/message/sync");
		}
	}
	
	@Override
	public void onUserInitial(String myId, boolean newInstall) {
		mEventManager.addEventListener("/message/sync", this);
		mSycnThread = new SyncThread();
		// Captured so the background task starts exactly the thread created here.
		final Thread t = mSycnThread;
		XApplication.runOnBackground(new Runnable() {	
			@Override
			public void run() {
				// Persisted changes are loaded under the lock before the thread starts, so the
				// thread's first wait cannot begin until loading is done.
				synchronized (mSycnInfos) {
					mSycnInfos.clear();
					List<SyncInfo> lstSyncInfos = XDB.getInstance().readAll(SyncInfo.class, true);
					if(lstSyncInfos != null){
						mSycnInfos.addAll(lstSyncInfos);
					}
					t.start();
				}
			}
		});
	}

	@Override
	public void onUserRelease(String myId) {
		mEventManager.removeEventListener("/message/sync", this);
		synchronized (mSycnInfos) {
			mSycnInfos.clear();
		}
		// The interrupt breaks a wait or sleep, which ends run through its outer catch; mDone
		// stops the loop otherwise.
		mSycnThread.mDone = true;
		mSycnThread.interrupt();
		// Reset so the next user's chat time is read from their own preferences.
		mChatTime = -1;
	}
	
	@Override
	public void onUpdateRecentChat(RecentChat chat) {
		// Type 0 is an update stamped with the chat's time in milliseconds; addSycnInfo converts
		// it to seconds.
		addSycnInfo(new SyncInfo(getJid(chat), 0, chat.getTime()));
	}
	
	@Override
	public void onDeleteRecentChat(RecentChat chat) {
		// Type 1 is a removal, stamped with the current time because the chat no longer has one
		// worth sending.
		addSycnInfo(new SyncInfo(getJid(chat), 1, XApplication.getFixSystemTime()));	
	}

	@Override
	public void onAddTopId(String id, RecentChat chat) {
		addSycnInfo(new SyncInfo(getJid(chat), 0, chat.getTime()));
	}

	@Override
	public void onRemoveTopId(String id, RecentChat chat) {
		addSycnInfo(new SyncInfo(getJid(chat), 0, chat.getTime()));
	}
	
	/**
	 * Constant ids and unknown activity types are sent as-is; types 1, 2 and 3 get the user, group
	 * or discussion suffix with domain "wq.com".
	 */
	protected String getJid(RecentChat chat){
		String jid = null;
		if(RecentChatManager.getInstance().isConstantId(chat.getId()))
			jid = chat.getId();
		else if(chat.getActivityType() == 1)
			jid = IMKernel.addSuffixUserJid(chat.getId(), "wq.com");
		else if(chat.getActivityType() == 2)
			jid = IMKernel.addSuffixGroupChatJid(chat.getId(), "wq.com");
		else if(chat.getActivityType() == 3)
			jid = IMKernel.addSuffixDiscussionJid(chat.getId(), "wq.com");
		else
			jid =  chat.getId();
		return jid;
	}
	
	protected void addSycnInfo(SyncInfo info){
		// Milliseconds to seconds, done on the passed object, e.g. 1234567 becomes 1234; each
		// SyncInfo must pass through here only once.
		info.time = info.time/1000L;
		synchronized (mSycnInfos) {
			// An equal pending entry is replaced and the new one goes to the end, so a chat is not
			// queued twice.
			if(mSycnInfos.contains(info)){
				mSycnInfos.remove(info);
			}
			mSycnInfos.add(info);
			// Stored so the change survives a restart; buildSyncJson deletes it once it has been
			// sent.
			XDB.getInstance().updateOrInsert(info, true);
			// Wakes SyncThread if it is waiting on the list.
			mSycnInfos.notify();
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		if("/message/sync".equals(event.getStringCode())){
			synchronized (mSycnThread) {
				mSycnThread.notify();
			}
		}
	}
	
	/**
	 * type is 0 for update and 1 for removal; after addSycnInfo, time is in seconds.
	 */
	private static class SyncInfo extends IDObject{
		
		private static final long serialVersionUID = 1L;
		
		int type;
		long time;
		
		public SyncInfo(String id,int type,long t) {
			super(id);
			this.type = type;
			this.time = t;
		}
	}
	
	/**
	 * One entry of the server's list; its field names match the keys buildSyncJson sends, and the
	 * times are in seconds.
	 */
	private static class SyncChat extends IDObject{
		private static final long serialVersionUID = 1L;
		String name;
		String note;
		long time;
		long top_time;
		String remark;
		long remark_time;
		
		public SyncChat(JSONObject json) throws JSONException {
			super(json.getString("uid"));
			JsonParseUtils.parse(json, this);
		}
	}
	
	private class SyncThread extends Thread{
		
		private boolean mDone;
		
		public SyncThread(){
			setPriority(Thread.NORM_PRIORITY - 1);
			setDaemon(true);
		}
		
		@Override
		public void run() {
			try{
				while(mDone == false && isInterrupted() == false){
					// Size is read without the lock; a change missed here is picked up on the next
					// pass.
					if(mSycnInfos.size() > 0){
						try{
							handleSyncInfos();
						}catch(Exception e){
							e.printStackTrace();
							// A failed sync is logged and the loop backs off 5 seconds before
							// trying again.
							Thread.sleep(1000*5);
						}
					}else{
						synchronized (mSycnInfos) {
							// Sleeps until addSycnInfo notifies; changes that arrive during the
							// following pause go into one request.
							mSycnInfos.wait();
						}
						Thread.sleep(1000*5);//不管任何原因,两次同步必须间隔5秒
					}
				}
			}catch(Exception e){
				// Also where the InterruptedException from onUserRelease lands, ending the thread.
				e.printStackTrace();
			}
		}
	};
	
	private void doReplace(List<TopId> lstTopIds,List<RecentChat> lstChats){
		// Locked so two replacements cannot interleave their removal of pins and their writes.
		synchronized (this) {
			RecentChatManager.getInstance().removeAllTopId(false);
			for(TopId topId : lstTopIds){
				XDB.getInstance().updateOrInsert(topId, true);
			}
			RecentChatManager.getInstance().replaceAll(lstChats);
		}
	}
	
	private void handleSyncInfos()throws Exception{
		// Takes the same lock as SyncRunner.onEventRun, so a thread-driven sync and a pushed sync
		// never post and replace at the same time.
		synchronized (mSyncRunner) {
			mEventManager.runEvent("/message/sync", getChatTime(),buildSyncJson());
		}
	}
	
	public long getChatTime() {
		if(mChatTime == -1){
			String time = WQUserSharedPreferenceDefine.getStringValue("chattime", null);
			mChatTime = SystemUtils.safeParseLong(time);
		}
		return mChatTime;
	}
	
	public void setChatTime(long chatTime) {
		mChatTime = chatTime;
		WQUserSharedPreferenceDefine.setStringValue("chattime", String.valueOf(chatTime));
	}
	
	/**
	 * Drains every pending change into {"update":[...],"remove":[...]}, deleting each one from XDB
	 * and clearing the list before returning.
	 */
	private JSONObject buildSyncJson()throws Exception{
		synchronized (mSycnInfos) {
			JSONObject json = new JSONObject();
			
			JSONArray jaAdd = new JSONArray();
			JSONArray jaRemove = new JSONArray();
			for(SyncInfo info : mSycnInfos){
				XDB.getInstance().delete(info.getId(), SyncInfo.class, true);
				if(info.type == 1){
					JSONObject o = new JSONObject();
					o.put("uid", info.getId());					
					o.put("time", info.time);
					jaRemove.put(o);
				}else{
					JSONObject o = new JSONObject();
					// The recent chat is looked up by its bare id; an update whose chat no longer
					// exists is dropped.
					String id = IMKernel.removeSuffix(info.getId());
					RecentChat rc = RecentChatManager.getInstance().getRecentChat(id);
					if(rc != null){
						o.put("uid", info.getId());					
						o.put("name",rc.getName());
						o.put("note", rc.getContent());
						o.put("time", info.time);
						long topTime = RecentChatManager.getInstance().getTopIdTime(id);
						if(topTime != 0){
							// The pin time is stored in milliseconds but sent in seconds;
							// remark_time is sent unchanged.
							o.put("top_time", topTime/1000L);
						}
						RemarkInfo remarkInfo = (RemarkInfo) rc.getExtraObj();
						if(remarkInfo != null){
							o.put("remark", remarkInfo.mInfo);
							o.put("remark_time", remarkInfo.mRemarkTime);
						}
						jaAdd.put(o);
					}
				}
			}
			
			json.put("update", jaAdd);
			json.put("remove", jaRemove);
			mSycnInfos.clear();
			return json;
		}
	}
	
	private class SyncRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			synchronized (mSyncRunner) {
				// Index 0 is the chat time from handleSyncInfos, or null when the sync was pushed
				// from onActivityCreate.
				Object chatTime = event.getParamAtIndex(0);
				String strChatTime = (chatTime == null ? String.valueOf(getChatTime())
										: chatTime.toString());
				JSONObject jaData  = (JSONObject) event.getParamAtIndex(1);
				RequestParams params = new RequestParams();
				params.add("chat_time",strChatTime);
				if(jaData == null)
					params.add("data", new JSONObject().toString());
				else
					params.add("data", jaData.toString());
				JSONObject json = doPost(event, "/message/sync", params);
				// If the request's "user" no longer matches the local user, the response is
				// dropped so another account's list is not applied.
				String localUser  = params.getUrlParams("user");
				if(IMKernel.isLocalUser(localUser) == false)
					return;
				// Saved before the list is applied, so the next request sends the new chat_time.
				setChatTime(json.getLong("chat_time"));
				List<SyncChat> list = JsonParseUtils.parseArrays(json, "list", SyncChat.class);
				if(list.size() > 0){
					List<RecentChat> lstChats = new ArrayList<RecentChat>();
					List<TopId> lstTopIds = new ArrayList<TopId>();
					for(SyncChat syncChat : list){
						String id = syncChat.getId();
						// Ids lose their suffix, and the server's seconds become milliseconds.
						RecentChat recentChat = new RecentChat(IMKernel.removeSuffix(id));
						recentChat.setName(syncChat.name);
						recentChat.setContent(syncChat.note);
						recentChat.setTime(syncChat.time*1000L);
						// The type comes from the server id: group flag gives 2, discussion flag
						// 3, exact "wq.com" user jid 1; constant ids keep no type. Empty names
						// fall back to the roster or the providers.
						if(id.contains(IMSystem.GROUP_FLAG)){
							recentChat.setActivityType(2);
							if(TextUtils.isEmpty(recentChat.getName())){
								IMGroup mg = RosterServicePlugin.getInterface().getGroup(recentChat.getId());
								if(mg != null)
									recentChat.setName(mg.getName());
							}
						}else if(id.contains(IMSystem.DISCUSSION_FLAG)){
							recentChat.setActivityType(3);
							if(TextUtils.isEmpty(recentChat.getName())){
								IMContact mg = RosterServicePlugin.getInterface().getContact(recentChat.getId());
								if(mg != null)
									recentChat.setName(mg.getName());
							}
						}else if(RecentChatManager.getInstance().isConstantId(recentChat.getId())){
							if(TextUtils.isEmpty(recentChat.getName())){
								List<SyncConstantIdNameProvider> listener = XApplication.getManagers(SyncConstantIdNameProvider.class);
								for(SyncConstantIdNameProvider provider : listener){
									if(provider.accept(recentChat.getId())){
										recentChat.setName(provider.getName());
									}
								}
							}
						}else if(id.equals(IMKernel.addSuffixUserJid(recentChat.getId(), "wq.com"))){
							recentChat.setActivityType(1);
						}
						if(TextUtils.isEmpty(syncChat.remark) == false){
							RemarkInfo extraObj = new RemarkInfo();
							extraObj.mInfo = syncChat.remark;
							extraObj.mRemarkTime = syncChat.remark_time;
							recentChat.setExtraObj(extraObj);
						}
						
						
						lstChats.add(recentChat);
						// A nonzero top_time marks the chat as pinned.
						if(syncChat.top_time != 0){
							lstTopIds.add(new TopId(recentChat.getId(), syncChat.top_time*1000L));
						}
					}
					if(lstTopIds.size() >=2){
						// Pins are ordered newest first.
						Collections.sort(lstTopIds, new Comparator<TopId>() {
							@Override
							public int compare(TopId lhs, TopId rhs) {
								return lhs.getTime() < rhs.getTime() ? 1 : -1;
							}
						});
					}
					// Checked again because the user may have logged out while the list was being
					// built.
					if(IMKernel.isLocalUser(localUser) == false)
						return;
					SyncRecentChatManager.this.doReplace(lstTopIds,lstChats);
					event.addReturnParam(lstChats);
				}
				// Still a success when the list is empty; local chats are then left untouched.
				event.setSuccess(true);
			}
		}
	}
	
}
