package com.garbenor.waiqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.content.Intent;

import com.garbenor.common.PageLoadingTest;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ShadowChildActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity.InfoItem;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A list hosted in FindActivityGroup builds its filter items; a value the filter panel hands back goes into the
 * list's request, so the server returns only what matches, and clearing it brings all back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowChildActivity.class, ShadowChildActivity.Group.class})
public class FilterItemsTest {

	@Test
	public void searchFilterNarrowsTheListRequest() throws Exception {
		String type = "filter" + UUID.randomUUID().toString().substring(0, 8);
		List<String> ids = new ArrayList<>();
		for (String title : new String[] {"apple pie", "apple tart", "pear cake"}) {
			ids.add(new JSONObject(PageLoadingTest.post("/notice/app/edit",
					"type=" + type + "&title=" + URLEncoder.encode(title, "UTF-8"))).getString("id"));
		}
		try {
			BaseInfoListActivity.launch(AppTestSupport.launch(BaseActivity.class), type, null, "list");
			Intent started = AppTestSupport.expectStarted(FindActivityGroup.class);
			ActivityGroup group = AppTestSupport.launch(FindActivityGroup.class, started);
			BaseInfoListActivity list = (BaseInfoListActivity) group.getLocalActivityManager().getCurrentActivity();
			assertTrue("list inside the group uses filter items", list.useFilterItem());
			assertTrue(AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 3, 15000));

			HashMap<String, DataContext> data = new HashMap<>();
			data.put("search", new DataContext("apple", "apple"));
			applyFilter(list, data);
			assertTrue("only the matching notices", AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 2, 15000));
			for (int i = 0; i < 2; i++) {
				assertTrue(
						String.valueOf(((InfoItem) list.getSetAdapter().getItem(i)).title).startsWith("apple"));
			}

			applyFilter(list, new HashMap<>());
			assertTrue("all again once the filter is cleared", AppTestSupport.waitUntil(() -> list.getSetAdapter().getCount() == 3, 15000));
			assertEquals(3, list.getAllFilterItems().size());
		} finally {
			PageLoadingTest.post("/notice/app/delete", "ids=" + String.join(",", ids));
		}
	}

	/** What the filter panel does on finishing (FindActivityParentShower.findFinish): values to the items, then refresh. */
	private static void applyFilter(BaseInfoListActivity list, HashMap<String, DataContext> data) {
		for (FilterItem item : list.getAllFilterItems()) {
			item.setCurrentFilterData(data.get(item.getId()));
		}
		list.refresh(data);
	}
}
