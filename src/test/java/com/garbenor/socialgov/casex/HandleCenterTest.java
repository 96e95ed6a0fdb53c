package com.garbenor.socialgov.casex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 41: the case handling centre shows the server's sub modules; its backlog lists the cases being handled. */
@RunWith(RobolectricTestRunner.class)
public class HandleCenterTest {

    @Test
    public void handleCentreOpensBacklog() {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "事件处置中心");
        Intent i = AppTestSupport.expectStarted(CaseHandleCenterActivity.class);
        CaseHandleCenterActivity centre = AppTestSupport.launch(CaseHandleCenterActivity.class, i);
        for (String tile : new String[] {"待办", "受理", "督办", "台账"}) {
            assertNotNull("no tile " + tile, WorkBench.findText(centre, tile));
        }
        WorkBench.tapText(centre, "待办");
        Intent w = AppTestSupport.expectStarted(HandleWaitTabActivity.class);
        HandleWaitTabActivity wait = AppTestSupport.launch(HandleWaitTabActivity.class, w);
        // the first tab (处置中) holds case 202, which is being handled
        assertTrue("case 202 not listed", WorkBench.waitForText(wait, "SJ20240517001", true));
    }
}
