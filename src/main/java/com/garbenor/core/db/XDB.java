package com.garbenor.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps objects in SQLite. Each table has the columns id (the object's id) and data (the object
 * in Java serialization), plus a column per extField of classes marked with XDBImplementation.
 * A table is named after the class of its objects, or given by the caller. There are two
 * databases: the common one and the one of the logged in user (the "user" flag), which holds
 * the user's data and the message tables.
 */
public class XDB {
	
	/**
	 * Work done with the database directly, inside one transaction.
	 */
	public static interface WriteExecutor{
		public void onExecuteWrite(SQLiteDatabase db,CursorHelper cursorHelper) throws SQLiteException;
	}
	
	/**
	 * Handed to each write executor (the executors of the app take no cursors through it).
	 */
	public static class CursorHelper{
	}
	
	/**
	 * What readCursor reads: a table of the user's database, optionally with a where clause.
	 */
	public static class ReadConfig{
		String mTableName;
		String mWhere;
		boolean mUser = true;
		
		public ReadConfig(String tableName){
			mTableName = tableName;
		}
		
		public ReadConfig setWhere(String where){
			mWhere = where;
			return this;
		}
	}
	
	private static final String CommonDBName = "xdb_common.db";
	
	private static XDB instance;
	
	public static synchronized XDB getInstance(){
		if(instance == null){
			instance = new XDB();
		}
		return instance;
	}
	
	private SQLiteDatabase mCommonDB;
	private SQLiteDatabase mUserDB;
	private String mUserDBName;
	
	private XDB(){
	}
	
	/**
	 * "com_garbenor_waiqing_ui_ReadInfo" for com.garbenor.waiqing.ui.ReadInfo.
	 */
	public static String getTableName(Class<?> cls){
		return cls.getName().replace('.', '_').replace('$', '_');
	}
	
	private SQLiteDatabase getDB(boolean user){
		Context context = XApplication.getApplication();
		if(user){
			String localUser = XApplication.GetLocalUser();
			String name = "xdb_" + (TextUtils.isEmpty(localUser) ? "nouser" : localUser.replaceAll("[^A-Za-z0-9_@.-]", "_")) + ".db";
			if(mUserDB == null || !name.equals(mUserDBName)){
				if(mUserDB != null){
					mUserDB.close();
				}
				mUserDB = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
				mUserDBName = name;
			}
			return mUserDB;
		}
		if(mCommonDB == null){
			mCommonDB = context.openOrCreateDatabase(CommonDBName, Context.MODE_PRIVATE, null);
		}
		return mCommonDB;
	}
	
	private static String quote(String table){
		return "\"" + table.replace("\"", "\"\"") + "\"";
	}
	
	private void createTable(SQLiteDatabase db,String table){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (id TEXT PRIMARY KEY, data BLOB)");
	}
	
	/*
	 * Write
	 */
	
	public boolean updateOrInsert(IDObject obj,boolean user){
		return updateOrInsert(getTableName(obj.getClass()), obj, user);
	}
	
	public boolean updateOrInsert(String table,IDObject obj){
		return updateOrInsert(table, obj, true);
	}
	
	/**
	 * Stores the object under its id, replacing what the table held for that id.
	 */
	public synchronized boolean updateOrInsert(String table,IDObject obj,boolean user){
		try{
			SQLiteDatabase db = getDB(user);
			createTable(db, table);
			ContentValues cv = new ContentValues();
			cv.put("id", obj.getId());
			cv.put("data", SystemUtils.objectToByteArray(obj));
			putExtFields(db, table, obj, cv);
			return db.insertWithOnConflict(quote(table), null, cv, SQLiteDatabase.CONFLICT_REPLACE) != -1;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	private void putExtFields(SQLiteDatabase db,String table,Object obj,ContentValues cv) throws IllegalAccessException{
		XDBImplementation impl = obj.getClass().getAnnotation(XDBImplementation.class);
		if(impl == null || !impl.extField()){
			return;
		}
		for(Class<?> c = obj.getClass();c != null && c != Object.class;c = c.getSuperclass()){
			for(Field f : c.getDeclaredFields()){
				XDBAnnotation a = f.getAnnotation(XDBAnnotation.class);
				if(a != null && a.extField()){
					f.setAccessible(true);
					addColumnIfNeeded(db, table, f.getName());
					Object value = f.get(obj);
					if(value == null){
						cv.putNull(f.getName());
					}else if(value instanceof Number && !(value instanceof Double) && !(value instanceof Float)){
						cv.put(f.getName(), ((Number)value).longValue());
					}else if(value instanceof Number){
						cv.put(f.getName(), ((Number)value).doubleValue());
					}else if(value instanceof Boolean){
						cv.put(f.getName(), ((Boolean)value) ? 1 : 0);
					}else{
						cv.put(f.getName(), value.toString());
					}
				}
			}
		}
	}
	
	private void addColumnIfNeeded(SQLiteDatabase db,String table,String column){
		Cursor c = db.rawQuery("SELECT * FROM " + quote(table) + " LIMIT 0", null);
		try{
			if(c.getColumnIndex(column) >= 0){
				return;
			}
		}finally{
			c.close();
		}
		db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column));
	}
	
	public void delete(String id,Class<?> cls,boolean user){
		delete(getTableName(cls), id, user);
	}
	
	public void delete(String table,String id){
		delete(table, id, true);
	}
	
