/*
 * Opens a photo viewer when a grid cell is tapped. It unwraps the grid's adapter through any depth
 * of AdapterWrapper layers, treats the innermost adapter as a SetBaseAdapter of path strings, and
 * launches XFLookPhotosActivity with the tapped path and a new list of all paths.
 */
package com.garbenor.waiqing.xunfang;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing.xunfang.ui.XFLookPhotosActivity;

import java.util.ArrayList;

public class XFPhotoClickListener implements GridAdapterWrapper.OnGridItemClickListener{

	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View v, int index) {
		// unwrap down to the innermost adapter
		ListAdapter adapter = wrapper.getWrappedAdapter();
		while(adapter instanceof AdapterWrapper){
			adapter = ((AdapterWrapper)adapter).getWrappedAdapter();
		}
		// The cast assumes the innermost adapter holds String items.
		launchLookPhotosActivity((SetBaseAdapter<String>)adapter, v, index);
	}
	
	public void launchLookPhotosActivity(SetBaseAdapter<String> adapter,View v,int index){
		if(adapter != null){
			Context context = v.getContext();
			// A viewer is launched only from an Activity context. Otherwise the tap does nothing.
			if(context instanceof Activity){
				String path = (String) adapter.getItem(index);
				XFLookPhotosActivity.launch((Activity)context, path, new ArrayList<String>(adapter.getAllItem()));
			}
		}
		
	}

}
