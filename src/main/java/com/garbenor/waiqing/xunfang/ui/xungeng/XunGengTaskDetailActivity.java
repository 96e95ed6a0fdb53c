/*
 * Shows read-only details of one patrol point passed as the "data" extra. It builds a single info
 * section once, with refresh disabled.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;

import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing_xunfang.R;

public class XunGengTaskDetailActivity extends DetailActivity{

	/**
	 * These fields are string resource ids used as row labels in onAddFieldsItem.
	 */
	int mInfoItemLocationNumber = R.string.xunfang_xungen_locationnumber;//地点编号
	int mInfoItemLocationName = R.string.xunfang_xungen_locationname;//地点名称
	int mInfoItemLocationAddress = R.string.xunfang_xungen_location;//详细地址
	int mInfoItemLocationOrganization = R.string.xunfang_xungen_locationorganization;//所属组织
	int mInfoItemLocationNowDakaTimes = R.string.xunfang_xungen_locationnowtime;//今日打卡次数
	int mInfoItemLocationNeedDakaTimes = R.string.xunfang_xungen_locationneedtime;//应打卡次数
	int mInfoItemLocationLastDakaTime = R.string.xunfang_xungen_locationlastdaka;//上次打卡时间
	int mInfoItemLocationIntervalTime = R.string.xunfang_xungen_locationintervaltime;//打卡间隔时间
	
	
	
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_task_detail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so the setting is in place while the base class sets up.
		disableRefresh();
		super.onCreate(savedInstanceState);
		
	}


	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// The extra is used without a null check, so every caller must supply "data".
		XunGengLocation location = (XunGengLocation)getIntent().getSerializableExtra("data");
       InfoItemAdapter adapter = new InfoItemAdapter();
       adapter.addItem(mInfoItemLocationNumber, location.number, false);
		adapter.addItem(mInfoItemLocationName, location.patrol_name, false);
		adapter.addItem(mInfoItemLocationAddress, location.patrol_address, false);
		adapter.addItem(mInfoItemLocationOrganization, location.dept_name, false);
		// Counts are followed by the R.string.ci unit text, e.g. now_number 3 shows as "3"
		// followed by that unit.
		adapter.addItem(mInfoItemLocationNowDakaTimes, location.now_number+getString(R.string.ci), false);
		adapter.addItem(mInfoItemLocationNeedDakaTimes, location.needtimes()+getString(R.string.ci), false);
		// A created_at of zero or less means there is no last check-in, so that row is left out.
		if(location.created_at > 0){
			adapter.addItem(mInfoItemLocationLastDakaTime,location.lastTime(),false);
		}
		mSectionAdapter.addSection(adapter);
	}
}
