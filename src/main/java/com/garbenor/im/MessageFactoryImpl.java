/*
 * XMessageFactory that builds an XMessage either from a session id and chat type or from a Cursor
 * row, passing the arguments straight to the XMessage constructors.
 */
package com.garbenor.im;

import android.database.Cursor;

public class MessageFactoryImpl implements XMessageFactory{

	@Override
	public XMessage createXMessage(String session_id,int the_chat_type) {
		return new XMessage(session_id, the_chat_type);
	}

	@Override
	public XMessage createXMessage(Cursor c) {
		return new XMessage(c);
	}
}
