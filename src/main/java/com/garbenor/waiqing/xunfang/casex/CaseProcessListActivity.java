/*
 * Shows the handled processes of the current case in a dialog-styled screen and opens the writ
 * list for the one tapped. The list is loaded by CaseProcessList with the case_id and case_type_id
 * received as input http values, and a tap forwards every input value plus the chosen process id
 * to WritListActivity. CaseDailogActivityPlugin supplies the close controls, and a successful
 * FillPostProcess event closes this screen.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.adapter.NameAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing_xunfang.R;

import java.util.HashMap;

public class CaseProcessListActivity extends PullToRefreshActivity 
	implements SimplePullToRefreshPlugin.LoadEventParamProvider{

	NameAdapter mNameAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closing goes through this plugin, since onInitAttribute sets mAddBackButton to false.
		registerPlugin(new CaseDailogActivityPlugin());
		setNoResultTextId(R.string.case_choose_process_list_no);
		mEventManager.registerEventRunner(CaseUrl.CaseProcessList, 
				new SimpleGetListRunner(CaseUrl.CaseProcessList,CaseProcess.class));
		SimplePullToRefreshPlugin plugin = new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mNameAdapter)
				.setLoadEventCode(CaseUrl.CaseProcessList)
				.setLoadEventParamProvider(this);
		registerPlugin(plugin);
		// When a FillPostProcess event handled here ends in success this screen finishes; a failed
		// save leaves it open.
		registerActivityEventHandlerEx(CaseUrl.FillPostProcess, new ActivityEventHandler() {
			
			@Override
			public void onHandleEventEnd(Event event, BaseActivity activity) {
				if(event.isSuccess()){
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = false;
		attribute.mTitleTextStringId = R.string.case_choose_process_list;
		attribute.mActivityLayoutId = R.layout.case_list_dialog_activity;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return mNameAdapter = new NameAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		if(item instanceof CaseProcess){
			Intent intent = new Intent(this,WritListActivity.class);
			// All input http values are copied first and case_process_id is added after them, so
			// the tapped process id is the last value written under that key.
			ActivityValueTransfer.addAllHttpMapValue(intent, ActivityValueTransfer.getInputHttpMapValue(this));
			ActivityValueTransfer.addHttpMapValue(intent, "case_process_id", ((CaseProcess)item).getId());
			// copyContinueTransValue copies from this activity's own intent into the new one.
			ActivityValueTransfer.copyContinueTransValue(intent, getIntent());
			startActivity(intent);
		}
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// A new map is built for each load and only these two ids are sent; HashMap keeps a key
		// even when its value is null.
		HashMap<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("case_id", ActivityValueTransfer.getInputHttpValue(this, "case_id"));
		valueMap.put("case_type_id", ActivityValueTransfer.getInputHttpValue(this, "case_type_id"));
		return valueMap;
	}

}
