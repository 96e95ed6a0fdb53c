/*
 * Form screen for submitting a task handling result to party/tasks/handleDept. It is built from
 * sheet items for required text, voice, photos, one video and an automatically filled location.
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

public class TaskReportResultActivity extends BaseSheetActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The save URL is put into the intent before super.onCreate, so it is already present
		// while the base sheet activity runs its creation steps.
		getIntent().putExtra("extra_save_url", "party/tasks/handleDept");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.party_report_result;
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		
		// The keys mission, audio, photo, video and address match TaskReport field names; only
		// mission is marked as must fill.
		list.add(new EditMultiLineSheetItem().init(this, new SheetItemModel("mission", R.string.party_handle_content, "textarea").setMustFill()).hideBottomLine());
		list.add(new VoiceSheetItem().init(this, new SheetItemModel("audio", "", "voice")).hideBottomLine());
		list.add(new PicsSheetItem().init(this, new SheetItemModel("photo", "", "pics")).hideBottomLine());
		// setMaxSize(1) is applied before init, limiting this item to a single video.
		list.add(new VideoSheetItem().setMaxSize(1).init(this, new SheetItemModel("video", "", "video")));
		
		list.add(new LocationSheetItem().setAutoLocation().init(this, new SheetItemModel("address", R.string.party_handle_addr, "location")));
		return list;
	}
}
