/*
 * Supervision report form that builds required object and location fields, a content field,
 * photos, an extra required case-module field and a description field with voice input. It takes
 * its report type from the ReportTypeInfo in the "data" extra and sends the values to
 * "task/acceptance/edit". On success it shows a supervision-specific toast and closes.
 */
package com.garbenor.socialgov.patriotic.fill;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.ToastManager;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldBuilder;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseModuleManager;
import com.garbenor.socialgov.patriotic.filed.CustomFieldLayoutPatrolContent;
import com.garbenor.socialgov.patriotic.filed.CustomFieldLayoutChooseObject;
import com.garbenor.socialgov.patriotic.object.ReportTypeInfo;

import java.util.HashMap;
import java.util.List;

public class SupervisionReportFillActivity extends FillActivity{
	
	ReportTypeInfo mInfo;

	@Override
	public String getFillEventCode() {
		return "task/acceptance/edit";
	}

	@Override
	public boolean isModify() {
		return false;
	}

	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listField) {
		// The chosen object goes out as supervision_data_id, unlike the patrol form's object_id. A
		// missing "data" extra makes mInfo.getId() throw here.
		new CustomFieldBuilder("choose_object_select").setName(R.string.patriotic_patrol_inspect_object)
		.putExtra("object_type_id",mInfo.getId()).setId("supervision_data_id").setCanEmpty(false).build().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		new CustomFieldBuilder("choose_object_content").setValue(mInfo.content).build().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		new CustomFieldBuilder().setId("pics").setName(R.string.add_photo).asPhotos().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		
		// Required location, labelled with the case task location string instead of the patrol
		// place string.
		new CustomFieldBuilder("location").setFormType("location_form").setId("location").setCanEmpty(false).setName(R.string.case_task_location).build().addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		
		// Field made by CaseModuleManager from argument 10 and then marked required.
		CaseModuleManager.createField(10).setCanEmpty(false).addTo(listField);
		new CustomFieldBuilder().asDivider().addTo(listField);
		// Builds the description field, with "description" and "voices" as its two id arguments.
		CaseModuleManager.createDescriptionField("description", "voices")
				.addTo(listField);
		return listField;
	}

	@Override
	protected void onBuildHttpValues(HashMap<String, String> infoitems) {
		// With a null map there is nothing to add to, so the method returns early.
		if(infoitems == null){
			return;
		}
		infoitems.remove("id");
		// Tagged "task_report" like the patrol form, but object_type and is_task_report are not
		// added here.
		infoitems.put("module_name", "task_report");
		infoitems.put("supervision_major_type", mInfo.getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because onBuildCustomField depends on mInfo.
		mInfo = (ReportTypeInfo) getIntent().getSerializableExtra("data");
		super.onCreate(savedInstanceState);
		// Passes null where the case forms pass CaseInfo.class.
		setFillEventCode(getFillEventCode(), null);
	}

	@Override
	protected void onFillEventCallBack(Event event) {
		if(event.isSuccess()){
			ToastManager.getInstance().show(R.string.patriotic_patrol_supervision_report_succeed);
			finish();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.patriotic_patrol_supervision_report;
	}

	@Override
	protected void onInitCustomFieldLayoutPlugin() {
		super.onInitCustomFieldLayoutPlugin();
		// Maps the two type keys used in onBuildCustomField to their layout classes.
		registerCustomFieldLayoutClazz("choose_object_select", CustomFieldLayoutChooseObject.class);
		registerCustomFieldLayoutClazz("choose_object_content", CustomFieldLayoutPatrolContent.class);
	}
}
