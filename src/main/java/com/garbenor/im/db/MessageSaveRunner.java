/*
 * Saves one message from an event into its conversation's table: a message already stored is
 * updated by message id, a new one is inserted, and then it is marked stored.
 */
package com.garbenor.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbenor.core.Event;
import com.garbenor.im.XMessage;

public class MessageSaveRunner extends MessageBaseRunner {

	@Override
	public void onEventRun(Event aEvent) throws Exception {
		requestExecute(false, aEvent);
	}

	@Override
	protected String createTableSql() {
		return null;
	}
	
	@Override
	protected void onExecute(SQLiteDatabase aDatabase,Event aEvent) {
		
		XMessage message = aEvent.findParam(XMessage.class);
		String otherSideId = message.getOtherSideId();
		String tableName = getTableName(otherSideId);
		// An empty table name skips everything, leaving the message unmarked.
		if(!TextUtils.isEmpty(tableName)){
			if(message.isStoraged()){
				ContentValues contentValues = message.getSaveContentValues();
				// Android's update rejects empty values, so having none means no write.
				if(contentValues.size() > 0){
					aDatabase.update(tableName, contentValues, "messageid=?", new String[]{message.getId()});
				}
			}else{
				ContentValues contentValues = message.getSaveContentValues();
				long id=-1;
				
				// 避免异常，导致数据库崩溃
				try {
					id = aDatabase.insertOrThrow(tableName, null, contentValues);
					
				} catch (Exception e) {
					
				}
				
				// insert failed: create the table if it is missing and retry
				if(id == -1){
					// When the table exists, a failed insert is dropped and the message is still
					// marked stored.
					if(!tabbleIsExist(tableName, aDatabase)){
						aDatabase.execSQL(createTableSql(tableName));
						aDatabase.insert(tableName, null, contentValues);
					}
				}
			}
			message.setStoraged();
		}
	}

}
