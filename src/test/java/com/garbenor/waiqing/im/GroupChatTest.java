package com.garbenor.waiqing.im;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbenor.core.R;
import com.garbenor.im.ImPeer;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.waiqing.im.ui.activity.AddGroupMemberFromOrgActivity;
import com.garbenor.waiqing.im.ui.activity.CreateGroupTabActivity;
import com.garbenor.waiqing.im.ui.activity.SingleChatInfoActivity;
import com.garbenor.waiqing.im.ui.activity.WQGroupChatActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.json.JSONArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The message centre's "+" menu starts a group chat with a colleague (/common/group/Create); the app
 * enters the group's room on group.wq.com and chats there with party01 (a Smack client in the room).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Test
    public void createGroupAndChat() throws Exception {
        ImPeer peer = im.start();

        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        centre.getViewTitleRight().performClick();
        PopupWindow menu = ReflectionHelpers.getField(centre, "mMenuPopupWindow");
        ListView items = (ListView) menu.getContentView();
        waitUntil(() -> items.getChildCount() > 0, 2000);
        items.performItemClick(items.getChildAt(0), 0, 0);
        CreateGroupTabActivity create = launchStarted(CreateGroupTabActivity.class);

        assertTrue("no colleagues", shows(create, "王党员"));
        tapText(create, "王党员");
        tap(create, "btnOK");
        Intent open = expectStarted(WQGroupChatActivity.class);
        String group = open.getStringExtra("id");
        assertEquals("李网格、王党员", open.getStringExtra("name"));

        String room = group + "@group.wq.com";
        peer.joinRoom(room, "102");
        assertTrue("the app did not enter the room", peer.awaitPresence(room + "/101", 15000));

        WQGroupChatActivity chat = launch(WQGroupChatActivity.class, open);
        type(chat, "etTalk", "今晚网格巡查");
        tap(chat, "btnSend");
        assertNotNull("party01 got nothing in the room", peer.awaitMessage("今晚网格巡查", 15000));

        peer.sendText(room, "groupchat", "王党员", "我参加");
        assertEquals("102", ImPeer.awaitShown(chat, "我参加").getUserId());
    }

    /** From a 1:1 chat's info, a branch chosen in the org tree brings the people of its sub-departments. */
    @Test
    public void groupFromOrgTreeBranch() throws Exception {
        im.start();
        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        ActivityType.launchChatActivity(centre, ActivityType.SingleChat, "102", "王党员");
        WQSingleChatActivity chat = launchStarted(WQSingleChatActivity.class);
        chat.getViewTitleRight().performClick();
        SingleChatInfoActivity info = launchStarted(SingleChatInfoActivity.class);
        AddGroupMemberFromOrgActivity org = follow(info, info.getString(R.string.chatinfo_add_member_from_org),
                AddGroupMemberFromOrgActivity.class);
        tapText(org, "楚雄市");
        assertTrue(shows(org, "鹿城镇"));
        View row = findText(org, "鹿城镇");
        while (row.findViewById(R.id.viewForClick) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.viewForClick).performClick();
        tap(org, "btnOK");
        String group = expectStarted(WQGroupChatActivity.class).getStringExtra("id");

        JSONArray groups = server("/common/group/list").getJSONArray("groups");
        JSONArray members = null;
        for (int i = 0; i < groups.length(); i++) {
            if (group.equals(groups.getJSONObject(i).getString("id"))) {
                members = groups.getJSONObject(i).getJSONArray("members");
            }
        }
        assertTrue("赵网格 of 西苑社区网格 (under 鹿城镇) not added", members.toString().contains("\"104\""));
    }
}
