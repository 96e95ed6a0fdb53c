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
@org.robolectric.annotation.Config(shadows = com.garbenor.im.ShadowChildActivity.class)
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
        dump(tab.getWindow().getDecorView(), "");
    }
}
