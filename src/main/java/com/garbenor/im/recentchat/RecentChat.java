package com.garbenor.im.recentchat;

import com.garbenor.core.IDObject;

/**
 * One entry of the recent chats: the conversation id, its name, the text of the last message,
 * its time, the unread count, the chat screen type and an extra object of the version (e.g. a
 * remark).
 */
public class RecentChat extends IDObject {

	private static final long serialVersionUID = 1L;

	private String mName;
	private String mContent;
	/**
	 * RecentChatActivity opens type 0 as type 1.
	 */
	private int mActivityType;
	private int mUnreadMessageCount;
	/**
	 * A time of 0 shows no time in the list.
	 */
	private long mTime;
	private Object mExtraObj;
	private boolean mExtraObjChanged;

	public RecentChat(String id) {
		super(id);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public int getActivityType() {
		return mActivityType;
	}

	public void setActivityType(int activityType) {
		mActivityType = activityType;
	}

	public int getUnreadMessageCount() {
		return mUnreadMessageCount;
	}

	public void setUnreadMessageCount(int count) {
		mUnreadMessageCount = count;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public Object getExtraObj() {
		return mExtraObj;
	}

	/**
	 * Marks the extra object changed, so the next save writes it.
	 */
	public void setExtraObj(Object extraObj) {
		mExtraObj = extraObj;
		mExtraObjChanged = true;
	}

	public boolean isExtraObjChanged() {
		return mExtraObjChanged;
	}

	/**
	 * Loading from the database resets this after setExtraObj, so an unchanged stored object is
	 * not written back.
	 */
	public void setExtraObjChanged(boolean changed) {
		mExtraObjChanged = changed;
	}
}
