package com.garbenor.socialgov.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garbenor.adapter.HideableAdapter;

/**
 * A row with a banner picture at the top of the work bench, full width, its height from the
 * picture's proportions.
 */
public class WorkHeadAdapter extends HideableAdapter{

	private ImageView mImageView;
	
	public WorkHeadAdapter(Context context) {
		mImageView = new ImageView(context);
		// adjustViewBounds with a wrap_content height lets the height follow the picture's
		// proportions at full width.
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setImageResId(int resId){
		mImageView.setImageResource(resId);
		// Notifying lets the list measure the row again for the new picture.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mImageView;
	}
}
