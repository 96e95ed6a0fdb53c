/*
 * Migrates serialized rows stored under an old class name. readAll loads each "data" blob from the
 * old table, deserializes it as the new class through XDBUpgradeObjectInputStream, collects the
 * objects, then clears the old table.
 */
package com.garbenor.waiqing;

import android.database.Cursor;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.garbenor.core.db.XDB;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class XDBUpgradeHandler {

	@SuppressWarnings("unchecked")
	public static <T> List<T> readAll(String oldClassName,
			String oldVersionSerialzierFile, Class<?> clazz) {
		List<T> listResult = new ArrayList<T>();
		// The table name is the old class name with dots replaced, e.g. "a.b.Item" becomes
		// "a_b_Item".
		String tableName = oldClassName.replace('.', '_');
		Cursor cursor = null;
		XDBUpgradeObjectInputStream is = null;
		try {
			cursor = XDB.getInstance()
					.readCursor(new XDB.ReadConfig(tableName));
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex("data");
					do {
						byte[] bBytes = cursor.getBlob(index);
						try {
							is = new XDBUpgradeObjectInputStream(
									new ByteArrayInputStream(bBytes))
									.addOldClassNameToClass(oldClassName, clazz);
							Object obj = is.readObject();
							listResult.add((T) obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			IoUtils.closeSilently(is);
			// Runs in finally even when reading failed, so the old table is cleared either way and
			// unreadable rows are not kept.
			XDB.getInstance().deleteAll(tableName, true);
		}
		return listResult;
	}

}
