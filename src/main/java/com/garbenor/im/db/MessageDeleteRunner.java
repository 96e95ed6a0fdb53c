package com.garbenor.im.db;

import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;

/**
 * EventCode.DB_DeleteMessage: deletes the stored messages of the conversation with the id given
 * as the first parameter. Runs like MessageSaveRunner (as MessageSaveAllRunner does), with its
 * own onExecute.
 */
public class MessageDeleteRunner extends MessageSaveRunner {

	@Override
	protected void onExecute(SQLiteDatabase aDatabase, Event aEvent) {
		String tableName = getTableName((String) aEvent.getParamAtIndex(0));
		// A conversation that never stored a message has no table. That case, like a null or empty
		// id, still counts as success.
		if (tableName != null && tabbleIsExist(tableName, aDatabase)) {
			// Removes every row but keeps the table.
			aDatabase.delete(tableName, null, null);
		}
		aEvent.setSuccess(true);
	}
}
