package com.garbenor.waiqing.im;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.login;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.im.SyncRecentChatManager;
import com.garbenor.waiqing.im.ui.activity.RemarkActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A message that arrives over IM shows in the message centre, opened from Mine, and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void receivedMessageShowsInMessageCentre() throws Exception {
        im.start().sendText("101@wq.com", "chat", "王党员", "明天九点开会");
        SocialRecentChatActivity centre = follow(launch(ChuxiongMineActivity.class), "消息中心",
                SocialRecentChatActivity.class);
        assertTrue("no chat row", shows(centre, "明天九点开会"));
        View row = (View) findText(centre, "明天九点开会").getParent().getParent();
        assertEquals("王党员", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnread)).getText().toString());

        tapText(centre, "王党员");
        assertEquals("102", expectStarted(WQSingleChatActivity.class).getStringExtra("id"));
    }

    /**
     * A remark set in the message centre is kept on the server: after a reinstall (the user's data on the device
     * gone) and a new login, the message centre gets the chat and its remark back.
     */
    @Test
    public void remarkComesBackAfterReinstall() throws Exception {
        im.start().sendText("101@wq.com", "chat", "王党员", "周五交季度报表");
        SocialRecentChatActivity centre = follow(launch(ChuxiongMineActivity.class), "消息中心",
                SocialRecentChatActivity.class);
        assertTrue("no chat row", shows(centre, "周五交季度报表"));
        ListView lv = centre.getListView();
        View row = (View) findText(centre, "周五交季度报表").getParent().getParent();
        int pos = lv.getPositionForView(row);
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, pos, lv.getItemIdAtPosition(pos));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id(centre, "tvRemark")).performClick();
        Activity remark = launchStarted(RemarkActivity.class);
        type(remark, "et", "催报表");
        tapText(remark, remark.getString(R.string.ok));
        // the app sends its changes after a pause of 5 s
        assertTrue("remark not on the server",
                waitUntil(() -> server("/message/sync").toString().contains("催报表"), 20000));
        // the answer to that request is taken (its chat_time stored) before the device's data goes
        synchronized (ReflectionHelpers.getField(SyncRecentChatManager.getInstance(), "mSyncRunner")) {
        }

        // a reinstall: the user's database and preferences are gone, and the app starts anew (XDB, which may still
        // hold the database of an earlier test in this JVM)
        String user = XApplication.GetLocalUser();
        WQApplication.logout();
        ReflectionHelpers.setStaticField(XDB.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("xdb_" + user + ".db");
        app.getSharedPreferences("user_" + user, Context.MODE_PRIVATE).edit().clear().commit();
        login(SocialManager.UserRole.grid, "grid01", "grid123");
        SocialRecentChatActivity again = follow(launch(ChuxiongMineActivity.class), "消息中心",
                SocialRecentChatActivity.class);
        assertTrue("chat not back", waitUntil(() -> shows(again, "周五交季度报表"), 10000));
        tap(((View) findText(again, "周五交季度报表").getParent().getParent()).findViewById(R.id.viewRemarkClick));
        assertTrue("remark not back", shows(again, "催报表"));
    }
}
