package com.garbenor.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small helpers for raw SQLite access.
 */
public class DBUtils {
	
	public static boolean tabbleIsExist(String tableName,SQLiteDatabase db){
		Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
		try{
			return c.moveToFirst() && c.getInt(0) > 0;
		}finally{
			c.close();
		}
	}
}
