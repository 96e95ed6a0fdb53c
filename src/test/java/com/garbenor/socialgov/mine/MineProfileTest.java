package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job §3.G 80: the profile card on Mine and on the work-bench header. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {

    /** The party member opens Mine from the "我的" button of a tab and sees name and party branch. */
    @Test
    public void profileCardFromTitleButton() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.party, "party01", "party123");
        assertEquals("王党员", ((TextView) view(mine, "tvName")).getText().toString());
        assertEquals("机关第一党支部", ((TextView) view(mine, "tvInfo")).getText().toString());
    }

    /** The resident's work-bench header shows the points; tapping it opens Mine with the resident's grid. */
    @Test
    public void workBenchHeaderShowsPointsAndOpensMine() {
        AppTestSupport.login(SocialManager.UserRole.masses, "13800000103", "masses123");
        Activity bench = launch(com.garbenor.socialgov.work.BaseWorkActivity.class);
        assertEquals("当前积分35      可兑换积分0", ((TextView) view(bench, "info")).getText().toString());
        assertEquals("张群众", ((TextView) view(bench, "name")).getText().toString());
        view(bench, "ll_container").performClick();
        Activity mine = launch(ChuxiongMineActivity.class, expectStarted(ChuxiongMineActivity.class));
        assertEquals("西苑社区一组", ((TextView) view(mine, "tvCommunity")).getText().toString());
    }
}
