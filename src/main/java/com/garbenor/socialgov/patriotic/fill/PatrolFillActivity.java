/*
 * Patrol entry form that builds required object and location fields, a content field and photos,
 * all from the ReportTypeInfo passed as the "data" extra. It offers three actions that share the
 * ONCLICK_TYPE flag. The title submit button sets "1" and submits these values directly. The two
 * tab buttons set "2" or "3"; submit() then hands the built values to a follow-up case form and
 * does not post. All three actions are enabled or disabled together whenever the field check
 * finishes.
 */
package com.garbenor.socialgov.patriotic.fill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.common.SucuessFinishActivityEventHandler;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.patriotic.filed.CustomFieldLayoutPatrolContent;
import com.garbenor.socialgov.patriotic.filed.CustomFieldLayoutChooseObject;
import com.garbenor.socialgov.patriotic.object.ReportTypeInfo;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;
import java.util.List;

public class PatrolFillActivity extends FillActivity{
	
	/**
	 * Key under which the built value map is handed to PatrolAndCaseFillActivity and
	 * PatrolCaseHandleFillActivity, which both read it back.
	 */
	public static final String EXTRA_PATROL_FILL_MAP = "patrol_fill_map";
	
	ReportTypeInfo mInfo;
	TextView mTitleRightView;
	/**
	 * "1" means direct submit, "2" the case-appear tab and "3" the handle-self tab; it is null
	 * until the first click.
	 */
	private String ONCLICK_TYPE;
	
	/**
	 * Only "2" opens the case form; "3" or anything else opens the handle-self form. Because the
	 * type isn't "1", the map passed on contains is_task_report "1".
	 */
	private void launchFillActivity(String type){
		Intent intent = null;
		if ("2".equals(type)) {
			intent = new Intent(this, PatrolAndCaseFillActivity.class);
		}else{
			intent = new Intent(this, PatrolCaseHandleFillActivity.class);
		}
		intent.putExtra(EXTRA_PATROL_FILL_MAP, buildHttpValues());
		startActivity(intent);
	}
	
	public void initTabButtons(){
		// Clearing first keeps repeated calls from adding the two buttons twice.
		getTabButtonAdapter().clear();
		getTabButtonAdapter().addItem(R.string.patriotic_patrol_case_appear, R.drawable.casex_bt_wtsb);
		getTabButtonAdapter().addItem(R.string.patriotic_patrol_handle_self, R.drawable.casex_bt_tijiao);
	}
	
	@Override
	public String getFillEventCode() {
		return "/element/record/edit";
	}

	@Override
	public boolean isModify() {
		return false;
	}

	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listField) {
		// mInfo must be set here: without the "data" extra, mInfo.getId() throws
		// NullPointerException. The selected object is sent under "object_id" and is required.
		new CustomFieldBuilder("choose_object_select").setName(R.string.patriotic_patrol_inspect_object)
			.putExtra("object_type_id",mInfo.getId()).setId("object_id").setCanEmpty(false).build().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		new CustomFieldBuilder("choose_object_content").setValue(mInfo.content).build().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		new CustomFieldBuilder().setId("pics").setName(R.string.add_photo).asPhotos().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		new CustomFieldBuilder("location").setFormType("location_form").setId("location").setCanEmpty(false).setName(R.string.patriotic_patrol_inspect_place).build().addTo(listField);
		return listField;
	}
	
	@Override
	protected void onBuildHttpValues(HashMap<String, String> infoitems) {
		super.onBuildHttpValues(infoitems);
		if(infoitems == null){
			return;
		}
		// No "id" key reaches the direct request or the map passed to follow-up forms.
		infoitems.remove("id");
		// The same report type id goes out as both object_type and supervision_major_type.
		infoitems.put("object_type", mInfo.getId());
		infoitems.put("module_name", "task_report");
		infoitems.put("supervision_major_type", mInfo.getId());
		// A null ONCLICK_TYPE also counts as not "1", so values built before any click carry
		// is_task_report too.
		if(!"1".equals(ONCLICK_TYPE)){
			infoitems.put("is_task_report", "1");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that any field building during the base class's
		// creation sees it.
		mInfo = (ReportTypeInfo) getIntent().getSerializableExtra("data");
		super.onCreate(savedInstanceState);
		mTitleRightView = (TextView) addTextButtonInTitleRight(R.string.submit);
		
		// The success handler is registered alongside onFillEventCallBack, which also toasts and
		// finishes on success.
		registerActivityEventHandlerEx("/element/record/edit", new SucuessFinishActivityEventHandler());
		setFillEventCode(getFillEventCode());
		initTabButtons();
	}

	@Override
	protected void onFillEventCallBack(Event event) {
		if(event.isSuccess()){
			ToastManager.getInstance().show(R.string.report_success);
			finish();
		}
	}

	@Override
	protected void onHandleCheckInfoItemEmptyEnd(boolean isEmpty) {
		super.onHandleCheckInfoItemEmptyEnd(isEmpty);
		getTabButtonAdapter().setEnableItem(R.string.patriotic_patrol_case_appear, isEmpty);
		getTabButtonAdapter().setEnableItem(R.string.patriotic_patrol_handle_self, isEmpty);
		// mTitleRightView is assigned only after super.onCreate, so a check that finishes during
		// creation finds it null.
		if(mTitleRightView == null){
			return;
		}
		mTitleRightView.setEnabled(isEmpty);
		mTitleRightView.setTextColor(WUtils.getColor(isEmpty ? R.color.white : R.color.gray_AAAAAA));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.patriotic_patrol_add_patrol;
	}

	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		registerCustomFieldLayoutClazz("choose_object_select", CustomFieldLayoutChooseObject.class);
		registerCustomFieldLayoutClazz("choose_object_content", CustomFieldLayoutPatrolContent.class);
	}

	@Override
	protected void onTabButtonClicked(TabButtonAdapter.TabButtonInfo buttonInfo) {
		super.onTabButtonClicked(buttonInfo);
		// Buttons are matched by their label text. An unmatched button returns without submitting
		// and leaves ONCLICK_TYPE unchanged.
		if(buttonInfo.getId().equals(getString(R.string.patriotic_patrol_handle_self))){
			ONCLICK_TYPE = "3";
		}else if(buttonInfo.getId().equals(getString(R.string.patriotic_patrol_case_appear))){
			ONCLICK_TYPE = "2";
		}else{
			return;
		}
		continueSubmit();
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Set before requestSubmit so submit() takes the direct-post branch.
		ONCLICK_TYPE = "1";
		requestSubmit();
	}
	
	@Override
	public void submit() {
		// tab buttons hand the current values on to a follow-up form instead of submitting here
		if(!"1".equals(ONCLICK_TYPE)){
			launchFillActivity(ONCLICK_TYPE);
			// Resetting to "1" makes any later submit that no tab click has set post directly
			// again.
			ONCLICK_TYPE = "1";
		}else{
			super.submit();
		}
	}
}
