package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.garbenor.socialgov.AppTestSupport;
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
 * Job 47: a grid worker accepts a reported case from the handle centre's acceptance list, confirming its type.
 * Job 46: a case rejected earlier is accepted again from the ledger's not-accepted tab.
 * Each test reports its own case, so the server's seed cases stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseActionTest {

    private CaseHandleCenterActivity openCentre() {
        WorkBench.tapText(WorkBench.openAsGrid(), "事件处置中心");
        return AppTestSupport.launch(CaseHandleCenterActivity.class,
                AppTestSupport.expectStarted(CaseHandleCenterActivity.class));
    }

    /** A new case, reported as another reporter's app does; its code. */
    private static String report(String content, String code) throws Exception {
        return WorkBench.server("/task/acceptance/edit", "title", content, "content", content, "code", code,
                "location", "西苑路8号").getString("id");
    }

    @Test
    public void acceptReportedCase() throws Exception {
        CaseHandleCenterActivity centre = openCentre();
        String code = "SJ" + System.nanoTime();
        String id = report("西苑路8号下水道堵塞", code);

        WorkBench.tapText(centre, "受理");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("new case not listed", WorkBench.waitForText(list, "编号 " + code));
        WorkBench.tapText(list, "编号 " + code);
        CaseAcceptDetailActivity detail = AppTestSupport.launch(CaseAcceptDetailActivity.class,
                AppTestSupport.expectStarted(CaseAcceptDetailActivity.class));
        assertTrue("detail lacks the case text", WorkBench.waitForText(detail, "西苑路8号下水道堵塞"));

        CaseForms.choose(detail, "事件类型", "城市管理", "市政设施", "井盖缺失");
        WorkBench.tapText(detail, "提交");
        assertTrue("detail not closed after accepting", AppTestSupport.waitUntil(detail::isFinishing, 15000));

        JSONObject stored = WorkBench.server("/task/handling/detail", "id", id);
        assertEquals("2", stored.getString("status"));
        assertEquals("112", stored.getString("task_type_id"));
    }

    @Test
    public void acceptRejectedCaseAgain() throws Exception {
        CaseHandleCenterActivity centre = openCentre();
        String code = "SJ" + System.nanoTime();
        String id = report("西苑路8号广告牌松动", code);
        WorkBench.server("/task/operation/trash", "id", id, "trash_reason", "不属于网格事项");

        WorkBench.tapText(centre, "台账");
        CaseBookTabActivity ledger = AppTestSupport.launch(CaseBookTabActivity.class,
                AppTestSupport.expectStarted(CaseBookTabActivity.class));
        WorkBench.tapText(ledger, "待受理");
        Activity notAccepted = ledger.getActivity("待受理");
        assertTrue("rejected case not in the not-accepted tab", WorkBench.waitForText(notAccepted, "编号 " + code));
        WorkBench.tapText(notAccepted, "编号 " + code);
        CaseBookDetailActivity detail = AppTestSupport.launch(CaseBookDetailActivity.class,
                AppTestSupport.expectStarted(CaseBookDetailActivity.class));
        assertTrue("detail lacks the case text", WorkBench.waitForText(detail, "西苑路8号广告牌松动"));

        WorkBench.tapText(detail, "重新受理");
        CaseBookAgainAcceptActivity again = AppTestSupport.launch(CaseBookAgainAcceptActivity.class,
                AppTestSupport.expectStarted(CaseBookAgainAcceptActivity.class));
        // the screen's one text box, under its title
        EditText remark = (EditText) ((android.view.ViewGroup) again.findViewById(com.garbenor.socialgov.R.id.content_view)).getChildAt(0);
        remark.setText("经核实属城管事项");
        WorkBench.tapText(again, "提交");
        assertTrue("re-accept screen not closed", AppTestSupport.waitUntil(again::isFinishing, 15000));

        JSONObject stored = WorkBench.server("/task/handling/detail", "id", id);
        assertEquals("1", stored.getString("status"));
        assertEquals("经核实属城管事项", stored.getString("remark"));
    }
}
