package com.garbenor.socialgov.work;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.CaseForms;
import com.garbenor.socialgov.patriotic.filed.ObjectDetailActivity;
import com.garbenor.socialgov.patriotic.filed.ObjectListActivity;
import com.garbenor.socialgov.patriotic.fill.PatrolAndCaseFillActivity;
import com.garbenor.socialgov.patriotic.fill.PatrolFillActivity;
import com.garbenor.socialgov.patriotic.fill.SupervisionReportFillActivity;
import com.garbenor.socialgov.patriotic.home.PatrioticActivity;
import com.garbenor.socialgov.patriotic.object.ReportTypeListActivity;
import com.garbenor.socialgov.patriotic.patrol.PatrolDetailsActivity;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The patriotic-health home, its patrol records, patrols and supervision reports, patrolled objects. */
@RunWith(RobolectricTestRunner.class)
public class PatrioticTest {

    /** The list time of the server's seed patrol 801 (tests add newer patrols above it). */
    private static final String PATROL_801 = "2024-05-16 10:00";

    private PatrioticActivity openHome() {
        // the user has allowed the app to locate the phone (the patrol forms ask for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.LOCATION_HARDWARE);
        PatrioticActivity home = follow(WorkBench.openAsGrid(), "爱国卫生", PatrioticActivity.class);
        // the buttons the server allows this account show once their list has come
        waitUntil(() -> home.findViewById(com.garbenor.socialgov.R.id.ivReport).getVisibility() == View.VISIBLE, 10000);
        return home;
    }

    private FindActivityGroup openPatrols() {
        tap(openHome(), "ivCheck");
        FindActivityGroup list = launchStarted(FindActivityGroup.class);
        assertTrue("patrol 801 not listed", shows(list, PATROL_801));
        return list;
    }

    /** Picks the market 西苑农贸市场 as the form's patrolled object, as a user does through the object list. */
    private void chooseMarket(Activity form) {
        // the add button beside the field's name
        View title = (View) findText(form, "巡查对象").getParent();
        title.findViewById(com.garbenor.infoitem.R.id.ivPlus).performClick();
        Intent chooseIntent = expectStarted(ObjectListActivity.class);
        assertEquals("5", chooseIntent.getStringExtra("object_type_id"));
        ObjectListActivity objects = launch(ObjectListActivity.class, chooseIntent);
        tapText(objects, "西苑农贸市场");
        ShadowActivity so = shadowOf(objects);
        assertEquals(Activity.RESULT_OK, so.getResultCode());
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, so.getResultIntent());
        assertTrue("form does not show the market", shows(form, "西苑农贸市场"));
    }

    /** The home lists the notices and shows the patrol buttons the server allows. */
    @Test
    public void homeShowsNoticesAndPatrolButtons() {
        PatrioticActivity home = openHome();
        assertTrue("classroom notice not listed", shows(home, "夏季肠道传染病预防知识"));
        assertEquals(View.VISIBLE, view(home, "ivCheck").getVisibility());
        assertEquals(View.VISIBLE, view(home, "ivReport").getVisibility());
    }

    /** The purchase check: the residents have not bought 爱国卫生; the module the server lists them gets no tile. */
    @Test
    public void unboughtFunctionHasNoTile() {
        BaseWorkActivity bench = WorkBench.open(SocialManager.UserRole.masses, "13800000103", "masses123");
        assertTrue(WQSharedPreferenceDefine.getStringValue("module_list", "").contains("\"aiguo\""));
        assertTrue("the bench shows no tiles", shows(bench, "群众上报"));
        assertFalse("unbought function shown", shows(bench, "爱国卫生"));
    }

    /** The patrol list opens a patrol's detail, whose patrolled object opens its own detail. */
    @Test
    public void viewPatrolledObject() {
        PatrolDetailsActivity detail = follow(openPatrols(), PATROL_801, PatrolDetailsActivity.class);
        assertTrue("detail lacks the patrol text", shows(detail, "市场环境整洁，无积水"));
        ObjectDetailActivity object = follow(detail, "西苑农贸市场", ObjectDetailActivity.class);
        assertTrue("object detail lacks its principal", shows(object, "陈开市"));
        assertNotNull(findText(object, "0878-3100901"));
        assertNotNull(findText(object, "每周三集中消杀"));
    }

    /** A patrol of a market is recorded from the patrol list and stored. */
    @Test
    public void recordPatrol() throws Exception {
        FindActivityGroup list = openPatrols();
        // the server allows creating patrols: the list shows its add button
        tap(list, "ivController");
        ReportTypeListActivity types = launchStarted(ReportTypeListActivity.class);
        PatrolFillActivity fill = follow(types, "农贸集市", PatrolFillActivity.class);
        assertNotNull(findText(fill, "检查市场环境卫生、垃圾清运和病媒生物防制"));
        chooseMarket(fill);

        int before = server("/element/record/list").getJSONArray("list").length();
        tapText(fill, "提交");
        assertTrue("patrol form not closed", waitUntil(fill::isFinishing, 15000));
        JSONArray records = server("/element/record/list").getJSONArray("list");
        assertEquals(before + 1, records.length());
        assertEquals("901", records.getJSONObject(0).getString("object_id"));
        assertEquals("5", records.getJSONObject(0).getString("object_type"));
    }

    /** A patrol that reports a problem (问题上报) makes its case, waiting to be accepted. */
    @Test
    public void patrolReportingAProblemMakesItsCase() throws Exception {
        tap(openPatrols(), "ivController");
        PatrolFillActivity fill = follow(launchStarted(ReportTypeListActivity.class), "农贸集市", PatrolFillActivity.class);
        chooseMarket(fill);
        PatrolAndCaseFillActivity caseFill = follow(fill, "问题上报", PatrolAndCaseFillActivity.class);
        CaseForms.choose(caseFill, "事件类型", "城市管理", "市政设施", "井盖缺失");
        String text = "市场西门井盖缺失 " + System.nanoTime();
        type(caseFill, "et", text);
        tapText(caseFill, "提交");
        assertTrue("case form not closed", waitUntil(caseFill::isFinishing, 15000));

        JSONArray cases = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, cases.length());
        assertEquals("1", cases.getJSONObject(0).getString("status"));
        assertEquals("112", cases.getJSONObject(0).getString("type_id"));
    }

    /** A supervision report of a market is filed from the patriotic home and stored as a case. */
    @Test
    public void fileSupervisionReport() throws Exception {
        tap(openHome(), "ivReport");
        ReportTypeListActivity types = launchStarted(ReportTypeListActivity.class);
        SupervisionReportFillActivity fill = follow(types, "农贸集市", SupervisionReportFillActivity.class);
        chooseMarket(fill);
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "井盖缺失");
        String text = "市场东侧垃圾堆积 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("report form not closed", waitUntil(fill::isFinishing, 15000));

        JSONArray cases = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, cases.length());
        assertEquals("901", cases.getJSONObject(0).getString("supervision_data_id"));
        assertEquals("5", cases.getJSONObject(0).getString("supervision_major_type"));
    }
}
