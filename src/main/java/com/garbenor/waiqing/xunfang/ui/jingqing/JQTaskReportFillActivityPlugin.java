/*
 * Builds the alarm task-report form inside a FillActivity and keeps one group of its fields shown
 * or hidden. On attach it reads the "alarm_id" intent extra, and every HTTP request made through
 * this plugin carries it as "pid". The form is a "related" choice, a gray separator, an empty
 * section and then the related-event fields. After the fields are built, the adapter of the
 * "type_id" field is hidden; choosing "related" later shows or hides it. Editing a draft that
 * holds an "alarm" object pre-fills the related, level, type and join-user fields from it.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.HttpParamActivityPlugin;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.IdNamesValuesDataContextCreator;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

import org.json.JSONObject;

public class JQTaskReportFillActivityPlugin extends ActivityPlugin<FillActivity>
	implements FieldsBaseActivity.AddFieldsItemActivityPlugin,
	FillActivity.InitValuePlugin,
	FillActivity.SetModifyOrDraftDataPlugin,
	FillActivity.SetFindResultHandler, HttpParamActivityPlugin{
	
	private InfoItemAdapter mRelatedFieldsAdapter;
	private String mAlarmId;
	
	@Override
	protected void onAttachActivity(FillActivity activity) {
		super.onAttachActivity(activity);
		
		// Read once on attach and kept for the plugin's life; it is null when the intent has no
		// such extra.
		mAlarmId = activity.getIntent().getStringExtra("alarm_id");
	}

	@Override
	public void onAddFieldsItem() {
		// The "related" choice uses this plugin as its id plugin, so its chosen value comes back
		// through onHandleFindResult with funId "related".
		new ChooseFieldsItem("related", R.string.xunfang_jq_related_resolved)
		.setFillInfoBuilder(new FillActivity.FillInfoBuilder()
		.idPlugin(this))
		.addToBuild(mActivity);
		
		new GraySeperatorFieldsItem()
		.addToBuild(mActivity);
		
		new FieldsItem("jq_info"){
			@Override
			public void onBuildFillItem(FillActivity activity,
					InfoItemAdapter adapter) {
				activity.addAdapterToSection(null);
			}
		}.addToBuild(mActivity);
		
		JingQingFillActivity.buildRelatedEventFieldsItems(mActivity, true);
	}

	@Override
	public void onInitValue() {
		// Requires that a field with id "type_id" was already added during onAddFieldsItem; the
		// stored adapter is then shown or hidden as one unit.
		mRelatedFieldsAdapter = mActivity.getFieldsItem("type_id").getInfoItemAdapter();
		mRelatedFieldsAdapter.setIsShow(false);
		changeRelatedFieldsEmpty();
	}

	@Override
	public void onHandleFindResult(String funId, DataContext value) {
		if(funId.equals("related")){
			// The chosen id of the "related" choice is turned into a boolean, and that boolean
			// decides whether the related fields are visible.
			mRelatedFieldsAdapter.setIsShow(WUtils.httpValueToBoolean(value.getId()));
			changeRelatedFieldsEmpty();
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		param.put("pid", mAlarmId);
	}

	@Override
	public void onSetModifyOrDraftData(BaseItem baseItem) {
		JSONObject jobAlarm = baseItem.mPropertys.getJSONObject("alarm");
		// Drafts without an "alarm" object leave every field at its initial value.
		if(jobAlarm != null){
			// An "alarm" object means the draft was related, so the choice is set to true before
			// the level and type values are filled in.
			mActivity.setDataContextUpdateUI("related", new DataContext(WUtils.booleanToHttpValue(true)));
			
			mActivity.setDataContextUpdateUI("level_id", new DataContext(
					WUtils.safeGetString(jobAlarm, "level_id"), WUtils.safeGetString(jobAlarm, "level_name")));
			mActivity.setDataContextUpdateUI("type_id", new DataContext(
					WUtils.safeGetString(jobAlarm, "type_id"), WUtils.safeGetString(jobAlarm, "type_name")));
			
			// Join users come from the "join_user_arr" array in the draft's own properties, not
			// from the alarm object.
			mActivity.setDataContextUpdateUI("join_uid_str", 
					new IdNamesValuesDataContextCreator("join_user_arr").createDataContext(baseItem.mPropertys) 
				);
		}
	}

	public void changeRelatedFieldsEmpty() {
	}
}
