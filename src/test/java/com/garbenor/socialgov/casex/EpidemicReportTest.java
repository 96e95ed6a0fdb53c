package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.yiqing.YiQingFillActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The epidemic tile opens the epidemic report, which is sent with the epidemic type the server names. */
@RunWith(RobolectricTestRunner.class)
public class EpidemicReportTest {

    @Test
    public void reportEpidemicClue() throws Exception {
        YiQingFillActivity fill = follow(WorkBench.openAsGrid(), "全民抗疫", YiQingFillActivity.class);
        String text = "西苑小区发现外来发热人员 " + System.nanoTime();
        assertTrue("no form", waitUntil(() -> fill.findViewById(id(fill, "et")) != null, 15000));
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = server("/task/handling/reportList", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("4", list.getJSONObject(0).getString("type_id"));
    }
}
