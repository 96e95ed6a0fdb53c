/*
 * Handles tab loading and empty states with little on-screen change: the loading state uses the
 * activity's progress dialog, a failure marks the endless adapter's load as failed, and the
 * no-result and text calls do nothing. The tab's adapter is wrapped in a FillBlankAdapterWrapper.
 */
package com.garbenor.waiqing.ui.a.tab;

import android.widget.BaseAdapter;

import com.garbenor.waiqing.adapter.wrapper.FillBlankAdapterWrapper;

public class FillBlankEmptyViewProvider implements TabLoadActivityPlugin.EmptyViewProvider {

	/**
	 * Set by onAttachTabLoader, which must come before the show and hide calls that use it.
	 */
	private TabLoadActivityPlugin.TabLoader mTabLoader;
	
	@Override
	public void onAttachTabLoader(TabLoadActivityPlugin.TabLoader tabLoader) {
		mTabLoader = tabLoader;
	}

	@Override
	public BaseAdapter onCreateWrapAdapter(BaseAdapter baseAdapter) {
		return new FillBlankAdapterWrapper(baseAdapter);
	}

	@Override
	public void setLoadingText(CharSequence charSequence) {
	}

	@Override
	public void showLoadingView() {
		mTabLoader.getActivity().showXProgressDialog();
	}

	@Override
	public void hideLoadingView() {
		mTabLoader.getActivity().dismissXProgressDialog();
	}

	@Override
	public void setNoResultText(CharSequence charSequence) {
	}

	@Override
	public void showNoResultView() {
	}

	@Override
	public void hideNoResultView() {
	}

	@Override
	public void setFailText(CharSequence charSequence) {
	}

	@Override
	public void showFailView() {
		mTabLoader.getEndlessAdapter().setLoadFail();
	}

	@Override
	public void hideFailView() {
	}

}
