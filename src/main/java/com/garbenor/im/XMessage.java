package com.garbenor.im;

import android.content.ContentValues;
import android.database.Cursor;

import com.garbenor.common.voice.VoicePath;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.core.IDObject;
import com.garbenor.utils.SystemUtils;

import java.util.UUID;

/**
 * One chat message as the app keeps it. Types: 1 text, 2 voice, 3 picture, 4 video, 5 file,
 * 6 location, higher numbers belong to message plugins. From types: 1 single chat (user id is
 * the other side), 2 group chat and 3 discussion (group id is the other side, user id the
 * sender). Each conversation is stored in its own table (db.MessageBaseRunner). The ext object
 * that a message plugin builds from the received XML is kept serialized beside the ext string.
 */
public class XMessage extends IDObject implements VoicePath {

	private static final long serialVersionUID = 1L;

	private int mType;
	/**
	 * Defaults to 1 (single chat), so getOtherSideId returns the user id until setFromType changes
	 * it.
	 */
	private int mFromType = 1;
	private String mUserId;
	private String mUserName;
	private String mGroupId;
	private String mDisplayName;
	private String mContent;
	private String mUrl;
	private String mThumbUrl;
	private String mVoiceFilePath;
	private int mVoiceSeconds;
	private double mLat;
	private double mLng;
	private long mSendTime;
	private boolean mFromSelf;
	private boolean mReaded;
	private boolean mPlayed;
	private String mExtString;
	/**
	 * Java serialization of the message skips these two fields; the ext object reaches the
	 * database as the extobj blob instead.
	 */
	private transient Object mExtObj;
	private transient boolean mStoraged;

	public XMessage(String id, int type) {
		super(id);
		mType = type;
		// The send time starts as the creation time; setSendTime can replace it.
		mSendTime = System.currentTimeMillis();
	}

	public XMessage(Cursor c) {
		// From type and group id are not table columns, so a loaded message keeps from type 1 and
		// no group id until the caller sets them.
		super(c.getString(c.getColumnIndex("messageid")));
		mType = c.getInt(c.getColumnIndex("type"));
		mUserId = c.getString(c.getColumnIndex("userid"));
		mUserName = c.getString(c.getColumnIndex("username"));
		mDisplayName = c.getString(c.getColumnIndex("display"));
		mContent = c.getString(c.getColumnIndex("content"));
		mUrl = c.getString(c.getColumnIndex("url"));
		mThumbUrl = c.getString(c.getColumnIndex("thumburl"));
		mVoiceFilePath = c.getString(c.getColumnIndex("voicepath"));
		mVoiceSeconds = c.getInt(c.getColumnIndex("voiceseconds"));
		mLat = c.getDouble(c.getColumnIndex("lat"));
		mLng = c.getDouble(c.getColumnIndex("lng"));
		mSendTime = c.getLong(c.getColumnIndex("sendtime"));
		// Booleans are stored as 1 and 0, and any other stored value reads as false.
		mFromSelf = c.getInt(c.getColumnIndex("fromself")) == 1;
		mReaded = c.getInt(c.getColumnIndex("readed")) == 1;
		mPlayed = c.getInt(c.getColumnIndex("played")) == 1;
		mExtString = c.getString(c.getColumnIndex("extstring"));
		mExtObj = SystemUtils.byteArrayToObject(c.getBlob(c.getColumnIndex("extobj")));
		// A message read from the table counts as stored.
		mStoraged = true;
	}

	public static String buildMessageId() {
		// Gives 32 hex characters: the 36-character random UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * The values of one row of the conversation table.
	 */
	public ContentValues getSaveContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("messageid", getId());
		cv.put("type", mType);
		cv.put("userid", mUserId);
		cv.put("username", mUserName);
		cv.put("display", mDisplayName);
		cv.put("content", mContent);
		cv.put("url", mUrl);
		cv.put("thumburl", mThumbUrl);
		cv.put("voicepath", mVoiceFilePath);
		cv.put("voiceseconds", mVoiceSeconds);
		cv.put("lat", mLat);
		cv.put("lng", mLng);
		cv.put("sendtime", mSendTime);
		cv.put("fromself", mFromSelf ? 1 : 0);
		cv.put("readed", mReaded ? 1 : 0);
		cv.put("played", mPlayed ? 1 : 0);
		cv.put("extstring", mExtString);
		// Without an ext object, extobj is left out of the values. If serialization fails, the
		// error is only logged and the rest of the row is still returned.
		if (mExtObj != null) {
			try {
				cv.put("extobj", SystemUtils.objectToByteArray(mExtObj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cv;
	}

	/**
	 * Saves the changed message in the background.
	 */
	public void updateDB() {
		// This only pushes the event with this message as its parameter; the runner for
		// DB_SaveMessage does the writing.
		AndroidEventManager.getInstance().pushEvent(EventCode.DB_SaveMessage, this);
	}

	/**
	 * The id of the conversation: the other user in a single chat, else the group.
	 */
	public String getOtherSideId() {
		// For from types 2 and 3 this is the group id. A null result maps to no table in
		// MessageBaseRunner.getTableName.
		return mFromType == 1 ? mUserId : mGroupId;
	}

	public int getType() {
		return mType;
	}

	public int getFromType() {
		return mFromType;
	}

	public void setFromType(int fromType) {
		mFromType = fromType;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		mThumbUrl = thumbUrl;
	}

	@Override
	public String getVoiceFilePath() {
		return mVoiceFilePath;
	}

	public void setVoiceFilePath(String path) {
		mVoiceFilePath = path;
	}

	public int getVoiceSeconds() {
		return mVoiceSeconds;
	}

	public void setVoiceSeconds(int seconds) {
		mVoiceSeconds = seconds;
	}

	public void setLocation(double lat, double lng) {
		mLat = lat;
		mLng = lng;
	}

	public double getLatitude() {
		return mLat;
	}

	public double getLongitude() {
		return mLng;
	}

	public long getSendTime() {
		return mSendTime;
	}

	public void setSendTime(long sendTime) {
		mSendTime = sendTime;
	}

	public boolean isFromSelf() {
		return mFromSelf;
	}

	public void setFromSelf(boolean fromSelf) {
		mFromSelf = fromSelf;
	}

	public boolean isReaded() {
		return mReaded;
	}

	public void setReaded(boolean readed) {
		mReaded = readed;
	}

	public boolean isPlayed() {
		return mPlayed;
	}

	public void setPlayed(boolean played) {
		mPlayed = played;
	}

	public String getExtString() {
		return mExtString;
	}

	public void setExtString(String extString) {
		mExtString = extString;
	}

	public Object getExtObj() {
		return mExtObj;
	}

	public void setExtObj(Object extObj) {
		mExtObj = extObj;
	}

	public boolean isStoraged() {
		return mStoraged;
	}

	/**
	 * This flag is never written to the table; it is set again on each load from a cursor.
	 */
	public void setStoraged() {
		mStoraged = true;
	}
}
