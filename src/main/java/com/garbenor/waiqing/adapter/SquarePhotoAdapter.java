package com.garbenor.waiqing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.WQApplication;

/**
 * Square picture cell; its width follows the grid around it.
 */
public class SquarePhotoAdapter extends SetBaseAdapter<String>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come from this adapter, so they are ImageViews.
		ImageView iv = (ImageView)convertView;
		if(iv == null){
			iv = new ImageView(parent.getContext()){
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The width spec stands in for the height spec, so the height equals the width
					// the grid gives: a square.
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// A recycled cell is rebound to this position's path every time.
		WQApplication.setThumbBitmap(iv, (String)getItem(position), R.drawable.default_add_photo);
		return iv;
	}
}
