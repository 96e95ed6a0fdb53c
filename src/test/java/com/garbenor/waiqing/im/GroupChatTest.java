package com.garbenor.waiqing.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbenor.im.ImPeer;
import com.garbenor.im.XMessage;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.CreateGroupTabActivity;
import com.garbenor.waiqing.im.ui.activity.WQGroupChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 83: the message centre's "+" menu starts a group chat with a colleague (/common/group/Create); the app
 * enters the group's room on group.wq.com and chats there with party01 (a Smack client in the room).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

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
    public void createGroupAndChat() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        im = ImPeer.startAppIm();

        SocialRecentChatActivity centre = AppTestSupport.launch(SocialRecentChatActivity.class);
        centre.getViewTitleRight().performClick();
        PopupWindow menu = ReflectionHelpers.getField(centre, "mMenuPopupWindow");
        ListView items = (ListView) menu.getContentView();
        AppTestSupport.waitUntil(() -> items.getChildCount() > 0, 2000);
        items.performItemClick(items.getChildAt(0), 0, 0);
        CreateGroupTabActivity create = AppTestSupport.launch(CreateGroupTabActivity.class,
                AppTestSupport.expectStarted(CreateGroupTabActivity.class));

        assertTrue("no colleagues", AppTestSupport.waitUntil(
                () -> AppTestSupport.findText(create.getWindow().getDecorView(), "王党员") != null, 15000));
        AppTestSupport.tapText(create, "王党员");
        AppTestSupport.tap(create, "btnOK");
        Intent open = AppTestSupport.expectStarted(WQGroupChatActivity.class);
        String group = open.getStringExtra("id");
        assertEquals("李网格、王党员", open.getStringExtra("name"));

        String room = group + "@group.wq.com";
        peer = new ImPeer("102", "party123");
        peer.joinRoom(room, "102");
        assertTrue("the app did not enter the room", peer.awaitPresence(room + "/101", 15000));

        WQGroupChatActivity chat = AppTestSupport.launch(WQGroupChatActivity.class, open);
        AppTestSupport.type(chat, "etTalk", "今晚网格巡查");
        AppTestSupport.tap(chat, "btnSend");
        assertNotNull("party01 got nothing in the room", peer.awaitMessage("今晚网格巡查", 15000));

        peer.sendText(room, "groupchat", "王党员", "我参加");
        ListView lv = AppTestSupport.view(chat, "lv");
        assertTrue("reply not shown", AppTestSupport.waitUntil(() -> "我参加".equals(
                ((XMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getContent()), 15000));
        XMessage reply = (XMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
        assertEquals("102", reply.getUserId());
    }
}
