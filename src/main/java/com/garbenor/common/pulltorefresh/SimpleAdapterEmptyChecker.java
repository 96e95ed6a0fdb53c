package com.garbenor.common.pulltorefresh;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list counts as empty while every checked adapter has no rows.
 */
public class SimpleAdapterEmptyChecker implements AdapterEmptyChecker{
	
	private List<ListAdapter> mAdapters = new ArrayList<ListAdapter>();
	
	public SimpleAdapterEmptyChecker(){
	}
	
	public SimpleAdapterEmptyChecker(ListAdapter adapter){
		mAdapters.add(adapter);
	}
	
	public SimpleAdapterEmptyChecker addCheckAdapter(ListAdapter adapter){
		mAdapters.add(adapter);
		return this;
	}
	
	@Override
	public boolean onCheckAdapterEmpty(PullToRefreshPlugin<?> plugin) {
		for(ListAdapter adapter : mAdapters){
			// One adapter with a row makes the list non-empty. With no adapters added, the list
			// always counts as empty.
			if(adapter.getCount() > 0){
				return false;
			}
		}
		return true;
	}
}
