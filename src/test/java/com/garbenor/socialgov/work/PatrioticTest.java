package com.garbenor.socialgov.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.patriotic.home.PatrioticActivity;
import com.garbenor.socialgov.patriotic.patrol.PatrolDetailsActivity;
import com.garbenor.waiqing.activity.fun.FindActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 53 and 54: the patriotic-health home with its notices and patrol buttons; the patrol records. */
@RunWith(RobolectricTestRunner.class)
public class PatrioticTest {

    private PatrioticActivity openHome() {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        WorkBench.tapText(bench, "爱国卫生");
        PatrioticActivity home = AppTestSupport.launch(PatrioticActivity.class,
                AppTestSupport.expectStarted(PatrioticActivity.class));
        // the buttons the server allows this account show once their list has come
        AppTestSupport.waitUntil(() -> home.findViewById(com.garbenor.socialgov.R.id.ivReport).getVisibility() == View.VISIBLE, 10000);
        return home;
    }

    @Test
    public void homeShowsNoticesAndPatrolButtons() {
        PatrioticActivity home = openHome();
        assertTrue("classroom notice not listed", WorkBench.waitForText(home, "夏季肠道传染病预防知识"));
        assertEquals(View.VISIBLE, AppTestSupport.view(home, "ivCheck").getVisibility());
        assertEquals(View.VISIBLE, AppTestSupport.view(home, "ivReport").getVisibility());
    }

    @Test
    public void patrolRecordsListAndDetail() {
        PatrioticActivity home = openHome();
        AppTestSupport.tap(home, "ivCheck");
        FindActivityGroup list = AppTestSupport.launch(FindActivityGroup.class,
                AppTestSupport.expectStarted(FindActivityGroup.class));
        assertTrue("patrol 801 not listed", WorkBench.waitForText(list, "巡查人: 李网格"));
        WorkBench.tapText(list, "巡查人: 李网格");
        PatrolDetailsActivity detail = AppTestSupport.launch(PatrolDetailsActivity.class,
                AppTestSupport.expectStarted(PatrolDetailsActivity.class));
        assertTrue("detail lacks the patrol text", WorkBench.waitForText(detail, "市场环境整洁，无积水"));
    }
}
