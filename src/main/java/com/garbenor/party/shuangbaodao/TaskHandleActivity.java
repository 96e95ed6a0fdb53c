/*
 * Form for reporting how a task was handled, saved through "party/taskop/report".
 * TaskDetailTabActivity listens for that event and reopens itself after a successful report. The
 * form holds pictures, one video, an auto-filled location, a mandatory description and voice
 * notes.
 */
package com.garbenor.party.shuangbaodao;

import android.os.Bundle;
import android.text.TextUtils;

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

public class TaskHandleActivity extends BaseSheetActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The save URL is placed on the intent before super.onCreate, which sets the sheet up.
		getIntent().putExtra("extra_save_url", "party/taskop/report");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		String title = getIntent().getStringExtra("title");
		// A missing or empty "title" extra falls back to the default handle-now title.
		if(TextUtils.isEmpty(title)){
			ba.mTitleTextStringId = R.string.party_handle_now;
		}else{
			ba.mTitleText = title;
		}
	}
	
	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		SheetItemModel model = new SheetItemModel("pics",
				"", "pics");
		PicsSheetItem item = new PicsSheetItem().setMaxSize(9);
		item.init(this, model);
		list.add(item);
		
		model = new SheetItemModel("videos",
				"", "video");
		VideoSheetItem vitem = new VideoSheetItem().setMaxSize(1);
		vitem.init(this, model);
		list.add(vitem);
		
		// The location is filled in automatically and cannot be edited; unlike the task forms, it
		// is not mandatory.
		list.add(new LocationSheetItem().setAutoLocation().setEditable(false).init(this, new SheetItemModel("location",
				R.string.party_handle_addr, "location")));
		
		// The description is the only mandatory field in this form.
		list.add(new EditMultiLineSheetItem().setHintText("输入文字内容").init(this, new SheetItemModel("desc",
				"", "textarea").setMustFill()).hideBottomLine());
		
		list.add(new VoiceSheetItem().init(this, new SheetItemModel("voices",
				"", "voice")).hideBottomLine());
		
		return list;
	}
	
}
