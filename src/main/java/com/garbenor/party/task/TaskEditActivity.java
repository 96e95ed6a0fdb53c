/*
 * Editing form for an existing task, built on the draft-capable fill screen. It presets the detail
 * and save endpoints before the inherited creation runs, then lays out the task fields followed by
 * the shared assignment fields. After the details load, it decides whether the save-as-draft
 * button is offered.
 */
package com.garbenor.party.task;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.party.PartyBuildingUtils;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.DateSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.LineSheetItem;
import com.garbenor.tlib.sheet.LocationSheetItem;
import com.garbenor.tlib.sheet.PicsSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;

import java.util.ArrayList;
import java.util.List;

public class TaskEditActivity extends DraftFillActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both endpoints are written into the launching intent before super.onCreate, so they are
        // already present when the inherited creation code runs.
        getIntent().putExtra("extra_detail_url", "party/tasks/details");
        getIntent().putExtra("extra_save_url", "party/tasks/edit");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);

        ba.mTitleTextStringId = R.string.party_edit_task;
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        // This runs only after a successful details load. A task flagged is_draft keeps the draft
        // button and a non-draft task loses it, so a non-draft task cannot be saved back as a
        // draft. With no detail object, the button is shown.
        if (event.isEventCode(mDetailUrl) && event.isSuccess()){
            if (mDetailJo != null) {
                if (Utils.isTrueOrOne(mDetailJo, "is_draft")){
                    getTabButtonAdapter().showItem(R.string.party_save_draft);
                } else {
                    getTabButtonAdapter().hideItem(R.string.party_save_draft);
                }
            } else {
                getTabButtonAdapter().showItem(R.string.party_save_draft);
            }
        }
    }

    @Override
    public int getSheetType() {
        return SheetType.Edit;
    }

    @Override
    protected List<BaseSheetItem> getSheetItemList() {
        List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
        list.add(new LineSheetItem().init(this, new SheetItemModel("", R.string.party_task_info, "line")));
        // The task number is hidden via setHideFill. Name, content, address and deadline are
        // marked as required, and the photos are optional.
        list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("tasks_code",
                R.string.party_task_number, "input").setHideFill()));
        list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("name",
                R.string.party_task_name, "input").setMustFill()));
        list.add(new EditMultiLineSheetItem().init(this, new SheetItemModel("describe",
                R.string.party_task_content, "textarea").setMustFill()).hideBottomLine());
        list.add(new PicsSheetItem().init(this, new SheetItemModel("describe_photo", "", "pics")));
        list.add(new LocationSheetItem().init(this, new SheetItemModel("address",
                R.string.party_task_addr, "location").setMustFill()));
        // Unlike the creation form, this date item gets no current-date minimum.
        list.add(new DateSheetItem().init(this, new SheetItemModel("deadline_time",
                R.string.party_deadline, "datetime").setMustFill()));

        // The assignment fields come last, from the shared helper.
        list.addAll(PartyBuildingUtils.getAssignSheetItemList(this));

        return list;
    }
}
