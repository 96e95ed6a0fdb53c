package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.text;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    /**
     * Job 85: the grid worker sees points and ranks and the prefecture ranking's first three, opens the full
     * ranking, and the points open the record list with the account's own records and its points now.
     */
    @Test
    public void pointsCentreAndRanking() {
        PointsCentreActivity pc = follow(Mine.open(SocialManager.UserRole.grid, "grid01", "grid123"), "积分",
                PointsCentreActivity.class);
        assertTrue(waitUntil(() -> text(pc, "tv_points").length() > 0, 10000));
        assertEquals("120", text(pc, "tv_points"));
        assertEquals("2", text(pc, "tv_state_ranking"));
        assertEquals("2", text(pc, "tv_citycounty_ranking"));
        assertEquals("1", text(pc, "tv_unit_ranking"));
        assertEquals("王党员", text(pc, "tv_points_username1"));
        assertEquals("260", text(pc, "tv_points_num1"));

        view(pc, "tv_more").performClick();
        PointsRankingTabActivity tabs = launchStarted(PointsRankingTabActivity.class);
        assertTrue(shows(tabs, "李网格"));
        assertNull(findText(tabs, "楚雄社会治理"));

        view(pc, "tv_points").performClick();
        FindActivityGroup rec = launchStarted(FindActivityGroup.class);
        assertTrue(shows(rec, "上报事件"));
        assertNotNull(findText(rec, "+10"));
        assertNull(findText(rec, "阅读要闻"));
        assertEquals("120 积分", text(rec, "tvIntegral"));
    }
}
