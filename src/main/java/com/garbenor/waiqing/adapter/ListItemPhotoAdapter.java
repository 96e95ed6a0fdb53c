/*
 * Shows image paths as center-cropped thumbnails from adapter_list_photo, with a placeholder
 * drawable. Only the first row shows a tip with the total photo count.
 */
package com.garbenor.waiqing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.HideableSetAdapter;
import com.garbenor.core.R;
import com.garbenor.waiqing.WQApplication;

public class ListItemPhotoAdapter extends HideableSetAdapter<String>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_photo, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ivPhoto);
		TextView textView = (TextView) convertView.findViewById(R.id.viewTip);
		
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		WQApplication.setThumbBitmap(imageView, getItem(position), R.drawable.default_add_photo);
		// The count is the size of mListObject; for example, 5 paths fill photo_total_num with 5
		// on row 0.
		if(position == 0){
			textView.setVisibility(View.VISIBLE);
			textView.setText(parent.getContext().getString(R.string.photo_total_num, mListObject.size()));
		}else{
			textView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
