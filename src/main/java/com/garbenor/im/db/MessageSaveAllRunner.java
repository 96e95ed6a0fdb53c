/*
 * Saves a batch of messages for one conversation. It reads the other-side id from the event's
 * first parameter and the message collection by type, creates the conversation's table if it is
 * absent, and then inserts every message inside one transaction.
 */
package com.garbenor.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.XMessage;

import java.util.Collection;

public class MessageSaveAllRunner extends MessageSaveRunner{

	@Override
	protected void onExecute(SQLiteDatabase aDatabase, Event aEvent) {
		String otherSideId = (String) aEvent.getParamAtIndex(0);
		Collection<XMessage> messages = aEvent.findParam(Collection.class);
		String tableName = getTableName(otherSideId);
		if(!tabbleIsExist(tableName, aDatabase)){
			aDatabase.execSQL(createTableSql(tableName));
		}
		aDatabase.beginTransaction();
		try{
			for(XMessage msg : messages){
				ContentValues contentValues = msg.getSaveContentValues();
				// 使用这个方法插入的时候，如果目的地址已存储 消息id，将会抛出异常，导致事务回滚，移到异常里捕获，并不影响其他消息存储
				try {
					aDatabase.insertOrThrow(tableName, null, contentValues);
					
				} catch (Exception e) {
				}
			}
			// This is reached even when single inserts failed, because those failures are
			// swallowed; only an exception escaping the loop rolls the batch back.
			aDatabase.setTransactionSuccessful();
		}finally{
			aDatabase.endTransaction();
		}
	}

}
