/*
 * Keeps the read and praise state of a notice under its id. create builds one from an
 * InfoItemListActivity.InfoItem by passing the id to the IDObject constructor and then copying the
 * four state fields.
 */
package com.garbenor.socialgov.publicity;

import com.garbenor.core.IDObject;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;

public class NoticeInfo extends IDObject{
	
	public NoticeInfo(String id) {
		super(id);
	}

	public boolean has_read;
	public boolean has_praised;
	public int read_num;
	public int praise_num;
	/**
	 * Overwrites the id and all four counters, so an existing object can be refreshed from a newer
	 * InfoItem.
	 */
	public void copyFromInfoItem(InfoItemListActivity.InfoItem info){
		setId(info.id);
		has_read = info.has_read;
		has_praised = info.has_praised;
		read_num = info.read_num;
		praise_num = info.praise_num;
	}
	
	public static NoticeInfo create(InfoItemListActivity.InfoItem info){
		NoticeInfo infoItem = new NoticeInfo(info.id);
		infoItem.copyFromInfoItem(info);
		return infoItem;
	}
}
