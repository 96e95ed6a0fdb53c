package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.findTextContaining;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static com.garbenor.socialgov.casex.CaseTaskNoticeManager.HandleCenterTypes;
import static com.garbenor.socialgov.reform.ListFilterTest.searchBox;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.ui.a.filteritem.Find3Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The case handling centre shows the server's sub modules; its backlog lists the cases being handled, and a
 * case-flow message counts on the backlog tile until the backlog has been loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class HandleCenterTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void handleCentreOpensBacklog() throws Exception {
        im.start();
        CaseActionTest.report("西苑路8号井盖松动", "SJ" + System.nanoTime());
        CaseHandleCenterActivity centre = follow(launch(BaseWorkActivity.class), "事件处置中心", CaseHandleCenterActivity.class);
        for (String tile : new String[] {"待办", "受理", "督办", "台账"}) {
            assertNotNull("no tile " + tile, findText(centre, tile));
        }
        assertTrue("no badge", waitUntil(() -> CaseTaskNoticeManager.getUnread(HandleCenterTypes[0]) > 0
                && badge(centre) == CaseTaskNoticeManager.getHandleCenterUnreadNum(), 15000));
        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        // the first tab (处置中) holds case 202, which is being handled
        assertTrue("case 202 not listed", showsContaining(wait, "SJ20240517001"));
        // what stays are messages of other steps (to approve, to close), which count on tabs of their own
        assertTrue("badge stays after the backlog was seen", waitUntil(() -> badge(centre)
                == CaseTaskNoticeManager.getUnread(HandleCenterTypes[1]) + CaseTaskNoticeManager.getUnread(HandleCenterTypes[2]), 10000));
    }

    /** The number on the backlog tile's badge, 0 when it is hidden. */
    private static int badge(CaseHandleCenterActivity centre) {
        TextView badge = backlogBadge(centre);
        return badge.getVisibility() == View.VISIBLE && badge.getText().toString().matches("\\d+")
                ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    private static TextView backlogBadge(CaseHandleCenterActivity centre) {
        View cell = findText(centre, "待办");
        while (cell.findViewById(id(centre, "ivUnread")) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(id(centre, "ivUnread"));
    }

    /** The centre's acceptance list: its filter button opens the panel, whose search narrows the list. */
    @Test
    public void acceptanceListFilters() throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        String code = "SJ" + System.nanoTime();
        CaseActionTest.report("西苑路8号井盖松动", code);
        FindActivityGroup group = follow(centre, "受理", FindActivityGroup.class);
        BaseActivity list = (BaseActivity) group.getCurrentActivity();
        assertTrue("case 201 not listed", showsContaining(list, "SJ20240519001"));
        assertTrue("new case not listed", showsContaining(list, code));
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
        assertTrue("new case stays listed", waitUntil(() -> findTextContaining(list.getWindow().getDecorView(), code) == null, 15000));
        assertTrue(showsContaining(list, "SJ20240519001"));
    }
}
