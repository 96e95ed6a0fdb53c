package com.garbenor.socialgov.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.patriotic.filed.ObjectDetailActivity;
import com.garbenor.socialgov.patriotic.filed.ObjectListActivity;
import com.garbenor.socialgov.patriotic.fill.PatrolFillActivity;
import com.garbenor.socialgov.patriotic.fill.SupervisionReportFillActivity;
import com.garbenor.socialgov.patriotic.home.PatrioticActivity;
import com.garbenor.socialgov.patriotic.object.ReportTypeListActivity;
import com.garbenor.socialgov.patriotic.patrol.PatrolDetailsActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 55: a patrol of a market is recorded from the patrol list and stored.
 * Job 56: a supervision report of a market is filed from the patriotic home and stored as a case.
 * Job 57: a patrol's object opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolReportTest {

    private PatrioticActivity openHome() {
        // the user has allowed the app to locate the phone (the patrol forms ask for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.LOCATION_HARDWARE);
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "爱国卫生");
        PatrioticActivity home = AppTestSupport.launch(PatrioticActivity.class,
                AppTestSupport.expectStarted(PatrioticActivity.class));
        AppTestSupport.waitUntil(() -> home.findViewById(com.garbenor.socialgov.R.id.ivReport).getVisibility() == View.VISIBLE, 10000);
        return home;
    }

    private FindActivityGroup openPatrols() {
        AppTestSupport.tap(openHome(), "ivCheck");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("patrol 801 not listed", WorkBench.waitForText(list, "巡查人: 李网格"));
        return list;
    }

    /** Picks the market 西苑农贸市场 as the form's patrolled object, as a user does through the object list. */
    private void chooseMarket(Activity form) {
        // the add button beside the field's name
        View title = (View) WorkBench.findText(form, "巡查对象").getParent();
        title.findViewById(com.garbenor.infoitem.R.id.ivPlus).performClick();
        Intent chooseIntent = AppTestSupport.expectStarted(ObjectListActivity.class);
        assertEquals("5", chooseIntent.getStringExtra("object_type_id"));
        ObjectListActivity objects = AppTestSupport.launch(ObjectListActivity.class, chooseIntent);
        WorkBench.tapText(objects, "西苑农贸市场");
        ShadowActivity so = shadowOf(objects);
        assertEquals(Activity.RESULT_OK, so.getResultCode());
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, so.getResultIntent());
        assertTrue("form does not show the market",
                AppTestSupport.waitUntil(() -> WorkBench.findText(form, "西苑农贸市场") != null, 3000));
    }

    @Test
    public void recordPatrol() throws Exception {
        FindActivityGroup list = openPatrols();
        // the server allows creating patrols: the list shows its add button
        AppTestSupport.tap(list, "ivController");
        ReportTypeListActivity types = AppTestSupport.launch(ReportTypeListActivity.class,
                AppTestSupport.expectStarted(ReportTypeListActivity.class));
        WorkBench.tapText(types, "农贸集市");
        PatrolFillActivity fill = AppTestSupport.launch(PatrolFillActivity.class,
                AppTestSupport.expectStarted(PatrolFillActivity.class));
        assertNotNull(WorkBench.findText(fill, "检查市场环境卫生、垃圾清运和病媒生物防制"));
        chooseMarket(fill);

        int before = WorkBench.server("/element/record/list").getJSONArray("list").length();
        WorkBench.tapText(fill, "提交");
        assertTrue("patrol form not closed", AppTestSupport.waitUntil(fill::isFinishing, 15000));
        JSONArray records = WorkBench.server("/element/record/list").getJSONArray("list");
        assertEquals(before + 1, records.length());
        assertEquals("901", records.getJSONObject(0).getString("object_id"));
        assertEquals("5", records.getJSONObject(0).getString("object_type"));
    }

    @Test
    public void fileSupervisionReport() throws Exception {
        AppTestSupport.tap(openHome(), "ivReport");
        ReportTypeListActivity types = AppTestSupport.launch(ReportTypeListActivity.class,
                AppTestSupport.expectStarted(ReportTypeListActivity.class));
        WorkBench.tapText(types, "农贸集市");
        SupervisionReportFillActivity fill = AppTestSupport.launch(SupervisionReportFillActivity.class,
                AppTestSupport.expectStarted(SupervisionReportFillActivity.class));
        chooseMarket(fill);
        com.garbenor.socialgov.casex.CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "井盖缺失");
        String text = "市场东侧垃圾堆积 " + System.nanoTime();
        AppTestSupport.type(fill, "et", text);
        WorkBench.tapText(fill, "提交");
        assertTrue("report form not closed", AppTestSupport.waitUntil(fill::isFinishing, 15000));

        JSONArray cases = WorkBench.server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, cases.length());
        assertEquals("901", cases.getJSONObject(0).getString("supervision_data_id"));
        assertEquals("5", cases.getJSONObject(0).getString("supervision_major_type"));
    }

    @Test
    public void viewPatrolledObject() {
        FindActivityGroup list = openPatrols();
        WorkBench.tapText(list, "巡查人: 李网格");
        PatrolDetailsActivity detail = AppTestSupport.launch(PatrolDetailsActivity.class,
                AppTestSupport.expectStarted(PatrolDetailsActivity.class));
        WorkBench.tapText(detail, "西苑农贸市场");
        ObjectDetailActivity object = AppTestSupport.launch(ObjectDetailActivity.class,
                AppTestSupport.expectStarted(ObjectDetailActivity.class));
        assertTrue("object detail lacks its principal", WorkBench.waitForText(object, "陈开市"));
        assertNotNull(WorkBench.findText(object, "0878-3100901"));
        assertNotNull(WorkBench.findText(object, "每周三集中消杀"));
    }
}
