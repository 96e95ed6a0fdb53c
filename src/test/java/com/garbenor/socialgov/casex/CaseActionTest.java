package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findTextContaining;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.casex.accept.CaseAcceptDetailActivity;
import com.garbenor.socialgov.casex.book.CaseBookAgainAcceptActivity;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.garbenor.socialgov.casex.book.CaseBookTabActivity;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.CaseDealDetailActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitDetailActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.choose.SimpleMultiLevelChooseActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Acceptance and handling of cases that each test reports itself, so the server's seed cases stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseActionTest {

    /** A new case, reported as another reporter's app does; its id. */
    static String report(String content, String code) throws Exception {
        return server("/task/acceptance/edit", "title", content, "content", content, "code", code,
                "location", "西苑路8号").getString("id");
    }

    /** A grid worker accepts a reported case from the handle centre's acceptance list, confirming its type. */
    @Test
    public void acceptReportedCase() throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        String code = "SJ" + System.nanoTime();
        String id = report("西苑路8号下水道堵塞", code);

        FindActivityGroup list = follow(centre, "受理", FindActivityGroup.class);
        assertTrue("new case not listed", shows(list, "编号 " + code));
        CaseAcceptDetailActivity detail = follow(list, "编号 " + code, CaseAcceptDetailActivity.class);
        assertTrue("detail lacks the case text", shows(detail, "西苑路8号下水道堵塞"));

        CaseForms.choose(detail, "事件类型", "城市管理", "市政设施", "井盖缺失");
        tapText(detail, "提交");
        assertTrue("detail not closed after accepting", waitUntil(detail::isFinishing, 15000));

        JSONObject stored = server("/task/handling/detail", "id", id);
        assertEquals("2", stored.getString("status"));
        assertEquals("112", stored.getString("task_type_id"));
    }

    /**
     * A resident's case, once accepted, is dealt with from the grid worker's backlog, approved and closed;
     * each step moves it to the backlog tab of the next one, and the closed case is in the ledger's archive.
     */
    @Test
    public void dealApproveAndCloseAResidentsCase() throws Exception {
        AppTestSupport.login(SocialManager.UserRole.masses, "13800000103", "masses123");
        String code = "SJ" + System.nanoTime();
        String id = report("西苑小区路面塌陷", code);
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        server("/task/acceptance/accept", "id", id, "type", "1", "task_type_id", "112");

        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        HandleWaitDetailActivity detail = open(wait, "处置中", code);
        CaseDealDetailActivity deal = follow(detail, "处理", CaseDealDetailActivity.class);
        type(deal, "et", "已回填路面");
        tapText(deal, "提交");
        assertTrue("deal screen not closed", waitUntil(deal::isFinishing, 15000));
        assertEquals("3", server("/task/handling/detail", "id", id).getString("status"));

        detail = open(wait, "待审核", code);
        tapText(detail, "审批结果");
        shadowOf(question()).clickOnItem(0); // 同意
        tapText(detail, "提交");
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("approval not sent", waitUntil(() -> "4".equals(server("/task/handling/detail", "id", id).optString("status")), 15000));

        detail = open(wait, "待验证", code);
        tapText(detail, "结案");
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("case not closed", waitUntil(() -> "5".equals(server("/task/handling/detail", "id", id).optString("status")), 15000));

        CaseBookTabActivity ledger = follow(centre, "台账", CaseBookTabActivity.class);
        tapText(ledger, "已归档");
        assertTrue("closed case not archived", shows(ledger.getActivity("已归档"), "编号 " + code));
    }

    /** A case being dealt with is handed on as a party task, one of the ways the server offers. */
    @Test
    public void escalateACaseToAPartyTask() throws Exception {
        HandleWaitDetailActivity detail = openAccepted("西苑小区独居老人需要走访", "112");
        CaseForms.choose(detail, "指派方式", "发起党的任务");
        tapText(detail, "提交");
        assertTrue("not handed on", waitUntil(() -> !server("/task/handling/detail", "id", id).optString("party_task_id").isEmpty(), 15000));
        String task = server("/task/handling/detail", "id", id).getString("party_task_id");
        assertEquals("西苑小区独居老人需要走访", server("/party/task/detail", "id", task).getString("name"));
    }

    /** A case dispatched to a department (分派部门) waits in the backlog of that department's people only. */
    @Test
    public void dispatchACaseToADepartment() throws Exception {
        HandleWaitDetailActivity detail = openAccepted("西苑路垃圾桶破损", "121");
        CaseForms.choose(detail, "指派方式", "分派部门");
        tapText(detail, "请选择分派部门");
        Intent chooseIntent = expectStarted(SimpleMultiLevelChooseActivity.class);
        SimpleMultiLevelChooseActivity choose = launch(SimpleMultiLevelChooseActivity.class, chooseIntent);
        tapText(choose, "鹿城镇环卫站");
        assertTrue(waitUntil(choose::isFinishing, 3000));
        shadowOf(detail).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        tapText(detail, "提交");
        assertTrue("not dispatched", waitUntil(() -> "d6".equals(server("/task/handling/detail", "id", id).optString("handler_uid")), 15000));

        assertEquals(0, server("/task/handling/backlog", "keyword", code).getJSONArray("list").length());
        AppTestSupport.login(SocialManager.UserRole.grid, "hw01", "hw123");
        assertEquals(1, server("/task/handling/backlog", "keyword", code).getJSONArray("list").length());
    }

    /** The code and id of the case that openAccepted reported. */
    private String code, id;

    /** A new case with the given text, accepted as the given type and opened from the grid worker's backlog (处置中). */
    private HandleWaitDetailActivity openAccepted(String content, String taskTypeId) throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        code = "SJ" + System.nanoTime();
        id = report(content, code);
        server("/task/acceptance/accept", "id", id, "type", "1", "task_type_id", taskTypeId);
        return open(follow(centre, "待办", HandleWaitTabActivity.class), "处置中", code);
    }

    /** The case of the backlog's tab whose row shows code, opened. */
    private static HandleWaitDetailActivity open(HandleWaitTabActivity wait, String tab, String code) {
        tapText(wait, tab);
        Activity list = wait.getActivity(tab);
        assertTrue("case not in " + tab, showsContaining(list, code));
        AppTestSupport.tap(findTextContaining(list.getWindow().getDecorView(), code));
        return launchStarted(HandleWaitDetailActivity.class);
    }

    /** The question or choice the screen shows. */
    private static AlertDialog question() {
        assertTrue("no question", waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 不通过 shows the invalid type and the approver; the rejection with both reaches the server. */
    @Test
    public void rejectReportedCase() throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        String code = "SJ" + System.nanoTime();
        String id = report("西苑路8号积水（重复上报）", code);

        FindActivityGroup list = follow(centre, "受理", FindActivityGroup.class);
        CaseAcceptDetailActivity detail = follow(list, "编号 " + code, CaseAcceptDetailActivity.class);
        assertTrue(shows(detail, "受理审核"));
        tap(detail, "tvNo");
        CaseForms.choose(detail, "作废类型", "重复上报");
        CaseForms.choose(detail, "审批人", "赵网格");
        tapText(detail, "提交");
        assertTrue("detail not closed after rejecting", waitUntil(detail::isFinishing, 15000));

        JSONObject stored = server("/task/handling/detail", "id", id);
        assertEquals("1", stored.getString("trash"));
        assertEquals("1", stored.getString("invalid_type_id"));
        assertEquals("104", stored.getString("approver_uid"));
    }

    /** A case rejected earlier is accepted again from the ledger's not-accepted tab. */
    @Test
    public void acceptRejectedCaseAgain() throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        String code = "SJ" + System.nanoTime();
        String id = report("西苑路8号广告牌松动", code);
        server("/task/operation/trash", "id", id, "trash_reason", "不属于网格事项");

        CaseBookTabActivity ledger = follow(centre, "台账", CaseBookTabActivity.class);
        tapText(ledger, "待受理");
        Activity notAccepted = ledger.getActivity("待受理");
        assertTrue("rejected case not in the not-accepted tab", shows(notAccepted, "编号 " + code));
        CaseBookDetailActivity detail = follow(notAccepted, "编号 " + code, CaseBookDetailActivity.class);
        assertTrue("detail lacks the case text", shows(detail, "西苑路8号广告牌松动"));

        CaseBookAgainAcceptActivity again = follow(detail, "重新受理", CaseBookAgainAcceptActivity.class);
        // the screen's one text box, under its title
        EditText remark = (EditText) ((ViewGroup) again.findViewById(com.garbenor.socialgov.R.id.content_view)).getChildAt(0);
        remark.setText("经核实属城管事项");
        tapText(again, "提交");
        assertTrue("re-accept screen not closed", waitUntil(again::isFinishing, 15000));

        JSONObject stored = server("/task/handling/detail", "id", id);
        assertEquals("1", stored.getString("status"));
        assertEquals("经核实属城管事项", stored.getString("remark"));
    }
}
