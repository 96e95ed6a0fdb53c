package com.garbenor.waiqing.adapter.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;

/**
 * Puts each item's view in a FrameLayout under a view reused with the row (a delete button, a
 * picture count...).
 */
public abstract class OverlayAdapterWrapper<V extends View> extends AdapterWrapper{

	public OverlayAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	/**
	 * Creates the overlay view when a new row is made.
	 */
	protected abstract V onCreateOverlayView(Context context);

	/**
	 * Position (Gravity) of the overlay view in the row.
	 */
	protected abstract int getOverlayGravity();

	/**
	 * Updates the overlay view at every bind.
	 */
	protected abstract void onBindOverlayView(int position, V overlay);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout fl;
		View child = null;
		V overlay;
		// A convertView is reused only when it is a FrameLayout with an overlay in its tag;
		// anything else gets a new frame.
		if(convertView instanceof FrameLayout && convertView.getTag() instanceof View){
			fl = (FrameLayout)convertView;
			overlay = (V)fl.getTag();
			// The first child is the wrapped adapter's view, handed back to it as its convertView.
			child = fl.getChildAt(0);
		}else{
			fl = new FrameLayout(parent.getContext());
			overlay = onCreateOverlayView(parent.getContext());
			fl.setTag(overlay);
		}
		View v = super.getView(position, child, fl);
		// When the wrapped adapter reused its child, the frame already holds it and the overlay. A
		// new view rebuilds the frame, with the overlay added last so it draws on top.
		if(v != child){
			fl.removeAllViews();
			// Detached first, because addView throws for a view that still has a parent.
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
