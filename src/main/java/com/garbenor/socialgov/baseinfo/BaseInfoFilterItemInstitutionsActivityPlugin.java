/*
 * Builds the same search and report-time filters as the type-based plugin. The
 * publishing-department chooser is keyed on the "notice_type" intent extra instead, which is
 * passed through unchanged, and it is added only when that extra exists. onLaunchFindBundle
 * forwards "notice_type" into the bundle it is given.
 */
package com.garbenor.socialgov.baseinfo;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.SearchFilterItem2;
import com.garbenor.waiqing.ui.a.filteritem.SimpleChooseFilterItem;
import com.garbenor.waiqing.ui.a.filteritem.TimeFilterItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

public class BaseInfoFilterItemInstitutionsActivityPlugin extends FilterItemCreatorActivityPlugin{
    @Override
    public void onCreateFilterItems(BaseActivity activity, List<FilterItem> items) {
    	String type = activity.getIntent().getStringExtra("notice_type");
    	items.add(new SearchFilterItem2("search", R.string.wuhan_control_search_hit));
    	
        items.add(new TimeFilterItem("time",activity.getString(R.string.wuhan_control_report_time)).setTimeHttpKey("start_time", "end_time"));
        // A missing notice_type leaves only the search and time filters.
        if(type!=null){
        	Bundle bundle = new Bundle();
    		ActivityValueTransfer.addHttpMapValue(bundle, "notice_type", type);
    		ActivityValueTransfer.addHttpMapValue(bundle, "type", "1");
    		items.add(new SimpleChooseFilterItem("publish_dept_id", WUtils.getString(R.string.wuhan_control_report_company))
    			.setChoose(Urls.ListCompany)
    			.setBundle(bundle));
    	}
        
	}
    
    @Override
    protected void onLaunchFindBundle(Bundle bundle) {
    	super.onLaunchFindBundle(bundle);
    	// Runs after the superclass has filled the bundle, so this value replaces any notice_type
    	// already put there.
    	bundle.putString("notice_type", mActivity.getIntent().getStringExtra("notice_type"));
    }
    
}
