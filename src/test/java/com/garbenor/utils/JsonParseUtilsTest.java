package com.garbenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.base.CaseBase;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server answers parsed into the app's annotated models, as the case lists and details get them: keys,
 * alternative keys, lists of values and of objects, the parse-end hook.
 */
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
}
