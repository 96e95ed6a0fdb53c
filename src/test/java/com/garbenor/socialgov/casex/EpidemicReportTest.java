package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.yiqing.YiQingFillActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 44: the epidemic tile opens the epidemic report, which is sent with the epidemic type the server names. */
@RunWith(RobolectricTestRunner.class)
public class EpidemicReportTest {

    @Test
    public void reportEpidemicClue() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "全民抗疫");
        YiQingFillActivity fill = AppTestSupport.launch(YiQingFillActivity.class,
                AppTestSupport.expectStarted(YiQingFillActivity.class));
        String text = "西苑小区发现外来发热人员 " + System.nanoTime();
        AppTestSupport.waitUntil(() -> false, 1000);
        AppTestSupport.type(fill, "et", text);
        WorkBench.tapText(fill, "提交");
        assertTrue("no success dialog", AppTestSupport.waitUntil(
                () -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = WorkBench.server("/task/handling/reportList", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject stored = list.getJSONObject(0);
        assertEquals("4", stored.getString("type_id"));
    }
}
