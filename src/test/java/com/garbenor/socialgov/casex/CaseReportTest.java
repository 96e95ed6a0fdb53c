package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 42: a grid worker reports an incident from the work bench; the server stores it. */
@RunWith(RobolectricTestRunner.class)
public class CaseReportTest {

    @Test
    public void reportIncidentFromWorkBench() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "事件上报");
        Intent fillIntent = AppTestSupport.expectStarted(CaseFillActivity.class);
        CaseFillActivity fill = AppTestSupport.launch(CaseFillActivity.class, fillIntent);

        // the type chooser lists the server's type tree in three levels; the choice returns to the form
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "井盖缺失");

        String text = "西苑路井盖缺失 " + System.nanoTime();
        AppTestSupport.type(fill, "et", text);
        WorkBench.tapText(fill, "提交");
        assertTrue("no success dialog", AppTestSupport.waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = WorkBench.server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject stored = list.getJSONObject(0);
        assertEquals("112", stored.getString("type_id"));
    }
}
