/*
 * Form that records how a task was handled and submits it to party/tasks/handle. A successful
 * submit is one of the events the detail tab screen listens for to rebuild itself. Only the
 * handling text is required. Voice, photos, a single video and an automatically located address
 * are optional.
 */
package com.garbenor.party.task;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.LocationSheetItem;
import com.garbenor.tlib.sheet.PicsSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.tlib.sheet.VideoSheetItem;
import com.garbenor.tlib.sheet.VoiceSheetItem;

import java.util.ArrayList;
import java.util.List;

public class TaskHandleActivity extends BaseSheetActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the save endpoint is in the intent before the inherited
        // creation code runs.
        getIntent().putExtra("extra_save_url", "party/tasks/handle");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);

        ba.mTitleTextStringId = R.string.party_handle_now;
    }

    @Override
    protected List<BaseSheetItem> getSheetItemList() {
        List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
        list.add(new EditMultiLineSheetItem().init(this, new SheetItemModel("mission",
                R.string.party_handle_content, "textarea").setMustFill()).hideBottomLine());
        // The text, voice and photo items drop their bottom lines, while the video and address
        // items keep theirs.
        list.add(new VoiceSheetItem().init(this, new SheetItemModel("audio", "", "voice")).hideBottomLine());
        list.add(new PicsSheetItem().init(this, new SheetItemModel("photo", "", "pics")).hideBottomLine());
        list.add(new VideoSheetItem().setMaxSize(1).init(this, new SheetItemModel("video", "", "video")));
        list.add(new LocationSheetItem().setAutoLocation().init(this, new SheetItemModel("address",
                R.string.party_handle_addr, "location")));
        return list;
    }
}
