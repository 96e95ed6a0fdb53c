package com.garbenor.waiqing.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.garbenor.im.IMKernel;
import com.garbenor.im.recentchat.RecentChatManager;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreImTest {
    @Test
    public void explore() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Intent si = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("started service: " + si);
        Robolectric.buildService(WQIMSystem.class).create().startCommand(0, 1);
        assertTrue("im login", AppTestSupport.waitUntil(() -> IMKernel.getInstance().isLogin(), 20000));
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", 5222, "wq.com");
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection c = new XMPPConnection(cc);
        c.connect();
        c.login("102", "party123", "test");
        Message m = new Message("101@wq.com", Message.Type.chat);
        m.setBody("hello grid");
        c.sendPacket(m);
        assertTrue("recent chat", AppTestSupport.waitUntil(() -> RecentChatManager.getInstance().getRecentChats().size() > 0, 15000));
        SocialRecentChatActivity a = AppTestSupport.launch(SocialRecentChatActivity.class);
        ListView lv = AppTestSupport.view(a, "lv");
        System.out.println("rows " + lv.getAdapter().getCount() + " children " + lv.getChildCount());
        android.view.View row = lv.getChildAt(0);
        System.out.println("name " + ((android.widget.TextView) row.findViewById(com.garbenor.core.R.id.tvName)).getText()
            + " content " + ((android.widget.TextView) row.findViewById(com.garbenor.core.R.id.tvContent)).getText()
            + " unread " + ((android.widget.TextView) row.findViewById(com.garbenor.core.R.id.tvUnread)).getText());
        org.jivesoftware.smack.PacketCollector col = c.createPacketCollector(new org.jivesoftware.smack.filter.MessageTypeFilter(Message.Type.chat));
        lv.performItemClick(row, 0, 0);
        Intent ci = AppTestSupport.nextStarted(5000);
        System.out.println("chat intent " + ci + " " + (ci == null ? null : ci.getExtras()));
        android.app.Activity chat = AppTestSupport.launch((Class<android.app.Activity>) Class.forName(ci.getComponent().getClassName()), ci);
        ListView clv = AppTestSupport.view(chat, "lv");
        System.out.println("chat rows " + clv.getAdapter().getCount());
        AppTestSupport.type(chat, "etTalk", "hi party");
        AppTestSupport.tap(chat, "btnSend");
        final Message[] got = new Message[1];
        AppTestSupport.waitUntil(() -> (got[0] = (Message) col.pollResult()) != null, 10000);
        System.out.println("peer got " + (got[0] == null ? null : got[0].toXML()));
        System.out.println("chat rows " + clv.getAdapter().getCount());
        c.disconnect();
    }
}
