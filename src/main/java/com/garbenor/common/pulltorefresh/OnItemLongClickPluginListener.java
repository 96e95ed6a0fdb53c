/*
 * Offers each long-clicked list item to the activity's OnItemLongClickPlugin instances in turn,
 * and reports the long click as handled as soon as one returns true.
 */
package com.garbenor.common.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

import com.garbenor.core.BaseActivity;

public class OnItemLongClickPluginListener implements AdapterView.OnItemLongClickListener{

	private BaseActivity mActivity;
	
	public OnItemLongClickPluginListener(BaseActivity activity) {
		mActivity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if(item != null){
			for(OnItemLongClickPlugin plugin:mActivity.getPlugins(OnItemLongClickPlugin.class)){
				if(plugin.onItemLongClicked(parent, item, view)){
					return true;
				}
			}
		}
		// False when there is no item or no plugin claims it.
		return false;
	}

}
