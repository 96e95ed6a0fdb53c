package com.garbenor.waiqing.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.CreateGroupTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {com.garbenor.im.ShadowChildActivity.class, com.garbenor.im.ShadowChildActivity.Group.class})
public class ExploreGroupTest {
    static void dump(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = "#" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void explore() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(WQIMSystem.class).create().startCommand(0, 1);
        assertTrue("im login", AppTestSupport.waitUntil(() -> IMKernel.getInstance().isLogin(), 20000));
        SocialRecentChatActivity a = AppTestSupport.launch(SocialRecentChatActivity.class);
        View right = a.getViewTitleRight();
        System.out.println("right " + right + " clickable " + right.isClickable() + " shown " + right.isShown());
        System.out.println("click " + right.performClick());
        PopupWindow pw = org.robolectric.util.ReflectionHelpers.getField(a, "mMenuPopupWindow"); System.out.println("latest " + shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        System.out.println("showing " + pw.isShowing());
        ListView menu = (ListView) pw.getContentView();
        System.out.println("menu " + menu.getAdapter().getCount());
        AppTestSupport.waitUntil(() -> false, 300);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent i = AppTestSupport.nextStarted(5000);
        System.out.println("started " + i);
        CreateGroupTabActivity tab = AppTestSupport.launch(CreateGroupTabActivity.class, i);
        AppTestSupport.waitUntil(() -> false, 3000);
        dump(tab.getWindow().getDecorView(), ""); AppTestSupport.tapText(tab, "王党员");
        AppTestSupport.waitUntil(() -> false, 300);
        System.out.println("ok text " + ((TextView) AppTestSupport.view(tab, "btnOK")).getText());
        AppTestSupport.tap(tab, "btnOK");
        Intent gi = AppTestSupport.nextStarted(10000);
        System.out.println("group intent " + gi + " " + (gi == null ? null : gi.getExtras()));
        String gid = gi.getStringExtra("id");
        org.jivesoftware.smack.ConnectionConfiguration cc = new org.jivesoftware.smack.ConnectionConfiguration("127.0.0.1", 5222, "wq.com");
        cc.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled);
        org.jivesoftware.smack.XMPPConnection c = new org.jivesoftware.smack.XMPPConnection(cc);
        c.connect();
        c.login("102", "party123", "test");
        String room = gid + "@group.wq.com";
        org.jivesoftware.smack.PacketCollector pres = c.createPacketCollector(new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Presence.class));
        org.jivesoftware.smack.PacketCollector msgs = c.createPacketCollector(new org.jivesoftware.smack.filter.MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.groupchat));
        org.jivesoftware.smack.packet.Presence p = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.available);
        p.setTo(room + "/102");
        p.addExtension(new org.jivesoftware.smack.packet.DefaultPacketExtension("x", "http://jabber.org/protocol/muc"));
        c.sendPacket(p);
        boolean joined = AppTestSupport.waitUntil(() -> { org.jivesoftware.smack.packet.Packet q; while ((q = pres.pollResult()) != null) { System.out.println("pres " + q.toXML()); if ((room + "/101").equals(q.getFrom())) return true; } return false; }, 15000);
        System.out.println("app joined " + joined);
        Activity gc = AppTestSupport.launch((Class<Activity>) Class.forName(gi.getComponent().getClassName()), gi);
        AppTestSupport.type(gc, "etTalk", "大家好");
        AppTestSupport.tap(gc, "btnSend");
        final org.jivesoftware.smack.packet.Message[] got = new org.jivesoftware.smack.packet.Message[1];
        AppTestSupport.waitUntil(() -> (got[0] = (org.jivesoftware.smack.packet.Message) msgs.pollResult()) != null, 10000);
        System.out.println("peer got " + (got[0] == null ? null : got[0].toXML()));
        org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(room, org.jivesoftware.smack.packet.Message.Type.groupchat);
        m.setBody("收到");
        c.sendPacket(m);
        ListView clv = AppTestSupport.view(gc, "lv");
        AppTestSupport.waitUntil(() -> clv.getAdapter().getCount() >= 2, 10000);
        System.out.println("chat rows " + clv.getAdapter().getCount());
        c.disconnect();
    }
}
