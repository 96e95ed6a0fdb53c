/*
 * Dispatches list item clicks to the activity's OnItemClickPlugin instances, in the order the
 * activity returns them, and stops at the first one that returns true.
 */
package com.garbenor.common.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

import com.garbenor.core.BaseActivity;

public class OnItemClickPluginListener implements AdapterView.OnItemClickListener{

	private BaseActivity mActivity;
	
	public OnItemClickPluginListener(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		// Positions without an item reach no plugin.
		if(item != null){
			for(OnItemClickPlugin plugin:mActivity.getPlugins(OnItemClickPlugin.class)){
				if(plugin.onItemClicked(parent, item, view)){
					break;
				}
			}
		}
	}

}
