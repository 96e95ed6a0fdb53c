package com.garbenor.party;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.pservice.PServiceReportActivity;
import com.garbenor.party.yixiangyingcai.YiXiangGiftedFillActivity;
import com.garbenor.party.yixiangyingcai.YiXiangGiftedListActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.socialgov.organizebuild.activity.FortyThreeTabActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 27-40: the tiles of the organize-build tab, for a party member (jobs 30-35 in PartyTaskJobsTest and
 * VenueJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all tiles on one screen
public class BuildTabTest {

    private BuildWorkActivity tab;

    @Before
    public void openTab() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        tab = launch(BuildWorkActivity.class);
    }

    /** Job 27: the Yunling Pioneer app is not installed, so its tile asks and then opens its download page. */
    @Test
    public void yunlingPioneerAppThatIsNotInstalledOffersItsDownloadPage() {
        tapText(tab, "云岭先锋");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        Intent i = expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("https://sj.qq.com/myapp/search.htm?kw=云岭先锋", i.getStringExtra("url"));
    }

    /** Job 28: the pioneer service tile lists the reported services; one is reported, its type checked from the server's list. */
    @Test
    public void pioneerServiceIsListedAndReported() throws Exception {
        FindActivityGroup list = follow(tab, "先锋服务", FindActivityGroup.class);
        assertTrue(shows(list, "服务类型: 志愿服务"));
        AppTestSupport.tap(list, "ivController");
        PServiceReportActivity fill = launchStarted(PServiceReportActivity.class);
        tapText(fill, "结对帮扶");
        String text = "帮孤寡老人打扫卫生 " + System.nanoTime();
        AppTestSupport.type(fill, "et", text);
        assertTrue("submit enabled", waitUntil(() -> fill.getTabButtonAdapter().isItemEnable("提交"), 3000));
        tapText(fill, "提交");
        assertTrue("stored", waitUntil(() -> AppTestSupport.server("/party/pioneerService/appList", "keyword", text)
                .optJSONArray("list").length() == 1, 15000));
    }

    /** Job 29: the unit/personnel report tile lists the reports. */
    @Test
    public void unitAndPersonnelReportListsTheReports() {
        assertTrue(shows(follow(tab, "单位人员报到", FindActivityGroup.class), "上报地点: 西苑路12号"));
    }

    /** Job 36: the organisation tree goes down to a branch's members, and a member opens their detail. */
    @Test
    public void organisationTreeLeadsToAMembersDetail() {
        MultiLevelListActivity a = follow(tab, "党组织信息", MultiLevelListActivity.class);
        assertTrue(shows(a, "中共楚雄市委"));
        tapText(a, "中共楚雄市委");
        assertTrue(shows(a, "机关第一党支部"));
        tapText(a, "机关第一党支部");
        UserDetailActivity u = follow(a, "王党员", UserDetailActivity.class);
        assertTrue(shows(u, "13800000102"));
    }

    /** Job 37: the talent_demand tile lists the demands; applying for one sends phone and statement. */
    @Test
    public void applyForATalentDemand() {
        YiXiangGiftedListActivity list = follow(tab, "意向人才", YiXiangGiftedListActivity.class);
        assertTrue(shows(list, "农村电商运营人才"));
        YiXiangGiftedFillActivity fill = follow(list, "农村电商运营人才", YiXiangGiftedFillActivity.class);
        // the phone row turns into a text box when tapped
        tapText(fill, WUtils.getString(R.string.case_phone));
        waitUntil(() -> false, 200);
        List<EditText> edits = views(fill.getWindow().getDecorView(), EditText.class);
        assertEquals(2, edits.size());
        edits.get(0).setText("13800000102");
        edits.get(1).setText("三年电商运营经验");
        tapText(fill, "提交");
        assertTrue(waitUntil(fill::isFinishing, 15000));
        assertEquals(WUtils.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
    }

    /** Job 38: the party education tile lists its notices. */
    @Test
    public void partyEducationListsItsNotices() {
        assertTrue(shows(follow(tab, "党员教育", FindActivityGroup.class), "党员教育：新时代党员的责任与担当"));
    }

    /** Job 39: the "40,000 cadres, 3 enters" tile opens its tab screen, and each tab lists the notices of its type. */
    @Test
    public void fortyThousandCadresOpensItsTabs() {
        FortyThreeTabActivity a = follow(tab, "四万三进", FortyThreeTabActivity.class);
        assertTrue(shows(a, "楚雄州“四万三进”活动实施方案"));
        tapText(a, "三进活动");
        assertTrue(shows(a, "机关干部进社区开展政策宣讲"));
    }

    /** Job 40: the party function's start screen lists the party modules and opens them. */
    @Test
    public void legacyPartyHomeOpensItsModules() {
        FunUtils.launchFunctionActivity(tab, PartyFunctionConfiguration.FUN_ID);
        PartyBuildingActivity home = launchStarted(PartyBuildingActivity.class);
        assertTrue(shows(home, "任务派发"));
        PartyBuildingPlaceListActivity places = follow(home, "党组织阵地", PartyBuildingPlaceListActivity.class);
        assertTrue(shows(places, "西苑社区党群服务中心"));
    }
}
