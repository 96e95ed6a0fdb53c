/*
 * Turns cursor rows into XMessage objects via the global factory, stamping each with the type and
 * other-side id given at construction.
 */
package com.garbenor.im.db;

import android.database.Cursor;

import com.garbenor.core.db.XDBObjectCreator;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMGlobalSetting;

public class MessageCreator implements XDBObjectCreator<XMessage>{
	
	private String mOtherSideId;
	private int mFromType;

	public MessageCreator(String anOtherSideId,int type){
		mOtherSideId = anOtherSideId;
		mFromType = type;
	}
	
	@Override
	public XMessage createObject(Cursor cursor) {
		XMessage message = IMGlobalSetting.msgFactory.createXMessage(cursor);
		message.setFromType(mFromType);
		// Every type except 1 stores the other-side id as the group id.
		if(mFromType != 1){
			message.setGroupId(mOtherSideId);
		}
		return message;
	}

}
