/*
 * A filter item entered through a text box; it holds an input type, text watchers and input
 * filters and copies them onto the row that the find style builds.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;

import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部输入框条件
 *
 */
public class InputFilterItem extends SimpleFilterItem{

	/**
	 * The default allows multi-line plain text; editInputType replaces the whole value rather than
	 * adding flags.
	 */
	protected int mEditInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	protected List<TextWatcher> mEditTextWatchers;
	protected InputFilter[] mEditInputFilters;

	public InputFilterItem(String id, String name) {
		super(id, name);
	}
	
	public InputFilterItem(String id) {
		this(id,id);
	}
	
	public InputFilterItem editInputType(int type){
		this.mEditInputType = type;
		return this;
	}
	
	public InputFilterItem addEditTextWatcher(TextWatcher watcher){
		// The list is created on first use, and a watcher already in it is not added again, so
		// repeated calls with the same object register it once.
		if(mEditTextWatchers == null){
			mEditTextWatchers = new ArrayList<TextWatcher>();
		}
		if(!mEditTextWatchers.contains(watcher)){
			mEditTextWatchers.add(watcher);
		}
		return this;
	}
	
	public InputFilterItem setEditInputFilters(InputFilter[] inputFilters){
		this.mEditInputFilters = inputFilters;
		return this;
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle findStyle,InfoItemAdapter infoItemAdapter) {
		// If the style declines to build an input row, the generic build path runs and the edit
		// settings are not applied.
		if(!findStyle.onBuildInputItem(this, infoItemAdapter)){
			super.onBuildFilterAdapter(findStyle, infoItemAdapter);
		}else{
			InfoItemAdapter.InfoItem infoItem = infoItemAdapter.findInfoItem(getId());
			if(infoItem != null){
				// The row is looked up by id after it is built; the watcher list object itself is
				// handed over, not copied.
				infoItem.mEditInputType = mEditInputType;
				infoItem.mEditTextWatchers = mEditTextWatchers;
				infoItem.mEditInputFilters = mEditInputFilters;
			}
		}
	}

}
