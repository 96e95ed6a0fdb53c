/*
 * Builds the filter options for the masses list: a view range whose all-default value is 0 plus
 * option 1, and a status filter with codes 10 to 13. It also records the activity's 'type' extra
 * for the type checks below.
 */
package com.garbenor.socialgov.casex.yiqing;

import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.ui.a.filteritem.FilterItem;
import com.garbenor.waiqing.ui.a.filteritem.FilterItemCreatorActivityPlugin;
import com.garbenor.waiqing.ui.a.filteritem.MultiItemFilterItem;

import java.util.List;

public class YiQingMassesFilterPlugin extends FilterItemCreatorActivityPlugin{
	
	String mType;
	
	@Override
	public void onCreateFilterItems(BaseActivity activity, List<FilterItem> listItem) {
		mType = activity.getIntent().getStringExtra("type");
		listItem.add(new MultiItemFilterItem("view_range", R.string.look_range)
		.setAllDefaultValue("0")
		.addInfoItem("1", R.string.wode));
		
		listItem.add(new MultiItemFilterItem("status", R.string.case_party_status)
			.addInfoItem("10", R.string.case_party_status_1)
			.addInfoItem("11", R.string.case_party_status_2)
			.addInfoItem("12", R.string.case_party_status_3)
			.addInfoItem("13", R.string.case_party_status_4));
		
		isType();
	}
	
	public boolean isType(){
		return isTypes("1","2");
	}
	
	/**
	 * Calls equals on each argument rather than on mType, so a null mType yields false instead of
	 * throwing; for example, mType "2" makes isType true and "3" makes it false.
	 */
	public boolean isTypes(String...types){
		for(String type : types){
			if(type.equals(mType)){
				return true;
			}
		}
		return false;
	}
}
