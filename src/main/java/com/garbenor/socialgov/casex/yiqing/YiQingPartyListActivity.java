/*
 * Party case report list narrowed to the 'type' extra. The type is added to each list request when
 * present, GetEventTypeActivityPlugin fetches the type record ahead of the first refresh, and new
 * reports open YiQingFillActivity.
 */
package com.garbenor.socialgov.casex.yiqing;

import android.os.Bundle;

import com.garbenor.core.Event;
import com.garbenor.party.report.CasePartyReportListActivity;

import java.util.HashMap;

public class YiQingPartyListActivity extends CasePartyReportListActivity
	implements GetEventTypeActivityPlugin.OnTypeGetListener{
	
	String 		mType;
	YiQingType 	mYiQingType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so mType is set before the base class's creation steps.
		mType = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onInitPullToRefreshPlugin() {
		registerPlugin(new GetEventTypeActivityPlugin(this));
		super.onInitPullToRefreshPlugin();
	}
	
	@Override
	protected Class<?> getFillActivityClass() {
		return YiQingFillActivity.class;
	}

	@Override
	public void onTypeGetted(YiQingType type) {
		mYiQingType = type;
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		if(mType != null){
			values.put("type", mType);
		}
	}
	
	@Override
	protected void onInitLaunchFillActivityBundle(Bundle bundle) {
		super.onInitLaunchFillActivityBundle(bundle);
		bundle.putString("title", getIntent().getStringExtra("title"));
		// Passes on this list's own title and type, so the form gets the same title and requests
		// fields for the same type.
		bundle.putString("type", mType);
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
	}

	@Override
	public void setFilterPlugin() {
		registerPlugin(new YiQingPartyFilterPlugin());
	}
	
}
