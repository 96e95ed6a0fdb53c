package com.garbenor.waiqing.im;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.jivesoftware.smack.KeepAliveTaskEx;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 81: a message that arrives over IM shows in the message centre, opened from Mine, and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void receivedMessageShowsInMessageCentre() throws Exception {
        im.start().sendText("101@wq.com", "chat", "王党员", "明天九点开会");
        // the XMPP keep-alive alarm is set once the IM login is done
        boolean keepAlive = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            keepAlive |= KeepAliveTaskEx.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue("no keep-alive alarm", keepAlive);

        SocialRecentChatActivity centre = follow(launch(ChuxiongMineActivity.class), "消息中心",
                SocialRecentChatActivity.class);
        assertTrue("no chat row", shows(centre, "明天九点开会"));
        View row = (View) findText(centre, "明天九点开会").getParent().getParent();
        assertEquals("王党员", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnread)).getText().toString());

        tapText(centre, "王党员");
        assertEquals("102", expectStarted(WQSingleChatActivity.class).getStringExtra("id"));
    }
}
