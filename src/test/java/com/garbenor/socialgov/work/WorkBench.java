package com.garbenor.socialgov.work;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * What the work-bench tests share: logging in, opening the work-bench tab and tapping its tiles by name.
 */
public final class WorkBench {

    private WorkBench() {
    }

    public static BaseWorkActivity open(SocialManager.UserRole role, String account, String password) {
        // the shared server stand-in may be restarting
        AppTestSupport.waitUntil(() -> {
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", 80)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        }, 60000);
        AppTestSupport.login(role, account, password);
        return AppTestSupport.launch(BaseWorkActivity.class);
    }

    public static BaseWorkActivity openAsGrid() {
        return open(SocialManager.UserRole.grid, "grid01", "grid123");
    }

    /** The shown TextView whose text is text, or null. */
    public static TextView findText(View v, String text) {
        return find(v, text, false);
    }

    /** The shown TextView whose text contains part, or null. */
    public static TextView findTextContaining(Activity a, String part) {
        return find(a.getWindow().getDecorView(), part, true);
    }

    private static TextView find(View v, String text, boolean part) {
        if (v instanceof TextView && v.isShown()) {
            String shown = ((TextView) v).getText().toString();
            if (part ? shown.contains(text) : shown.equals(text)) {
                return (TextView) v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = find(g.getChildAt(i), text, part);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** The TextView showing text in the dialog shown last, or null. */
    public static TextView findDialogText(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : findText(d.getWindow().getDecorView(), text);
    }

    /**
     * Waits until a TextView shows text (contained in it when part), scrolling the screen's lists item by item
     * as a user does to find a row further down; false when time is up.
     */
    public static boolean waitForText(Activity a, String text, boolean part) {
        final int[] step = {0};
        return AppTestSupport.waitUntil(() -> {
            if (find(a.getWindow().getDecorView(), text, part) != null) {
                return true;
            }
            List<ListView> lists = new ArrayList<>();
            collectLists(a.getWindow().getDecorView(), lists);
            for (ListView lv : lists) {
                if (lv.getCount() > 0) {
                    lv.setSelection(step[0] % lv.getCount());
                }
            }
            step[0]++;
            return false;
        }, 10000);
    }

    public static boolean waitForText(Activity a, String text) {
        return waitForText(a, text, false);
    }

    private static void collectLists(View v, List<ListView> lists) {
        if (v instanceof ListView && v.isShown()) {
            lists.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectLists(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }

    /** Taps the view showing text, or the nearest clickable view around it, as a finger does. */
    public static void tapText(Activity a, String text) {
        waitForText(a, text);
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" shown on " + a.getClass().getSimpleName(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Asks the server stand-in, as the app does, for path with the given name/value pairs; the answer's JSON. */
    public static JSONObject server(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(q.length() == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://prod.server.example/app" + path + q).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
