package com.garbenor.socialgov.work;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

    /** Taps the view showing text, or the nearest clickable view around it, as a finger does. */
    public static void tapText(Activity a, String text) {
        AppTestSupport.waitUntil(() -> findText(a.getWindow().getDecorView(), text) != null, 3000);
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
