package com.garbenor.socialgov.work;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.masses.report.CaseMassesDetailActivity;
import com.garbenor.socialgov.masses.report.CaseMassesReportActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A resident opens the problem reports, adds one from the list's menu, the server stores it and its detail opens. */
@RunWith(RobolectricTestRunner.class)
public class MassesReportTest {

    @Test
    public void residentReportsProblem() throws Exception {
        BaseWorkActivity bench = WorkBench.open(SocialManager.UserRole.masses, "13800000103", "masses123");
        FindActivityGroup list = follow(bench, "群众上报", FindActivityGroup.class);
        assertTrue("reports not listed", shows(list, "编号 SJ20240517001"));
        tap(list, "ivController");
        CaseMassesReportActivity fill = launchStarted(CaseMassesReportActivity.class);
        String text = "楼道堆放杂物堵塞消防通道 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray stored = server("/task/handling/reportList", "keyword", text).getJSONArray("list");
        assertEquals(1, stored.length());
        JSONObject r = stored.getJSONObject(0);
        assertEquals("masses_report", r.getString("module_name"));
        assertEquals("3", r.getString("user_type"));

        // the fresh report, numbered by the server, opens its detail
        CaseMassesDetailActivity detail = follow(list, "编号 " + r.getString("code"), CaseMassesDetailActivity.class);
        assertTrue("detail lacks the report", shows(detail, text));
    }

    /** The resident rates his case, once closed, on its detail, and the server keeps the score. */
    @Test
    public void residentRatesClosedCase() throws Exception {
        BaseWorkActivity bench = WorkBench.open(SocialManager.UserRole.masses, "13800000103", "masses123");
        String code = "SJ" + System.nanoTime();
        String id = server("/task/acceptance/edit", "title", "小区路灯不亮", "content", "小区路灯不亮", "code", code,
                "module_name", "masses_report").getString("id");
        server("/task/acceptance/accept", "id", id, "type", "1", "task_type_id", "112");
        server("/task/handling/deal", "id", id, "describe", "已更换灯泡");
        server("/task/handling/approve", "id", id, "agree", "1");
        server("/task/operation/close", "id", id);

        FindActivityGroup list = follow(bench, "群众上报", FindActivityGroup.class);
        CaseMassesDetailActivity detail = follow(list, "编号 " + code, CaseMassesDetailActivity.class);
        tapText(detail, "编辑");
        assertTrue(shows(detail, "基本满意"));
        findText(detail, "基本满意").performClick(); // a radio button, which checks itself
        tapText(detail, "提交");
        assertTrue("score not stored", waitUntil(() -> "0.5".equals(server("/task/handling/detail", "id", id).optString("score")), 15000));
        assertEquals("0", server("/task/handling/detail", "id", id).getString("can_star"));
    }
}
