package com.garbenor.waiqing.adapter.wrapper;

import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.LetterSortAdpaterWrapper;
import com.garbenor.core.NameObject;

/**
 * Goes into a list sorted by letter, but all its items stay at the top (e.g. groups).
 */
public class LetterSortInterfaceTopWrapper extends AdapterWrapper implements LetterSortAdpaterWrapper.LetterSortInterface{

	public LetterSortInterfaceTopWrapper(ListAdapter adapter) {
		super(adapter);
	}

	@Override
	public boolean isTop(int position) {
		// Every row is a top row, so the letter sort keeps these items above the sorted contacts.
		return true;
	}

	@Override
	public String getSortName(int position) {
		Object o = getItem(position);
		if(o instanceof NameObject){
			return ((NameObject)o).getName();
		}
		// A null item sorts with an empty name; anything that is not a NameObject sorts by its
		// toString.
		return o == null ? "" : o.toString();
	}
}
