package com.garbenor.im.recentchat;

import android.content.Context;

import com.garbenor.im.XMessage;

/**
 * The text a recent chat shows for its last message of one type.
 */
public interface ContentProvider {
	/**
	 * The text replaces the built-in text for the registered type and gets no sender prefix.
	 */
	public String getContent(Context context, XMessage msg);
}
