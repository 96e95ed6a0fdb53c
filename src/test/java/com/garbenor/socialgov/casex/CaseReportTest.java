package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 42: a grid worker reports an incident from the work bench; the server stores it. */
@RunWith(RobolectricTestRunner.class)
public class CaseReportTest {

    @Test
    public void reportIncidentFromWorkBench() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "事件上报");
        Intent fillIntent = AppTestSupport.expectStarted(CaseFillActivity.class);
        CaseFillActivity fill = AppTestSupport.launch(CaseFillActivity.class, fillIntent);

        // the type chooser lists the server's case types; picking one returns it to the form
        WorkBench.tapText(fill, "事件类型");
        Intent chooseIntent = AppTestSupport.expectStarted(CustomFieldsSelectActivity.class);
        CustomFieldsSelectActivity choose = AppTestSupport.launch(CustomFieldsSelectActivity.class, chooseIntent);
        // three levels: a type group, a type, a sub type
        WorkBench.tapText(choose, "城市管理");
        WorkBench.tapText(choose, "市政设施");
        WorkBench.tapText(choose, "井盖缺失");
        AppTestSupport.waitUntil(choose::isFinishing, 3000);
        ShadowActivity sc = shadowOf(choose);
        assertEquals(Activity.RESULT_OK, sc.getResultCode());
        shadowOf(fill).receiveResult(chooseIntent, Activity.RESULT_OK, sc.getResultIntent());
        AppTestSupport.waitUntil(() -> WorkBench.findText(fill, "井盖缺失") != null, 3000);

        String text = "西苑路井盖缺失 " + System.nanoTime();
        AppTestSupport.type(fill, "et", text);
        WorkBench.tapText(fill, "提交");
        assertTrue("no success dialog", AppTestSupport.waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = WorkBench.server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject stored = list.getJSONObject(0);
        assertEquals("112", stored.getString("type_id"));
        assertEquals("101", stored.getString("create_uid"));
    }
}
