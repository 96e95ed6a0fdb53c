package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 42: a grid worker reports an incident from the work bench, whose tiles the registered functions make from the
 * server's module ids; the server stores the report.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseReportTest {

    @Test
    public void reportIncidentFromWorkBench() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        assertNull("a module no function knows (difficult_report) gets no tile", findText(bench, "困难救助"));
        CaseFillActivity fill = follow(bench, "事件上报", CaseFillActivity.class);

        // the type chooser lists the server's type tree in three levels; the choice returns to the form
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "井盖缺失");

        String text = "西苑路井盖缺失 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("112", list.getJSONObject(0).getString("type_id"));
    }
}
