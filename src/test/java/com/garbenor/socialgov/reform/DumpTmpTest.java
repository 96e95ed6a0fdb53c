package com.garbenor.socialgov.reform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DumpTmpTest {
    static void dump(View v, String ind) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + " #" + id + (v.isShown() ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof ListView ? " count=" + ((ListView) v).getCount() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void reform() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        Activity t = AppTestSupport.launch(ReformWorkActivity.class);
        AppTestSupport.tapText(t, t.getString(com.garbenor.socialgov.R.string.major_policy));
        android.content.Intent i = AppTestSupport.nextStarted(5000);
        Activity a = AppTestSupport.launch(com.garbenor.socialgov.baseinfo.BaseInfoFixTabActivity.class, i);
        AppTestSupport.waitUntil(() -> false, 3000);
        android.app.LocalActivityManager lam = ((android.app.ActivityGroup) a).getLocalActivityManager();
        for (int k = 0; k < 3; k++) {
            Activity c = lam.getActivity(String.valueOf(k));
            System.out.println("child " + k + " " + c);
        }
        try {
            java.lang.reflect.Field f = android.app.LocalActivityManager.class.getDeclaredField("mActivityArray");
            f.setAccessible(true);
            for (Object r : (java.util.List<?>) f.get(lam)) {
                java.lang.reflect.Field fa = r.getClass().getDeclaredField("activity"); fa.setAccessible(true);
                java.lang.reflect.Field fi = r.getClass().getDeclaredField("intent"); fi.setAccessible(true);
                Activity c = (Activity) fa.get(r);
                System.out.println("child " + c + " " + fi.get(r) + " " + ((android.content.Intent) fi.get(r)).getExtras());
                ListView lv = (ListView) c.findViewById(android.R.id.list);
                System.out.println("  list " + (lv == null ? null : lv.getAdapter() == null ? "noadapter" : lv.getAdapter().getCount()));
            }
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
