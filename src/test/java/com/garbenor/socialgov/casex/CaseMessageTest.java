package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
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
 * Job 49: the server's case-flow message (a newly reported case waiting for the grid workers) arrives over IM,
 * shows in the message centre, and its bubble opens the case's handling detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseMessageTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void waitDealMessageOpensCase() throws Exception {
        im.start();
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
        assertTrue("no badge", waitUntil(() -> backlogBadge(centre).getVisibility() == View.VISIBLE
                && backlogBadge(centre).getText().toString().matches("[1-9]\\d*"), 15000));
        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        assertTrue(showsContaining(wait, "SJ20240517001"));
        assertTrue("badge stays after the backlog was seen",
                waitUntil(() -> backlogBadge(centre).getVisibility() != View.VISIBLE, 10000));
    }

    private static TextView backlogBadge(CaseHandleCenterActivity centre) {
        View cell = findText(centre, "待办");
        while (cell.findViewById(id(centre, "ivUnread")) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(id(centre, "ivUnread"));
    }
}
