package com.garbenor.adapter.anim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.AnimatableAdapter;

/**
 * Wraps an adapter in a horizontal list: an added item slides in from the right and fades in;
 * after a removal the items that followed it slide left into the gap.
 */
public class HorizontalAnimationAdapter extends AdapterWrapper implements AnimatableAdapter{
	
	private static final long Duration = 300;
	
	private AnimatableAdapter mAnimatableAdapter;
	
	private int mAddPosition = -1;
	private int mRemovePosition = -1;

	public HorizontalAnimationAdapter(BaseAdapter adapter) {
		super(adapter);
	}

	@Override
	public void playAddAnimation(int position, BaseAdapter adapter) {
		mAddPosition = position;
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playAddAnimation(position, this);
		}
	}

	@Override
	public void playRemoveAnimation(int position, BaseAdapter adapter) {
		mRemovePosition = position;
		if(mAnimatableAdapter != null){
			mAnimatableAdapter.playRemoveAnimation(position, this);
		}
	}

	@Override
	public void setAnimatableAdapter(AnimatableAdapter adapter) {
		mAnimatableAdapter = adapter;
	}

	@Override
	public void setAbsListView(AbsListView view) {
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if(position == mAddPosition){
			mAddPosition = -1;
			float width = view.getWidth() > 0 ? view.getWidth() : parent.getWidth() / 4f;
			ObjectAnimator.ofFloat(view, "translationX", width, 0).setDuration(Duration).start();
			ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(Duration).start();
		}else if(mRemovePosition >= 0 && position >= mRemovePosition){
			if(position == getCount() - 1){
				mRemovePosition = -1;
			}
			float width = view.getWidth();
			if(width > 0){
				ObjectAnimator.ofFloat(view, "translationX", width, 0).setDuration(Duration).start();
			}
		}else{
			ViewHelper.setTranslationX(view, 0);
			ViewHelper.setAlpha(view, 1);
		}
		return view;
	}
}
