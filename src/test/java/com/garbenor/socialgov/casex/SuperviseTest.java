package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.supervise.HandleSuperviseActivity;
import com.garbenor.socialgov.casex.handle.supervise.HandleSuperviseDetailActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The supervision list holds the open cases; an overdue one is urged and the server marks it urged. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseTest {

    @Test
    public void urgeOverdueCase() throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        // A case handled on the spot is closed at once.
        String closed = "SJ" + System.nanoTime();
        server("/task/acceptance/edit", "module_name", "task_handled_report", "title", "西苑路井盖已复位",
                "content", "西苑路井盖已复位", "code", closed);
        FindActivityGroup list = follow(centre, "督办", FindActivityGroup.class);
        assertTrue("case 203 not listed", shows(list, "编号 SJ20240510001"));
        HandleSuperviseActivity cases = (HandleSuperviseActivity) list.getCurrentActivity();
        for (int i = 0; i < cases.getSetAdapter().getCount(); i++) {
            assertNotEquals("a closed case is listed", closed, ((CaseInfo) cases.getSetAdapter().getItem(i)).code);
        }
        HandleSuperviseDetailActivity detail = follow(list, "编号 SJ20240510001", HandleSuperviseDetailActivity.class);
        assertTrue("no urge button", shows(detail, "催办"));
        tapText(detail, "催办");
        assertTrue("no urge toast", waitUntil(() -> "催办成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(server("/task/handling/detail", "id", "203").getBoolean("is_urge"));
    }
}
