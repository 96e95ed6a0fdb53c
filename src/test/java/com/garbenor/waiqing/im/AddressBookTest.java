package com.garbenor.waiqing.im;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.ChuxiongMineActivity;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.addressbooks.InternalAddressBooksSearchActivity;
import com.garbenor.waiqing.addressbooks.WQAddressBooksActivity;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mine → 通讯录 lists the colleagues of grid01 (/message/colleaguelist); search narrows them by name;
 * a colleague's detail (/index/info) shows name and unit and opens a chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Test
    public void browseSearchAndOpenColleague() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        WQAddressBooksActivity adb = follow(launch(ChuxiongMineActivity.class), "通讯录", WQAddressBooksActivity.class);
        assertTrue("no colleagues", shows(adb, "王党员"));

        tap(adb, "btnSearch");
        InternalAddressBooksSearchActivity search = launchStarted(InternalAddressBooksSearchActivity.class);
        type(search, "etSearch", "王");
        assertTrue(waitUntil(() -> findText(search, "王党员") != null, 5000));
        type(search, "etSearch", "赵");
        assertTrue(waitUntil(() -> findText(search, "王党员") == null, 5000));

        UserDetailActivity detail = follow(adb, "王党员", UserDetailActivity.class);
        assertTrue("no detail", shows(detail, "王党员"));
        assertNotNull(findText(detail, "13800000102"));

        tapText(detail, "发消息");
        Intent chat = expectStarted(WQSingleChatActivity.class);
        assertEquals("102", chat.getStringExtra("id"));
        assertEquals("王党员", chat.getStringExtra("name"));
    }
}
