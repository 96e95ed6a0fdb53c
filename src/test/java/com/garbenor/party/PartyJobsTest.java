package com.garbenor.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbenor.party.place.constructions.PartyBuildingPlaceListActivity;
import com.garbenor.party.yixiangyingcai.YiXiangGiftedFillActivity;
import com.garbenor.party.yixiangyingcai.YiXiangGiftedListActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.organizebuild.activity.BuildWorkActivity;
import com.garbenor.socialgov.publicity.Rows;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37 and 40: talent demands and the legacy party-building home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class PartyJobsTest {

    private BuildWorkActivity tab;

    @Before
    public void openTab() {
        AppTestSupport.login(SocialManager.UserRole.party, "party01", "party123");
        tab = AppTestSupport.launch(BuildWorkActivity.class);
    }

    /** Job 37: the talent_demand tile lists the demands; applying for one sends phone and statement. */
    @Test
    public void applyForATalentDemand() {
        AppTestSupport.tapText(tab, "意向人才");
        YiXiangGiftedListActivity list = AppTestSupport.launch(YiXiangGiftedListActivity.class,
                AppTestSupport.expectStarted(YiXiangGiftedListActivity.class));
        assertTrue(Rows.shows(list, "农村电商运营人才", 10000));
        Rows.tapRow(list, "农村电商运营人才");
        YiXiangGiftedFillActivity fill = AppTestSupport.launch(YiXiangGiftedFillActivity.class,
                AppTestSupport.expectStarted(YiXiangGiftedFillActivity.class));
        // the phone row turns into a text box when tapped
        AppTestSupport.tapText(fill, WUtils.getString(R.string.case_phone));
        AppTestSupport.waitUntil(() -> false, 200);
        List<EditText> edits = edits(fill.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, edits.size());
        edits.get(0).setText("13800000102");
        edits.get(1).setText("三年电商运营经验");
        AppTestSupport.tapText(fill, "提交");
        assertTrue(AppTestSupport.waitUntil(fill::isFinishing, 15000));
        assertEquals(WUtils.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
    }

    /** Job 40: the party function's start screen lists the party modules and opens them. */
    @Test
    public void legacyPartyHomeOpensItsModules() {
        FunUtils.launchFunctionActivity(tab, PartyFunctionConfiguration.FUN_ID);
        PartyBuildingActivity home = AppTestSupport.launch(PartyBuildingActivity.class,
                AppTestSupport.expectStarted(PartyBuildingActivity.class));
        assertTrue(Rows.shows(home, "任务派发", 5000));
        Rows.tapRow(home, "党组织阵地");
        PartyBuildingPlaceListActivity places = AppTestSupport.launch(PartyBuildingPlaceListActivity.class,
                AppTestSupport.expectStarted(PartyBuildingPlaceListActivity.class));
        assertTrue(Rows.shows(places, "西苑社区党群服务中心", 10000));
    }

    private static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
