/*
 * Reuses the task form to edit an existing task or, when EXTRA_IS_DISPATCH is set, to dispatch it.
 * The detail and save URLs and the dispatch flag are set up before super.onCreate. In dispatch
 * mode the title changes, location and deadline are locked, and assignee items are added. A
 * successful save then pushes "event_dispatch" so the open detail screen closes.
 */
package com.garbenor.party.shuangbaodao;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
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

public class TaskEditActivity extends TaskFillActivity{

	public final static String EXTRA_IS_DISPATCH = "extra_is_dispatch";
	
	private boolean mIsDispatch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are put on the intent before the superclass setup runs; TaskFillActivity.onCreate
		// then writes the same save URL again.
		getIntent().putExtra("extra_detail_url", "/party/task/detail");
		getIntent().putExtra("extra_save_url", "party/task/edit");
		
		// The flag is read before super.onCreate so it is already set if the superclass calls
		// onInitAttribute or getSheetItemList during creation.
		mIsDispatch = getIntent().getBooleanExtra(EXTRA_IS_DISPATCH, false);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		if(mIsDispatch){
			ba.mTitleText = "任务派发";
		}else{
			ba.mTitleTextStringId = R.string.party_edit_task;
		}
	}

	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		// A successful save outside dispatch mode gets no extra handling here.
		if(evt.isSuccess()&&evt.isEventCode(mSaveUrl)){
			if(mIsDispatch){
				ToastManager.getInstance().show("派发成功");
				// TaskDetailTabActivity listens for this event and finishes on it.
				mEventManager.pushEvent("event_dispatch");
			}
		}
	}

	@Override
	protected List<BaseSheetItem> getSheetItemList() {
		List<BaseSheetItem> list = new ArrayList<BaseSheetItem>();
		
		list.add(new LineSheetItem().init(this, new SheetItemModel("", 
				R.string.party_task_info,"line")));
		
		BaseSheetItem item = new EditSingleLineSheetItem().init(this, new SheetItemModel("name",
				R.string.party_task_name, "input").setMustFill());
		list.add(item);
		
		// This read-only row with an empty key works as a label heading the media and description
		// items below it.
		item = new EditSingleLineSheetItem().init(this, new SheetItemModel("",
				R.string.party_task_content, "input").setIsEditable(false));
		item.hideBottomLine();
		list.add(item);
		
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
		
		// In dispatch mode location and deadline are shown but cannot be changed; both stay
		// mandatory.
		item = new LocationSheetItem().setEditable(!mIsDispatch).init(this, new SheetItemModel("location",
				R.string.party_task_addr, "location").setMustFill());
		list.add(item);
		item = new DateSheetItem().setEditable(!mIsDispatch).setCurrentDateAsMinDate().init(this, new SheetItemModel("end_time",
				R.string.party_deadline, "datetime").setMustFill());
		list.add(item);
		
		// Assignee selection rows appear only when dispatching.
		if(mIsDispatch){
			list.addAll(TaskUtils.getAssignSheetItems(this));
		}
		return list;
	}

	@Override
	public int getSheetType() {
		// TaskFillActivity does not override this.
		return SheetType.Edit;
	}

}
