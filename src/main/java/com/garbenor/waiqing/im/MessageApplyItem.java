package com.garbenor.waiqing.im;

import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.waiqing.ui.approval.ApplyItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an apply message shows: the applied item's id and status, its type line, the apply
 * information, the content and the type id. It is kept in the message as JSON
 * (WQMessageUtils.setMessageApplyItem).
 */
public class MessageApplyItem extends IDObject {

	private static final long serialVersionUID = 1L;

	public String mStatus;
	public String mTypeContent;
	public String mApplyInfo;
	public String mContent;
	public String mTypeId;

	public MessageApplyItem(String id, String status, String typeContent, String applyInfo, String content,
			String typeId) {
		super(id);
		mStatus = status;
		mTypeContent = typeContent;
		mApplyInfo = applyInfo;
		mContent = content;
		mTypeId = typeId;
	}

	public MessageApplyItem(ApplyItem item) {
		// An ApplyItem has no type id, so it stays null; its explain becomes the content.
		this(item.getId(), item.status, item.getTypeContent(), item.getApplyInfo(), item.explain, null);
	}

	/**
	 * Reads the keys toJson writes, which differ from the server's keys (typename, applyinfo).
	 */
	MessageApplyItem(JSONObject json) {
		this(json.optString("id"), json.optString("status", null), json.optString("type_content", null),
				json.optString("apply_info", null), json.optString("content", null), json.optString("type_id", null));
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null field puts no key, and reads back as null.
		json.put("id", getId());
		json.put("status", mStatus);
		json.put("type_content", mTypeContent);
		json.put("apply_info", mApplyInfo);
		json.put("content", mContent);
		json.put("type_id", mTypeId);
		return json;
	}

	/**
	 * True when item shows something else than this one.
	 */
	public boolean needUpdate(MessageApplyItem item) {
		// The id and type id are not compared, so only a change in what is shown counts.
		return !TextUtils.equals(mStatus, item.mStatus) || !TextUtils.equals(mTypeContent, item.mTypeContent)
				|| !TextUtils.equals(mApplyInfo, item.mApplyInfo) || !TextUtils.equals(mContent, item.mContent);
	}
}
