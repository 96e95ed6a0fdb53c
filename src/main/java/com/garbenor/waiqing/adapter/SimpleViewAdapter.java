package com.garbenor.waiqing.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;

/**
 * Adapter that shows one layout (e.g. a tip row) and can be hidden as a whole.
 */
public class SimpleViewAdapter extends HideableAdapter{

	private View mView;

	public SimpleViewAdapter(int layoutId){
		// Inflated once with the application context; the same view serves every row.
		mView = SystemUtils.inflate(XApplication.getApplication(), layoutId);
	}

	public View findViewById(int id){
		return mView.findViewById(id);
	}

	@Override
	public int getCount() {
		// Hidden means no row at all.
		return isShow() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mView;
	}
}
