package com.garbenor.socialgov.mine;

import static com.garbenor.socialgov.AppTestSupport.expectStarted;
import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.id;
import static com.garbenor.socialgov.AppTestSupport.launch;
import static com.garbenor.socialgov.AppTestSupport.launchStarted;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.text;
import static com.garbenor.socialgov.AppTestSupport.view;
import static com.garbenor.socialgov.AppTestSupport.views;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.garbenor.socialgov.SocialManager;
import com.garbenor.socialgov.publicity.activity.InfoItemListActivity;
import com.garbenor.waiqing.activity.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** App QR code, help, suggestions, privacy policy, each opened from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** The QR code screen shows the code, saves it to the gallery and shares the app's link. */
    @Test
    public void appQrCode() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.grid, "grid01", "grid123");
        Mine.tapTile(mine, "应用二维码");
        AppQrCodeActivity a = launchStarted(AppQrCodeActivity.class);
        ImageView code = view(a, "ivCode");
        assertEquals(com.garbenor.socialgov.R.drawable.app_qr_code, shadowOf(code.getDrawable()).getCreatedFromResId());
        assertEquals(a.getString(com.garbenor.socialgov.R.string.xunfang_savetoalbum), text(a, "tvDownload"));
        view(a, "tvDownload").performClick();
        assertTrue(waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(a.getContentResolver()).getInsertStatements().get(0).getUri());

        a.getViewTitleRight().performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(id(a, "tvUrl")).performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(a.getString(com.garbenor.socialgov.R.string.share_app_url), cm.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals(a.getString(com.garbenor.socialgov.R.string.share_url_copy_complete), ShadowToast.getTextOfLatestToast());
    }

    /** Help lists the frequently asked questions (notices of type 4) only. */
    @Test
    public void helpList() {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.masses, "13800000103", "masses123");
        Mine.tapTile(mine, "帮助中心");
        Intent it = expectStarted(InfoItemListActivity.class);
        assertEquals("4", it.getStringExtra("extra_type"));
        Activity a = launch(InfoItemListActivity.class, it);
        assertTrue(shows(a, "常见问题：如何修改登录密码"));
        assertNull(findText(a, "楚雄州召开社会治理工作推进会"));
    }

    /** Empty feedback is refused; written feedback reaches the server and the screen closes. */
    @Test
    public void suggestion() throws Exception {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.party, "party01", "party123");
        Mine.tapTile(mine, "意见反馈");
        SuggestionActivity a = launchStarted(SuggestionActivity.class);
        a.getViewTitleRight().performClick();
        assertEquals(a.getString(com.garbenor.socialgov.R.string.suggestion_feedback_empty_toast), ShadowToast.getTextOfLatestToast());
        String text = "建议增加夜间办事指南 " + System.nanoTime();
        views(a.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        a.getViewTitleRight().performClick();
        assertTrue(waitUntil(a::isFinishing, 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONArray list = server("/basicData/feedback/list").getJSONArray("list");
        boolean found = false;
        for (int i = 0; i < list.length(); i++) {
            found |= text.equals(list.getJSONObject(i).optString("content"));
        }
        assertTrue("feedback not stored", found);
    }

    /** The privacy policy opens from Mine as a web page that the server serves. */
    @Test
    public void privacyPolicy() throws Exception {
        ChuxiongMineActivity mine = Mine.open(SocialManager.UserRole.grid, "grid01", "grid123");
        Mine.tapTile(mine, "隐私政策");
        Intent it = expectStarted(WebViewActivity.class);
        String url = it.getStringExtra("url");
        WebViewActivity w = launch(WebViewActivity.class, it);
        android.webkit.WebView wv = views(w.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<title>隐私政策</title>"));
        }
    }
}
