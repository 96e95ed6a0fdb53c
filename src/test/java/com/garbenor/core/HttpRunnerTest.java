package com.garbenor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbenor.core.http.XHttpException;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HTTP runner every server call goes through, against the server stand-in: the answer, the server's error,
 * no server, no JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRunnerTest {

	private static Event run(String url, HashMap<String, String> values) {
		String code = "rules.http." + url;
		AndroidEventManager.getInstance().registerEventRunner(code, new SimpleRunner(url));
		return AppTestSupport.runEvent(code, values);
	}

	private static int stringId(Event e) {
		assertFalse(e.isSuccess());
		return ((StringIdException) e.getFailException()).getStringId();
	}

	@Test
	public void answersAndFailures() throws Exception {
		AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
		Event ok = run("http://prod.server.example/app/notice/manage/typeList", new HashMap<>());
		assertTrue(ok.isSuccess());
		JSONObject json = ok.findReturnParam(JSONObject.class);
		assertEquals("防控动态", json.getJSONArray("list").getJSONObject(0).getString("name"));

		HashMap<String, String> values = new HashMap<>();
		values.put("id", "no-such-notice");
		Event error = run("http://prod.server.example/app/notice/op/praise", values);
		assertFalse(error.isSuccess());
		// The error answer is kept on the event, and its text and id are those of the exception that failed it.
		XHttpException xe = (XHttpException) error.getFailException();
		JSONObject answer = error.findReturnParam(JSONObject.class);
		assertEquals(answer.getString("error"), xe.getMessage());
		assertEquals(answer.getInt("errorid"), xe.getErrorId());

		assertEquals(com.garbenor.library.R.string.toast_disconnect, stringId(run("http://127.0.0.1:9/app/x", null)));
		assertEquals(R.string.toast_server_error, stringId(run("http://prod.server.example/notice/view/1.html", null)));
	}
}
