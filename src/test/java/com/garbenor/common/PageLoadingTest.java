package com.garbenor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.widget.ListView;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the notice lists (BaseInfoListActivity, e.g. of epidemic control and party history) rest on: a notice list loads
 * page after page from the server while it says there is more, and stops at the last.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

	@Test
	public void loadsNextPagesUntilTheLast() throws Exception {
		AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
		// 23 notices of a type of their own, titled p01, p02...
		String type = "rules" + UUID.randomUUID().toString().substring(0, 8);
		List<String> ids = new ArrayList<>();
		for (int i = 1; i <= 23; i++) {
			String title = String.format("p%02d", i);
			ids.add(AppTestSupport.server("/notice/app/edit", "type", type, "title", title).getString("id"));
		}
		try {
			BaseInfoListActivity.launch(AppTestSupport.launch(BaseActivity.class), type, null, "list");
			ActivityGroup group = AppTestSupport.launchStarted(FindActivityGroup.class);
			BaseInfoListActivity list = (BaseInfoListActivity) group.getLocalActivityManager().getCurrentActivity();
			assertTrue(AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 20, 15000));
			assertTrue("more to load", list.getEndlessAdapter().getCount() > list.getEndlessAdapter().getWrappedAdapter().getCount());

			scrollToEnd(list);
			assertTrue(AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 23, 15000));
			assertEquals("the last page has no loading row", list.getEndlessAdapter().getWrappedAdapter().getCount(),
					list.getEndlessAdapter().getCount());

			scrollToEnd(list);
			assertFalse(AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() != 23, 1000));
			assertFalse(list.getPullToRefreshPlugin().isCurrentRequestLoadMore());
		} finally {
			AppTestSupport.server("/notice/app/delete", "ids", String.join(",", ids));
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
