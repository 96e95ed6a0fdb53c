package com.garbenor.socialgov.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.masses.report.CaseMassesReportActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 58: a resident opens the problem reports, adds one from the list's menu, and the server stores it. */
@RunWith(RobolectricTestRunner.class)
public class MassesReportTest {

    @Test
    public void residentReportsProblem() throws Exception {
        BaseWorkActivity bench = WorkBench.open(SocialManager.UserRole.masses, "13800000103", "masses123");
        WorkBench.tapText(bench, "群众上报");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("reports not listed", WorkBench.waitForText(list, "编号 SJ20240517001"));
        AppTestSupport.tap(list, "ivController");
        CaseMassesReportActivity fill = AppTestSupport.launch(CaseMassesReportActivity.class,
                AppTestSupport.expectStarted(CaseMassesReportActivity.class));
        String text = "楼道堆放杂物堵塞消防通道 " + System.nanoTime();
        AppTestSupport.type(fill, "et", text);
        WorkBench.tapText(fill, "提交");
        assertTrue("no success dialog", AppTestSupport.waitUntil(
                () -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray stored = WorkBench.server("/task/handling/reportList", "keyword", text).getJSONArray("list");
        assertEquals(1, stored.length());
        JSONObject r = stored.getJSONObject(0);
        assertEquals("masses_report", r.getString("module_name"));
        assertEquals("3", r.getString("user_type"));
    }
}
