package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.handle.self.HandleSelfFillActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 43: a case handled on the spot is reported with its handling result; the server stores both. */
@RunWith(RobolectricTestRunner.class)
public class HandleSelfReportTest {

    @Test
    public void reportCaseHandledOnTheSpot() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "自行处置");
        HandleSelfFillActivity fill = AppTestSupport.launch(HandleSelfFillActivity.class,
                AppTestSupport.expectStarted(HandleSelfFillActivity.class));
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "路灯损坏");
        List<EditText> texts = CaseForms.edits(fill, "et");
        assertEquals("case text and handling text", 2, texts.size());
        String text = "西苑路路灯不亮 " + System.nanoTime();
        texts.get(0).setText(text);
        texts.get(1).setText("已更换灯泡");
        WorkBench.tapText(fill, "提交");
        assertTrue("no success dialog", AppTestSupport.waitUntil(
                () -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = WorkBench.server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject stored = list.getJSONObject(0);
        assertEquals("111", stored.getString("type_id"));
        assertEquals("已更换灯泡", stored.getString("deal_describe"));
        assertEquals("task_handled_report", stored.getString("module_name"));
    }
}
