package com.garbenor.im;

import android.database.Cursor;

/**
 * Creates the XMessage objects of the app, so a version can use its own subclass.
 */
public interface XMessageFactory {

	/**
	 * Both methods build the app's message class, so new and loaded messages share one subclass.
	 */
	public XMessage createXMessage(String session_id, int the_chat_type);

	public XMessage createXMessage(Cursor c);
}
