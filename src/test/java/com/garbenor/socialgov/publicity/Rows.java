package com.garbenor.socialgov.publicity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garbenor.socialgov.AppTestSupport;

/** Finding and tapping list rows by their text, as a user taps a row of a list. */
public final class Rows {

    private Rows() {
    }

    /** True once the text shows on the screen, within millis. */
    public static boolean shows(Activity a, String text, long millis) {
        return AppTestSupport.waitUntil(() -> AppTestSupport.findText(a.getWindow().getDecorView(), text) != null, millis);
    }

    /** Taps the list row that shows text, scrolling the lists until it is on screen. */
    public static void tapRow(Activity a, String text) {
        AbsListView list = null;
        View row = null;
        for (AbsListView lv : lists(a.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int i = 0; row == null && i < lv.getCount(); i++) {
                if (i > 0) {
                    lv.setSelection(i);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                }
                View v = AppTestSupport.findText(lv, text);
                if (v != null) {
                    while (v.getParent() != lv) {
                        v = (View) v.getParent();
                    }
                    row = v;
                    list = lv;
                }
            }
            if (row != null) {
                break;
            }
        }
        assertNotNull("no row \"" + text + "\" on " + a.getClass().getSimpleName(), row);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    private static java.util.List<AbsListView> lists(View v, java.util.List<AbsListView> out) {
        if (v instanceof AbsListView && v.isShown()) {
            out.add((AbsListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
