package com.garbenor.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.party.shuangbaodao.ShuangBaoDaoActivity;
import com.garbenor.party.shuangbaodao.TaskCenterTabActivity;
import com.garbenor.party.shuangbaodao.TaskDetailTabActivity;
import com.garbenor.party.shuangbaodao.TaskFillActivity;
import com.garbenor.party.shuangbaodao.TaskListTabActivity;
import com.garbenor.party.shuangbaodao.TaskReportResultActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.socialgov.publicity.Rows;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-32: 双报到 party tasks made by a party member, and handled from the to-do centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PartyTaskJobsTest {

    /** Job 31: the task list's add button opens the task form; a submitted volunteer task shows in the list. */
    @Test
    public void createATaskFromTheTaskList() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        BuildWorkActivity tab = AppTestSupport.launch(BuildWorkActivity.class);
        AppTestSupport.tapText(tab, "双报到");
        ShuangBaoDaoActivity sbd = AppTestSupport.launch(ShuangBaoDaoActivity.class,
                AppTestSupport.expectStarted(ShuangBaoDaoActivity.class));
        AppTestSupport.tapText(sbd, "任务列表");
        TaskListTabActivity tasks = AppTestSupport.launch(TaskListTabActivity.class,
                AppTestSupport.expectStarted(TaskListTabActivity.class));
        assertTrue("no add button", AppTestSupport.waitUntil(() -> {
            try {
                return AppTestSupport.view(tasks, "iv_add") != null;
            } catch (AssertionError e) {
                return false;
            }
        }, 10000));
        AppTestSupport.tap(tasks, "iv_add");
        TaskFillActivity fill = AppTestSupport.launch(TaskFillActivity.class, AppTestSupport.expectStarted(TaskFillActivity.class));
        String name = "清扫西苑公园 " + System.nanoTime();
        VenueJobsTest.fill(fill, "name", name);
        VenueJobsTest.fill(fill, "desc", "周六上午九点集合");
        typeLocation(fill, "西苑公园");
        VenueJobsTest.fill(fill, "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        VenueJobsTest.fill(fill, "assign_type", "2");
        AppTestSupport.tapText(fill, "提交");
        assertTrue("save failed: " + ShadowToast.getTextOfLatestToast(), AppTestSupport.waitUntil(fill::isFinishing, 15000));
        assertTrue(Rows.shows(tasks, name, 10000));
    }

    /**
     * Job 32: a task assigned to party01 waits in the to-do centre under 待接收; the member accepts it,
     * then reports the result from the task detail, and the server keeps the report for the assignment.
     */
    @Test
    public void acceptAndReportAnAssignedTask() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        String name = "走访西苑独居老人 " + System.nanoTime();
        String id = server("party/task/edit", "name", name, "desc", "每户登记需求", "location", "西苑社区",
                "assign_type", "1", "is_draft", "0").optString("id");
        server("party/taskop/assign", "tasks_id", id, "assign_member", "102", "assign_dept", "");

        BuildWorkActivity tab = AppTestSupport.launch(BuildWorkActivity.class);
        AppTestSupport.tapText(tab, "双报到");
        ShuangBaoDaoActivity sbd = AppTestSupport.launch(ShuangBaoDaoActivity.class,
                AppTestSupport.expectStarted(ShuangBaoDaoActivity.class));
        AppTestSupport.tapText(sbd, "待办任务");
        TaskCenterTabActivity center = AppTestSupport.launch(TaskCenterTabActivity.class,
                AppTestSupport.expectStarted(TaskCenterTabActivity.class));
        AppTestSupport.tapText(center, "待接收");
        assertTrue(Rows.shows(center, name, 10000));
        Rows.tapRow(center, name);
        TaskDetailTabActivity detail = AppTestSupport.launch(TaskDetailTabActivity.class,
                AppTestSupport.nextStarted(1000));
        assertTrue("no accept button", AppTestSupport.waitUntil(() -> AppTestSupport.findText(
                detail.getWindow().getDecorView(), "接收任务") != null, 10000));
        AppTestSupport.tapText(detail, "接收任务");
        assertTrue(AppTestSupport.waitUntil(() -> "任务认领成功，感谢你的支持！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        TaskDetailTabActivity accepted = AppTestSupport.launch(TaskDetailTabActivity.class,
                AppTestSupport.expectStarted(TaskDetailTabActivity.class));
        assertTrue("no report button", AppTestSupport.waitUntil(() -> AppTestSupport.findText(
                accepted.getWindow().getDecorView(), "上报结果") != null, 10000));
        AppTestSupport.tapText(accepted, "上报结果");
        TaskReportResultActivity report = AppTestSupport.launch(TaskReportResultActivity.class,
                AppTestSupport.expectStarted(TaskReportResultActivity.class));
        VenueJobsTest.fill(report, "desc", "已走访12户，登记需求5条");
        AppTestSupport.tapText(report, "提交");
        assertTrue("report failed: " + ShadowToast.getTextOfLatestToast(), AppTestSupport.waitUntil(report::isFinishing, 15000));

        assertEquals("3", server("/party/task/detail", "id", id).optString("status"));
        JSONArray reports = server("party/taskList/reportList", "task_assign_id", id).optJSONArray("list");
        assertEquals(1, reports.length());
        assertEquals("已走访12户，登记需求5条", reports.optJSONObject(0).optString("desc"));
    }

    /** Asks the server directly (what another user's screen would send). */
    private static JSONObject server(String url, String... kv) {
        AndroidEventManager.getInstance().registerEventRunner(url, new SimpleRunner(url));
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        Event e = AppTestSupport.runEvent(url, params);
        assertTrue(url + " failed", e.isSuccess());
        return e.findReturnParam(JSONObject.class);
    }

    /** The location row keeps what the user types into its box (its own text watcher). */
    static void typeLocation(BaseSheetActivity a, String text) {
        BaseSheetItem item = a.getSheetAdapter().findSheetItem("location");
        AppTestSupport.waitUntil(() -> find(a.getWindow().getDecorView(), item) != null, 2000);
        find(a.getWindow().getDecorView(), item).setText(text);
    }

    private static EditText find(View v, Object watcher) {
        if (v instanceof EditText && v.getTag(com.garbenor.tlib.R.id.tlib_textwatcher) == watcher) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((ViewGroup) v).getChildAt(i), watcher);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
