/*
 * Keeps recent chats in the "recentchat" SQLite table. Each operation is queued as an XDB write
 * callback: delete one or all rows, upsert a single chat, or replace the whole table from a list.
 * Rows are keyed by userid, and createTableSql supplies the schema whenever the table has to be
 * created on demand.
 */
package com.garbenor.im.recentchat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.garbenor.core.db.DBUtils;
import com.garbenor.core.db.XDB;
import com.garbenor.utils.SystemUtils;

import java.util.List;
import java.util.Map;

class RecentChatDBUtils {
	
	/**
	 * A null or empty id clears every row. Otherwise only the row whose userid matches is removed.
	 */
	public static void deleteRecentChatDb(final String id){
		if(TextUtils.isEmpty(id)){
			XDB.getInstance().deleteAll("recentchat", true);
		}else{
			XDB.getInstance().requestWrite(new XDB.WriteExecutor() {
				
				@Override
				public void onExecuteWrite(SQLiteDatabase db, XDB.CursorHelper cursorHelper) throws SQLiteException {
					db.delete("recentchat", "userid=?", new String[]{id});
				}
			}, true);
		}
	}

	public static void saveRecentChatDb(final RecentChat rc){
		XDB.getInstance().requestWrite(new XDB.WriteExecutor() {
			
			@Override
			public void onExecuteWrite(SQLiteDatabase db, XDB.CursorHelper cursorHelper) throws SQLiteException {
				ContentValues cv = new ContentValues();
				cv.put("name", rc.getName());
				cv.put("unreadcount", rc.getUnreadMessageCount());
				cv.put("updatetime", rc.getTime());
				cv.put("content", rc.getContent());
				// extraobj is serialized only when it is flagged as changed. The flag is reset in
				// finally, even when serialization throws, so a failed object is not retried on
				// the next save.
				if(rc.isExtraObjChanged() && rc.getExtraObj() != null){
					try {
						cv.put("extraobj", SystemUtils.objectToByteArray(rc.getExtraObj()));
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						rc.setExtraObjChanged(false);
					}
				}
				
				try{
					// Tries an update first. If no row matched, userid and activitytype are added
					// and the row is inserted, so activitytype is written only when a row is
					// created.
					int updateCount = db.update("recentchat", cv, "userid=?", new String[]{rc.getId()});
					if(updateCount <= 0){
						cv.put("userid", rc.getId());
						cv.put("activitytype", rc.getActivityType());
						DBUtils.safeInsert(db, "recentchat", cv, new DBUtils.CreateTableSqlProvider() {
							
							@Override
							public String getCreateTableSql() {
								return createTableSql();
							}
						});
					}
				}catch(Exception e){
					e.printStackTrace();
					//第二种更新方式
					if(!DBUtils.tabbleIsExist("recentchat", db)){
						cv.put("userid", rc.getId());
						cv.put("activitytype", rc.getActivityType());
						db.execSQL(RecentChatDBUtils.createTableSql());
						db.insert("recentchat", null, cv);
					}
				}
			}
		}, true);
	}
	
	public static void replaceAll(final List<RecentChat> rcs,final Map<String, RecentChat> mapUnreads){
		XDB.getInstance().requestWrite(new XDB.WriteExecutor() {
			
			@Override
			public void onExecuteWrite(SQLiteDatabase db, XDB.CursorHelper cursorHelper) throws SQLiteException {
				if(!DBUtils.tabbleIsExist("recentchat", db)){
					db.execSQL(RecentChatDBUtils.createTableSql());
				}
				
				// All rows are deleted before and outside the transaction that inserts the new
				// list.
				db.delete("recentchat", null,null);
				
				DBUtils.startTransaction(db, new DBUtils.TransactionExecutor() {
					
					@Override
					public void onExecuteTransaction(SQLiteDatabase db) {
						for(RecentChat rc:rcs){
							ContentValues cv = new ContentValues();
							cv.put("userid", rc.getId());
							cv.put("name", rc.getName());
							cv.put("content", rc.getContent());
							cv.put("activitytype", rc.getActivityType());
							
							cv.put("updatetime", rc.getTime());
							// Unread counts come from the map, keyed by id. A chat with no entry
							// there gets no unreadcount value in its new row.
							RecentChat unreadRc = mapUnreads.get(rc.getId());
							if(unreadRc != null){
								cv.put("unreadcount", unreadRc.getUnreadMessageCount());
							}
							// Unlike the single save, extraobj is written here whenever it is
							// non-null, whatever its changed flag.
							if(rc.getExtraObj() != null){
								try {
									cv.put("extraobj", SystemUtils.objectToByteArray(rc.getExtraObj()));
								} catch (Exception e) {
									e.printStackTrace();
								}finally{
									rc.setExtraObjChanged(false);
								}
							}
							
							// userid is the primary key, so a second chat with the same id fails
							// to insert, and SQLiteDatabase.insert returns -1 for it.
							db.insert("recentchat", null, cv);
						}
					}
				});
				
			}
		}, true);
	}
	

	public static String createTableSql(){
		return "CREATE TABLE recentchat (" +
				"userid TEXT PRIMARY KEY, " +
				"name TEXT, " +
				"content TEXT, " +
				"activitytype INTEGER, " +
				"unreadcount INTEGER, " +
				"extraobj BLOB, " +
				"updatetime INTEGER" + ");";

	}
	
}
