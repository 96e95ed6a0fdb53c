/*
 * Builds the ordered list of look-type (viewing range) choices for a filter screen from the
 * activity's view type and whether the current user is a leader. The chained setters store
 * optional overrides that are copied onto each LookType as it is created, and a null override
 * leaves that type's own value in place. The "me" entry is appended last in every case, so the
 * list is never empty.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.fun.ViewTypeUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleLookTypeGenerator implements LookTypeGenerator{
	
	private String mAllName;
	private String mAllHttpValue;
	private String mSubHttpValue;
	private String mMeHttpValue;
	
	public SimpleLookTypeGenerator setAllName(String allName){
		mAllName = allName;
		return this;
	}
	
	public SimpleLookTypeGenerator setAllHttpValue(String allHttpValue){
		mAllHttpValue = allHttpValue;
		return this;
	}
	
	public SimpleLookTypeGenerator setSubHttpValue(String subHttpValue){
		mSubHttpValue = subHttpValue;
		return this;
	}
	
	public SimpleLookTypeGenerator setMeHttpValue(String meHttpValue){
		mMeHttpValue = meHttpValue;
		return this;
	}

	@Override
	public List<LookType> onCreateLookTypes(BaseActivity activity ) {
		List<LookType> list = new ArrayList<LookType>();
		// Three outcomes: when the view type needs "all", the list is All, then Sub if the type
		// also needs it and the user is a leader, then Me. Otherwise a leader on a subordinate
		// view gets Sub-and-Me, Sub, Me. Anyone else gets just Me.
		int type = WUtils.getViewType(activity);
		if(ViewTypeUtils.needAllLookType(type)){
			list.add(createAllLookType());
			if(ViewTypeUtils.needSubLookType(type) && WQApplication.isLeader()){
				list.add(createSubLookType());
			}
		}else if(ViewTypeUtils.isSub(type) && WQApplication.isLeader()){
			list.add(createSubAndMeLookType());
			list.add(createSubLookType());
		}
		list.add(createMeLookType());
		return list;
	}
	
	private LookType createAllLookType(){
		LookType lookType = new LookType.AllLookType();
		// The name is skipped when null or empty, but the HTTP values below are skipped only when
		// null, so an empty string is still applied.
		if(!TextUtils.isEmpty(mAllName)){
			lookType.setName(mAllName);
		}
		if(mAllHttpValue != null){
			lookType.setHttpValue(mAllHttpValue);
		}
		return lookType;
	}
	
	private LookType createSubAndMeLookType(){
		LookType lookType = new LookType.SubordinateAndMeLookType();
		// Sub-and-Me reuses the "all" HTTP value, not the subordinate one.
		if(mAllHttpValue != null){
			lookType.setHttpValue(mAllHttpValue);
		}
		return lookType;
	}
	
	private LookType createSubLookType(){
		LookType lookType = new LookType.SubordinateLookType();
		if(mSubHttpValue != null){
			lookType.setHttpValue(mSubHttpValue);
		}
		return lookType;
	}
	
	private LookType createMeLookType(){
		LookType lookType = new LookType.MeLookType();
		if(mMeHttpValue != null){
			lookType.setHttpValue(mMeHttpValue);
		}
		return lookType;
	}
}
