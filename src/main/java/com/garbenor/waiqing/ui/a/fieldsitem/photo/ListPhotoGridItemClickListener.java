/*
 * Opens the photo viewer when a photo grid cell is clicked. It unwraps the grid's adapter down to
 * its innermost adapter, then passes the clicked URL and a copy of every URL in that adapter.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListPhotoGridItemClickListener implements GridAdapterWrapper.OnGridItemClickListener{

	@Override
	public void onGridItemClicked(GridAdapterWrapper gridAdapterWrapper, View v, int pos) {
		ListAdapter wrapper = gridAdapterWrapper.getWrappedAdapter();
		// The loop removes every AdapterWrapper layer. The innermost adapter is cast to
		// SetBaseAdapter, so a grid backed by any other adapter type throws ClassCastException.
		while(wrapper instanceof AdapterWrapper){
			wrapper = ((AdapterWrapper)wrapper).getWrappedAdapter();
		}
		SetBaseAdapter adapter = (SetBaseAdapter)wrapper;
		String url = (String)adapter.getItem(pos);
		List<String> listPics = new ArrayList<String>(adapter.getAllItem());
		new ListPhotoItemClickLauncher().launch((Activity)v.getContext(), url, new ArrayList<String>(listPics));
	}

}
