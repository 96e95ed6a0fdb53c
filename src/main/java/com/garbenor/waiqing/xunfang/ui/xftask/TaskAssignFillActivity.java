/*
 * Builds the form for assigning a task, or for checking a reported task when the intent carries
 * checktask=true, and submits it through one of two server event codes. onCreate registers the
 * runner for the event that onClick later pushes, so the two isCheckTask branches must stay
 * paired. onAddFieldsItem builds the rows in display order: the task detail, the assign type, the
 * assignee, the deadline, the supervisor and a remark. The assignee and supervisor pickers each
 * reject a choice equal to the other's current value. onEventRunEnd fills the deadline from a task
 * detail event and locks that row.
 */
package com.garbenor.waiqing.xunfang.ui.xftask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.addressbooks.OrgActivity;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseTimeInfoItemLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.IdNamesValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.TimeValuesDataContextCreator;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.ui.task.TaskFillActivity;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class TaskAssignFillActivity extends FillActivity implements View.OnClickListener{

	@ViewInject(idString="cancel",click="onClick")
	Button cancel;
	@ViewInject(idString="sure",click="onClick")
	Button sure;
	
	boolean isCheckTask = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set once here and read again in onClick and onEventRunEnd to choose the event code, the
		// extra status value and how the deadline is computed.
		isCheckTask = getIntent().getBooleanExtra("checktask", false);
		if(isCheckTask){
			mEventManager.registerEventRunner("/mission/report/check", 
					new SimpleRunner("/mission/report/check"));
		}else{
			mEventManager.registerEventRunner("/mission/index/send", 
					new SimpleAddRunner("/mission/index/send", null));
		}
		
		registerPlugin(new SimplePlayVoiceActivityPlugin());
		registerPlugin(new SimpleHttpParamActivityPlugin("send_im", "1"));
		// The id parameter comes from report_id when it is present and not empty, and otherwise
		// from task_id.
		String taskid = getIntent().getStringExtra("report_id");
		if(TextUtils.isEmpty(taskid)){
			taskid = getIntent().getStringExtra("task_id");
		}
		registerPlugin(new SimpleHttpParamActivityPlugin("id", taskid));
		
		// The default submit button is replaced by the task_accept_buttons layout, docked at the
		// bottom over the content.
		SubmitButtonActivityPlugin.removeButton(TaskAssignFillActivity.this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		View v = SystemUtils.inflate(this, R.layout.task_accept_buttons);
		addContentView(v, params);
		// Injection runs after addContentView because the cancel and sure buttons live in the
		// layout inflated just above.
		FinalActivity.initInjectedView(this);
	}
	@Override
	public void onClick(View v) {
		if(v == cancel){
			finish();
		}else if(v == sure){
			HashMap<String, String> map = buildHttpValuesByFillProvider();
			// The assignee is the only required value checked here. The toast names the row by its
			// InfoItem name.
			if(TextUtils.isEmpty(map.get("assign_aim_id"))){
				InfoItemAdapter.InfoItem item = findInfoItem("assign_aim_id");
				mToastManager.show(getString(R.string.xunfang_task_pleaseselect, item.mName));
				return;
			}
			// Check mode adds status 3 and pushes the check event. Assign mode pushes the send
			// event. Each code must match the runner registered in onCreate.
			if(isCheckTask){
				map.put("status", "3");
				pushEventSuccessFinish("/mission/report/check", R.string.toast_add_success, map);
			}else{
				pushEventSuccessFinish("/mission/index/send", R.string.toast_add_success, map);
			}
		}
	}
	
	/**
	 * Falls back to 3 when reassign_type is missing or empty. The value feeds both the type
	 * chooser's request map and the two assign-type helpers below.
	 */
	private String getAssignType(){
		String at = getIntent().getStringExtra("reassign_type");
		if(TextUtils.isEmpty(at)){
			return "3";
		}
		return at;
	}
	
	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		 
		// Installs the custom-field listener with the second adapter creator before any row is
		// added.
		BaseCustomFieldsListener ccfl = new FillCustomFieldsListener(this, mSectionAdapter);
		ccfl.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(ccfl);

		new XFTextSeperatorFieldsItem(WUtils.getString(R.string.xunfang_task_detail)).setPaddingTop(WUtils.dipToPixel(10)).setCanEmpty(true)
		.addToBuild(this);

		new XFTaskAcceptDetailFieldsItem(this, true).setCanEmpty(true)
				.addToBuild(this);
		
		new GraySeperatorFieldsItem().addToBuild(this);
		
		new GraySeperatorFieldsItem().addToBuild(this);
		
		// Assign type is picked from a single-choice list loaded from /mission/index/assigntype,
		// with the type parameter taken from getAssignType.
		FieldsItem type = new SimpleFieldsItem("assign_type", R.string.xunfang_task_assigntype);
		  
		Bundle extras = WUtils.buildChooseBundle(null, false);
		Bundle bundle = new BundleBuilder(extras).build();
		bundle.putSerializable("itemclass", XFTaskAcceptFillActivity.AssinType.class);
		bundle.putString("chooseurl", "/mission/index/assigntype");
		bundle.putBoolean("departselect", true);
		
	    HashMap<String, String> maps = new HashMap<String,String>();
	    maps.put("type", getAssignType());
		bundle.putSerializable("httpmaps", maps);
		type.setLaunchProvider(new LaunchActivityInfoItemLaunchProvider(SimpleSingleChooseActivity.class)
				.setBundle(bundle));
		
		type.setInfoItemUpdater(new XFTaskAcceptFillActivity.Assigntype_InfoItemUpdater(this,getAssignType()));
		type.addToBuild(this);
		
		SimpleFieldsItem assign_aim_id = new SimpleFieldsItem("assign_aim_id", 
				R.string.xunfang_task_department);

		assign_aim_id.setHttpProvider(new SimpleFillDataContextHttpValueProvider("assign_aim_id"))
				.setValuesDataContextCreator(
						new IdNamesValuesDataContextCreator("task_user", "uid", "name")
						)
				.setLaunchProvider(
						new LaunchActivityInfoItemLaunchProvider(OrgActivity.class).setBundle(bundle)
						)
				.setFieldsDataLoader(new XFTaskAcceptFillActivity.Assigntype_FieldsDataLoader(this,getAssignType()));
				
		// Returns true after the tip when the picked id equals the chosen supervisor's id. It
		// returns false when no supervisor is chosen yet or the ids differ.
		assign_aim_id.getFillInfoBuilder().idPlugin(new LaunchActivityResultHandler() {
			public boolean onLaunchActivityResult(Intent data) {
				DataContext dc = WUtils.getReturnFindResult(data);
				DataContext user = getDataContext("watch_id");
				// the supervisor cannot also be the assignee
				if (user != null  && user.getId().equals(dc.getId())){
					mToastManager.show(R.string.task_supervise_tip2);
					return true;
				}
				return false;
			}
		});
		assign_aim_id.addToBuild(this);

		// The deadline is optional and starts empty rather than from a draft. Its picker does not
		// allow times earlier than the current corrected system time.
		SimpleFieldsItem endTime = new SimpleFieldsItem("end_time",
				R.string.task_last_date);
		endTime.setValuesDataContextCreator(
				new TimeValuesDataContextCreator("end_time")).setFillInfoBuilder(
						new FillInfoBuilder()
						.canDefaultDraft(false)
						.launchProvider(

								new ChooseTimeInfoItemLaunchProvider(

										new TaskFillActivity.TaskTimeDataContextCreator(), true)
										.setMinTime(XApplication.getFixSystemTime())
								).httpProvider(
										new SimpleFillDataContextHttpValueProvider("end_time")
										)).setCanEmpty(true)

		.addToBuild(this);
		
		
		// The supervisor picker gets this bundle with need_all and hide_self set to true and
		// departselect set to false.
		bundle.putBoolean("need_all", true);
		bundle.putBoolean("departselect", false);
		bundle.putBoolean("hide_self", true);
		SimpleFieldsItem watch_id = new SimpleFieldsItem("watch_id",
				R.string.task_supervise_person);
		watch_id.setHttpProvider(
				new SimpleFillDataContextHttpValueProvider("watch_id")
				)
				.setLaunchProvider(
				new LaunchActivityInfoItemLaunchProvider(OrgActivity.class).setBundle(bundle)
				);
		// Mirror of the assignee check: it returns true with a tip when the picked supervisor is
		// already the assignee.
		watch_id.getFillInfoBuilder().idPlugin(new LaunchActivityResultHandler() {
			public boolean onLaunchActivityResult(Intent data) {
				DataContext dc = WUtils.getReturnFindResult(data);
				DataContext user = getDataContext("assign_aim_id");
				if (user != null  && user.getId().equals(dc.getId())
						){
					mToastManager.show(R.string.task_supervise_tip);
					return true;
				}
				return false;
			}
		});
		watch_id.setCanEmpty(true).addToBuild(this);
		
		new EditFieldsItem("extra_remark",WUtils.getString(R.string.task_zhipai_beizhu))
		.setCanEmpty(true).addToBuild(this);
		
		new GraySeperatorFieldsItem().addToBuild(this);

	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mTitleTextStringId = R.string.xunfang_task_assign;
	}
	@Override
	public void onEventRunEnd(Event event) {
		// Only a successful /mission/index/detail event whose task has a positive end_time changes
		// the deadline.
		super.onEventRunEnd(event);
		if(event.isEventCode("/mission/index/detail")){
			if(event.isSuccess()){
				JSONObject returnjo = event.findReturnParam(JSONObject.class);
				XUTaskDetailActivity.XFTaskDetail task = new XUTaskDetailActivity.XFTaskDetail(returnjo);
				if(task.end_time > 0){
					long endTime;
					if(isCheckTask){
						// Check mode counts diff_end_time seconds forward from the corrected
						// current time. For example, with diff_end_time 3600 the deadline is now
						// plus 3,600,000 ms. Assign mode uses end_time as absolute seconds.
						endTime = XApplication.getFixSystemTime() + task.diff_end_time * 1000L;
					}else{
						endTime = task.end_time * 1000L;
					}
					// The stored id is in seconds and the label is MM-dd HH:mm. For example,
					// endTime 1,700,000,000,000 ms is stored as 1700000000.
					setDataContextUpdateUI("end_time",new DataContext(String.valueOf(endTime/1000), DateFormatUtils.getDateFormat("MM-dd HH:mm").format(new Date(endTime))));
					// Hides the arrow so the server-provided deadline is shown as fixed.
					findInfoItem("end_time").showArrow(false);
					notifyInfoItemChanged("end_time");
				}
			}
			
		}
	}
}
