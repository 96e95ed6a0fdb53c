/*
 * Builds the filter items for a notice list's find screen from the "type" extra of the activity's
 * intent. The items are a keyword search, a report-time range sent as start_time and end_time,
 * and, unless hasPublishDept rejects the type, a publishing-department chooser filled from
 * Urls.ListCompany. onLaunchFindBundle copies the same "type" extra into the bundle it is given,
 * so the value is passed along with it.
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

public class BaseInfoFilterItemCreatorActivityPlugin extends FilterItemCreatorActivityPlugin{
    @Override
    public void onCreateFilterItems(BaseActivity activity, List<FilterItem> items) {
    	final String type = activity.getIntent().getStringExtra("type");
    	items.add(new SearchFilterItem2("search", R.string.wuhan_control_search_hit));
    	
        items.add(new TimeFilterItem("time",activity.getString(R.string.wuhan_control_report_time)).setTimeHttpKey("start_time", "end_time"));
        if(hasPublishDept(type)){
        	Bundle bundle = new Bundle();
    		// The chooser request gets a notice_type derived from the list type (for example "6"
    		// becomes "2") plus a fixed type of "1".
    		ActivityValueTransfer.addHttpMapValue(bundle, "notice_type", fixCompanyType(type));
    		ActivityValueTransfer.addHttpMapValue(bundle, "type", "1");
    		items.add(new SimpleChooseFilterItem("publish_dept_id", WUtils.getString(R.string.wuhan_control_report_company))
    			.setChoose(Urls.ListCompany)
    			.setBundle(bundle));
    	}
        
	}
    // Maps the list type to its notice type (type - 4), falling back to a fixed mapping
    private String fixCompanyType(String type){
    	try{
    		// A null or non-numeric type throws here and is caught below.
    		int i = Integer.valueOf(type);
        	return String.valueOf(i - 4);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	// Reached only after a parse failure. For such input fixCompanyType2 returns the value
    	// unchanged, null included.
    	return fixCompanyType2(type);
    }
    protected String fixCompanyType2(String type){
    	if("5".equals(type)){
    		return "1";
    	}
    	if("6".equals(type)){
    		return "2";
    	}
    	if("7".equals(type)){
    		return "3";
    	}
    	if("8".equals(type)){
    		return "4";
    	}
    	return type;
    }
    
    @Override
    protected void onLaunchFindBundle(Bundle bundle) {
    	super.onLaunchFindBundle(bundle);
    	bundle.putString("type", mActivity.getIntent().getStringExtra("type"));
    }
    
    public boolean hasPublishDept(final String type){
    	// True for every type except "1", null included, so a missing extra still shows the
    	// department chooser.
    	return !"1".equals(type);
    }
    
}
