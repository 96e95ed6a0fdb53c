/*
 * Adds an optional tappable icon on the tv text view of the no-result view. createNoResultView
 * applies the icon and click listener, and showBtn toggles them later.
 */
package com.garbenor.waiqing.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.SimpleContentStatusViewProvider;

public class BtnNoResultViewProvider extends SimpleContentStatusViewProvider.SimpleNoResultViewProvider{

	private int mIconId;
	
	private View.OnClickListener mOnClickListener;
	
	private TextView mTextView;
	
	/**
	 * Shown by default; a showBtn call before createNoResultView only stores the flag, which
	 * createNoResultView applies once the view exists.
	 */
	private boolean mShowBtn = true;
	
	public BtnNoResultViewProvider(int icon,View.OnClickListener listener) {
		mIconId = icon;
		mOnClickListener = listener;
	}
	
	@Override
	public View createNoResultView(Context context) {
		View view = super.createNoResultView(context);
		mTextView = (TextView) view.findViewById(R.id.tv);
		if(mShowBtn){
			setShowStatus();
		}
		return view;
	}
	
	public void showBtn(boolean show){
		mShowBtn = show;
		// mTextView stays null until createNoResultView runs, so an earlier call only records the
		// flag.
		if(mTextView != null){
			if(mShowBtn){
				setShowStatus();
			}else{
				setHideStatus();
			}
		}
	}
	
	private void setShowStatus(){
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0,mIconId,0,0);
		mTextView.setOnClickListener(mOnClickListener);
	}
	
	private void setHideStatus(){
		// Zero resource ids clear every compound drawable, and a null listener removes the tap
		// handler.
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		mTextView.setOnClickListener(null);
	}
}
