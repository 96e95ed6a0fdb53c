package com.garbenor.im.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.db.DBUtils;
import com.garbenor.core.db.XDB;

/**
 * Base of the runners that keep messages: each conversation has its own table in the user's
 * database, named by getTableName(other side id).
 */
public abstract class MessageBaseRunner implements EventManager.OnEventRunner {

	/**
	 * "msg_" and the id with every character that is not a letter or digit replaced by '_'.
	 */
	public static String getTableName(String otherSideId) {
		// A null or empty id gives null, and callers must check for that before touching the
		// database.
		if (otherSideId == null || otherSideId.length() == 0) {
			return null;
		}
		// A table name cannot be bound as an SQL parameter, so every other character becomes '_'.
		// For example, "a.b@c" gives "msg_a_b_c".
		return "msg_" + otherSideId.replaceAll("[^A-Za-z0-9]", "_");
	}

	/**
	 * Runs onExecute with the user's database on this thread.
	 */
	protected void requestExecute(boolean read, final Event event) {
		XDB.getInstance().requestWrite(new XDB.WriteExecutor() {
			@Override
			public void onExecuteWrite(SQLiteDatabase db, XDB.CursorHelper cursorHelper) throws SQLiteException {
				onExecute(db, event);
			}
		}, true);
	}

	protected abstract void onExecute(SQLiteDatabase aDatabase, Event aEvent);

	/**
	 * The table this runner makes, or null when it makes conversation tables.
	 */
	protected abstract String createTableSql();

	protected String createTableSql(String tableName) {
		// Column names must match XMessage.getSaveContentValues and the XMessage Cursor
		// constructor. Because messageid is UNIQUE, one message id appears at most once per
		// conversation table.
		return "CREATE TABLE " + tableName + " (" +
				"autoid INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"messageid TEXT UNIQUE, " +
				"type INTEGER, " +
				"userid TEXT, " +
				"username TEXT, " +
				"display TEXT, " +
				"content TEXT, " +
				"url TEXT, " +
				"thumburl TEXT, " +
				"voicepath TEXT, " +
				"voiceseconds INTEGER, " +
				"lat REAL, " +
				"lng REAL, " +
				"sendtime INTEGER, " +
				"fromself INTEGER, " +
				"readed INTEGER, " +
				"played INTEGER, " +
				"extstring TEXT, " +
				"extobj BLOB);";
	}

	protected boolean tabbleIsExist(String tableName, SQLiteDatabase db) {
		return DBUtils.tabbleIsExist(tableName, db);
	}
}
