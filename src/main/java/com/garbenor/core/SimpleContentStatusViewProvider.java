package com.garbenor.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;

/**
 * Makes the fail and no-result views on first use and adds them through addContentView. The
 * no-result view comes from the NoResultViewProvider if one is set; its TextView with id tv, or a
 * plain text view, shows the no-result text.
 */
public abstract class SimpleContentStatusViewProvider extends ContentStatusViewProvider{
	
	protected Context mContext;
	
	protected View mViewFail;
	
	protected View mViewNoResult;
	
	public SimpleContentStatusViewProvider(Context context){
		mContext = context;
	}
	
	/**
	 * The view fills its parent. A TopMarginProvider, if one is set, pushes it down by the margin
	 * it returns for this view.
	 */
	private FrameLayout.LayoutParams createLayoutParams(View v){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TopMarginProvider tmp = getTopMarginProvider();
		if(tmp != null){
			lp.topMargin = tmp.getTopMargin(v);
		}
		return lp;
	}
	
	private TextView createTextView(){
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		// 20 dp, converted to pixels for the screen density.
		int padding = SystemUtils.dipToPixel(mContext, 20);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	@Override
	public void showFailView() {
		// Made and added only once. Later calls only set the text and the visibility again.
		if(mViewFail == null){
			mViewFail = createTextView();
			addContentView(mViewFail, createLayoutParams(mViewFail));
		}
		CharSequence text = getFailText();
		((TextView)mViewFail).setText(text == null ? mContext.getString(com.garbenor.library.R.string.load_fail) : text);
		mViewFail.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideFailView() {
		if(mViewFail != null){
			mViewFail.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isFailViewVisible() {
		return mViewFail != null && mViewFail.getVisibility() == View.VISIBLE;
	}

	@Override
	public void showNoResultView() {
		if(mViewNoResult == null){
			NoResultViewProvider provider = getNoResultViewProvider();
			mViewNoResult = provider == null ? createTextView() : provider.createNoResultView(mContext);
			addContentView(mViewNoResult, createLayoutParams(mViewNoResult));
		}
		// Without no-result text set, a provider's view keeps its own text.
		if(hasSetNoResultText()){
			// The view itself when it is a TextView, else its child with id tv. A view with
			// neither gets no text.
			View tv = mViewNoResult instanceof TextView ? mViewNoResult : mViewNoResult.findViewById(R.id.tv);
			if(tv instanceof TextView){
				((TextView)tv).setText(getNoResultText());
			}
		}
		mViewNoResult.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNoResultView() {
		if(mViewNoResult != null){
			mViewNoResult.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isNoResultViewVisible() {
		return mViewNoResult != null && mViewNoResult.getVisibility() == View.VISIBLE;
	}
}
