package com.garbenor.party;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.nextStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garbenor.im.ImPeer;
import com.garbenor.party.shuangbaodao.ShuangBaoDaoActivity;
import com.garbenor.party.shuangbaodao.TaskApprovalActivity;
import com.garbenor.party.shuangbaodao.TaskAssignActivity;
import com.garbenor.party.shuangbaodao.TaskCenterTabActivity;
import com.garbenor.party.shuangbaodao.TaskDetailTabActivity;
import com.garbenor.party.shuangbaodao.TaskFillActivity;
import com.garbenor.party.shuangbaodao.TaskListTabActivity;
import com.garbenor.party.shuangbaodao.TaskReportResultActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.mine.SocialRecentChatActivity;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.ui.activity.WQSingleChatActivity;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Party tasks made by a party member (双报到 and 任务派发), handled from the to-do centre or the task detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PartyTaskJobsTest {

    @Rule
    public final ImPeer.Session im = new ImPeer.Session();

    @Before
    public void loginAsPartyMember() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
    }

    /** The 双报到 screen, from its tile on the organize-build tab. */
    private static ShuangBaoDaoActivity openShuangBaoDao() {
        return follow(launch(BuildWorkActivity.class), "双报到", ShuangBaoDaoActivity.class);
    }

    /**
     * The task list's add button opens the task form, whose 提交 stays off (grey) until the required fields
     * are filled; a submitted volunteer task shows in the list.
     */
    @Test
    public void createATaskFromTheTaskList() {
        TaskListTabActivity tasks = follow(openShuangBaoDao(), "任务列表", TaskListTabActivity.class);
        int add = AppTestSupport.id(tasks, "iv_add");
        assertTrue("no add button", waitUntil(() -> views(tasks.getWindow().getDecorView(), View.class).stream()
                .anyMatch(v -> v.getId() == add), 10000));
        tap(tasks, "iv_add");
        TaskFillActivity fill = launchStarted(TaskFillActivity.class);
        assertTrue(shows(fill, "提交"));
        assertFalse("提交 is on with nothing filled", ((View) findText(fill, "提交").getParent()).isEnabled());
        String name = "清扫西苑公园 " + System.nanoTime();
        VenueJobsTest.fill(fill, "name", name);
        VenueJobsTest.fill(fill, "desc", "周六上午九点集合");
        typeLocation(fill, "location", "西苑公园");
        VenueJobsTest.fill(fill, "end_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        assertTrue("提交 stays off", waitUntil(() -> ((View) findText(fill, "提交").getParent()).isEnabled(), 2000));
        VenueJobsTest.fill(fill, "assign_type", "2");
        tapText(fill, "提交");
        assertTrue("save failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(fill::isFinishing, 15000));
        assertTrue(shows(tasks, name));
    }

    /**
     * The 任务派发 list of the party building home shows the party member its add button; its form
     * stores two tasks given to grid01, who is told of each over IM (type 9527), and a message opens its task.
     */
    @Test
    public void legacyTasksAreToldOverImAndOpen() throws Exception {
        Consumer<com.garbenor.party.task.TaskFillActivity> toGrid01 = fill -> {
            // The member is set as the member picker hands it back.
            fill.getSheetAdapter().findSheetItem("assign_member").setShowValue("李网格");
            VenueJobsTest.fill(fill, "assign_member", "[{\"id\":\"101\",\"type\":\"user\",\"name\":\"李网格\"}]");
        };
        String one = newLegacyTask(toGrid01), two = newLegacyTask(toGrid01);

        im.start();
        SocialRecentChatActivity centre = launch(SocialRecentChatActivity.class);
        assertTrue("no message row", shows(centre, "任务指派通知"));
        tapText(centre, "任务中心");
        WQSingleChatActivity chat = launch(WQSingleChatActivity.class, expectStarted(WQSingleChatActivity.class));
        assertTrue(shows(chat, one));
        tapText(chat, two);
        com.garbenor.party.task.TaskDetailTabActivity detail = launchStarted(com.garbenor.party.task.TaskDetailTabActivity.class);
        assertTrue("the task does not open", shows(detail, two));
    }

    /**
     * The 任务派发 form's member picker offers party02 of another branch; the task reaches him, and he
     * handles it from its detail, which then shows it done with his handling as its result.
     */
    @Test
    public void aMemberHandlesALegacyTaskGivenToHim() {
        String name = newLegacyTask(f -> pick(f, "指派给党员", "西苑社区党支部", "刘党员"));
        AppTestSupport.login(SocialManager.UserRole.party, "party02", "party456");
        com.garbenor.party.task.TaskDetailTabActivity detail = openLegacyTask(name);
        assertNull(findText(detail, "上报结果"));
        com.garbenor.party.task.TaskHandleActivity handle = follow(detail, "立即办理", com.garbenor.party.task.TaskHandleActivity.class);
        com.garbenor.party.task.TaskDetailTabActivity done = submitMission(handle, "已劝离占道车辆5辆");
        assertNull(findText(done, "立即办理"));
        tapText(done, "办理结果");
        assertTrue(shows(done, "已劝离占道车辆5辆"));
        View row = (View) findText(done, "已劝离占道车辆5辆").getParent();
        for (String dead : new String[] {"审核", "删除", "编辑"}) {
            assertNull(dead + " shows", findText(row, dead));
        }
    }

    /** After an edit of a legacy task, its edit form opens again with the edited values. */
    @Test
    public void aLegacyTaskOpensItsEditFormWithTheLastEdit() {
        String name = newLegacyTask(f -> pick(f, "指派给组织", "中共楚雄市委"));
        com.garbenor.party.task.TaskDetailTabActivity detail = openLegacyTask(name);
        com.garbenor.party.task.TaskEditActivity edit = follow(detail, "编辑", com.garbenor.party.task.TaskEditActivity.class);
        VenueJobsTest.fill(edit, "describe", "周五前劝离占道车辆");
        tapText(edit, "提交");
        assertTrue("save failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(edit::isFinishing, 15000));
        edit = follow(detail, "编辑", com.garbenor.party.task.TaskEditActivity.class);
        assertEquals("周五前劝离占道车辆", edit.getSheetAdapter().findSheetItem("describe").getValue());
    }

    /**
     * A task given to 中共楚雄市委 through the form's organisation picker lets its member party01 assign it to
     * party02 and, once he has handled it (his detail reads 待办理（我已办理）), report the organisation's result; the
     * creator sees the task done and the result, whose member list holds party02's handling.
     */
    @Test
    public void aBranchAssignsALegacyTaskAndReportsItsResult() {
        String name = newLegacyTask(f -> pick(f, "指派给组织", "中共楚雄市委"));
        com.garbenor.party.task.TaskDetailTabActivity detail = openLegacyTask(name);
        assertTrue(shows(detail, "编辑"));
        assertNull(findText(detail, "立即办理"));
        com.garbenor.party.task.TaskAssignActivity assign = follow(detail, "指派", com.garbenor.party.task.TaskAssignActivity.class);
        pick(assign, "指派给党员", "西苑社区党支部", "刘党员");
        assign.getBaseScreen().getViewTitleRight().performClick();
        assertTrue("assign failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(assign::isFinishing, 15000));

        String id = server("party/tasks/index", "key", name).optJSONArray("list").optJSONObject(0).optString("id");
        AppTestSupport.login(SocialManager.UserRole.party, "party02", "party456");
        server("party/tasks/handle", "tasks_id", id, "mission", "已走访8户");
        assertTrue(shows(openLegacyTask(name), "· 待办理（我已办理）"));
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        com.garbenor.party.task.TaskReportResultActivity report = follow(detail, "上报结果", com.garbenor.party.task.TaskReportResultActivity.class);
        com.garbenor.party.task.TaskDetailTabActivity done = submitMission(report, "支部已完成整治");
        assertTrue(shows(done, "已完成(1)"));
        tapText(done, "办理结果");
        assertTrue(shows(done, "支部已完成整治"));
        tapText(done, "已上报1人");
        assertTrue(shows(launchStarted(com.garbenor.party.task.TaskHandleListActivity.class), "已走访8户"));
    }

    /**
     * A task assigned to party01 waits in the to-do centre under 待接收; the member accepts it,
     * reports the result from the task detail, and the result is verified under 待审核.
     */
    @Test
    public void acceptAndReportAnAssignedTask() throws Exception {
        String name = "走访西苑独居老人 " + System.nanoTime();
        String id = server("party/task/edit", "name", name, "desc", "每户登记需求", "location", "西苑社区",
                "assign_type", "1", "is_draft", "0").optString("id");
        server("party/taskop/assign", "tasks_id", id, "assign_targets", "[{\"id\":\"102\",\"type\":\"user\",\"name\":\"王党员\"}]");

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

        assertEquals("4", server("/party/task/detail", "id", id).optString("status"));

        // the result waits under 待审核; its verification passes and the task is done
        tapText(center, "待审核");
        tapText(center, name);
        TaskDetailTabActivity verify = launch(TaskDetailTabActivity.class, nextStarted(1000));
        assertTrue(shows(verify, "已走访12户，登记需求5条"));
        TaskApprovalActivity approval = follow(verify, "审核", TaskApprovalActivity.class);
        VenueJobsTest.fill(approval, "remark", "走访到位");
        tapText(approval, "提交");
        assertTrue("verify failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(approval::isFinishing, 15000));
        assertTrue(shows(verify, "审核通过"));
        assertEquals("5", server("/party/task/detail", "id", id).optString("status"));
        JSONObject result = server("party/taskList/reportList", "task_id", id).optJSONArray("list").optJSONObject(0);
        assertEquals("王党员", result.optString("verify_user_name"));
    }

    /**
     * A task returned to its assigner waits under 待分派; 转派 opens the members of the task's
     * branch, and the chosen member gets the task under 待接收, shown with its number and assign time; no one else
     * gets it.
     */
    @Test
    public void assignAReturnedTaskToABranchMember() {
        String name = "清理西苑河道 " + System.nanoTime();
        String id = server("party/task/edit", "name", name, "desc", "沿河捡拾垃圾", "location", "西苑河", "assign_type", "1",
                "assign_target_id", "p2", "assign_target_type", "dept", "is_draft", "0").optString("id");
        server("party/taskop/return", "task_assign_id", id, "reason", "人手不足");

        TaskCenterTabActivity center = follow(openShuangBaoDao(), "待办任务", TaskCenterTabActivity.class);
        tapText(center, "待分派");
        tapText(center, name);
        TaskDetailTabActivity detail = launch(TaskDetailTabActivity.class, nextStarted(1000));
        tapText(detail, "转派");
        TaskAssignActivity assign = launchStarted(TaskAssignActivity.class);
        tapText(assign, "选择党员");
        Intent treeIntent = expectStarted(OrgTreeActivity.class);
        OrgTreeActivity tree = launch(OrgTreeActivity.class, treeIntent);
        assertTrue(shows(tree, "王党员"));
        ((View) findText(tree, "王党员").getParent()).findViewById(AppTestSupport.id(tree, "iv_arrow")).performClick();
        tree.getViewTitleRight().performClick();
        assertTrue(tree.isFinishing());
        shadowOf(assign).receiveResult(treeIntent, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertTrue(shows(assign, "王党员"));
        assign.getBaseScreen().getViewTitleRight().performClick();
        assertTrue("assign failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(assign::isFinishing, 15000));

        JSONObject task = server("/party/task/detail", "id", id);
        assertEquals("2", task.optString("status"));
        tapText(center, "待接收");
        assertTrue(showsContaining(center, task.optString("code") + "    指派时间："));
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
        assertFalse(server("party/task/list", "status", "2").toString().contains(name));
    }

    /** The 任务派发 list, from the party building home. */
    private static com.garbenor.party.task.TaskListActivity openLegacyTasks() {
        FunUtils.launchFunctionActivity(launch(BuildWorkActivity.class), PartyFunctionConfiguration.FUN_ID);
        return follow(launchStarted(PartyBuildingActivity.class), "任务派发", com.garbenor.party.task.TaskListActivity.class);
    }

    private static com.garbenor.party.task.TaskDetailTabActivity openLegacyTask(String name) {
        return follow(openLegacyTasks(), name, com.garbenor.party.task.TaskDetailTabActivity.class);
    }

    /** A task of the 任务派发 form, given by assign; its name, which the list then shows. */
    private static String newLegacyTask(Consumer<com.garbenor.party.task.TaskFillActivity> assign) {
        com.garbenor.party.task.TaskListActivity tasks = openLegacyTasks();
        View add = tasks.findViewById(AppTestSupport.id(tasks, "iv_add"));
        assertTrue("no add button", waitUntil(() -> add.getVisibility() == View.VISIBLE, 10000));
        tap(add);
        com.garbenor.party.task.TaskFillActivity fill = launchStarted(com.garbenor.party.task.TaskFillActivity.class);
        String name = "整治西苑小区停车 " + System.nanoTime();
        VenueJobsTest.fill(fill, "name", name);
        VenueJobsTest.fill(fill, "describe", "周三前劝离占道车辆");
        typeLocation(fill, "address", "西苑小区");
        VenueJobsTest.fill(fill, "deadline_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        assign.accept(fill);
        tapText(fill, "提交");
        assertTrue("save failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(fill::isFinishing, 15000));
        assertTrue(shows(tasks, name));
        return name;
    }

    /** Submits a legacy task's handling or report form with its text; the task's detail then opens again, done. */
    private static com.garbenor.party.task.TaskDetailTabActivity submitMission(BaseSheetActivity form, String text) {
        VenueJobsTest.fill(form, "mission", text);
        tapText(form, "提交");
        assertTrue("submit failed: " + ShadowToast.getTextOfLatestToast(), waitUntil(form::isFinishing, 15000));
        com.garbenor.party.task.TaskDetailTabActivity done = launchStarted(com.garbenor.party.task.TaskDetailTabActivity.class);
        assertTrue(shows(done, "· 已完成"));
        return done;
    }

    /** The party tree picker of the row label opens the rows before the last one, and the last one is chosen. */
    private static void pick(BaseSheetActivity a, String label, String... rows) {
        tapText(a, label);
        Intent i = expectStarted(MultiLevelListActivity.class);
        MultiLevelListActivity picker = launch(MultiLevelListActivity.class, i);
        String chosen = rows[rows.length - 1];
        for (String row : rows) {
            if (row.equals(chosen)) {
                assertTrue(shows(picker, row));
            } else {
                tapText(picker, row);
            }
        }
        ((View) findText(picker, chosen).getParent().getParent()).findViewById(AppTestSupport.id(picker, "iv_arrow")).performClick();
        picker.getViewTitleRight().performClick();
        shadowOf(a).receiveResult(i, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(shows(a, chosen));
    }

    /** The location row of the key keeps what the user types into its box (its own text watcher). */
    static void typeLocation(BaseSheetActivity a, String key, String text) {
        BaseSheetItem item = a.getSheetAdapter().findSheetItem(key);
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
