package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.tapText;

import android.widget.ListView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

/** What the Mine tests share: logging in and opening Mine the way the app does, from a tab's "我的" button. */
final class Mine {

    private Mine() {
    }

    static ChuxiongMineActivity open(SocialManager.UserRole role, String account, String password) {
        AppTestSupport.login(role, account, password);
        return follow(launch(ServiceGridActivity.class), "我的", ChuxiongMineActivity.class);
    }

    /** Mine's title button: the settings screen. */
    static SocialSettingsActivity settings(ChuxiongMineActivity mine) {
        mine.getViewTitleRight().performClick();
        return launchStarted(SocialSettingsActivity.class);
    }

    /** Taps a tile of Mine's grid, scrolling the list as a finger does (its grid rows can't be selected). */
    static void tapTile(ChuxiongMineActivity mine, String text) {
        ListView lv = mine.getListView();
        // The loop makes at most 5 scrolls of half the list's height and stops as soon as the
        // tile's text is found.
        for (int i = 0; i < 5 && AppTestSupport.findText(lv, text) == null; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
            // A zero-length wait lets the main looper run, so the scroll lays out the new rows
            // before the next search.
            AppTestSupport.waitUntil(() -> true, 0);
        }
        tapText(mine, text);
    }
}
