package com.garbenor.socialgov.work;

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

/** Job 58: a resident opens the problem reports, adds one from the list's menu, the server stores it and its detail opens. */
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
}
