package com.garbenor.waiqing.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventManager;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.RoleChangeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job X23 (jobs.md lists it under the waiqing product, but this build's IM service handles it too): a server
 * notice over IM (event kind "notice", type "rolechange") reaches WQIMSystem: the leader flag changes, IM_Notice
 * is announced and RoleChangeActivity opens; a notice that changes nothing opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleChangeNoticeTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();
    private final List<String> notices = new ArrayList<>();
    private final EventManager.OnEventListener noticeListener =
            e -> notices.add(((IMNotice) e.getParamAtIndex(0)).mType);

    @After
    public void tearDown() {
        AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, noticeListener);
    }

    @Test
    public void roleChangeNoticeOpensDialog() throws Exception {
        ImPeer server = im.start();
        assertFalse(WQApplication.isLeader());
        AndroidEventManager.getInstance().addEventListener(WQEventCode.IM_Notice, noticeListener);
        String roleChange = "<message to=\"101@wq.com\" type=\"chat\"><event kind=\"notice\" type=\"rolechange\""
                + " subtype=\"leader\">角色变更</event></message>";

        server.send(roleChange);
        AppTestSupport.expectStarted(RoleChangeActivity.class);
        assertTrue(WQApplication.isLeader());
        assertTrue(notices.contains("rolechange"));

        server.send(roleChange);
        assertNull("unchanged role opened the dialog again", AppTestSupport.nextStarted(3000));
    }

    /** The outside app's broadcast to restart the IM service reaches the app's receiver, which starts it again. */
    @Test
    public void outsideAppRestartsIm() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        while (shadowOf(app).getNextStartedService() != null) {
            // the start at login
        }
        app.sendBroadcast(new Intent("com.garbenor.xdeamon.restart_qinwu_service"));
        final Intent[] started = new Intent[1];
        assertTrue("IM service not restarted", AppTestSupport.waitUntil(
                () -> (started[0] = shadowOf(app).getNextStartedService()) != null, 5000));
        assertEquals(WQIMSystem.class.getName(), started[0].getComponent().getClassName());
    }
}
