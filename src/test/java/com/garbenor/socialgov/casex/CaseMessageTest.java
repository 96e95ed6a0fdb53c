package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.jivesoftware.smack.util.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's case-flow messages (a newly reported case waiting for the grid workers, a case not accepted)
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

    /** A score message shows in the message centre under the score row, with the avatar the case function registers. */
    @Test
    public void scoreMessageShowsRegisteredAvatar() throws Exception {
        // the stand-in sends no score messages (nothing in the app scores a case): one as the case system writes it
        im.start().send("<message to=\"101@wq.com\" type=\"chat\" nick=\"事件中心\" time=\"" + System.currentTimeMillis()
                + "\"><body type=\"task_integral\" json=\"" + StringUtils.escapeForXML("{\"id\":\"401\",\"integral\":\"5\","
                + "\"describe\":\"事件办结加5分\"}") + "\">事件积分</body></message>");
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
}
