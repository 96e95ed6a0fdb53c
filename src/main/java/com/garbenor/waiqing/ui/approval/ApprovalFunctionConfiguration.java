/*
 * Sets up approval functions to search through Find2Activity. It appends four filters after the
 * base ones: a look range keyed me_approve, approval status, a time filter keyed "time", and a
 * staff filter keyed "uid" whose default follows the chosen look type.
 */
package com.garbenor.waiqing.ui.approval;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.activity.fun.Find2Activity;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.StaffFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class ApprovalFunctionConfiguration extends FunctionConfiguration{

	public ApprovalFunctionConfiguration(String code,Class<?> cls) {
		super(code, cls);
		setFindActivityClass(Find2Activity.class);
	}
	
	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> data) {
	    // Base filters are added first, so the approval filters appear after them in this order.
	    super.onCreateFilterItems(activity, data);
	    data.add(new ApprovalLookRangeFilterItem());
	    data.add(new ApprovalStatusFilterItem());
        data.add(new TimeFilterItem("time",WUtils.getString(R.string.time)));
        data.add(new StaffFilterItem("uid").setUseDefaultValueByLookType());
	}

}
