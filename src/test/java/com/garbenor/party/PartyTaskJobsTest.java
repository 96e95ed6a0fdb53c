package com.garbenor.party;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.garbenor.party.shuangbaodao.ShuangBaoDaoActivity;
import com.garbenor.party.shuangbaodao.TaskCenterTabActivity;
import com.garbenor.party.shuangbaodao.TaskDetailTabActivity;
import com.garbenor.party.shuangbaodao.TaskFillActivity;
import com.garbenor.party.shuangbaodao.TaskListTabActivity;
import com.garbenor.party.shuangbaodao.TaskReportResultActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30-32: 双报到 party tasks made by a party member, and handled from the to-do centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PartyTaskJobsTest {

    @Before
    public void loginAsPartyMember() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
    }

    /** The 双报到 screen, from its tile on the organize-build tab. */
    private static ShuangBaoDaoActivity openShuangBaoDao() {
        return follow(launch(BuildWorkActivity.class), "双报到", ShuangBaoDaoActivity.class);
    }

    /** Job 31: the task list's add button opens the task form; a submitted volunteer task shows in the list. */
    @Test
    public void createATaskFromTheTaskList() {
        TaskListTabActivity tasks = follow(openShuangBaoDao(), "任务列表", TaskListTabActivity.class);
        int add = AppTestSupport.id(tasks, "iv_add");
        assertTrue("no add button", waitUntil(() -> views(tasks.getWindow().getDecorView(), View.class).stream()
                .anyMatch(v -> v.getId() == add), 10000));
        tap(tasks, "iv_add");
        TaskFillActivity fill = launchStarted(TaskFillActivity.class);
        String name = "清扫西苑公园 " + System.nanoTime();
        VenueJobsTest.fill(fill, "name", name);
        VenueJobsTest.fill(fill, "desc", "周六上午九点集合");
        typeLocation(fill, "西苑公园");
        VenueJobsTest.fill(fill, "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        VenueJobsTest.fill(fill, "assign_type", "2");
        tapText(fill, "提交");
        assertTrue("save failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(fill::isFinishing, 15000));
        assertTrue(shows(tasks, name));
    }

    /** Job 31: 提交 stays off (grey) on an empty task form and comes on once the required fields are filled. */
    @Test
    public void submitIsOffUntilRequiredFieldsAreFilled() {
        TaskListTabActivity tasks = follow(openShuangBaoDao(), "任务列表", TaskListTabActivity.class);
        int add = AppTestSupport.id(tasks, "iv_add");
        assertTrue("no add button", waitUntil(() -> views(tasks.getWindow().getDecorView(), View.class).stream()
                .anyMatch(v -> v.getId() == add), 10000));
        tap(tasks, "iv_add");
        TaskFillActivity fill = launchStarted(TaskFillActivity.class);
        assertTrue(shows(fill, "提交"));
        View submit = (View) findText(fill, "提交").getParent();
        assertFalse("提交 is on with nothing filled", submit.isEnabled());
        VenueJobsTest.fill(fill, "name", "清扫西苑公园");
        typeLocation(fill, "西苑公园");
        VenueJobsTest.fill(fill, "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        assertTrue("提交 stays off", waitUntil(() -> ((View) findText(fill, "提交").getParent()).isEnabled(), 2000));
    }

    /**
     * Jobs 30 and 32: a task assigned to party01 waits in the to-do centre under 待接收; the member accepts it,
     * then reports the result from the task detail, and the server keeps the report for the assignment.
     */
    @Test
    public void acceptAndReportAnAssignedTask() throws Exception {
        String name = "走访西苑独居老人 " + System.nanoTime();
        String id = server("party/task/edit", "name", name, "desc", "每户登记需求", "location", "西苑社区",
                "assign_type", "1", "is_draft", "0").optString("id");
        server("party/taskop/assign", "tasks_id", id, "assign_member", "102", "assign_dept", "");

        TaskCenterTabActivity center = follow(openShuangBaoDao(), "待办任务", TaskCenterTabActivity.class);
        tapText(center, "待接收");
        assertTrue(shows(center, name));
        tapText(center, name);
        TaskDetailTabActivity detail = launch(TaskDetailTabActivity.class, nextStarted(1000));
        tapText(detail, "接收任务");
        assertTrue(waitUntil(() -> "任务认领成功，感谢你的支持！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        TaskDetailTabActivity accepted = launchStarted(TaskDetailTabActivity.class);
        TaskReportResultActivity report = follow(accepted, "上报结果", TaskReportResultActivity.class);
        VenueJobsTest.fill(report, "desc", "已走访12户，登记需求5条");
        tapText(report, "提交");
        assertTrue("report failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(report::isFinishing, 15000));

        assertEquals("3", server("/party/task/detail", "id", id).optString("status"));
        JSONArray reports = server("party/taskList/reportList", "task_assign_id", id).optJSONArray("list");
        assertEquals(1, reports.length());
        assertEquals("已走访12户，登记需求5条", reports.optJSONObject(0).optString("desc"));
    }

    /** The location row keeps what the user types into its box (its own text watcher). */
    private static void typeLocation(BaseSheetActivity a, String text) {
        BaseSheetItem item = a.getSheetAdapter().findSheetItem("location");
        assertTrue("no location box", waitUntil(() -> box(a, item) != null, 2000));
        box(a, item).setText(text);
    }

    private static EditText box(BaseSheetActivity a, Object watcher) {
        for (EditText e : views(a.getWindow().getDecorView(), EditText.class)) {
            if (e.getTag(com.garbenor.tlib.R.id.tlib_textwatcher) == watcher) {
                return e;
            }
        }
        return null;
    }
}
