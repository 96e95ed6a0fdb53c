package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garbenor.socialgov.casex.handle.self.HandleSelfFillActivity;
import com.garbenor.socialgov.work.WorkBench;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A case handled on the spot is reported with its handling result; the server stores both. */
@RunWith(RobolectricTestRunner.class)
public class HandleSelfReportTest {

    @Test
    public void reportCaseHandledOnTheSpot() throws Exception {
        HandleSelfFillActivity fill = follow(WorkBench.openAsGrid(), "自行处置", HandleSelfFillActivity.class);
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "路灯损坏");
        List<EditText> texts = new ArrayList<>();
        for (EditText et : views(fill.getWindow().getDecorView(), EditText.class)) {
            if (et.getId() == id(fill, "et")) {
                texts.add(et);
            }
        }
        assertEquals("case text and handling text", 2, texts.size());
        String text = "西苑路路灯不亮 " + System.nanoTime();
        texts.get(0).setText(text);
        texts.get(1).setText("已更换灯泡");
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject stored = list.getJSONObject(0);
        assertEquals("111", stored.getString("type_id"));
        assertEquals("已更换灯泡", stored.getString("deal_describe"));
        assertEquals("task_handled_report", stored.getString("module_name"));
    }
}
