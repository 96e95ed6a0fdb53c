package com.garbenor.waiqing.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventManager;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.AppTestSupport;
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
}
