/*
 * Adds a single status filter to a list screen, offering the codes 10 to 13 with their labels, and
 * records the type extra from the launching intent.
 */
package com.garbenor.socialgov.masses.report;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;

import java.util.List;

public class CaseMassesFilterItemCreatorPlugin extends FilterItemCreatorActivityPlugin{
	String mType;
    
	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> filterItemList) {
		mType = activity.getIntent().getStringExtra("type");
		filterItemList.add(new MultiItemFilterItem("status", R.string.case_party_status)
		.addInfoItem("10", R.string.case_party_status_1)
		.addInfoItem("11", R.string.case_party_status_2)
		.addInfoItem("12", R.string.case_party_status_3)
		.addInfoItem("13", R.string.case_party_status_4));
		isType();
	}
	
	public boolean isType(){
		// True only when the recorded type extra is "1" or "2".
		return isTypes("1","2");
	}
	
	public boolean isTypes(String ...types){
		// Compares each candidate against mType, so a null or unmatched mType returns false.
		for ( String type:types ){
			if ( type.equals(mType) ){
				return true;
			}
		}
		return false;
	}

	
		
}
