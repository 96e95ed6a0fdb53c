package com.garbenor.socialgov.casex;

import static com.garbenor.socialgov.AppTestSupport.findText;
import static com.garbenor.socialgov.AppTestSupport.follow;
import static com.garbenor.socialgov.AppTestSupport.server;
import static com.garbenor.socialgov.AppTestSupport.shows;
import static com.garbenor.socialgov.AppTestSupport.tap;
import static com.garbenor.socialgov.AppTestSupport.tapText;
import static com.garbenor.socialgov.AppTestSupport.type;
import static com.garbenor.socialgov.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.VideoView;

import com.garbenor.core.FilePaths;
import com.garbenor.core.NameObject;
import com.garbenor.file.FileInfo;
import com.garbenor.im.ui.simpleimpl.ChoosePictureActivity;
import com.garbenor.infoitem.CustomFieldsSelectActivity;
import com.garbenor.infoitem.R;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.casex.book.CaseBookDetailActivity;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.tlib.video.VideoPlayActivity;
import com.garbenor.tlib.view.LoadingView;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillPhotoLookActivity;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseLocationActivity;
import com.linearlistview.LinearListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A grid worker reports an incident from the work bench, whose tiles the registered functions make from the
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

    /** The form's type chooser takes no branch as the type; tapping a type's check picks that type. */
    @Test
    public void typeChosenByItsCheck() {
        CaseFillActivity fill = follow(WorkBench.openAsGrid(), "事件上报", CaseFillActivity.class);
        tapText(fill, "事件类型");
        CustomFieldsSelectActivity choose = AppTestSupport.launchStarted(CustomFieldsSelectActivity.class);
        tapText(choose, "城市管理");
        tapText(choose, "市政设施");
        assertTrue(shows(choose, "井盖缺失"));
        View row = findText(choose, "井盖缺失");
        while (row.findViewById(AppTestSupport.id(choose, "ivCheck")) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(AppTestSupport.id(choose, "ivCheck")));
        assertTrue("the chooser stays open", waitUntil(choose::isFinishing, 3000));
        DataContext result = (DataContext) shadowOf(choose).getResultIntent().getSerializableExtra("result");
        assertEquals("井盖缺失", result.showString);
    }

    /**
     * A report with a photo from the camera and one from the album uploads both; the server keeps their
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
        // a photo looked at and left with back, nothing deleted, gives no result; both stay
        AppTestSupport.tap(photoCells(fill).get(0));
        Intent look = AppTestSupport.nextStarted(3000);
        assertEquals(FillPhotoLookActivity.class.getName(), look.getComponent().getClassName());
        shadowOf(fill).receiveResult(look, Activity.RESULT_CANCELED, null);
        assertEquals(2 * 2 + 1, photoCells(fill).size());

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

    /**
     * The 事发地点 row's map button opens the map picker; 定位 there puts the pin on the device's place, whose
     * address (the map stand-in's setting) goes to the server with the report.
     */
    @Test
    public void reportWithPlacePickedOnMap() throws Exception {
        CaseFillActivity fill = follow(WorkBench.openAsGrid(), "事件上报", CaseFillActivity.class);
        assertTrue(shows(fill, "事发地点"));
        View row = (View) findText(fill, "事发地点").getParent();
        String place = "楚雄市鹿城镇西苑路" + System.nanoTime() % 1000 + "号";
        System.setProperty("amap.stub.address", place);
        try {
            tap(row.findViewById(AppTestSupport.id(fill, "ivCheck")));
            Intent pick = AppTestSupport.expectStarted(ChooseLocationActivity.class);
            ChooseLocationActivity map = AppTestSupport.launch(ChooseLocationActivity.class, pick);
            tapText(map, "定位");
            assertTrue("the map names no place", shows(map, place));
            tapText(map, "确定");
            assertTrue(map.isFinishing());
            shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        } finally {
            System.clearProperty("amap.stub.address");
        }
        assertTrue(shows(fill, place));
        String text = "西苑路路灯不亮 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));
        JSONArray list = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(place, list.getJSONObject(0).getString("location"));
    }

    /**
     * The report's video cell records a video with the camera app; the report goes out with the
     * video's server url, which serves its bytes and which the detail shows.
     */
    @Test
    public void reportWithVideo() throws Exception {
        CaseFillActivity fill = follow(WorkBench.openAsGrid(), "事件上报", CaseFillActivity.class);
        assertTrue("no video cell", waitUntil(() -> addVideo(fill) != null, 5000));
        View cells = addVideo(fill);
        while (!(cells instanceof LinearListView)) {
            cells = (View) cells.getParent();
        }
        tap(addVideo(fill));
        Intent camera = AppTestSupport.nextStarted(3000);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // the camera app writes the clip where it is asked to
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(FilePaths.getCameraTempFolderPath(), out.getLastPathSegment()).toPath(), new byte[] {0, 0, 0, 24});
        shadowOf(fill).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue("the video is not shown", waitUntil(() -> addVideo(fill) == null, 5000));
        // tapping it plays it in another app, which reads it through the app's file provider (whose
        // cached roots may be an earlier test's folders)
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        tap(AppTestSupport.views(cells, ImageView.class).get(0));
        Intent play = AppTestSupport.nextStarted(3000);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content", play.getData().getScheme());
        assertEquals("video/*", play.getType());

        String text = "西苑路积水 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));
        JSONObject stored = server("/task/handling/ledger", "keyword", text).getJSONArray("list").getJSONObject(0);
        JSONArray videos = new JSONArray(stored.getString("videos"));
        assertEquals(1, videos.length());
        String url = videos.getJSONObject(0).getString("url");
        assertTrue(url, url.startsWith("http://prod.server.example/app/files/"));
        assertEquals(4, AppTestSupport.download(url).length);

        SystemUtils.launchIDActivity(fill, CaseBookDetailActivity.class, stored.getString("id"));
        CaseBookDetailActivity detail = AppTestSupport.launchStarted(CaseBookDetailActivity.class);
        assertTrue("detail lacks the case text", shows(detail, text));
        LinearListView shown = AppTestSupport.view(detail, "layoutVideo");
        assertTrue("the video is not shown", shown.isShown());
        assertEquals(url, ((FileInfo) shown.getAdapter().getItem(0)).path);
    }

    /**
     * A report's video whose stream cannot be reached: the player's error takes the loading overlay
     * away and sets its button back to play.
     */
    @Test
    public void videoThatCannotPlayEnds() {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.EXTRA_VIDEO_PATH, "http://prod.server.example/app/files/missing.mp4");
        VideoPlayActivity player = AppTestSupport.launch(VideoPlayActivity.class, play);
        View screen = player.getWindow().getDecorView();
        LoadingView loading = AppTestSupport.views(screen, LoadingView.class).get(0);
        assertTrue("no loading overlay while the video opens", loading.isShown());
        VideoView video = AppTestSupport.views(screen, VideoView.class).get(0);
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse("the loading overlay stays after the error", loading.isShown());
        boolean playShown = false;
        for (ImageView iv : AppTestSupport.views(screen, ImageView.class)) {
            playShown |= iv.getDrawable() != null
                    && shadowOf(iv.getDrawable()).getCreatedFromResId() == com.garbenor.tlib.R.drawable.icon_player_play;
        }
        assertTrue("the button still shows pause", playShown);
    }

    /** The video cell's add tile, shown while the cell (one video at most) holds none. */
    private static ImageView addVideo(Activity form) {
        for (ImageView iv : AppTestSupport.views(form.getWindow().getDecorView(), ImageView.class)) {
            if (iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.bt_add_video) {
                return iv;
            }
        }
        return null;
    }
}
