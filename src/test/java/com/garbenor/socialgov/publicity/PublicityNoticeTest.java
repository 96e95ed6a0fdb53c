package com.garbenor.socialgov.publicity;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.runEvent;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbenor.share.ShareActionSheet;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.socialgov.publicity.activity.NoticeWebActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;
import com.garbenor.tlib.view.DatePickerDialog2;
import com.garbenor.tlib.view.EditTextEx;
import com.garbenor.waiqing.model.IdAndName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The notice tabs of the publicity tab; reading, liking and sharing a notice; the full notice list. */
@RunWith(RobolectricTestRunner.class)
public class PublicityNoticeTest {

    @Before
    public void login() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
    }

    /** Taps the list's filter button and picks the item called name in the popup it opens; the popup's list. */
    static ListView pickFilter(Activity a, String name) {
        tap(a, "tv_filter");
        assertTrue("no filter popup", waitUntil(() -> popup() != null && popup().isShowing(), 10000));
        ListView items = (ListView) popup().getContentView();
        int[] pos = {-1};
        assertTrue("no filter item " + name, waitUntil(() -> {
            for (int i = 0; i < items.getCount(); i++) {
                pos[0] = name.equals(((IdAndName) items.getItemAtPosition(i)).name) ? i : pos[0];
            }
            return pos[0] >= 0;
        }, 5000));
        items.performItemClick(null, pos[0], pos[0]);
        return items;
    }

    /** The release-time filter selects the notices published from the chosen day on; the count follows. */
    @Test
    public void releaseTimeFilterSelectsByTheNoticesTimeAndCounts() {
        PublicityWorkActivity tab = launch(PublicityWorkActivity.class);
        assertTrue(shows(tab, "楚雄州召开社会治理工作推进会"));
        tapText(tab, "重要事项");
        InfoItemListActivity a = follow(tab, "更多", InfoItemListActivity.class);
        assertTrue(shows(a, "共2条"));

        a.getViewTitleRight().performClick();
        TextView[] start = {null};
        assertTrue("no start day", waitUntil(() -> {
            for (TextView tv : views(a.getWindow().getDecorView(), TextView.class)) {
                start[0] = "开始时间".contentEquals(String.valueOf(tv.getHint())) ? tv : start[0];
            }
            return start[0] != null;
        }, 5000));
        tap(start[0]);
        DatePickerDialog2 picker = (DatePickerDialog2) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 10);
        tap(picker.findViewById(com.garbenor.tlib.R.id.tv_right));
        tapText(a, a.getString(com.garbenor.tlib.R.string.tlib_confirm));
        assertTrue(waitUntil(() -> findText(a, "2024年网格化服务管理工作要点") == null, 10000));
        assertTrue(shows(a, "鹿城镇2024年基层治理重点任务清单"));
        assertTrue(shows(a, "共1条"));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Each notice tab shows the notices of its type only. */
    @Test
    public void noticeTabsShowTheNoticesOfTheirType() {
        PublicityWorkActivity a = launch(PublicityWorkActivity.class);
        assertTrue(shows(a, "楚雄州召开社会治理工作推进会"));
        tapText(a, "重要事项");
        assertTrue(shows(a, "2024年网格化服务管理工作要点"));
        assertNull(findText(a, "楚雄州召开社会治理工作推进会"));
    }

    /** Opening a notice marks it read, a like is stored and shown, and the share sheet opens. */
    @Test
    public void openingANoticeMarksItReadAndALikeIsStoredThenItCanBeShared() {
        PublicityWorkActivity tab = launch(PublicityWorkActivity.class);
        assertTrue(shows(tab, "楚雄州召开社会治理工作推进会"));
        NoticeWebActivity a = follow(tab, "鹿城镇开展夏季防汛安全检查", NoticeWebActivity.class);
        NoticeInfo before = runEvent("/notice/app/otherInfo", "2").findReturnParam(NoticeInfo.class);
        assertTrue("opening the notice marks it read", before.has_read);

        tap(a, "layoutPraise");
        int expected = before.has_praised ? before.praise_num - 1 : before.praise_num + 1;
        assertTrue(waitUntil(() -> runEvent("/notice/app/otherInfo", "2")
                .findReturnParam(NoticeInfo.class).praise_num == expected, 10000));
        assertEquals(expected == 0 ? "" : String.valueOf(expected), AppTestSupport.<TextView>view(a, "tvPraiseNum").getText().toString());

        tap(a, "layoutShare");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareActionSheet && ShadowDialog.getLatestDialog().isShowing());
    }

    /** "more" opens the full notice list, which filters by department and searches by title. */
    @Test
    public void fullNoticeListFiltersByDepartmentAndSearches() {
        PublicityWorkActivity tab = launch(PublicityWorkActivity.class);
        assertTrue(shows(tab, "楚雄州召开社会治理工作推进会"));
        tapText(tab, "重要事项");
        InfoItemListActivity a = follow(tab, "更多", InfoItemListActivity.class);
        assertTrue(shows(a, "2024年网格化服务管理工作要点"));
        assertTrue(shows(a, "鹿城镇2024年基层治理重点任务清单"));

        ListView depts = pickFilter(a, "鹿城镇人民政府");
        assertTrue(waitUntil(() -> findText(a, "2024年网格化服务管理工作要点") == null, 10000));
        assertTrue(shows(a, "鹿城镇2024年基层治理重点任务清单"));
        assertEquals("鹿城镇人民政府", AppTestSupport.<TextView>view(a, "tv_filter").getText().toString());

        tap(a, "tv_filter");
        depts.performItemClick(null, 0, 0); // the "全部" row
        assertTrue(shows(a, "2024年网格化服务管理工作要点"));
        a.getViewTitleRight().performClick();
        assertTrue("no search box", waitUntil(() -> !views(a.getWindow().getDecorView(), EditTextEx.class).isEmpty(), 5000));
        views(a.getWindow().getDecorView(), EditTextEx.class).get(0).getEditText().setText("工作要点");
        String confirm = a.getString(com.garbenor.tlib.R.string.tlib_confirm);
        assertTrue(shows(a, confirm));
        tapText(a, confirm);
        assertTrue(waitUntil(() -> findText(a, "鹿城镇2024年基层治理重点任务清单") == null, 10000));
        assertTrue(shows(a, "2024年网格化服务管理工作要点"));
    }
}
