package com.garbenor.core.db;

import android.database.Cursor;

/**
 * Makes an object from the current row of a cursor.
 */
public interface XDBObjectCreator<T> {
	/**
	 * Reads only the current row. The caller moves the cursor and closes it.
	 */
	public T createObject(Cursor cursor);
}
