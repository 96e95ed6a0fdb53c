/*
 * Adapts a View to Hideable: show maps to VISIBLE or GONE, and only VISIBLE counts as shown, so
 * INVISIBLE reads as hidden.
 */
package com.garbenor.waiqing.ui;

import android.view.View;

import com.garbenor.adapter.Hideable;

public class ViewHideable implements Hideable{

	protected View mView;
	
	public ViewHideable(View view){
		mView = view;
	}
	
	@Override
	public void setIsShow(boolean show) {
		mView.setVisibility(show?View.VISIBLE:View.GONE);
	}

	@Override
	public boolean isShow() {
		return mView.getVisibility() == View.VISIBLE;
	}

}
