package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.showsContaining;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garbenor.socialgov.casex.handle.CaseHandleCenterActivity;
import com.garbenor.socialgov.casex.handle.wait.HandleWaitTabActivity;
import com.garbenor.socialgov.work.WorkBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 41: the case handling centre shows the server's sub modules; its backlog lists the cases being handled. */
@RunWith(RobolectricTestRunner.class)
public class HandleCenterTest {

    @Test
    public void handleCentreOpensBacklog() {
        CaseHandleCenterActivity centre = follow(WorkBench.openAsGrid(), "事件处置中心", CaseHandleCenterActivity.class);
        for (String tile : new String[] {"待办", "受理", "督办", "台账"}) {
            assertNotNull("no tile " + tile, findText(centre, tile));
        }
        HandleWaitTabActivity wait = follow(centre, "待办", HandleWaitTabActivity.class);
        // the first tab (处置中) holds case 202, which is being handled
        assertTrue("case 202 not listed", showsContaining(wait, "SJ20240517001"));
    }
}
