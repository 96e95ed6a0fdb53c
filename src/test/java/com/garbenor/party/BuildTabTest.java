package com.garbenor.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.shuangbaodao.ShuangBaoDaoActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.socialgov.organizebuild.activity.FortyThreeTabActivity;
import com.garbenor.socialgov.points.UpdatePointsWebViewActivity;
import com.garbenor.socialgov.publicity.Rows;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 27-40: the tiles of the organize-build tab, for a party member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // all tiles on one screen
public class BuildTabTest {

    private BuildWorkActivity tab;

    @Before
    public void openTab() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        tab = AppTestSupport.launch(BuildWorkActivity.class);
    }

    private <A extends Activity> A open(String tile, Class<A> cls) {
        AppTestSupport.tapText(tab, tile);
        return AppTestSupport.launch(cls, AppTestSupport.expectStarted(cls));
    }

    @Test
    public void yunlingPioneerAppThatIsNotInstalledOffersItsDownloadPage() {
        AppTestSupport.tapText(tab, "云岭先锋");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.findViewById(com.garbenor.tlib.R.id.tv_right).performClick();
        Intent i = AppTestSupport.expectStarted(UpdatePointsWebViewActivity.class);
        assertEquals("https://sj.qq.com/myapp/search.htm?kw=云岭先锋", i.getStringExtra("url"));
    }

    @Test
    public void pioneerServiceListsTheReportedServices() {
        FindActivityGroup a = open("先锋服务", FindActivityGroup.class);
        assertTrue(Rows.shows(a, "服务类型: 志愿服务", 10000));
    }

    @Test
    public void unitAndPersonnelReportListsTheReports() {
        FindActivityGroup a = open("单位人员报到", FindActivityGroup.class);
        assertTrue(Rows.shows(a, "上报地点: 西苑路12号", 10000));
    }

    @Test
    public void shuangBaoDaoOffersTheToDoTasksAndTheTaskList() {
        ShuangBaoDaoActivity a = open("双报到", ShuangBaoDaoActivity.class);
        assertTrue(Rows.shows(a, "待办任务", 5000));
        assertTrue(Rows.shows(a, "任务列表", 1000));
    }

    @Test
    public void partyVenuesAreListed() {
        PartyBuildingPlaceListActivity a = open("党组织阵地", PartyBuildingPlaceListActivity.class);
        assertTrue(Rows.shows(a, "西苑社区党群服务中心", 10000));
    }

    @Test
    public void organisationTreeLeadsToAMembersDetail() {
        MultiLevelListActivity a = open("党组织信息", MultiLevelListActivity.class);
        assertTrue(Rows.shows(a, "中共楚雄市委", 10000));
        Rows.tapRow(a, "中共楚雄市委");
        assertTrue(Rows.shows(a, "机关第一党支部", 10000));
        Rows.tapRow(a, "机关第一党支部");
        assertTrue(Rows.shows(a, "王党员", 10000));
        Rows.tapRow(a, "王党员");
        UserDetailActivity u = AppTestSupport.launch(UserDetailActivity.class, AppTestSupport.expectStarted(UserDetailActivity.class));
        assertTrue(Rows.shows(u, "13800000102", 10000));
    }

    @Test
    public void partyEducationListsItsNotices() {
        FindActivityGroup a = open("党员教育", FindActivityGroup.class);
        assertTrue(Rows.shows(a, "党员教育：新时代党员的责任与担当", 10000));
    }

    @Test
    public void fortyThousandCadresOpensItsTabs() {
        FortyThreeTabActivity a = open("四万三进", FortyThreeTabActivity.class);
        assertTrue(AppTestSupport.waitUntil(() -> !a.isFinishing(), 1000));
    }
}
