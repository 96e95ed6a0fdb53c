package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.text;
import static com.garbenor.socialgov.AppTestSupport.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.work.BaseWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile card on Mine and on the work-bench header. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {

    /** Resident: the work-bench header shows the points; tapping it opens Mine with the resident's grid. */
    @Test
    public void workBenchHeaderShowsPointsAndOpensMine() {
        AppTestSupport.login(SocialManager.UserRole.masses, "13800000103", "masses123");
        Activity bench = launch(BaseWorkActivity.class);
        // Other tests' visits earn the resident points too, so the header shows what the server counts now.
        String points = AppTestSupport.server("/basicData/integral/ranking").optString("integral");
        assertEquals("当前积分" + points + "      可兑换积分0", text(bench, "info"));
        assertEquals("张群众", text(bench, "name"));
        view(bench, "ll_container").performClick();
        assertEquals("西苑社区一组", text(launchStarted(ChuxiongMineActivity.class), "tvCommunity"));
    }
}
