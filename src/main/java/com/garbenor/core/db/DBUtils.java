package com.garbenor.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small helpers for raw SQLite access.
 */
public class DBUtils {
	
	/**
	 * The SQL that creates a table that is not there yet.
	 */
	public static interface CreateTableSqlProvider{
		public String getCreateTableSql();
	}
	
	public static interface TransactionExecutor{
		public void onExecuteTransaction(SQLiteDatabase db);
	}
	
	public static boolean tabbleIsExist(String tableName,SQLiteDatabase db){
		// The name is bound as an argument and compared exactly to the names in sqlite_master.
		Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
		try{
			return c.moveToFirst() && c.getInt(0) > 0;
		}finally{
			c.close();
		}
	}
	
	/**
	 * Inserts the row, creating the table first when it is not there. Returns the row id, or -1.
	 */
	public static long safeInsert(SQLiteDatabase db,String tableName,ContentValues cv,CreateTableSqlProvider provider){
		if(!tabbleIsExist(tableName, db)){
			// Runs only when the table is missing, so the create SQL need not say IF NOT EXISTS.
			db.execSQL(provider.getCreateTableSql());
		}
		return db.insert(tableName, null, cv);
	}
	
	/**
	 * Runs the executor in a transaction that is committed when it returns without an exception.
	 */
	public static void startTransaction(SQLiteDatabase db,TransactionExecutor executor){
		db.beginTransaction();
		try{
			// Any exception from the executor skips setTransactionSuccessful, so endTransaction
			// rolls back and the exception propagates.
			executor.onExecuteTransaction(db);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
}
