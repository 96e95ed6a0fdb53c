package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.socialgov.casex.accept.CaseAcceptDetailActivity;
import com.garbenor.socialgov.casex.book.CaseBookAgainAcceptActivity;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.garbenor.socialgov.casex.book.CaseBookTabActivity;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 46 and 47 on cases that each test reports itself, so the server's seed cases stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseActionTest {

    /** A new case, reported as another reporter's app does; its id. */
    private static String report(String content, String code) throws Exception {
        return server("/task/acceptance/edit", "title", content, "content", content, "code", code,
                "location", "西苑路8号").getString("id");
    }

    /** Job 47: a grid worker accepts a reported case from the handle centre's acceptance list, confirming its type. */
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

    /** Job 47: 不通过 shows the invalid type and the approver; the rejection with both reaches the server. */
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
        assertEquals("5", stored.getString("status"));
        assertEquals("1", stored.getString("invalid_type_id"));
        assertEquals("104", stored.getString("approver_uid"));
    }

    /** Job 46: a case rejected earlier is accepted again from the ledger's not-accepted tab. */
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
