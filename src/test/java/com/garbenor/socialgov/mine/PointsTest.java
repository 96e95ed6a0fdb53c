package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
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
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points earned by a visit; points centre, ranking tabs and points record. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * The grid worker sees the points and ranks the server counts and the prefecture ranking's first three,
     * opens the full ranking, and the points open the record list with the account's own records and its points now.
     */
    @Test
    public void pointsCentreAndRanking() {
        PointsCentreActivity pc = follow(Mine.open(SocialManager.UserRole.grid, "grid01", "grid123"), "积分",
                PointsCentreActivity.class);
        assertTrue(waitUntil(() -> text(pc, "tv_points").length() > 0, 10000));
        // other tests' visits earn points too: the screen shows what the server counts now
        JSONObject mine = server("/basicData/integral/ranking");
        assertEquals(mine.optString("integral"), text(pc, "tv_points"));
        assertEquals(mine.optString("all_ranking"), text(pc, "tv_state_ranking"));
        assertEquals(mine.optString("counties_ranking"), text(pc, "tv_citycounty_ranking"));
        assertEquals(mine.optString("unit_ranking"), text(pc, "tv_unit_ranking"));
        JSONObject first = mine.optJSONArray("all").optJSONObject(0);
        assertEquals(first.optString("name"), text(pc, "tv_points_username1"));
        assertEquals(first.optString("integral"), text(pc, "tv_points_num1"));

        view(pc, "tv_more").performClick();
        PointsRankingTabActivity tabs = launchStarted(PointsRankingTabActivity.class);
        assertTrue(shows(tabs, "李网格"));
        assertNull(findText(tabs, "楚雄社会治理"));

        view(pc, "tv_points").performClick();
        FindActivityGroup rec = launchStarted(FindActivityGroup.class);
        assertTrue(shows(rec, "上报事件"));
        assertNotNull(findText(rec, "+10"));
        assertNull(findText(rec, "阅读要闻"));
        assertEquals(mine.optString("integral") + " 积分", text(rec, "tvIntegral"));
    }

    /** A portal visit earns the grid worker points, which the points centre counts and the record list shows. */
    @Test
    public void portalVisitEarnsPoints() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.grid, "grid01", "grid123");
        PointsCentreActivity before = follow(mine, "积分", PointsCentreActivity.class);
        assertTrue(waitUntil(() -> text(before, "tv_points").length() > 0, 10000));
        String earned = String.valueOf(Integer.parseInt(text(before, "tv_points")) + 5);

        follow(launch(PublicityWorkActivity.class), "楚雄日报", UpdatePointsWebViewActivity.class);
        PointsCentreActivity pc = follow(mine, "积分", PointsCentreActivity.class);
        assertTrue("visit not counted", waitUntil(() -> earned.equals(text(pc, "tv_points")), 10000));
        view(pc, "tv_points").performClick();
        FindActivityGroup rec = launchStarted(FindActivityGroup.class);
        assertTrue(shows(rec, "资讯阅读/应用跳转"));
        assertNotNull(findText(rec, "+5"));
    }
}
