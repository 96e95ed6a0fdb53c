package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.jivesoftware.smack.util.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49: a case-flow message (a case waiting to be dealt with) arrives over IM, shows in the message centre
 * (the case system names the flow step in the body type, the case in its json), and its bubble opens the
 * case's handling detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseMessageTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void waitDealMessageOpensCase() throws Exception {
        sendWaitDeal(im.start());

        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        assertTrue("no message row", showsContaining(centre, "西苑路12号附近两盏路灯不亮"));
        tapText(centre, "事件中心");
        WQSingleChatActivity chat = launch(WQSingleChatActivity.class, expectStarted(WQSingleChatActivity.class));

        assertTrue("no case bubble", shows(chat, "SJ20240519001"));
        tapText(chat, "SJ20240519001");
        Intent detailIntent = expectStarted(HandleWaitDetailActivity.class);
        assertEquals("201", detailIntent.getStringExtra("id"));
        HandleWaitDetailActivity detail = launch(HandleWaitDetailActivity.class, detailIntent);
        assertTrue("detail lacks the case", shows(detail, "西苑路12号"));
    }

    /** Job 41's badge: the message counts on the centre's backlog tile until the backlog has been loaded. */
    @Test
    public void waitDealMessageCountsOnTheBacklogUntilSeen() throws Exception {
        sendWaitDeal(im.start());
        CaseHandleCenterActivity centre = follow(launch(BaseWorkActivity.class), "事件处置中心", CaseHandleCenterActivity.class);
        assertTrue("no badge 1", waitUntil(() -> backlogBadge(centre).getVisibility() == View.VISIBLE
                && "1".equals(backlogBadge(centre).getText().toString()), 15000));
        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        assertTrue(showsContaining(wait, "SJ20240517001"));
        assertTrue("badge stays after the backlog was seen",
                waitUntil(() -> backlogBadge(centre).getVisibility() != View.VISIBLE, 10000));
    }

    /** Job 49: case messages of several kinds, each with its own bubble, share one chat that scrolls through all. */
    @Test
    public void caseMessagesOfSeveralKindsScroll() throws Exception {
        ImPeer sender = im.start();
        String[] kinds = {"task_wait_deal", "task_wait_approve", "task_accept"};
        for (int i = 0; i < 9; i++) {
            send(sender, kinds[i % 3], "{\"id\":\"" + (300 + i) + "\",\"case_id\":\"" + (300 + i)
                    + "\",\"code\":\"SJ2024060100" + i + "\",\"status\":\"1\",\"approve_type\":\"1\",\"content\":\"第" + i + "件\"}");
        }
        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        tapText(centre, "事件中心");
        WQSingleChatActivity chat = launch(WQSingleChatActivity.class, expectStarted(WQSingleChatActivity.class));
        assertTrue(shows(chat, "SJ20240601007"));
        ListView lv = view(chat, "lv");
        for (int i = 0; i < 12; i++) {
            lv.scrollListBy(-lv.getHeight() / 3);
            waitUntil(() -> true, 0);
        }
        assertNotNull("scrolled to the first", findText(chat, "SJ20240601000"));
    }

    /** A score message shows in the message centre under the score row, with the avatar the case function registers. */
    @Test
    public void scoreMessageShowsRegisteredAvatar() throws Exception {
        send(im.start(), "task_integral", "{\"id\":\"401\",\"integral\":\"5\",\"describe\":\"事件办结加5分\"}");
        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        String name = centre.getString(R.string.case_task_score_admin);
        assertTrue(shows(centre, name));
        View row = findText(centre, name);
        while (row.findViewById(id(centre, "ivAvatar")) == null) {
            row = (View) row.getParent();
        }
        ImageView avatar = row.findViewById(id(centre, "ivAvatar"));
        assertEquals(R.drawable.message_ic_jifen, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    /** As the case system writes it: the body type names the flow step, its json the case. */
    private static void sendWaitDeal(ImPeer sender) throws Exception {
        send(sender, "task_wait_deal", "{\"id\":\"201\",\"case_id\":\"201\",\"code\":\"SJ20240519001\","
                + "\"status\":\"1\",\"content\":\"西苑路12号附近两盏路灯不亮\",\"time\":\"1716120600\"}");
    }

    private static void send(ImPeer sender, String kind, String json) {
        sender.send("<message to=\"101@wq.com\" type=\"chat\" nick=\"事件中心\" time=\"" + System.currentTimeMillis()
                + "\"><body type=\"" + kind + "\" json=\"" + StringUtils.escapeForXML(json) + "\">待处置事件</body></message>");
    }

    private static TextView backlogBadge(CaseHandleCenterActivity centre) {
        View cell = findText(centre, "待办");
        while (cell.findViewById(id(centre, "ivUnread")) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(id(centre, "ivUnread"));
    }
}
