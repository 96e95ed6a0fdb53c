package com.garbenor.waiqing.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.im.ImPeer;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 81: a message that arrives over IM shows in the message centre, opened from Mine, and opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private ImPeer peer;
    private ServiceController<WQIMSystem> im;

    @After
    public void tearDown() {
        if (peer != null) {
            peer.close();
        }
        if (im != null) {
            im.destroy();
        }
    }

    @Test
    public void receivedMessageShowsInMessageCentre() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        im = ImPeer.startAppIm();
        peer = new ImPeer("102", "party123");
        peer.sendText("101@wq.com", "chat", "王党员", "明天九点开会");

        ChuxiongMineActivity mine = AppTestSupport.launch(ChuxiongMineActivity.class);
        AppTestSupport.tapText(mine, "消息中心");
        Intent open = AppTestSupport.expectStarted(SocialRecentChatActivity.class);
        SocialRecentChatActivity centre = AppTestSupport.launch(SocialRecentChatActivity.class, open);

        View root = centre.getWindow().getDecorView();
        assertTrue("no chat row", AppTestSupport.waitUntil(() -> AppTestSupport.findText(root, "明天九点开会") != null, 15000));
        View row = (View) AppTestSupport.findText(root, "明天九点开会").getParent().getParent();
        assertEquals("王党员", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnread)).getText().toString());

        AppTestSupport.tapText(centre, "王党员");
        Intent chat = AppTestSupport.expectStarted(WQSingleChatActivity.class);
        assertEquals("102", chat.getStringExtra("id"));
    }
}
