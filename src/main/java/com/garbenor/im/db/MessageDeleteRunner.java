package com.garbenor.im.db;

import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;

/**
 * EventCode.DB_DeleteMessage: deletes the stored messages of the conversation with the id given
 * as the first parameter.
 */
public class MessageDeleteRunner extends MessageBaseRunner {

	@Override
	public void onEventRun(Event aEvent) throws Exception {
		requestExecute(false, aEvent);
	}

	@Override
	protected String createTableSql() {
		return null;
	}

	@Override
	protected void onExecute(SQLiteDatabase aDatabase, Event aEvent) {
		String tableName = getTableName((String) aEvent.getParamAtIndex(0));
		if (tableName != null && tabbleIsExist(tableName, aDatabase)) {
			aDatabase.delete(tableName, null, null);
		}
		aEvent.setSuccess(true);
	}
}
