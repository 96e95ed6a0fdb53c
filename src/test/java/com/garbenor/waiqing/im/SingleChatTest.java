package com.garbenor.waiqing.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.garbenor.im.ImPeer;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.RecentChat;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Job 82: a 1:1 chat between grid01 (the app) and party01 (a Smack client) over prosody, both ways. */
@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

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
    public void sendAndReceiveInChat() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        im = ImPeer.startAppIm();
        peer = new ImPeer("102", "party123");

        SocialRecentChatActivity centre = AppTestSupport.launch(SocialRecentChatActivity.class);
        ActivityType.launchChatActivity(centre, ActivityType.SingleChat, "102", "王党员");
        Intent open = AppTestSupport.expectStarted(WQSingleChatActivity.class);
        WQSingleChatActivity chat = AppTestSupport.launch(WQSingleChatActivity.class, open);

        AppTestSupport.type(chat, "etTalk", "西苑小区路灯坏了");
        AppTestSupport.tap(chat, "btnSend");
        Message got = peer.awaitMessage("西苑小区路灯坏了", 15000);
        assertNotNull("party01 got nothing", got);
        assertEquals("101@wq.com", got.getFrom().substring(0, got.getFrom().indexOf('/')));

        peer.sendText("101@wq.com", "chat", "王党员", "收到，今天修");
        ListView lv = AppTestSupport.view(chat, "lv");
        assertTrue("reply not shown", AppTestSupport.waitUntil(() -> "收到，今天修".equals(
                ((XMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getContent()), 15000));
        XMessage reply = (XMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
        assertTrue(!reply.isFromSelf());

        RecentChat rc = RecentChatManager.getInstance().getRecentChat("102");
        assertEquals("收到，今天修", rc.getContent());
        assertEquals("read while the chat is open", 0, rc.getUnreadMessageCount());
    }
}
