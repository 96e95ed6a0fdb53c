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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.FilePaths;
import com.garbenor.infoitem.R;
import com.garbenor.socialgov.AppTestSupport;
import com.garbenor.socialgov.work.BaseWorkActivity;
import com.garbenor.socialgov.work.WorkBench;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseLocationActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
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
     * Job 95: the 事发地点 row's map button opens the map picker; 定位 there puts the pin on the device's place, whose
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

    /** Job 95: the report's video cell records a video with the camera app; the report goes out with it. */
    @Test
    public void reportWithVideo() throws Exception {
        CaseFillActivity fill = follow(WorkBench.openAsGrid(), "事件上报", CaseFillActivity.class);
        assertTrue("no video cell", waitUntil(() -> addVideo(fill) != null, 5000));
        tap(addVideo(fill));
        Intent camera = AppTestSupport.nextStarted(3000);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // the camera app writes the clip where it is asked to
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(FilePaths.getCameraTempFolderPath(), out.getLastPathSegment()).toPath(), new byte[] {0, 0, 0, 24});
        shadowOf(fill).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue("the video is not shown", waitUntil(() -> addVideo(fill) == null, 5000));

        String text = "西苑路积水 " + System.nanoTime();
        type(fill, "et", text);
        tapText(fill, "提交");
        assertTrue("no success dialog", waitUntil(() -> fill.isFinishing()
                || WorkBench.findDialogText("上报成功") != null, 15000));
        JSONArray list = server("/task/handling/ledger", "keyword", text).getJSONArray("list");
        assertEquals(1, new JSONArray(list.getJSONObject(0).getString("videos")).length());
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
