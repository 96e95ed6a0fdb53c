package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.supervise.HandleSuperviseDetailActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 48: an overdue case is urged from the supervision list; the server marks it urged. */
@RunWith(RobolectricTestRunner.class)
public class SuperviseTest {

    @Test
    public void urgeOverdueCase() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "事件处置中心");
        CaseHandleCenterActivity centre = AppTestSupport.launch(CaseHandleCenterActivity.class,
                AppTestSupport.expectStarted(CaseHandleCenterActivity.class));
        WorkBench.tapText(centre, "督办");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("case 203 not listed", WorkBench.waitForText(list, "编号 SJ20240510001"));
        WorkBench.tapText(list, "编号 SJ20240510001");
        HandleSuperviseDetailActivity detail = AppTestSupport.launch(HandleSuperviseDetailActivity.class,
                AppTestSupport.expectStarted(HandleSuperviseDetailActivity.class));
        assertTrue("no urge button", WorkBench.waitForText(detail, "催办"));
        WorkBench.tapText(detail, "催办");
        assertTrue("no urge toast", AppTestSupport.waitUntil(() -> "催办成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(WorkBench.server("/task/handling/detail", "id", "203").getBoolean("is_urge"));
    }
}
