/*
 * Form screen for filling in a task report. onCreate registers the report-submit runner and a
 * task-detail runner, fires the detail request for the task id passed in the intent, and adds
 * fixed send_im and task_id parameters. onAddFieldsItem builds the form: a "detail" intent flag
 * selects a resubmit layout with a tip, the earlier result and the task detail; otherwise it shows
 * photos, location and required text. When the detail reply carries an end time, onEventRunEnd
 * swaps in a submit-and-delay button bar. Add and modify both post to the same report URL.
 */
package com.garbenor.waiqing.ui.task;

import android.os.Bundle;
import android.view.View;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQSharedPreferenceDefine;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.ViewCheckInfoItemEmptyPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.EditAndVoiceFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.GraySeperatorViewProviderWrapper;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.ScrollViewEx;
import com.garbenor.waiqing.xunfang.ui.xftask.EditAndVoiceFieldsItemWithAutoLocation;
import com.garbenor.waiqing.xunfang.ui.xftask.LocationRemoveProvincesFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.TaskPhotoViewProviderVersion2;
import com.garbenor.waiqing.xunfang.ui.xftask.XFInfoTipFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTaskApplyDelayActivity;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTaskDetailFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.XFTextSeperatorFieldsItem;
import com.garbenor.waiqing.xunfang.ui.xftask.XUTaskDetailActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class TaskReportFillActivity extends FillActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The submit runner goes on this activity's event manager, while the detail runner below
		// is registered on the global AndroidEventManager.
		mEventManager.registerEventRunner(TaskURL.Task_FillReport, 
				new SimpleAddRunner(TaskURL.Task_FillReport, TaskReport.class));
		AndroidEventManager.getInstance().registerEventRunner("/mission/index/detail", new SimpleRunner("/mission/index/detail"));
		
		HashMap<String,String> values = new HashMap<String,String>();
		// The task id comes from the task_id extra that TaskUtils.launchTaskReportFillActivity
		// sets; the reply is handled in onEventRunEnd.
		values.put("id", getIntent().getStringExtra("task_id"));
		pushEvent("/mission/index/detail", values);
		
		// These register the fixed pairs send_im=1 and task_id=<intent task id>.
		registerPlugin(new SimpleHttpParamActivityPlugin("send_im", "1"));
		registerPlugin(new SimpleHttpParamActivityPlugin("task_id", getIntent().getStringExtra("task_id")));
		// The submit/delay bar stays hidden until the detail reply shows a positive end_time.
		findViewById(R.id.btll).setVisibility(View.GONE);
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		BaseCustomFieldsListener customFieldsListener = new FillCustomFieldsListener(this, mSectionAdapter);
		customFieldsListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(customFieldsListener);
		
		// The detail flag gives the resubmit layout: a tip joined from two strings, the earlier
		// result fields (photos, location, content with auto location, all allowed empty), then
		// the task detail tied to the scroll view sv.
		if(getIntent().getBooleanExtra("detail", false) == true){
			
			new XFInfoTipFieldsItem(WUtils.getString(R.string.xunfang_task_nopass) +"," + WUtils.getString(R.string.xunfang_task_editandsubmit))
				.addToBuild(this);
			
			new XFTextSeperatorFieldsItem(WUtils.getString(R.string.xunfang_task_myreportresult)).setPaddingTop(WUtils.dipToPixel(10)).setCanEmpty(true).addToBuild(this);
			
			PhotoFieldsItem itemPhoto = new PhotoFieldsItem("pics");
			// At most 9 photos can be attached.
			itemPhoto.setMaxCount(9);
			itemPhoto.setSimplePhotoValuesDataContextCreator();
			itemPhoto.setInfoItemViewProvider(new TaskPhotoViewProviderVersion2()).setName("").setCanEmpty(true).addToBuild(this);
			
			new LocationRemoveProvincesFieldsItem("location")
    			.setIsRemoveProvinces(true)
    			.setSimpleValuesDataContextCreator()
    			.setCanEmpty(true).addToBuild(this);
			
			new EditAndVoiceFieldsItemWithAutoLocation("content")
				.setSimpleValuesDataContextCreator().setCanEmpty(true).addToBuild(this);
			
			new XFTextSeperatorFieldsItem(WUtils.getString(R.string.xunfang_task_detail)).setPaddingTop(WUtils.dipToPixel(2)).setCanEmpty(true).addToBuild(this);
			
			new XFTaskDetailFieldsItem(this,(ScrollViewEx)findViewById(R.id.sv)).setCanEmpty(true).addToBuild(this);
		}else{
			boolean bDefaultAdd = true;
			// Only when the can_mission_local_photo_upload preference is on may a registered
			// TaskFillInterruptAddFieldsItemPlugin add its own pics field. The first plugin that
			// returns true ends the loop and suppresses the default photo field.
			if(WQSharedPreferenceDefine.getBooleanValue("can_mission_local_photo_upload", false)){
			for(TaskFillInterruptAddFieldsItemPlugin p : WQApplication.getManagers(TaskFillInterruptAddFieldsItemPlugin.class)){
				if(p.interruptAddFieldsItem(this, "pics")){
					bDefaultAdd = false;
					break;
				}
			}
			}
			if(bDefaultAdd){
				PhotoFieldsItem itemPhoto = new PhotoFieldsItem("pics");
				itemPhoto.setMaxCount(9);
				itemPhoto.setSimplePhotoValuesDataContextCreator();
				GraySeperatorViewProviderWrapper wrapper = new GraySeperatorViewProviderWrapper(new TaskPhotoViewProviderVersion2());
				itemPhoto.setInfoItemViewProvider(wrapper).setName("").setCanEmpty(true).addToBuild(this);
			}
    		
    		// Gray separators divide the photo, location and content sections.
    		new GraySeperatorFieldsItem().addToBuild(this);
    		
    		new LocationRemoveProvincesFieldsItem("location")
    			.setIsRemoveProvinces(true)
    			.setSimpleValuesDataContextCreator()
    			.setCanEmpty(true).addToBuild(this);
    		
    		new GraySeperatorFieldsItem().addToBuild(this);
    		
    		// In this layout content is the only field that may not be empty; in the detail layout
    		// it may be.
    		new EditAndVoiceFieldsItem("content").setSimpleValuesDataContextCreator().setCanEmpty(false).addToBuild(this);
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.task_handle;
		baseAttribute.mActivityLayoutId = R.layout.task_activity_handle;
	}
	
	@Override
	protected boolean onInitCheckInfoItemEmpty() {
		// Submit is allowed when at least one of pics and content has a value: both empty gives
		// false, while a photo alone or text alone gives true.
		boolean bPicsEmpty = checkEmpty("pics");
		boolean bContentEmpty = checkEmpty("content");
		boolean bEnableSubmit = !(bPicsEmpty && bContentEmpty);
		
		WUtils.setViewEnable(findViewById(R.id.submit), bEnableSubmit);
		return bEnableSubmit;
	}

	@Override
	protected void pushAddEvent() {
		// Adding and modifying post the same values to the same URL; only the success toast
		// differs.
		pushEventSuccessFinish(TaskURL.Task_FillReport, R.string.toast_add_success, buildHttpValuesByFillProvider());
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish(TaskURL.Task_FillReport, R.string.toast_modify_success, buildHttpValuesByFillProvider());
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only the detail request started in onCreate is handled here; a failed reply leaves the
		// bar hidden.
		if(event.isEventCode("/mission/index/detail")){
			if(event.isSuccess()){
				final JSONObject jobj = event.findReturnParam(JSONObject.class);
				final XUTaskDetailActivity.XFTaskDetail task = new XUTaskDetailActivity.XFTaskDetail(jobj);
				// An end_time of 0 or less keeps the default submit button; a positive one hides
				// it and shows the submit-and-delay bar.
				if(task.end_time > 0){
					SubmitButtonActivityPlugin.hideButton(this);
					findViewById(R.id.btll).setVisibility(View.VISIBLE);
					// The bar's submit button calls requestSubmit directly.
					findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							requestSubmit();
						}
					});
					// Opens the delay request screen with the task id and the task's current end
					// time.
					findViewById(R.id.delay).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("id", getIntent().getStringExtra("task_id"));
							bundle.putLong("endtime", task.end_time);
							SystemUtils.launchActivity(TaskReportFillActivity.this, XFTaskApplyDelayActivity.class, bundle);
						}
					});
					
					// Registers the empty-field check plugin against the bar's submit button,
					// which onInitCheckInfoItemEmpty also enables or disables by that id.
					registerPlugin(new ViewCheckInfoItemEmptyPlugin(findViewById(R.id.submit)));
				}
			}
		}
	}
	
}
