package com.garbenor.socialgov.reform;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.Find3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A list shown inside FindActivityGroup has the filter button on its own title; the filter panel it
 * opens shows the list's filter items, and what is typed there goes with the list's reload to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {

    @Test
    public void searchFromTheListsFilterButton() {
        ReformWorkActivity tab = ReformWorkJobsTest.openTab();
        FindActivityGroup group = follow(tab, tab.getString(R.string.reform_dev_news), FindActivityGroup.class);
        BaseInfoListActivity list = (BaseInfoListActivity) group.getCurrentActivity();
        String row = "楚雄州深化改革快报（第5期）";
        assertTrue(shows(list, row));

        View filter = list.getViewTitleRight();
        assertNotNull("no filter button on the list's title", filter);
        assertTrue(filter.isShown());
        filter.performClick();
        Intent panelIntent = expectStarted(Find3Activity.class);
        Find3Activity panel = launch(Find3Activity.class, panelIntent);
        String hint = panel.getString(R.string.wuhan_control_search_hit);
        assertTrue("no search box on the panel", waitUntil(() -> searchBox(panel, hint) != null, 10000));
        searchBox(panel, hint).setText("第6期");
        tapText(panel, panel.getString(R.string.ok));
        assertTrue("panel did not close", waitUntil(panel::isFinishing, 10000));

        shadowOf(list).receiveResult(panelIntent, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        assertEquals("第6期", list.buildHttpValues().get("search"));
        assertTrue("the server's answer to the search still lists the row",
                waitUntil(() -> findText(list, row) == null && list.getSetAdapter().getCount() == 0, 15000));
    }

    /** The panel's search box, found by its hint. */
    public static EditText searchBox(Find3Activity panel, String hint) {
        for (EditText e : views(panel.getWindow().getDecorView(), EditText.class)) {
            if (hint.contentEquals(e.getHint())) {
                return e;
            }
        }
        return null;
    }
}
