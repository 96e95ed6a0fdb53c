package com.garbenor.socialgov.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garbenor.adapter.HideableAdapter;

/**
 * 工作台顶部的一行横幅图片，宽度铺满、按图片比例定高。
 */
public class WorkHeadAdapter extends HideableAdapter{

	private ImageView mImageView;
	
	public WorkHeadAdapter(Context context) {
		mImageView = new ImageView(context);
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void setImageResId(int resId){
		mImageView.setImageResource(resId);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mImageView;
	}
}
