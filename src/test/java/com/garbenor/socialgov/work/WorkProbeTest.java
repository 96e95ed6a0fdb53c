package com.garbenor.socialgov.work;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkProbeTest {
    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView) v).getCount() : "") + (v.hasOnClickListeners() ? " CLICK" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static Activity open(Intent i) throws Exception {
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = AppTestSupport.launch(c, i);
        AppTestSupport.waitUntil(() -> false, 2000);
        System.out.println("=== " + c.getName());
        dump(a.getWindow().getDecorView(), "");
        return a;
    }
    @Test
    public void probe() throws Exception {
        String t = System.getProperty("tile", "事件上报");
        BaseWorkActivity a = System.getProperty("masses") != null ? WorkBench.open(SocialManager.UserRole.masses, "13800000103", "masses123") : WorkBench.openAsGrid();
        Activity b = a;
        if (!t.isEmpty()) {
            WorkBench.tapText(a, t);
            b = open(AppTestSupport.nextStarted(3000));
        }
        for (String s : System.getProperty("each", "").split(",")) {
            if (s.isEmpty()) continue;
            if (s.startsWith("#")) AppTestSupport.tap(b, s.substring(1)); else WorkBench.tapText(b, s);
            Intent i = AppTestSupport.nextStarted(3000);
            System.out.println("TAP " + s + " -> " + (i == null ? null : i.getComponent().getClassName() + " " + i.getExtras()));
            try { if (i != null) open(i); } catch (Throwable e) { e.printStackTrace(System.out); }
        }
        for (String s : System.getProperty("taps", "").split(",")) {
            if (s.isEmpty()) continue;
            if (s.startsWith("#")) AppTestSupport.tap(b, s.substring(1)); else WorkBench.tapText(b, s);
            Intent i = AppTestSupport.nextStarted(3000);
            System.out.println("TAP " + s + " -> " + (i == null ? null : i.getComponent().getClassName() + " " + i.getExtras()));
            if (i != null) b = open(i); else { AppTestSupport.waitUntil(() -> false, 2000); dump(b.getWindow().getDecorView(), ""); }
        }
    }
}
