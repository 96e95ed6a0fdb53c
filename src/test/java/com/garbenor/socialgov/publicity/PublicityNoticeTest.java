package com.garbenor.socialgov.publicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garbenor.core.Event;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.publicity.NoticeInfo;
import com.garbenor.socialgov.publicity.activity.NoticeWebActivity;
import com.garbenor.socialgov.publicity.activity.PublicityWorkActivity;

import com.garbenor.share.ShareActionSheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.tlib.view.EditTextEx;
import com.garbenor.waiqing.model.IdAndName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** Jobs 16-18: the notice tabs of the publicity tab; reading, liking and sharing a notice; the full notice list. */
@RunWith(RobolectricTestRunner.class)
public class PublicityNoticeTest {

    @Before
    public void login() {
        AppTestSupport.login(SocialManager.UserRole.grid, "grid01", "grid123");
    }

    @Test
    public void noticeTabsShowTheNoticesOfTheirType() {
        PublicityWorkActivity a = AppTestSupport.launch(PublicityWorkActivity.class);
        assertTrue(Rows.shows(a, "楚雄州召开社会治理工作推进会", 10000));
        AppTestSupport.tapText(a, "重要事项");
        assertTrue(Rows.shows(a, "2024年网格化服务管理工作要点", 10000));
        assertNull(AppTestSupport.findText(a.getWindow().getDecorView(), "楚雄州召开社会治理工作推进会"));
    }

    @Test
    public void openingANoticeMarksItReadAndALikeIsStoredThenItCanBeShared() {
        PublicityWorkActivity tab = AppTestSupport.launch(PublicityWorkActivity.class);
        assertTrue(Rows.shows(tab, "楚雄州召开社会治理工作推进会", 10000));
        Rows.tapRow(tab, "鹿城镇开展夏季防汛安全检查");
        Intent i = AppTestSupport.expectStarted(NoticeWebActivity.class);
        NoticeWebActivity a = AppTestSupport.launch(NoticeWebActivity.class, i);
        NoticeInfo before = AppTestSupport.runEvent("/notice/app/otherInfo", "2").findReturnParam(NoticeInfo.class);
        assertTrue("opening the notice marks it read", before.has_read);

        AppTestSupport.tap(a, "layoutPraise");
        int expected = before.has_praised ? before.praise_num - 1 : before.praise_num + 1;
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.runEvent("/notice/app/otherInfo", "2")
                .findReturnParam(NoticeInfo.class).praise_num == expected, 10000));
        assertEquals(expected == 0 ? "" : String.valueOf(expected),
                AppTestSupport.<android.widget.TextView>view(a, "tvPraiseNum").getText().toString());

        AppTestSupport.tap(a, "layoutShare");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareActionSheet && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullNoticeListFiltersByDepartmentAndSearches() {
        PublicityWorkActivity tab = AppTestSupport.launch(PublicityWorkActivity.class);
        assertTrue(Rows.shows(tab, "楚雄州召开社会治理工作推进会", 10000));
        AppTestSupport.tapText(tab, "重要事项");
        AppTestSupport.tapText(tab, "更多");
        InfoItemListActivity a = AppTestSupport.launch(InfoItemListActivity.class, AppTestSupport.expectStarted(InfoItemListActivity.class));
        assertTrue(Rows.shows(a, "2024年网格化服务管理工作要点", 10000));
        assertTrue(Rows.shows(a, "鹿城镇2024年基层治理重点任务清单", 1000));

        AppTestSupport.tap(a, "tv_filter");
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000));
        ListView depts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppTestSupport.waitUntil(() -> false, 300);
        int pos = -1;
        for (int i = 0; i < depts.getCount(); i++) {
            if ("鹿城镇人民政府".equals(((IdAndName) depts.getItemAtPosition(i)).name)) {
                pos = i;
            }
        }
        depts.performItemClick(null, pos, pos);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.findText(a.getWindow().getDecorView(), "2024年网格化服务管理工作要点") == null, 10000));
        assertTrue(Rows.shows(a, "鹿城镇2024年基层治理重点任务清单", 1000));
        assertEquals("鹿城镇人民政府", AppTestSupport.<TextView>view(a, "tv_filter").getText().toString());

        AppTestSupport.tap(a, "tv_filter");
        depts.performItemClick(null, 0, 0); // 全部
        assertTrue(Rows.shows(a, "2024年网格化服务管理工作要点", 10000));
        a.getViewTitleRight().performClick();
        EditTextEx search = find(a.getWindow().getDecorView(), EditTextEx.class);
        search.getEditText().setText("工作要点");
        String confirm = a.getString(com.garbenor.tlib.R.string.tlib_confirm);
        assertTrue(Rows.shows(a, confirm, 3000));
        AppTestSupport.tapText(a, confirm);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.findText(a.getWindow().getDecorView(), "鹿城镇2024年基层治理重点任务清单") == null, 10000));
        assertTrue(Rows.shows(a, "2024年网格化服务管理工作要点", 1000));
    }

    static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
