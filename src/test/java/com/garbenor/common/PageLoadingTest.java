package com.garbenor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A notice list loads page after page from the server while it says there is more, and stops at the last. */
@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

	public static String post(String api, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://prod.server.example/app" + api).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(form.getBytes("UTF-8"));
		}
		return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** count notices of a type of their own, titled p01, p02...; returns their ids. */
	public static List<String> addNotices(String type, int count) throws Exception {
		List<String> ids = new ArrayList<>();
		for (int i = 1; i <= count; i++) {
			String title = URLEncoder.encode(String.format("p%02d", i), "UTF-8");
			ids.add(new JSONObject(post("/notice/app/edit", "type=" + type + "&title=" + title)).getString("id"));
		}
		return ids;
	}

	@Test
	public void loadsNextPagesUntilTheLast() throws Exception {
		String type = "rules" + UUID.randomUUID().toString().substring(0, 8);
		List<String> ids = addNotices(type, 23);
		try {
			BaseInfoListActivity.launch(AppTestSupport.launch(BaseActivity.class), type, null, "list");
			Intent started = AppTestSupport.expectStarted(FindActivityGroup.class);
			ActivityGroup group = AppTestSupport.launch(FindActivityGroup.class, started);
			BaseInfoListActivity list = (BaseInfoListActivity) group.getLocalActivityManager().getCurrentActivity();
			assertTrue(AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 20, 15000));
			assertTrue("more to load", list.getEndlessAdapter().getCount() > list.getEndlessAdapter().getWrappedAdapter().getCount());

			scrollToEnd(list);
			assertTrue(AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 23, 15000));
			assertEquals("the last page has no loading row", list.getEndlessAdapter().getWrappedAdapter().getCount(),
					list.getEndlessAdapter().getCount());

			scrollToEnd(list);
			AppTestSupport.waitUntil(() -> false, 1000);
			assertEquals(23, list.getSetAdapter().getCount());
			assertFalse(list.getPullToRefreshPlugin().isCurrentRequestLoadMore());
		} finally {
			post("/notice/app/delete", "ids=" + String.join(",", ids));
		}
	}

	/** The user scrolls to the end of the list. */
	private static void scrollToEnd(BaseInfoListActivity list) {
		ListView lv = list.getListView();
		for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 2; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
		}
	}
}
