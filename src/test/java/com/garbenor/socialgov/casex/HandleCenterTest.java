package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.findTextContaining;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static com.garbenor.socialgov.reform.ListFilterTest.searchBox;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.Find3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 41: the case handling centre shows the server's sub modules; its backlog lists the cases being handled. */
@RunWith(RobolectricTestRunner.class)
public class HandleCenterTest {

    @Test
    public void handleCentreOpensBacklog() {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        for (String tile : new String[] {"待办", "受理", "督办", "台账"}) {
            assertNotNull("no tile " + tile, findText(centre, tile));
        }
        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        // the first tab (处置中) holds case 202, which is being handled
        assertTrue("case 202 not listed", showsContaining(wait, "SJ20240517001"));
    }

    /** Job 96 on the centre's acceptance list: its filter button opens the panel, whose search narrows the list. */
    @Test
    public void acceptanceListFilters() {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        FindActivityGroup group = follow(centre, "受理", FindActivityGroup.class);
        BaseActivity list = (BaseActivity) group.getCurrentActivity();
        assertTrue("case 201 not listed", showsContaining(list, "SJ20240519001"));
        assertTrue("case 202 not listed", showsContaining(list, "SJ20240517001"));
        assertNotNull("no filter button on the list", list.getViewTitleRight());
        list.getViewTitleRight().performClick();
        Intent panelIntent = expectStarted(Find3Activity.class);
        Find3Activity panel = launch(Find3Activity.class, panelIntent);
        String hint = panel.getString(R.string.case_accept_search_hint);
        assertTrue("no search box on the panel", waitUntil(() -> searchBox(panel, hint) != null, 10000));
        searchBox(panel, hint).setText("路灯");
        tapText(panel, panel.getString(R.string.ok));
        assertTrue("panel did not close", waitUntil(panel::isFinishing, 10000));
        shadowOf(list).receiveResult(panelIntent, shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        assertTrue("case 202 stays listed", waitUntil(() -> findTextContaining(list.getWindow().getDecorView(), "SJ20240517001") == null, 15000));
        assertTrue(showsContaining(list, "SJ20240519001"));
    }
}
