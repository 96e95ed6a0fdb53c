package com.garbenor.socialgov.publicity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static void dump(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + " #" + id + (v.isShown() ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void publicity() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Activity a = AppTestSupport.launch(PublicityWorkActivity.class);
        AppTestSupport.waitUntil(() -> false, 3000);
        dump(a.getWindow().getDecorView(), "");
        android.widget.ListView lv = a.findViewById(android.R.id.list);
        System.out.println("count " + lv.getAdapter().getCount() + " h " + lv.getHeight() + " w " + lv.getWidth());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) dump(lv.getAdapter().getView(i, null, lv), "  ");
    }
    @Test
    public void build() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        Activity a = AppTestSupport.launch(BuildWorkActivity.class);
        AppTestSupport.waitUntil(() -> false, 3000);
        dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void teaching() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Activity a = AppTestSupport.launch(com.garbenor.socialgov.redchuxiong.teachingfield.TeachingFieldListActivity.class);
        AppTestSupport.waitUntil(() -> false, 3000);
        dump(a.getWindow().getDecorView(), "");
    }

    @Test
    public void scan() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        android.content.Intent i = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.garbenor.socialgov.publicity.activity.ScanCheckActivity.class);
        i.putExtra("extra_scan_check", true).putExtra("extra_key", "k1");
        Activity a = AppTestSupport.launch(com.garbenor.socialgov.publicity.activity.ScanCheckActivity.class, i);
        System.out.println("finishing " + a.isFinishing());
        android.view.View b = AppTestSupport.view(a, "btHint");
        System.out.println("listener " + b.hasOnClickListeners() + " " + b.isEnabled() + " " + b.getClass());
        System.out.println("click " + b.performClick());
        AppTestSupport.waitUntil(() -> false, 3000);
        System.out.println("finishing " + a.isFinishing());
    }
}
