package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.points.PointsCentreActivity;
import com.garbenor.socialgov.points.PointsRankingTabActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job §3.G 85: points centre, ranking tabs and points record. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /** The grid worker sees points and ranks, the prefecture ranking's first three, and opens the full ranking. */
    @Test
    public void pointsCentreAndRanking() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.grid, "grid01", "grid123");
        tapText(mine, "积分");
        PointsCentreActivity pc = launch(PointsCentreActivity.class, expectStarted(PointsCentreActivity.class));
        TextView points = view(pc, "tv_points");
        assertTrue(waitUntil(() -> points.getText().length() > 0, 10000));
        assertEquals("120", points.getText().toString());
        assertEquals("2", text(pc, "tv_state_ranking"));
        assertEquals("2", text(pc, "tv_citycounty_ranking"));
        assertEquals("1", text(pc, "tv_unit_ranking"));
        assertEquals("王党员", text(pc, "tv_points_username1"));
        assertEquals("260", text(pc, "tv_points_num1"));

        view(pc, "tv_more").performClick();
        Intent it = expectStarted(PointsRankingTabActivity.class);
        Activity tabs = launch(PointsRankingTabActivity.class, it);
        assertTrue(waitUntil(() -> AppTestSupport.findText(tabs.getWindow().getDecorView(), "李网格") != null, 10000));
        assertEquals(null, AppTestSupport.findText(tabs.getWindow().getDecorView(), "楚雄社会治理"));
    }

    /** Tapping the points opens the record list with the account's own records and its points now. */
    @Test
    public void pointsRecord() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.grid, "grid01", "grid123");
        tapText(mine, "积分");
        PointsCentreActivity pc = launch(PointsCentreActivity.class, expectStarted(PointsCentreActivity.class));
        view(pc, "tv_points").performClick();
        Activity rec = launch(FindActivityGroup.class, expectStarted(FindActivityGroup.class));
        assertTrue(waitUntil(() -> AppTestSupport.findText(rec.getWindow().getDecorView(), "上报事件") != null, 10000));
        assertNotNull(AppTestSupport.findText(rec.getWindow().getDecorView(), "+10"));
        assertEquals(null, AppTestSupport.findText(rec.getWindow().getDecorView(), "阅读要闻"));
        assertEquals("120 积分", text(rec, "tvIntegral"));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }
}
