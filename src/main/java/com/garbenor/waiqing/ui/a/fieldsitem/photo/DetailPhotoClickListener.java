package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.common.LookPhotosActivity;
import com.garbenor.waiqing.adapter.PhotoAdapter;

import java.util.ArrayList;

/**
 * A tap on a photo in a detail: opens it large, and all photos of the row can be paged through.
 */
public class DetailPhotoClickListener implements GridAdapterWrapper.OnGridItemClickListener{

	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View view, int position) {
		ListAdapter adapter = wrapper.getWrappedAdapter();
		while(adapter instanceof AdapterWrapper){
			adapter = ((AdapterWrapper)adapter).getWrappedAdapter();
		}
		if(adapter instanceof PhotoAdapter){
			PhotoAdapter photoAdapter = (PhotoAdapter)adapter;
			Context context = view.getContext();
			// The add cell past the last photo has nothing to show.
			if(context instanceof Activity && position < photoAdapter.getRealCount()){
				String path = photoAdapter.getItem(position);
				LookPhotosActivity.launch((Activity)context, path, new ArrayList<String>(photoAdapter.getAllItem()));
			}
		}
	}
}
