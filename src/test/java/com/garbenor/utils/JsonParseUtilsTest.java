package com.garbenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.base.CaseBase;
import com.garbenor.waiqing.ui.approval.ApplyItem;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server answers parsed into the app's annotated models: keys, lists of values and objects, nested objects. */
@RunWith(RobolectricTestRunner.class)
public class JsonParseUtilsTest {

	@Test
	public void caseWithListsAndAlternativeKeys() throws Exception {
		CaseBase c = JsonParseUtils.buildObject(CaseBase.class, new JSONObject(
				"{\"describe\":\"路灯坏了\",\"pics\":[\"a.jpg\",\"b.jpg\"],\"voices\":[{\"url\":\"v.amr\",\"time\":\"7\"}],"
				+ "\"videos\":[{\"url\":\"m.mp4\",\"pic\":\"m.jpg\"}],\"can_edit\":1}"));
		assertEquals("id from the second id key", "路灯坏了", c.getId());
		assertEquals("路灯坏了", c.content);
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), c.pics);
		assertEquals("v.amr", c.voices.get(0).url);
		assertEquals(7, c.voices.get(0).time);
		assertEquals("m.jpg", c.video_list.get(0).getThumb());
		assertEquals("video", c.video_list.get(0).type);
		assertTrue(c.canEdit());
	}

	@Test
	public void applyWithNestedObjectAndItemLists() throws Exception {
		ApplyItem a = JsonParseUtils.buildObject(ApplyItem.class, new JSONObject(
				"{\"id\":\"7\",\"uname\":\"李网格\",\"start_time\":\"1700000000\",\"time_create\":1700000000,"
				+ "\"data\":[{\"typename\":\"交通\",\"pics\":[\"c.jpg\"],\"cost\":\"12\"}],"
				+ "\"process_detail\":{\"uid\":\"101\",\"uname\":\"李网格\",\"status\":\"1\","
				+ "\"process_list\":[{\"status\":\"1\",\"user\":[{\"id\":\"102\",\"name\":\"王党员\"}]}]}}"));
		assertEquals("7", a.getId());
		assertEquals(1700000000L, a.start_time);
		assertEquals("交通", a.data.get(0).typename);
		assertEquals(Arrays.asList("c.jpg"), a.data.get(0).pics);
		assertEquals("submitter first, then the approver", 2, a.process_detail.process_list.size());
		assertEquals("102", a.process_detail.process_list.get(1).user.get(0).id);
		assertTrue("parse end hook ran", a.getModifyTimeShow() != null);
	}
}
