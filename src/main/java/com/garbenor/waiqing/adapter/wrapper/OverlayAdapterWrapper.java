package com.garbenor.waiqing.adapter.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;

/**
 * 把每项的视图放进一个FrameLayout，上面叠一个随行复用的视图（删除按钮、张数等）。
 */
public abstract class OverlayAdapterWrapper<V extends View> extends AdapterWrapper{

	public OverlayAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	/**
	 * 新建一行时建出叠在上面的视图。
	 */
	protected abstract V onCreateOverlayView(Context context);

	/**
	 * 叠加视图在行里的位置（Gravity）。
	 */
	protected abstract int getOverlayGravity();

	/**
	 * 每次绑定时更新叠加视图。
	 */
	protected abstract void onBindOverlayView(int position, V overlay);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout fl;
		View child = null;
		V overlay;
		if(convertView instanceof FrameLayout && convertView.getTag() instanceof View){
			fl = (FrameLayout)convertView;
			overlay = (V)fl.getTag();
			child = fl.getChildAt(0);
		}else{
			fl = new FrameLayout(parent.getContext());
			overlay = onCreateOverlayView(parent.getContext());
			fl.setTag(overlay);
		}
		View v = super.getView(position, child, fl);
		if(v != child){
			fl.removeAllViews();
			if(v.getParent() instanceof ViewGroup){
				((ViewGroup)v.getParent()).removeView(v);
			}
			fl.addView(v);
			fl.addView(overlay, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getOverlayGravity()));
		}
		onBindOverlayView(position, overlay);
		return fl;
	}
}
