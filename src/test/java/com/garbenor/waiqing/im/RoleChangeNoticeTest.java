package com.garbenor.waiqing.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garbenor.bughelper.UploadDumpFileManager;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventManager;
import com.garbenor.core.FileLogger;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.activity.RoleChangeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The role change notice: a server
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

    /** UploadDumpFileManager's upload to the log server. */
    private static final String LogUpload = "http://upload-server.example/collectlog/api/core/upfile/index";
    private final List<String> uploaded = new CopyOnWriteArrayList<>();
    private final EventManager.OnEventListener uploadListener = e -> {
        if (e.isSuccess()) {
            uploaded.add((String) e.getReturnParamAtIndex(0));
        }
    };

    @After
    public void tearDown() {
        AndroidEventManager.getInstance().removeEventListener(WQEventCode.IM_Notice, noticeListener);
        AndroidEventManager.getInstance().removeEventListener(LogUpload, uploadListener);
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

    /**
     * A server notice dumpFile makes the app upload the named log file to the log server;
     * for a log that does not exist it uploads a note saying so.
     */
    @Test
    public void dumpFileNoticeUploadsLog() throws Exception {
        ImPeer server = im.start();
        AndroidEventManager.getInstance().addEventListener(LogUpload, uploadListener);
        FileLogger.getInstance("dumptest").log(new FileLogger.Record("巡查记录已同步").setUrgent());
        File log = new File(FileLogger.getFilePath("dumptest"));

        server.send(dumpFile("dumptest"));
        assertTrue("no log uploaded", AppTestSupport.waitUntil(() -> uploaded.size() == 1, 15000));
        assertArrayEquals(Files.readAllBytes(log.toPath()), AppTestSupport.download(uploaded.get(0)));

        server.send(dumpFile("nolog"));
        assertTrue("no note uploaded", AppTestSupport.waitUntil(() -> uploaded.size() == 2, 15000));
        assertEquals("no file:" + new File(FileLogger.getFilePath("nolog")).getName(),
                new String(AppTestSupport.download(uploaded.get(1)), "UTF-8"));
    }

    /** A crash stack that the error report saved is uploaded as a log at the next login. */
    @Test
    public void savedCrashUploadedAtLogin() throws Exception {
        AndroidEventManager.getInstance().addEventListener(LogUpload, uploadListener);
        String trace = "java.lang.IllegalStateException: 巡查失败\n\tat com.garbenor.waiqing.Patrol.run(Patrol.java:12)";
        UploadDumpFileManager.getInstance().onErrorReport(trace);
        IMKernel.logout(); // the app starts again after the crash: an earlier test may have left grid01 open

        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertTrue("no crash report uploaded", AppTestSupport.waitUntil(() -> uploaded.size() == 1, 15000));
        assertEquals(trace, new String(AppTestSupport.download(uploaded.get(0)), "UTF-8"));
    }

    private static String dumpFile(String filename) {
        return "<message to=\"101@wq.com\" type=\"chat\"><event kind=\"notice\" type=\"dumpFile\">"
                + "{&quot;filename&quot;:&quot;" + filename + "&quot;,&quot;log_send_id&quot;:&quot;7&quot;,"
                + "&quot;project_id&quot;:&quot;socialgov&quot;}</event></message>";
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
