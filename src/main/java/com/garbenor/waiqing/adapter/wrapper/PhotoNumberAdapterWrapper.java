package com.garbenor.waiqing.adapter.wrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.AdapterWrapper;

/**
 * 最多显示limit张图，还有更多时在最后一张上显示总张数。
 */
public class PhotoNumberAdapterWrapper extends AdapterWrapper{

	private int mLimitShowCount = Integer.MAX_VALUE;

	public PhotoNumberAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	public PhotoNumberAdapterWrapper setLimitShowCount(int count){
		mLimitShowCount = count;
		notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		return Math.min(super.getCount(), mLimitShowCount);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout fl;
		View child = null;
		TextView tvNumber;
		if(convertView instanceof FrameLayout && convertView.getTag() instanceof TextView){
			fl = (FrameLayout)convertView;
			tvNumber = (TextView)fl.getTag();
			child = fl.getChildAt(0);
		}else{
			fl = new FrameLayout(parent.getContext());
			tvNumber = new TextView(parent.getContext());
			tvNumber.setTextColor(Color.WHITE);
			tvNumber.setBackgroundColor(0x80000000);
			tvNumber.setPadding(6, 2, 6, 2);
			fl.setTag(tvNumber);
		}
		View v = super.getView(position, child, fl);
		if(v != child){
			fl.removeAllViews();
			if(v.getParent() instanceof ViewGroup){
				((ViewGroup)v.getParent()).removeView(v);
			}
			fl.addView(v);
			fl.addView(tvNumber, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		}
		int total = super.getCount();
		if(position == getCount() - 1 && total > getCount()){
			tvNumber.setVisibility(View.VISIBLE);
			tvNumber.setText(String.valueOf(total));
		}else{
			tvNumber.setVisibility(View.GONE);
		}
		return fl;
	}
}
