/*
 * Stores settings for the views that show a content area's status: the text for a failed load, the
 * text for an empty result, and optional providers for an empty-result view and a top margin.
 * Subclasses decide how the no-result and fail views are shown, hidden and checked, and how
 * content views are added. The setters and getters here only store and return fields; nothing in
 * this class calls the providers.
 */
package com.garbenor.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.garbenor.utils.SystemUtils;

public abstract class ContentStatusViewProvider {

	private CharSequence mFailText;
	private CharSequence mNoResultText;
	private NoResultViewProvider mNoResultViewProvider;
	private TopMarginProvider mTopMarginProvider;
	
	public void setFailText(CharSequence failtext){
		mFailText = failtext;
	}
	
	public CharSequence getFailText(){
		return mFailText;
	}
	
	public void setNoResultText(CharSequence nr){
		mNoResultText = nr;
	}
	
	/**
	 * Uses TextUtils.isEmpty, so this returns false when the text is null as well as when it has
	 * zero length.
	 */
	public boolean hasSetNoResultText(){
		return !TextUtils.isEmpty(mNoResultText);
	}
	
	public CharSequence getNoResultText(){
		return mNoResultText;
	}
	
	public void setNoResultViewProvider(NoResultViewProvider nrvp){
		mNoResultViewProvider = nrvp;
	}
	
	public void setTopMarginProvider(TopMarginProvider tmp){
		mTopMarginProvider = tmp;
	}
	
	public NoResultViewProvider getNoResultViewProvider(){
		return mNoResultViewProvider;
	}
	
	public TopMarginProvider getTopMarginProvider(){
		return mTopMarginProvider;
	}
	
	public interface TopMarginProvider{
		public int getTopMargin(View target);
	}
	
	public interface NoResultViewProvider{
		public View createNoResultView(Context context);
	}
	
	/**
	 * Default provider that inflates the library's no-search-result layout through SystemUtils
	 * each time it is asked for a view.
	 */
	public static class SimpleNoResultViewProvider implements NoResultViewProvider{

		@Override
		public View createNoResultView(Context context) {
			return SystemUtils.inflate(context, com.garbenor.library.R.layout.xlibrary_view_no_search_result);
		}
		
	}
	
	public abstract boolean isNoResultViewVisible();
	
	public abstract void showNoResultView();
	public abstract void hideNoResultView();
	public abstract void showFailView();
	public abstract void hideFailView();
	public abstract boolean isFailViewVisible();
	
	/**
	 * Subclasses place the given view in their content area using the supplied FrameLayout params.
	 */
	public abstract void addContentView(View v,FrameLayout.LayoutParams lp);
}
