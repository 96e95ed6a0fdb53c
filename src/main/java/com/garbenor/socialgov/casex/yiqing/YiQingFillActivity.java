/*
 * Case form whose custom fields come from the /task/basics/epidemicType request, which is sent
 * with the incoming 'type' extra. The YiQingType in that same response supplies the type_id sent
 * on submit, so type_id is kept out of the visible fields.
 */
package com.garbenor.socialgov.casex.yiqing;

import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.infoitem.CustomField;
import com.garbenor.socialgov.casex.CaseFillActivity;
import com.garbenor.waiqing.ActivityValueTransfer;

import java.util.HashMap;
import java.util.List;

public class YiQingFillActivity extends CaseFillActivity{
	
	String 		mType;
	YiQingType 	mYiQingType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extra and the custom-field flag are set before super.onCreate so they are already in
		// place during the base class's creation steps.
		mType = getIntent().getStringExtra("type");
		setUseCustomField(true);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitPullToRefreshPlugin() {
		mEventManager.registerEventRunner("/task/basics/epidemicType",
				new SimpleGetDetailRunner("/task/basics/epidemicType", YiQingType.class));
		setGetCustomFieldEvent("/task/basics/epidemicType");
		super.onInitPullToRefreshPlugin();
	}
	
	@Override
	protected Object buildGetCustomFieldHttpValues() {
		HashMap<String, String> map = ActivityValueTransfer.getInputHttpMapValue(this);
		// A missing extra puts a null value under 'type', which HashMap accepts.
		map.put("type", mType);
		return map;
	}
	
	@Override
	protected void onGetCustomFieldEventCallBack(Event event) {
		mYiQingType = event.findReturnParam(YiQingType.class);
		super.onGetCustomFieldEventCallBack(event);
	}

	@Override
	protected List<CustomField> onBuildCustomField(List<CustomField> listAll) {
		addIgnore("type_id");
		return super.onBuildCustomField(listAll);
	}
	
	@Override
	protected void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		// Skipped when the field response held no YiQingType, so type_id is then left out of the
		// submitted values.
		if (mYiQingType != null) {
			values.put("type_id", mYiQingType.getId());
		}
	}
	
	
}
