package com.garbenor.waiqing.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
 * Job 84: Mine → 通讯录 lists the colleagues of grid01 (/message/colleaguelist); search narrows them by name;
 * a colleague's detail (/index/info) shows name and unit and opens a chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Test
    public void browseSearchAndOpenColleague() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        ChuxiongMineActivity mine = AppTestSupport.launch(ChuxiongMineActivity.class);
        AppTestSupport.tapText(mine, "通讯录");
        WQAddressBooksActivity adb = AppTestSupport.launch(WQAddressBooksActivity.class,
                AppTestSupport.expectStarted(WQAddressBooksActivity.class));
        View root = adb.getWindow().getDecorView();
        assertTrue("no colleagues", AppTestSupport.waitUntil(() -> AppTestSupport.findText(root, "王党员") != null, 15000));

        AppTestSupport.tap(adb, "btnSearch");
        InternalAddressBooksSearchActivity search = AppTestSupport.launch(InternalAddressBooksSearchActivity.class,
                AppTestSupport.expectStarted(InternalAddressBooksSearchActivity.class));
        View found = search.getWindow().getDecorView();
        AppTestSupport.type(search, "etSearch", "王");
        AppTestSupport.waitUntil(() -> false, 300);
        assertTrue(AppTestSupport.findText(found, "王党员") != null);
        AppTestSupport.type(search, "etSearch", "赵");
        AppTestSupport.waitUntil(() -> false, 300);
        assertNull(AppTestSupport.findText(found, "王党员"));

        AppTestSupport.tapText(adb, "王党员");
        Intent detailIntent = AppTestSupport.expectStarted(UserDetailActivity.class);
        UserDetailActivity detail = AppTestSupport.launch(UserDetailActivity.class, detailIntent);
        View card = detail.getWindow().getDecorView();
        assertTrue("no detail", AppTestSupport.waitUntil(() -> AppTestSupport.findText(card, "王党员") != null, 15000));
        assertTrue(AppTestSupport.findText(card, "13800000102") != null);

        AppTestSupport.tapText(detail, "发消息");
        Intent chat = AppTestSupport.expectStarted(WQSingleChatActivity.class);
        assertEquals("102", chat.getStringExtra("id"));
        assertEquals("王党员", chat.getStringExtra("name"));
    }
}
