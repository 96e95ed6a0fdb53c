package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.garbenor.socialgov.casex.book.CaseBookTabActivity;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 45: the case ledger lists the cases in its tabs; a tapped case opens its detail with the stored fields. */
@RunWith(RobolectricTestRunner.class)
public class CaseLedgerTest {

    @Test
    public void ledgerListsCasesAndOpensDetail() {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "事件处置中心");
        CaseHandleCenterActivity centre = AppTestSupport.launch(CaseHandleCenterActivity.class,
                AppTestSupport.expectStarted(CaseHandleCenterActivity.class));
        WorkBench.tapText(centre, "台账");
        CaseBookTabActivity ledger = AppTestSupport.launch(CaseBookTabActivity.class,
                AppTestSupport.expectStarted(CaseBookTabActivity.class));
        for (String tab : new String[] {"全部", "已归档", "待受理", "我处理的"}) {
            assertNotNull("no tab " + tab, WorkBench.findText(ledger, tab));
        }
        assertTrue("case 201 not in the ledger", WorkBench.waitForText(ledger, "编号 SJ20240519001"));
        WorkBench.tapText(ledger, "编号 SJ20240519001");
        Intent d = AppTestSupport.expectStarted(CaseBookDetailActivity.class);
        CaseBookDetailActivity detail = AppTestSupport.launch(CaseBookDetailActivity.class, d);
        assertTrue("detail lacks the case text", WorkBench.waitForText(detail, "西苑路12号附近两盏路灯不亮"));
        assertNotNull(WorkBench.findText(detail, "李网格"));
        assertNotNull(WorkBench.findText(detail, "西苑路12号"));
    }
}
