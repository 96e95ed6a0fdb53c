package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.base.CaseInfo;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.garbenor.socialgov.casex.book.CaseBookListActivity;
import com.garbenor.socialgov.casex.book.CaseBookTabActivity;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The case ledger lists the cases in its tabs; a tapped case opens its detail with the stored fields. */
@RunWith(RobolectricTestRunner.class)
public class CaseLedgerTest {

    @Test
    public void ledgerListsCasesAndOpensDetail() {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        CaseBookTabActivity ledger = follow(centre, "台账", CaseBookTabActivity.class);
        for (String tab : new String[] {"全部", "已归档", "待受理", "我处理的"}) {
            assertNotNull("no tab " + tab, findText(ledger, tab));
        }
        assertTrue("case 201 not in the ledger", shows(ledger, "编号 SJ20240519001"));
        CaseBookDetailActivity detail = follow(ledger, "编号 SJ20240519001", CaseBookDetailActivity.class);
        assertTrue("detail lacks the case text", shows(detail, "西苑路12号附近两盏路灯不亮"));
        assertNotNull(findText(detail, "李网格"));
        assertNotNull(findText(detail, "西苑路12号"));
    }

    /** The tabs select by the case's state and handler: a case this grid worker accepted is its own, open. */
    @Test
    public void ledgerTabsFollowTheCase() throws Exception {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        String code = "SJ" + System.nanoTime();
        server("/task/acceptance/accept", "id", CaseActionTest.report("西苑路8号路面积水", code), "type", "1");

        CaseBookTabActivity ledger = follow(centre, "台账", CaseBookTabActivity.class);
        tapText(ledger, "我处理的");
        CaseBookListActivity mine = (CaseBookListActivity) ledger.getActivity("我处理的");
        assertTrue("accepted case not among mine", shows(mine, "编号 " + code));
        for (int i = 0; i < mine.getSetAdapter().getCount(); i++) {
            assertNotEquals("case 201, which nobody handled, among mine", "SJ20240519001", ((CaseInfo) mine.getSetAdapter().getItem(i)).code);
        }
    }
}
