package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.tapText;

import android.app.Activity;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

/** What the Mine tests share: logging in and opening Mine the way the app does, from a tab's "我的" button. */
final class Mine {

    private Mine() {
    }

    static ChuxiongMineActivity open(SocialManager.UserRole role, String account, String password) {
        AppTestSupport.login(role, account, password);
        Activity tab = launch(ServiceGridActivity.class);
        tapText(tab, "我的");
        return launch(ChuxiongMineActivity.class, expectStarted(ChuxiongMineActivity.class));
    }

    /** Mine's title button: the settings screen. */
    static SocialSettingsActivity settings(ChuxiongMineActivity mine) {
        mine.getViewTitleRight().performClick();
        return launch(SocialSettingsActivity.class, expectStarted(SocialSettingsActivity.class));
    }

    /** A resident registered for this test (tests that change an account use their own). */
    static String newResident(String pwd) throws Exception {
        String phone = com.garbenor.socialgov.start.AccountTest.newPhone();
        com.garbenor.socialgov.start.AccountTest.registerResident(phone, pwd);
        while (AppTestSupport.nextStarted(300) != null) {
            // the screens of the registration move on
        }
        return phone;
    }

    /** Taps a tile of Mine's grid, scrolling the list as a finger does (its grid rows can't be selected). */
    static void tapTile(ChuxiongMineActivity mine, String text) {
        android.widget.ListView lv = mine.getListView();
        for (int i = 0; i < 5 && AppTestSupport.findText(lv, text) == null; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
            AppTestSupport.waitUntil(() -> true, 0);
        }
        tapText(mine, text);
    }
}
