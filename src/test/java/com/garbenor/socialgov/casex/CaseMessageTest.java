package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.im.WQIMSystem;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 49: a case-flow message (a case waiting to be dealt with) arrives over IM, shows in the message centre
 * (the case system names the flow step in the body type, the case in its json), and its bubble opens the
 * case's handling detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseMessageTest {

    private ImPeer sender;
    private ServiceController<WQIMSystem> im;

    @After
    public void tearDown() {
        if (sender != null) {
            sender.close();
        }
        if (im != null) {
            im.destroy();
        }
    }

    @Test
    public void waitDealMessageOpensCase() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        im = ImPeer.startAppIm();
        sender = new ImPeer("102", "party123");
        // as the case system writes it: the body type names the flow step, its json the case
        String json = "{\"id\":\"201\",\"case_id\":\"201\",\"code\":\"SJ20240519001\",\"status\":\"1\","
                + "\"content\":\"西苑路12号附近两盏路灯不亮\",\"time\":\"1716120600\"}";
        sender.send("<message to=\"101@wq.com\" type=\"chat\" nick=\"事件中心\" time=\"" + System.currentTimeMillis()
                + "\"><body type=\"task_wait_deal\" json=\"" + StringUtils.escapeForXML(json) + "\">待处置事件</body></message>");

        SocialRecentChatActivity centre = AppTestSupport.launch(SocialRecentChatActivity.class);
        assertTrue("no message row", AppTestSupport.waitUntil(
                () -> WorkBench.findTextContaining(centre, "西苑路12号附近两盏路灯不亮") != null, 15000));
        WorkBench.tapText(centre, "事件中心");
        Intent open = AppTestSupport.expectStarted(WQSingleChatActivity.class);
        WQSingleChatActivity chat = AppTestSupport.launch(WQSingleChatActivity.class, open);

        assertTrue("no case bubble", WorkBench.waitForText(chat, "SJ20240519001"));
        WorkBench.tapText(chat, "SJ20240519001");
        Intent detailIntent = AppTestSupport.expectStarted(HandleWaitDetailActivity.class);
        assertEquals("201", detailIntent.getStringExtra("id"));
        HandleWaitDetailActivity detail = AppTestSupport.launch(HandleWaitDetailActivity.class, detailIntent);
        assertTrue("detail lacks the case", WorkBench.waitForText(detail, "西苑路12号"));
    }
}
