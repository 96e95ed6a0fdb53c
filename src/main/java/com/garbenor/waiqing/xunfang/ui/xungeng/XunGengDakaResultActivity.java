/*
 * Shows the outcome of a patrol check-in as one section of labelled rows, built from the
 * XunGengDaka in the "data" extra. It also listens for "/patrol/api/gopatrol": when the shown
 * record has type 9 and such an event succeeds, the reply replaces the record, is written back
 * into the intent, and the rows are rebuilt. onNewIntent reloads the rows from the new intent.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.content.Intent;
import android.os.Bundle;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.core.Event;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.main.MainActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing_xunfang.R;

import org.json.JSONObject;

public class XunGengDakaResultActivity extends DetailActivity {
	XunGengDaka data;
	
	int mInfoItemLocationNumber = R.string.xunfang_xungen_daka_locationnumber;
	int mInfoItemLocationName = R.string.xunfang_xungen_daka_locationname;
	int mInfoItemLocationAddress = R.string.xunfang_xungen_daka_location;
	int mInfoItemLocationOrganization = R.string.xunfang_xungen_locationorganization;
	int mInfoItemLocationDakaTime = R.string.xunfang_xungen_daka_time;
	int mInfoItemLocationDkaStatus = R.string.xunfang_xungen_daka_status;

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.xunfang_xungen_daka;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Refresh is disabled before super.onCreate runs.
		disableRefresh();
		super.onCreate(savedInstanceState);
		
		addAndManageEventListener("/patrol/api/gopatrol");
		
		VedioLiveDebugLog.write("XunGengDakaResultActivity:onCreate");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first because update() reads the data extra from getIntent().
		setIntent(intent);
		onAddFieldsItem();
		VedioLiveDebugLog.write("XunGengDakaResultActivity:onNewIntent");
	}

	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();

		update();
		
	}

	private void update() {
		data = (XunGengDaka)getIntent().getSerializableExtra("data");
		// Detaching the adapter and clearing all sections makes each update replace the rows
		// rather than append to them.
		getPullToRefreshPlugin().setAdapter(null);
		mSectionAdapter.clear();
		
		InfoItemAdapter iia = new InfoItemAdapter();
		iia.addItem(mInfoItemLocationNumber, data.number, false);
		iia.addItem(mInfoItemLocationName, data.name, false);
		iia.addItem(mInfoItemLocationAddress, data.address, false);
		iia.addItem(mInfoItemLocationOrganization, data.dept_name, false);
		iia.addItem(mInfoItemLocationDakaTime, data.time(), false);
		iia.addItem(mInfoItemLocationDkaStatus, data.status(), false);
		mSectionAdapter.addSection(iia);
		
		
		this.resetAdapter();
		VedioLiveDebugLog.write("XunGengDakaResultActivity:update "+data.status());
		VedioLiveDebugLog.write("XunGengDakaResultActivity:update "+data.status());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reopens the main screen after closing when the check-in screen set lunchmain.
		if(getIntent().getBooleanExtra("lunchmain", false)){
			SystemUtils.launchActivity(this, MainActivity.class);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode("/patrol/api/gopatrol")){
			// 9: 网络异常
			if(event.isSuccess() & data.type == 9){
				JSONObject jsonObject = event.findReturnParam(JSONObject.class);
				data = new XunGengDaka(jsonObject);
				// This is needed because update() re-reads the record from the intent rather than
				// from the field.
				getIntent().putExtra("data", data);
				update();
			}
		}
	}

}
