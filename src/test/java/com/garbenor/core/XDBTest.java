package com.garbenor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garbenor.core.db.XDB;
import com.garbenor.file.FileInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * XDB, where the report forms keep their drafts and custom fields: objects written to it are read back by id and
 * as a table, replaced under the same id, and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class XDBTest {

	@Test
	public void writeReadReplaceDelete() {
		XDB db = XDB.getInstance();
		String table = "rules_files";
		db.updateOrInsert(table, new FileInfo("b.mp4", "video"));
		db.updateOrInsert(table, new FileInfo("a.jpg"));
		db.updateOrInsert(table, new FileInfo("a.jpg").setThumb("a_thumb.jpg"));

		FileInfo a = db.readById(table, "a.jpg", true);
		assertEquals("a_thumb.jpg", a.thumb);
		List<FileInfo> all = db.readAllOrderById(table, null, false, true);
		assertEquals(2, all.size());
		assertEquals("a.jpg", all.get(0).getPath());
		assertEquals("video", all.get(1).type);

		db.delete(table, "a.jpg");
		assertNull(db.readById(table, "a.jpg", true));
		assertEquals(1, db.readAllOrderById(table, null, false, true).size());
	}
}
