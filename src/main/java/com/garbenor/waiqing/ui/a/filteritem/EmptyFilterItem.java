/*
 * A hidden placeholder filter item of type 1 that adds nothing to the filter adapter and no HTTP
 * parameters.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.util.HashMap;

/**空的占位符
 * */
public class EmptyFilterItem extends FilterItem{
	
	public EmptyFilterItem(String id){
		super(id);
		setType(1);
		hide();
	}

	@Override
	public void onBuildFilterAdapter(FindStyle findStyle,
			InfoItemAdapter adapter) {
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> map) {
	}
}
