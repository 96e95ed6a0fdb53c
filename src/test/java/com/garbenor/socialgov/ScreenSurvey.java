package com.garbenor.socialgov;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Survey tool (not a test): launches screens on a 360x740 dp phone with native graphics, prints each view's
 * place and size in dp with marks for faults, and saves a picture of each to /tmp/shots (or -Dshots).
 *   mvn -o -q test -Dtest=ScreenSurvey -Dscreens=com.x.A,com.x.B [-Drole=grid -Daccount=grid01 -Dpassword=grid123]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenSurvey {

    @Test
    public void survey() throws Exception {
        if (System.getProperty("account") != null) {
            AppTestSupport.login(SocialManager.UserRole.valueOf(System.getProperty("role", "grid")),
                    System.getProperty("account"), System.getProperty("password"));
        }
        for (String name : System.getProperty("screens", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity a = AppTestSupport.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
            AppTestSupport.waitUntil(() -> false, Long.getLong("wait", 3000));
            report(a.getWindow().getDecorView(), cls.getSimpleName());
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                report(d.getWindow().getDecorView(), cls.getSimpleName() + "-dialog");
            }
        }
    }

    /** Prints root's tree and saves its picture under label. */
    public static void report(View root, String label) throws Exception {
        System.out.println("=== " + label + " (" + dp(root, root.getWidth()) + "x" + dp(root, root.getHeight()) + " dp)");
        dump(root, root, 0);
        File dir = new File(System.getProperty("shots", "/tmp/shots"));
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.MAGENTA);
        root.draw(new Canvas(b));
        try (FileOutputStream os = new FileOutputStream(new File(dir, label + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static int dp(View v, int px) {
        return Math.round(px / v.getResources().getDisplayMetrics().density);
    }

    private static void dump(View root, View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(dp(v, at[0])).append(',').append(dp(v, at[1])).append(' ')
                .append(dp(v, v.getWidth())).append('x').append(dp(v, v.getHeight())).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView tv = (TextView) v;
            sb.append(" \"").append(tv.getText().toString().replace('\n', ' ')).append('"')
                    .append(String.format(" c=%08x", tv.getCurrentTextColor()));
        }
        if (v.isClickable()) {
            sb.append(" CLICK");
        }
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (leaf && (v.getWidth() == 0 || v.getHeight() == 0)) {
            sb.append(" !ZERO");
        }
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            Rect r = new Rect();
            if (!v.getGlobalVisibleRect(r)) {
                sb.append(" !OFF");
            } else if (leaf) {
                View top = hit(root, r.centerX(), r.centerY());
                if (top != null && top != v && !isAncestor(v, top) && !isAncestor(top, v)) {
                    sb.append(" !UNDER ").append(top.getClass().getSimpleName());
                    if (top.getId() != View.NO_ID) {
                        try {
                            sb.append('#').append(top.getResources().getResourceEntryName(top.getId()));
                        } catch (RuntimeException e) {
                            // no name
                        }
                    }
                }
            }
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(root, g.getChildAt(i), depth + 1);
            }
        }
    }

    private static boolean isAncestor(View a, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == a) {
                return true;
            }
        }
        return false;
    }

    /** The topmost shown view at window point x,y, the one drawn last. */
    public static View hit(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View h = hit(g.getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        return v;
    }
}
