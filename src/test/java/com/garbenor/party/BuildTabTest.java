package com.garbenor.party;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tapForTotal;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.menu.ExpendMenuView;
import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.pservice.PServiceDetailActivity;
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
 * The tiles of the organize-build tab, for a party member (its tasks and venues in PartyTaskJobsTest and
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

    /** The Yunling Pioneer app is not installed, so its tile asks and then opens its download page. */
    @Test
    public void yunlingPioneerAppThatIsNotInstalledOffersItsDownloadPage() {
        tapText(tab, "云岭先锋");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        Intent i = expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("https://sj.qq.com/myapp/search.htm?kw=云岭先锋", i.getStringExtra("url"));
    }

    /**
     * The pioneer service tile lists the reported services with their number, time and place; the list's
     * buttons let the party member edit and delete a service from its detail.
     */
    @Test
    public void pioneerServiceListsTheReportedServices() {
        FindActivityGroup list = follow(tab, "先锋服务", FindActivityGroup.class);
        assertTrue(shows(list, "服务类型: 志愿服务"));
        assertNotNull(findText(list, "上报地点: 西苑社区一组"));
        assertTrue(showsContaining(list, "上报时间: 2024-05-12 "));
        PServiceDetailActivity detail = follow(list, "编号 XF20240512001", PServiceDetailActivity.class);
        assertTrue(shows(detail, "XF20240512001"));
        assertNotNull(findText(detail, "编辑"));
        assertNotNull(findText(detail, "删除"));
    }

    /** A service reported from the list's add menu gets its number and shows in the list with its type. */
    @Test
    public void reportAPioneerService() {
        FindActivityGroup list = follow(tab, "先锋服务", FindActivityGroup.class);
        assertTrue(shows(list, "服务类型: 志愿服务"));
        ExpendMenuView menu = views(list.getCurrentActivity().getWindow().getDecorView(), ExpendMenuView.class).get(0);
        ((ViewGroup) menu.findViewById(AppTestSupport.id(list, "layoutMenu"))).getChildAt(0).performClick();
        PServiceReportActivity report = launchStarted(PServiceReportActivity.class);
        tapText(report, "结对帮扶");
        AppTestSupport.type(report, "et", "结对帮扶西苑困难户");
        tapText(report, "提交");
        assertTrue("report failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(report::isFinishing, 15000));
        PServiceDetailActivity detail = follow(list, "服务类型: 结对帮扶", PServiceDetailActivity.class);
        assertTrue(shows(detail, "结对帮扶西苑困难户"));
        String code = AppTestSupport.text(detail, "tvCode");
        assertTrue(code, code.matches("XF\\d{11}") && !code.equals("XF20240512001"));
    }

    /** The unit/personnel report tile lists the reports. */
    @Test
    public void unitAndPersonnelReportListsTheReports() {
        assertTrue(shows(follow(tab, "单位人员报到", FindActivityGroup.class), "上报地点: 西苑路12号"));
    }

    /**
     * The report list's boxes read 我的, 本单位 and 全部; 本单位 holds the reports of the people of the grid worker's
     * unit: more than his own, fewer than all, which 全部 lists again.
     */
    @Test
    public void unitBoxKeepsTheReportsOfTheUsersUnit() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        FindActivityGroup list = follow(launch(BuildWorkActivity.class), "单位人员报到", FindActivityGroup.class);
        int all = tapForTotal(list, null), mine = tapForTotal(list, "tv_filter1"), unit = tapForTotal(list, "tv_filter2");
        assertEquals("我的 本单位 全部", AppTestSupport.text(list, "tv_filter1") + " " + AppTestSupport.text(list, "tv_filter2")
                + " " + AppTestSupport.text(list, "tv_filter3"));
        assertTrue("我的 " + mine + ", 本单位 " + unit + ", 全部 " + all, mine < unit && unit < all);
        assertEquals("全部 lists all again", all, tapForTotal(list, "tv_filter3"));
    }

    /** The organisation tree goes down to a branch's members, and a member opens their detail. */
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

    /** A second tap on 返回上一级 while the first one's animation runs is ignored; the root shows again. */
    @Test
    public void quickBackTapsInTheOrganisationTree() {
        MultiLevelListActivity a = follow(tab, "党组织信息", MultiLevelListActivity.class);
        tapText(a, "中共楚雄市委");
        assertTrue(shows(a, "机关第一党支部"));
        AppTestSupport.tap(a, "tv_back_prev_level");
        AppTestSupport.tap(a, "tv_back_prev_level");
        assertTrue(waitUntil(() -> a.findViewById(AppTestSupport.id(a, "fl_parent")).getVisibility() == View.GONE, 2000));
        assertTrue(shows(a, "中共楚雄市委"));
    }

    /** The talent_demand tile lists the demands; applying for one sends phone and statement. */
    @Test
    public void applyForATalentDemand() {
        YiXiangGiftedListActivity list = follow(tab, "意向人才", YiXiangGiftedListActivity.class);
        assertTrue(shows(list, "农村电商运营人才"));
        YiXiangGiftedFillActivity fill = follow(list, "农村电商运营人才", YiXiangGiftedFillActivity.class);
        // the phone row turns into a text box when tapped
        tapText(fill, WUtils.getString(R.string.case_phone));
        assertTrue(waitUntil(() -> views(fill.getWindow().getDecorView(), EditText.class).size() == 2, 5000));
        List<EditText> edits = views(fill.getWindow().getDecorView(), EditText.class);
        edits.get(0).setText("13800000102");
        edits.get(1).setText("三年电商运营经验");
        tapText(fill, "提交");
        assertTrue(waitUntil(fill::isFinishing, 15000));
        assertEquals(WUtils.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
    }

    /** The party education tile lists its notices. */
    @Test
    public void partyEducationListsItsNotices() {
        assertTrue(shows(follow(tab, "党员教育", FindActivityGroup.class), "党员教育：新时代党员的责任与担当"));
    }

    /** The "40,000 cadres, 3 enters" tile opens its tab screen, and each tab lists the notices of its type. */
    @Test
    public void fortyThousandCadresOpensItsTabs() {
        FortyThreeTabActivity a = follow(tab, "四万三进", FortyThreeTabActivity.class);
        assertTrue(shows(a, "楚雄州“四万三进”活动实施方案"));
        tapText(a, "三进活动");
        assertTrue(shows(a, "机关干部进社区开展政策宣讲"));
    }

    /** The party function's start screen lists the party modules and opens them. */
    @Test
    public void legacyPartyHomeOpensItsModules() {
        FunUtils.launchFunctionActivity(tab, PartyFunctionConfiguration.FUN_ID);
        PartyBuildingActivity home = launchStarted(PartyBuildingActivity.class);
        assertTrue(shows(home, "任务派发"));
        PartyBuildingPlaceListActivity places = follow(home, "党组织阵地", PartyBuildingPlaceListActivity.class);
        assertTrue(shows(places, "西苑社区党群服务中心"));
    }
}
