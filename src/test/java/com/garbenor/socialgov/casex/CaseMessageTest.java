package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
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

    /** As the case system writes it: the body type names the flow step, its json the case. */
    static void sendWaitDeal(ImPeer sender) throws Exception {
        String json = "{\"id\":\"201\",\"case_id\":\"201\",\"code\":\"SJ20240519001\",\"status\":\"1\","
                + "\"content\":\"西苑路12号附近两盏路灯不亮\",\"time\":\"1716120600\"}";
        sender.send("<message to=\"101@wq.com\" type=\"chat\" nick=\"事件中心\" time=\"" + System.currentTimeMillis()
                + "\"><body type=\"task_wait_deal\" json=\"" + StringUtils.escapeForXML(json) + "\">待处置事件</body></message>");
    }
}
