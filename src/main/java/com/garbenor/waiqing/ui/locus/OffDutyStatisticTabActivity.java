/*
 * Hosts two tabs, day and month, each running an OffDutyStatisticActivity built with its own type;
 * content is not loaded directly.
 */
package com.garbenor.waiqing.ui.locus;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.R;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;

public class OffDutyStatisticTabActivity extends TitleTabViewPagerActivityGroup{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		addTab(R.string.locus_offduty_statistic_day, OffDutyStatisticActivity.TYPE_DAY);
		addTab(R.string.locus_offduty_statistic_month, OffDutyStatisticActivity.TYPE_MONTH);
	    
	    initViewPager();
	}
	
	/**
	 * The string resource id serves both as the tab's title source and as its key.
	 */
	public void addTab(int nResid,int iType){
		Intent intent = createIntent(iType);
		intent.putExtra("title", getString(nResid));
		addTab(nResid, intent);
	}
	
	public Intent createIntent(int iType){
		Intent intent = new Intent(this,OffDutyStatisticActivity.class);
		// Sets a distinct action per type, because the two intents target the same activity and
		// would otherwise compare equal, since intent equality ignores extras.
		intent.setAction(String.valueOf(iType));
		ActivityValueTransfer.addContinueTransValue(intent, "type", iType);
		return intent;
	}

	@Override
	public boolean isDirectLoad() {
		return false;
	}
}
