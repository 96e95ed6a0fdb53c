/*
 * Form for creating a new party task, built on DraftFillActivity. It points the save URL at
 * "party/task/edit", hides the save-draft button, and supplies the ordered sheet items. These are
 * the task name, a content label, media, description, voice, location, a deadline, and then the
 * assignee items.
 */
package com.garbenor.party.shuangbaodao;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.DateSheetItem;
import com.garbenor.tlib.sheet.EditMultiLineSheetItem;
import com.garbenor.tlib.sheet.EditSingleLineSheetItem;
import com.garbenor.tlib.sheet.LineSheetItem;
import com.garbenor.tlib.sheet.LocationSheetItem;
import com.garbenor.tlib.sheet.PicsSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.tlib.sheet.VideoSheetItem;
import com.garbenor.tlib.sheet.VoiceSheetItem;

import java.util.ArrayList;
import java.util.List;

public class TaskFillActivity extends DraftFillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The save URL must be on the intent before super.onCreate sets the form up.
		getIntent().putExtra("extra_save_url", "party/task/edit");
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, once the tab button adapter exists, so this form has no
		// draft saving.
		getTabButtonAdapter().hideItem(R.string.party_save_draft);
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		
		// A header line with an empty key, titled with the task-info string.
		list.add(new LineSheetItem().init(this, new SheetItemModel("", 
				R.string.party_task_info,"line")));
		
		// The task name is mandatory and is saved under the key "name".
		BaseSheetItem item = new EditSingleLineSheetItem().init(this, new SheetItemModel("name",
				R.string.party_task_name, "input").setMustFill());
		list.add(item);
		
		// A read-only row with an empty key, acting as a label for the items that follow.
		item = new EditSingleLineSheetItem().init(this, new SheetItemModel("",
				R.string.party_task_content, "input").setIsEditable(false));
		item.hideBottomLine();
		list.add(item);
		
		// Up to 9 pictures and at most 1 video.
		item = new PicsSheetItem().setMaxSize(9).init(this, new SheetItemModel("pics",
				"", "pics"));
		list.add(item);
		item = new VideoSheetItem().setMaxSize(1).init(this, new SheetItemModel("videos",
				"","video"));
		list.add(item);
		item = new EditMultiLineSheetItem().init(this, new SheetItemModel("desc",
				"", "textarea")).hideBottomLine();
		list.add(item);
		item = new VoiceSheetItem().init(this, new SheetItemModel("voices",
				"", "voice"));
		list.add(item);
		
		// Location and deadline are both mandatory; the deadline cannot be earlier than the
		// current date.
		item = new LocationSheetItem().init(this, new SheetItemModel("location",
				R.string.party_task_addr, "location").setMustFill());
		list.add(item);
		item = new DateSheetItem().setCurrentDateAsMinDate().init(this, new SheetItemModel("end_time",
				R.string.party_deadline, "datetime").setMustFill());
		list.add(item);
		
		// Assignee items are always appended at the end of the form.
		list.addAll(TaskUtils.getAssignSheetItems(this));
		
		return list;
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.party_add_task;
	}
}