	public synchronized void delete(String table,String id,boolean user){
		SQLiteDatabase db = getDB(user);
		if(DBUtils.tabbleIsExist(table, db)){
			db.delete(quote(table), "id=?", new String[]{id});
		}
	}
	
	public void deleteAll(Class<?> cls,boolean user){
		deleteAll(getTableName(cls), user);
	}
	
	public synchronized void deleteAll(String table,boolean user){
		SQLiteDatabase db = getDB(user);
		if(DBUtils.tabbleIsExist(table, db)){
			db.delete(quote(table), null, null);
		}
	}
	
	/**
	 * Runs the executor on the calling thread, in a transaction that is committed when it returns
	 * without an exception.
	 */
	public synchronized void requestWrite(WriteExecutor executor,boolean user){
		SQLiteDatabase db = getDB(user);
		db.beginTransaction();
		try{
			executor.onExecuteWrite(db, new CursorHelper());
			db.setTransactionSuccessful();
		}catch(SQLiteException e){
			e.printStackTrace();
			throw e;
		}finally{
			db.endTransaction();
		}
	}
	
	/*
	 * Read
	 */
	
	public <T> T readById(String id,Class<T> cls,boolean user){
		return readById(getTableName(cls), id, user);
	}
	
	/**
	 * Null when the table or the id is not there.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> T readById(String table,String id,boolean user){
		SQLiteDatabase db = getDB(user);
		if(!DBUtils.tabbleIsExist(table, db)){
			return null;
		}
		Cursor c = db.query(quote(table), new String[]{"data"}, "id=?", new String[]{id}, null, null, null);
		try{
			if(c.moveToFirst()){
				return (T)SystemUtils.byteArrayToObject(c.getBlob(0));
			}
		}finally{
			c.close();
		}
		return null;
	}
	
	public <T> List<T> readAll(Class<T> cls,boolean user){
		return readAllOrderById(getTableName(cls), null, false, user);
	}
	
	/**
	 * The objects of the table that match where (null for all), ordered by id.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> readAllOrderById(String table,String where,boolean desc,boolean user){
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = getDB(user);
		if(DBUtils.tabbleIsExist(table, db)){
			Cursor c = db.query(quote(table), new String[]{"data"}, where, null, null, null, desc ? "id DESC" : "id ASC");
			try{
				while(c.moveToNext()){
					Object o = SystemUtils.byteArrayToObject(c.getBlob(0));
					if(o != null){
						list.add((T)o);
					}
				}
			}finally{
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * The objects of the table by their ids.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> HashMap<String, T> readAllToMap(String table,boolean user){
		HashMap<String, T> map = new LinkedHashMap<String, T>();
		SQLiteDatabase db = getDB(user);
		if(DBUtils.tabbleIsExist(table, db)){
			Cursor c = db.query(quote(table), new String[]{"id","data"}, null, null, null, null, null);
			try{
				while(c.moveToNext()){
					Object o = SystemUtils.byteArrayToObject(c.getBlob(1));
					if(o != null){
						map.put(c.getString(0), (T)o);
					}
				}
			}finally{
				c.close();
			}
		}
		return map;
	}
	
	public int readCount(String table,boolean user){
		return readCount(table, null, user);
	}
	
	/**
	 * 0 when the table is not there.
	 */
	public synchronized int readCount(String table,String where,boolean user){
		SQLiteDatabase db = getDB(user);
		if(!DBUtils.tabbleIsExist(table, db)){
			return 0;
		}
		Cursor c = db.rawQuery("SELECT count(*) FROM " + quote(table) + (where == null ? "" : " WHERE " + where), null);
		try{
			return c.moveToFirst() ? c.getInt(0) : 0;
		}finally{
			c.close();
		}
	}
	
	/**
	 * Reads from the user's database the rows counted back from lastIndex (0 is the oldest row of
	 * the table that matches where): limit rows ending at lastIndex, returned in the order of
	 * orderBy and made into objects by creator. With lastIndex = count - 1 - shown and "autoid
	 * DESC" this is the next page of newest rows.
	 */
	public synchronized <T> List<T> readLimitReverse(String table,int lastIndex,int limit,String where,String orderBy,XDBObjectCreator<T> creator){
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = getDB(true);
		if(lastIndex < 0 || !DBUtils.tabbleIsExist(table, db)){
			return list;
		}
		int offset = Math.max(0, lastIndex - limit + 1);
		int count = lastIndex - offset + 1;
		String sql = "SELECT * FROM (SELECT * FROM " + quote(table)
				+ (where == null ? "" : " WHERE " + where)
				+ " ORDER BY rowid ASC LIMIT ? OFFSET ?)"
				+ (orderBy == null ? "" : " ORDER BY " + orderBy);
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(count),String.valueOf(offset)});
		try{
			while(c.moveToNext()){
				list.add(creator.createObject(c));
			}
		}finally{
			c.close();
		}
		return list;
	}
	
	/**
	 * A cursor over the rows of the table, or null when it is not there; the caller closes it.
	 */
	public synchronized Cursor readCursor(ReadConfig config){
		SQLiteDatabase db = getDB(config.mUser);
		if(!DBUtils.tabbleIsExist(config.mTableName, db)){
			return null;
		}
		return db.query(quote(config.mTableName), null, config.mWhere, null, null, null, null);
	}
}
