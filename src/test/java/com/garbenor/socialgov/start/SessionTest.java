package com.garbenor.socialgov.start;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpException;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.IMDataPlugin;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMSystem;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.SplashActivity;
import com.garbenor.socialgov.login.SelectTypeLoginActivity;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.socialgov.mine.LogoutAccountActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.socialgov.mine.SocialSettingsActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.tlib.base.LoginConflictActivity;
import com.garbenor.tlib.base.SimpleWebViewActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.im.ui.activity.RemarkActivity;
import com.garbenor.waiqing.settings.CheckUpdateActivity;

import java.io.File;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.KeepAliveTaskEx;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Auto-login, update check, login conflict, pushed notice, log out, write off. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    /**
     * With a saved account the splash goes straight to the main screen; in a new process, which has no
     * session yet, the IM login logs in again with the saved account, and the app's requests have the session.
     */
    @Test
    public void autoLoginWithSavedAccount() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        assertTrue(IMKernel.canLogin());
        Class<? extends Service> im = imService();
        // a new process: what the app saved, no session, no server info in memory
        CookieHandler.setDefault(new CookieManager());
        WQApplication.setServerInfo(null);
        AndroidEventManager.getInstance().registerEventRunner("test /index/info", new SimpleRunner("/index/info"));
        Event refused = AppTestSupport.runEvent("test /index/info", new HashMap<String, String>());
        assertEquals(30000, ((XHttpException) refused.getFailException()).getErrorId());

        launch(SplashActivity.class);
        expectStarted(MainActivity.class);
        ServiceController<? extends Service> service = Robolectric.buildService(im).create().startCommand(0, 1);
        try {
            assertTrue("no IM login", waitUntil(() -> IMKernel.getInstance().isLogin(), 20000));
            assertEquals("王党员", AppTestSupport.server("/index/info").getString("name"));
        } finally {
            ImPeer.destroy(service);
        }
    }

    /** Auto-login or any later login: with the main screen open it reloads its tabs, here adding the reform tab. */
    @Test
    public void loginWithMainScreenOpenReloadsTabs() {
        AppTestSupport.login(SocialManager.UserRole.masses, "13800000103", "masses123");
        // the main screen of an earlier login, closed
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity main = launch(MainActivity.class);
        String reform = text(main, "reform_development");
        assertNull(AppTestSupport.findText(main, reform));
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertTrue("the tabs were not reloaded", AppTestSupport.shows(main, reform));
    }

    /** "check update" in the settings asks the server; the app is the newest version. */
    @Test
    public void checkUpdateFromSettings() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Activity s = launch(SocialSettingsActivity.class);
        tapText(s, text(s, "setting_check_update"));
        assertTrue(waitUntil(() -> text(s, "using_lastest_version").equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /**
     * An older installed version is offered the server's, with its version and notes; "yes" downloads the
     * package and opens the installer.
     */
    @Test
    public void updateOfferedToOlderVersion() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Activity s = launch(SocialSettingsActivity.class);
        shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionName = "0.9.0";
        tapText(s, text(s, "setting_check_update"));
        Activity u = launchStarted(CheckUpdateActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(AppTestSupport.findTextContaining(offer.getWindow().getDecorView(), "最新版本：1.0.0"));
        assertNotNull(AppTestSupport.findTextContaining(offer.getWindow().getDecorView(), "更新内容：\n首个版本"));
        AppTestSupport.tap(AppTestSupport.findText(offer.getWindow().getDecorView(), text(u, "yes")));
        Intent install = nextStarted(15000);
        assertNotNull("no installer opened", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app.apk")), Files.readAllBytes(apk.toPath()));
    }

    /** grid01 logs in on another device; prosody closes the app's stream, the app tells so and stays out. */
    @Test
    public void loginConflictNotice() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        ServiceController<? extends Service> service = Robolectric.buildService(imService()).create().startCommand(0, 1);
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "wq.com");
        // prosody takes logins only over TLS, with the certificate that the tests' truststore holds
        config.setTruststorePath(System.getProperty("javax.net.ssl.trustStore"));
        config.setTruststorePassword(System.getProperty("javax.net.ssl.trustStorePassword"));
        XMPPConnection other = new XMPPConnection(config);
        try {
            assertTrue("no IM login", waitUntil(() -> IMKernel.getInstance().isLogin(), 20000));
            other.connect();
            // the other device logs in as the app does (resource "android")
            other.login("101", "grid123", "android");
            Intent it = expectStarted(LoginConflictActivity.class);
            assertFalse("the saved login must be dropped", IMKernel.canLogin());
            Activity a = launch(LoginConflictActivity.class, it);
            Dialog d = ShadowDialog.getLatestDialog();
            TextView title = d.findViewById(id(a, "tv_title"));
            assertEquals(text(a, "dialogmessage_logout"), title.getText().toString());
            d.findViewById(id(a, "tv_confirm")).performClick();
            expectStarted(SelectTypeLoginActivity.class);
            assertTrue(a.isFinishing());
            assertTrue("the other device stays in", other.isAuthenticated());
        } finally {
            other.disconnect();
            ImPeer.destroy(service);
        }
    }

    /**
     * The IM login keeps the connection alive by alarm: when the connection has been idle for the keep-alive interval
     * (30 s), the alarm writes the keep-alive <p/> and sets itself again for the next interval.
     */
    @Test
    public void keepAliveAlarm() throws Exception {
        // What the app writes to prosody is seen through the app's hook for wrapping the connection's writer.
        StringBuffer written = new StringBuffer();
        IMDataPlugin tap = new IMDataPlugin() {
            @Override
            public Reader onCreateReaderWrapper(Reader reader) {
                return reader;
            }

            @Override
            public Writer onCreateWriterWrapper(Writer writer) {
                return new FilterWriter(writer) {
                    @Override
                    public void write(String str, int off, int len) throws IOException {
                        written.append(str, off, off + len);
                        super.write(str, off, len);
                    }
                };
            }
        };
        XApplication.addManager(tap);
        try {
            im.start();
        } finally {
            XApplication.removeManager(tap);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // The IM thread sets the alarm after the login that im.start() waits for.
        assertTrue("no keep-alive alarm", waitUntil(() -> keepAliveAlarm(alarms) != null, 10000));
        ShadowAlarmManager.ScheduledAlarm alarm = keepAliveAlarm(alarms);
        // The wake lock taken while the alarm is set is let go.
        assertTrue("wake lock held", waitUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), 2000));
        // Nothing is written for the interval.
        KeepAliveTaskEx.writer.lastActive = System.currentTimeMillis() - 30 * 1000;
        int before = written.length();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no keep-alive written", written.substring(before).contains("<p/>"));
        ShadowAlarmManager.ScheduledAlarm again = keepAliveAlarm(alarms);
        assertNotNull("the alarm was not set again", again);
        assertEquals(SystemClock.elapsedRealtime() + 30 * 1000, again.getTriggerAtMs());
    }

    private static ShadowAlarmManager.ScheduledAlarm keepAliveAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            if (KeepAliveTaskEx.class.getName().equals(receiver)) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * prosody takes IM logins only over TLS: the IM login asks for STARTTLS on the plain stream and sends the
     * password on the encrypted one, which the app's writer hook wraps too.
     */
    @Test
    public void imLoginOverTls() throws Exception {
        // what the app writes on each stream, one per writer the hook wraps
        List<StringBuffer> streams = new CopyOnWriteArrayList<>();
        IMDataPlugin tap = new IMDataPlugin() {
            @Override
            public Reader onCreateReaderWrapper(Reader reader) {
                return reader;
            }

            @Override
            public Writer onCreateWriterWrapper(Writer writer) {
                StringBuffer written = new StringBuffer();
                streams.add(written);
                return new FilterWriter(writer) {
                    @Override
                    public void write(String str, int off, int len) throws IOException {
                        written.append(str, off, off + len);
                        super.write(str, off, len);
                    }
                };
            }
        };
        XApplication.addManager(tap);
        try {
            im.start();
        } finally {
            XApplication.removeManager(tap);
        }
        assertEquals("the plain stream and the TLS stream", 2, streams.size());
        assertTrue(streams.get(0).toString().contains("<starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>"));
        assertFalse("the password went out in the clear", streams.get(0).toString().contains("<auth"));
        assertTrue(streams.get(1).toString().contains("<auth"));
    }

    /** The publicity tab shows the pushed notice; "go" opens its page. */
    @Test
    public void pushedNoticePopup() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Activity a = launch(PublicityWorkActivity.class);
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d.findViewById(id(a, "tvContent"));
        assertEquals("欢迎使用楚雄社会治理，请及时查看最新要闻。", content.getText().toString());
        d.findViewById(id(a, "tvGo")).performClick();
        Intent web = expectStarted(SimpleWebViewActivity.class);
        assertEquals("http://prod.server.example/notice/view/1.html", web.getStringExtra("url"));
    }

    /**
     * After a remark was set on a chat in the message centre, Mine → settings → log out asks, drops the
     * saved login and opens the login screen.
     */
    @Test
    public void logOut() throws Exception {
        im.start().sendText("101@wq.com", "chat", "王党员", "明天九点开会");
        Activity mine = launch(ChuxiongMineActivity.class);
        SocialRecentChatActivity centre = follow(mine, "消息中心", SocialRecentChatActivity.class);
        assertTrue("no chat row", AppTestSupport.shows(centre, "明天九点开会"));
        ListView lv = centre.getListView();
        View row = (View) AppTestSupport.findText(centre, "明天九点开会").getParent().getParent();
        int pos = lv.getPositionForView(row);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, pos, lv.getItemIdAtPosition(pos));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id(centre, "tvRemark")).performClick();
        Activity remark = launchStarted(RemarkActivity.class);
        AppTestSupport.type(remark, "et", "老王");
        tapText(remark, text(remark, "ok"));
        assertTrue(remark.isFinishing());

        ((ChuxiongMineActivity) mine).getViewTitleRight().performClick();
        Activity s = launchStarted(SocialSettingsActivity.class);
        tapText(s, text(s, "setting_login_out"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectStarted(SelectTypeLoginActivity.class);
        assertFalse(IMKernel.canLogin());
    }

    /** A resident writes off the account with the password; it cannot log in any more. */
    @Test
    public void writeOffResident() throws Exception {
        String phone = AccountTest.registerResident("off123");
        AppTestSupport.login(SocialManager.UserRole.masses, phone, "off123");
        while (nextStarted(300) != null) {
            // the screens of the registration move on to the main screen
        }
        Activity s = launch(SocialSettingsActivity.class);
        tapText(s, text(s, "logout_account"));
        Activity a = launchStarted(LogoutAccountActivity.class);
        AppTestSupport.tap(a, "tvLogout");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no password prompt", waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(id(a, "etPwd")) != null, 5000));
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(id(a, "etPwd"))).setText("wrong");
        pwd.findViewById(id(a, "btnOK")).performClick();
        assertEquals(text(a, "login_pwd_error"), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(id(a, "etPwd"))).setText("off123");
        pwd.findViewById(id(a, "btnOK")).performClick();
        Intent login = nextStarted(15000);
        assertEquals(com.garbenor.waiqing.WQApplication.getLoginClass().getName(), login.getComponent().getClassName());
        AppTestSupport.runEvent(com.garbenor.waiqing.WQEventCode.HTTP_Login, phone, "off123", false);
        // the account is gone: the server answers "wrong account or password"
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** The IM service the login started. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Service> imService() {
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no IM service started", it);
        try {
            Class<?> cls = Class.forName(it.getComponent().getClassName());
            assertTrue(IMSystem.class.isAssignableFrom(cls));
            return (Class<? extends Service>) cls;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, String name) {
        return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
    }
}
