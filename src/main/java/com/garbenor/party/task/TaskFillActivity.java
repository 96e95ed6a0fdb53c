/*
 * Creation form for a new task, sharing the draft-capable fill screen with the edit form. Only the
 * save endpoint is preset, and no detail endpoint is put in the intent. Right after the inherited
 * creation code runs, the save-as-draft button is shown or hidden according to whatever detail
 * object the base holds. The fields match the edit form, except that the deadline item uses the
 * current date as its minimum.
 */
package com.garbenor.party.task;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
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

public class TaskFillActivity extends DraftFillActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the save endpoint is in the intent before the inherited
        // creation code runs.
        getIntent().putExtra("extra_save_url", "party/tasks/edit");
        super.onCreate(savedInstanceState);

        // Same rule as the edit form, but checked right after creation. A detail object flagged
        // is_draft keeps the button and a non-draft one hides it; with no detail object, the
        // button is shown.
        if (mDetailJo != null){
            if (Utils.isTrueOrOne(mDetailJo, "is_draft")){
                getTabButtonAdapter().showItem(R.string.party_save_draft);
            } else {
                getTabButtonAdapter().hideItem(R.string.party_save_draft);
            }
        } else {
            getTabButtonAdapter().showItem(R.string.party_save_draft);
        }
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);

        ba.mTitleTextStringId = R.string.party_add_task;
    }

    @Override
    protected List<BaseSheetItem> getSheetItemList() {
        List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
        list.add(new LineSheetItem().init(this, new SheetItemModel("", R.string.party_task_info, "line")));
        list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("tasks_code",
                R.string.party_task_number, "input").setHideFill()));
        list.add(new EditSingleLineSheetItem().init(this, new SheetItemModel("name",
                R.string.party_task_name, "input").setMustFill()));
        list.add(new EditMultiLineSheetItem().init(this, new SheetItemModel("describe",
                R.string.party_task_content, "textarea").setMustFill()).hideBottomLine());
        list.add(new PicsSheetItem().init(this, new SheetItemModel("describe_photo", "", "pics")));
        list.add(new LocationSheetItem().init(this, new SheetItemModel("address",
                R.string.party_task_addr, "location").setMustFill()));
        // setCurrentDateAsMinDate, chained before init, is the only difference from the edit
        // form's field list.
        list.add(new DateSheetItem().setCurrentDateAsMinDate().init(this, new SheetItemModel("deadline_time",
                R.string.party_deadline, "datetime").setMustFill()));

        list.addAll(PartyBuildingUtils.getAssignSheetItemList(this));
        return list;
    }
}
