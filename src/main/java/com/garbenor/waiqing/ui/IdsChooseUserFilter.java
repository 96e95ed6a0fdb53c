/*
 * User filter that refuses any user whose id is in a serializable list of excluded ids; add and
 * remove return the filter so calls can be chained.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.waiqing.model.BaseUser;

import java.io.Serializable;
import java.util.ArrayList;

public class IdsChooseUserFilter implements ChooseUserFilter,Serializable{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> mFilterIds = new ArrayList<String>();
	
	public IdsChooseUserFilter addFilterId(String id){
		mFilterIds.add(id);
		return this;
	}
	
	public IdsChooseUserFilter removeFilterId(String id){
		mFilterIds.remove(id);
		return this;
	}
	
	/**
	 * Returns the live list itself, so changes made through it change what canChoose allows.
	 */
	public ArrayList<String> getFilterIds(){
		return mFilterIds;
	}
	
	@Override
	public boolean canChoose(BaseUser user) {
		return !mFilterIds.contains(user.getId());
	}

}
