package com.garbenor.waiqing.adapter.wrapper;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter in which some items can be hidden: a hidden item is drawn as a row of height 0 and the
 * count stays; showing and hiding can animate the height.
 */
public class HideableAdapterWrapperEx extends HideableAdapterWrapper{

	private static final long AnimDuration = 200;

	/**
	 * Keyed by the item itself rather than by position, so a hidden item stays hidden when rows
	 * move.
	 */
	private final Set<Object> mHideItems = new HashSet<Object>();
	private Object mAnimItem;
	private boolean mAnimShow;

	public HideableAdapterWrapperEx(ListAdapter adapter) {
		super(adapter);
	}

	public boolean isHide(Object item){
		return mHideItems.contains(item);
	}

	public void hideItem(Object item){
		// Set.add is false for an item already hidden, so nothing is refreshed twice.
		if(mHideItems.add(item)){
			notifyHideChanged();
		}
	}

	public void showItem(Object item){
		if(mHideItems.remove(item)){
			notifyHideChanged();
		}
	}

	public void animHideItem(Object item){
		if(mHideItems.add(item)){
			// Only one item animates at a time; a second call before the row is bound replaces the
			// first.
			mAnimItem = item;
			mAnimShow = false;
			notifyHideChanged();
		}
	}

	public void animShowItem(Object item){
		if(mHideItems.remove(item)){
			mAnimItem = item;
			mAnimShow = true;
			notifyHideChanged();
		}
	}

	/**
	 * Tells the change from the innermost adapter, so it passes up the chain of wrappers to a list
	 * watching any of them (InfoItemAdapter's list watches the adapter itself, not this wrapper).
	 */
	private void notifyHideChanged(){
		ListAdapter adapter = this;
		// The innermost adapter must be a BaseAdapter, or the cast below throws.
		while(adapter instanceof AdapterWrapper){
			adapter = ((AdapterWrapper)adapter).getWrappedAdapter();
		}
		((BaseAdapter)adapter).notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View v = super.getView(position, convertView, parent);
		Object item = getItem(position);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if(lp == null){
			lp = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The animation runs once: the item is cleared at its first bind, so later binds draw the
		// final state. A null item never animates.
		if(item != null && item == mAnimItem){
			mAnimItem = null;
			// Measured at the list's width with unbounded height, to get the full height to grow
			// to or shrink from.
			v.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), 
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			final int height = v.getMeasuredHeight();
			final boolean show = mAnimShow;
			ValueAnimator va = show ? ValueAnimator.ofInt(1, height) : ValueAnimator.ofInt(height, 1);
			va.setDuration(AnimDuration);
			v.setLayoutParams(lp);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer)animation.getAnimatedValue();
					// Read at each step, as a parent that is no list (a LinearListView) puts params of its own kind on the row.
					ViewGroup.LayoutParams animLp = v.getLayoutParams();
					// A hide ends at height 0 instead of the 1 the animation stops at.
					animLp.height = (!show && value <= 1) ? 0 : value;
					if(show && value >= height){
						// A finished show goes back to wrap_content, so later content changes
						// still resize the row.
						animLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					}
					v.setLayoutParams(animLp);
				}
			});
			v.setVisibility(View.VISIBLE);
			va.start();
		}else if(isHide(item)){
			// A hidden row keeps 1 pixel of height and is invisible; the row count does not
			// change.
			lp.height = 1;
			v.setLayoutParams(lp);
			v.setVisibility(View.INVISIBLE);
		}else{
			// A row recycled from a hidden item must get its height and visibility back.
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(lp);
			v.setVisibility(View.VISIBLE);
		}
		return v;
	}
}
