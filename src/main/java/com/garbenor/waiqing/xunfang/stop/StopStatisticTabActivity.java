/*
 * Hosts the stop statistics as two tabs, all stops and the check list, in a title-tab view pager.
 * When the "getAuth" extra is true the tabs wait for a /loc/port/getAuth request: an auth value of
 * "0" replaces this screen with StopListActivity, and any other value builds the tabs. Without the
 * extra the tabs are built at once. A filter icon shows only on tabs after the first.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing_xunfang.R;

import org.json.JSONObject;

public class StopStatisticTabActivity extends TitleTabViewPagerActivityGroup{

	ImageView ivFilter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		createSlidingActivityHelper(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The runner is registered on the shared event manager under the request path, the same
		// string requestStopAuth pushes.
		AndroidEventManager.getInstance().registerEventRunner("/loc/port/getAuth", new SimpleRunner("/loc/port/getAuth"));
		ivFilter = (ImageView) findViewById(R.id.ivFilter);
		ivFilter.setOnClickListener(this);
		ivFilter.setVisibility(View.GONE);
		if(GetAuth()){
			requestStopAuth();
		}else{
			addTab(R.string.stop_out_all, StopStatisticActivity.TYPE_All);
			addTab(R.string.stop_out_check, StopCheckListActivity.class);
			initViewPager();
		}
	}
	public boolean GetAuth(){
		return getIntent().getBooleanExtra("getAuth",false);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mActivityLayoutId = R.layout.stop_tab_activity;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.ivFilter){
			Bundle bundle = new Bundle();
			SystemUtils.addPluginClassName(bundle, StopFilterItemCreatorPlugin.class);
			showFindActivity(bundle);
		}
	}
	
	protected void requestStopAuth(){
		showXProgressDialog();
		AndroidEventManager.getInstance().pushEventEx("/loc/port/getAuth", this);
	}

	public void addTab(int titleResId,int type){
		Intent intent = createIntent(type);
		intent.putExtra("title", getString(titleResId));
		addTab(titleResId, intent);
	}
	/**
	 * Each tab intent targets StopStatisticActivity, carrying the type both as its action string
	 * and as a "type" value.
	 */
	public Intent createIntent(int type){
		Intent intent = new Intent(this, StopStatisticActivity.class);
		intent.setAction(String.valueOf(type));
		ActivityValueTransfer.addContinueTransValue(intent, "type", type);
		return intent;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The progress dialog is dismissed for every finished event; a failed auth request builds
		// no tabs.
		dismissXProgressDialog();
		if(event.isEventCode("/loc/port/getAuth")
				&&event.isSuccess()){
			JSONObject json = event.findReturnParam(JSONObject.class);
			String auth=json.optString("auth");
			onAuthEventSuccess(auth);
		}
	}
	
	public void onAuthEventSuccess(String auth){
		
		if("0".equals(auth)){
			SystemUtils.launchActivity(this, StopListActivity.class);
			finish();
		}else{
			addTab(R.string.stop_out_all, StopStatisticActivity.TYPE_All);
			addTab(R.string.stop_out_check, StopCheckListActivity.class);
			initViewPager();
		}	
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Page 0, the all-stops tab, hides the filter icon; later pages show it, and tapping it
		// opens the find screen with the stop filter plugin.
		ivFilter.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isDirectLoad() {
		return false;
	}
}
