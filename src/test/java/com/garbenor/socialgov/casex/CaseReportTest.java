package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.garbenor.core.FilePaths;
import com.garbenor.core.NameObject;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.linearlistview.LinearListView;

import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 42: a grid worker reports an incident from the work bench, whose tiles the registered functions make from the
 * server's module ids; the server stores the report.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseReportTest {

    @Test
    public void reportIncidentFromWorkBench() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        assertNull("a module no function knows (difficult_report) gets no tile", findText(bench, "困难救助"));
        CaseFillActivity fill = follow(bench, "事件上报", CaseFillActivity.class);

        // the type chooser lists the server's type tree in three levels; the choice returns to the form
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "井盖缺失");

        String text = "西苑路井盖缺失 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));

        JSONArray list = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("112", list.getJSONObject(0).getString("type_id"));
    }

    /**
     * Issue 13: a report with a photo from the camera and one from the album uploads both; the server keeps their
     * urls, which serve the photos' bytes and which the ledger's detail shows.
     */
    @Test
    public void reportWithPhotosStoresServerUrls() throws Exception {
        BaseWorkActivity bench = WorkBench.openAsGrid();
        CaseFillActivity fill = follow(bench, "事件上报", CaseFillActivity.class);
        CaseForms.choose(fill, "事件类型", "城市管理", "市政设施", "井盖缺失");

        Intent camera = addPhoto(fill, "拍照");
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        AppTestSupport.writePicture(new File(FilePaths.getCameraTempFolderPath(), out.getLastPathSegment()));
        shadowOf(fill).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent album = addPhoto(fill, "从相册选择");
        assertEquals(ChoosePictureActivity.class.getName(), album.getComponent().getClassName());
        File picked = new File(fill.getCacheDir(), "album.jpg");
        AppTestSupport.writePicture(picked);
        ArrayList<NameObject> pics = new ArrayList<>();
        pics.add(new NameObject(picked.getPath()));
        shadowOf(fill).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("pics", pics));
        assertTrue("two photos on the form", waitUntil(() -> photoCells(fill).size() == 2 * 2 + 1, 5000));

        String text = "井盖缺失带照片 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> WorkBench.findDialogText("上报成功") != null, 15000));

        JSONObject stored = server("/task/handling/ledger", "keyword", text).getJSONArray("list").getJSONObject(0);
        JSONArray urls = stored.getJSONArray("pics");
        assertEquals(2, urls.length());
        for (int i = 0; i < 2; i++) {
            assertTrue(urls.getString(i), urls.getString(i).startsWith("http://prod.server.example/app/files/"));
            byte[] jpeg = AppTestSupport.download(urls.getString(i));
            assertTrue("no JPEG at " + urls.getString(i), jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }

        // the ledger's rows show no description (and a new case no number): the detail opens as the case
        // messages open it
        SystemUtils.launchIDActivity(bench, CaseBookDetailActivity.class, stored.getString("id"));
        CaseBookDetailActivity detail = AppTestSupport.launchStarted(CaseBookDetailActivity.class);
        assertTrue("detail lacks the case text", shows(detail, text));
        ListAdapter shown = AppTestSupport.<LinearListView>view(detail, "lvPhoto").getAdapter();
        assertEquals(urls.getString(0), shown.getItem(0));
        assertEquals(urls.getString(1), shown.getItem(1));
    }

    /** Taps the photo field's add cell and the menu's choice; the Activity this starts. */
    private static Intent addPhoto(CaseFillActivity fill, String choice) {
        List<ImageView> cells = photoCells(fill);
        AppTestSupport.tap(cells.get(cells.size() - 1));
        assertTrue(waitUntil(() -> WorkBench.findDialogText(choice) != null, 3000));
        AppTestSupport.tap(WorkBench.findDialogText(choice));
        Intent started = AppTestSupport.nextStarted(3000);
        assertNotNull("nothing started for " + choice, started);
        return started;
    }

    /** The photo field's cells: an image per photo (with its delete mark) and the add cell. */
    private static List<ImageView> photoCells(CaseFillActivity fill) {
        return AppTestSupport.views(AppTestSupport.view(fill, "llvPhoto"), ImageView.class);
    }
}
