/*
 * Empty check for time ranges. A data context counts as empty when its start_time or end_time is
 * zero, so a half-set range fails.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemEmptyCheckPlugin;

public class StartAndEndTimeEmptyChecker implements InfoItemEmptyCheckPlugin{

	@Override
	public boolean onCheckEmpty(FillActivity mFillActivity,DataContext dataContext) {
		return dataContext.start_time == 0 || dataContext.end_time == 0;
	}
	
}
