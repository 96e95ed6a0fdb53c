package com.garbenor.waiqing.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 85: a server notice over IM (event kind "notice", type "rolechange") reaches WQIMSystem: the leader
 * flag changes, IM_Notice is announced and RoleChangeActivity opens; a notice that changes nothing opens
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleChangeNoticeTest {

    private ImPeer server;
    private ServiceController<WQIMSystem> im;
    private final List<String> notices = new ArrayList<>();
    private final EventManager.OnEventListener noticeListener = new EventManager.OnEventListener() {
        @Override
        public void onEventRunEnd(Event event) {
            notices.add(((IMNotice) event.getParamAtIndex(0)).mType);
        }
    };

    @After
    public void tearDown() {
        AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, noticeListener);
        if (server != null) {
            server.close();
        }
        if (im != null) {
            im.destroy();
        }
    }

    private void sendRoleChange(String subtype) {
        server.send("<message to=\"101@wq.com\" type=\"chat\"><event kind=\"notice\" type=\"rolechange\" subtype=\""
                + subtype + "\">角色变更</event></message>");
    }

    @Test
    public void roleChangeNoticeOpensDialog() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertFalse(WQApplication.isLeader());
        im = ImPeer.startAppIm();
        AndroidEventManager.getInstance().addEventListener(WQEventCode.IM_Notice, noticeListener);
        server = new ImPeer("102", "party123");

        sendRoleChange("leader");
        AppTestSupport.expectStarted(RoleChangeActivity.class);
        assertTrue(WQApplication.isLeader());
        assertTrue(notices.contains("rolechange"));

        sendRoleChange("leader");
        assertNull("unchanged role opened the dialog again", AppTestSupport.nextStarted(3000));
    }
}
