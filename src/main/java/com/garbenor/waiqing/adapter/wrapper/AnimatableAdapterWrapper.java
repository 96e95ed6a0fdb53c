package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Items fade in when they first show.
 */
public class AnimatableAdapterWrapper extends AdapterWrapper{

	/**
	 * Items already faded in, compared by equals and hashCode. The set only grows.
	 */
	private final Set<Object> mShown = new HashSet<Object>();

	public AnimatableAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		Object item = getItem(position);
		// Null items, and items seen before, show without animation. New ones fade in over 300 ms.
		if(item != null && mShown.add(item)){
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(300);
			v.startAnimation(anim);
		}
		return v;
	}
}
