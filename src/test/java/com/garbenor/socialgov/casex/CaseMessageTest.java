package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static com.garbenor.socialgov.casex.CaseTaskNoticeManager.HandleCenterTypes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49: the server's case-flow messages (a newly reported case waiting for the grid workers, a case not accepted)
 * arrive over IM and show in the message centre; the new case's bubble opens its handling detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseMessageTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void waitDealMessageOpensCase() throws Exception {
        im.start();
        // cases not accepted: their messages show in the same chat, bubbles of another kind
        for (int i = 0; i < 3; i++) {
            server("/task/operation/trash", "id", CaseActionTest.report("西苑路8号违章搭建", "SJ" + System.nanoTime()), "trash_reason", "重复上报");
        }
        String code = "SJ" + System.nanoTime();
        String id = CaseActionTest.report("西苑路8号路灯不亮 " + code, code);

        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        assertTrue("no message row", showsContaining(centre, "西苑路8号路灯不亮 " + code));
        tapText(centre, "事件中心");
        WQSingleChatActivity chat = launch(WQSingleChatActivity.class, expectStarted(WQSingleChatActivity.class));

        assertTrue("no case bubble", shows(chat, code));
        tapText(chat, code);
        Intent detailIntent = expectStarted(HandleWaitDetailActivity.class);
        assertEquals(id, detailIntent.getStringExtra("id"));
        HandleWaitDetailActivity detail = launch(HandleWaitDetailActivity.class, detailIntent);
        assertTrue("detail lacks the case", shows(detail, "西苑路8号路灯不亮 " + code));
    }

    /** Job 41's badge: the message counts on the centre's backlog tile until the backlog has been loaded. */
    @Test
    public void waitDealMessageCountsOnTheBacklogUntilSeen() throws Exception {
        im.start();
        CaseActionTest.report("西苑路8号井盖松动", "SJ" + System.nanoTime());
        CaseHandleCenterActivity centre = follow(launch(BaseWorkActivity.class), "事件处置中心", CaseHandleCenterActivity.class);
        assertTrue("no badge", waitUntil(() -> CaseTaskNoticeManager.getUnread(HandleCenterTypes[0]) > 0
                && badge(centre) == CaseTaskNoticeManager.getHandleCenterUnreadNum(), 15000));
        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        assertTrue(showsContaining(wait, "SJ20240517001"));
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
}
