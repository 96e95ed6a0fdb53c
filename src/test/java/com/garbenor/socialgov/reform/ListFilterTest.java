package com.garbenor.socialgov.reform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.baseinfo.BaseInfoListActivity;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.Find3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 96: a list shown inside FindActivityGroup has the filter button on its own title; the filter panel it
 * opens shows the list's filter items, and what is typed there goes with the list's reload to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {

    @Test
    public void searchFromTheListsFilterButton() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        ReformWorkActivity tab = AppTestSupport.launch(ReformWorkActivity.class);
        AppTestSupport.tapText(tab, tab.getString(R.string.reform_dev_news));
        FindActivityGroup group = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        BaseInfoListActivity list = (BaseInfoListActivity) group.getCurrentActivity();
        String row = "楚雄州深化改革快报（第5期）";
        assertTrue(AppTestSupport.waitUntil(() -> shows(list, row), 15000));

        View filter = list.getViewTitleRight();
        assertNotNull("no filter button on the list's title", filter);
        assertTrue(filter.isShown());
        filter.performClick();
        Intent panelIntent = AppTestSupport.expectStarted(Find3Activity.class);
        Find3Activity panel = AppTestSupport.launch(Find3Activity.class, panelIntent);
        String hint = panel.getString(R.string.wuhan_control_search_hit);
        assertTrue("no search box on the panel", AppTestSupport.waitUntil(() -> searchBox(panel.getWindow().getDecorView(), hint) != null, 10000));
        searchBox(panel.getWindow().getDecorView(), hint).setText("第6期");
        AppTestSupport.tapText(panel, panel.getString(R.string.ok));
        assertTrue("panel did not close", AppTestSupport.waitUntil(panel::isFinishing, 10000));

        shadowOf(list).receiveResult(panelIntent, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        assertEquals("第6期", list.buildHttpValues().get("search"));
        assertTrue("the server's answer to the search still lists the row",
                AppTestSupport.waitUntil(() -> !shows(list, row) && list.getSetAdapter().getCount() == 0, 15000));
    }

    private static boolean shows(BaseInfoListActivity list, String text) {
        return AppTestSupport.findText(list.getWindow().getDecorView(), text) != null;
    }

    private static EditText searchBox(View v, String hint) {
        if (v instanceof EditText && v.isShown() && hint.contentEquals(((EditText) v).getHint())) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = searchBox(((ViewGroup) v).getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
