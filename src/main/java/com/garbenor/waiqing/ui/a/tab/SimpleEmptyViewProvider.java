package com.garbenor.waiqing.ui.a.tab;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.wrapper.EmptyViewAdapterWrapper;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Shows the tab's loading, no-result and failure states: loading uses the activity's progress
 * dialog, and no-result or failure shows a text row in an EmptyViewAdapterWrapper while the
 * endless adapter's bottom row is hidden. onAttachTabLoader must run before onCreateWrapAdapter,
 * which needs the loader's activity. onCreateWrapAdapter must run before any show or hide call,
 * because those calls use the wrapper it creates.
 */
public class SimpleEmptyViewProvider implements TabLoadActivityPlugin.EmptyViewProvider {

	private TabLoadActivityPlugin.TabLoader mTabLoader;
	private CharSequence mNoResultText;
	private CharSequence mFailText;
	private EmptyViewAdapterWrapper mEmptyViewAdapterWrapper;
	
	@Override
	public void onAttachTabLoader(TabLoadActivityPlugin.TabLoader tabLoader) {
		mTabLoader = tabLoader;
	}

	@Override
	public BaseAdapter onCreateWrapAdapter(BaseAdapter baseAdapter) {
		mEmptyViewAdapterWrapper = new EmptyViewAdapterWrapper(
				mTabLoader.getActivity(), baseAdapter).setAutoShowEmpty(false);
		return mEmptyViewAdapterWrapper;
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
		mNoResultText = charSequence;
	}

	@Override
	public void showNoResultView() {
		// When no text has been set, the default string is stored in the field, so later calls
		// reuse it.
		if(TextUtils.isEmpty(mNoResultText)){
			mNoResultText = WUtils.getString(R.string.no_result_prefix);
		}
		showEmptyView(mNoResultText);
	}

	@Override
	public void hideNoResultView() {
		hideEmptyView();
	}

	@Override
	public void setFailText(CharSequence charSequence) {
		mFailText = charSequence;
	}

	@Override
	public void showFailView() {
		// Falls back to the generic pull-to-refresh failure string, stored for later calls just
		// like the no-result text.
		if(TextUtils.isEmpty(mFailText)){
			mFailText = WUtils.getString(R.string.pull_to_refresh_fail);
		}
		showEmptyView(mFailText);
	}

	@Override
	public void hideFailView() {
		hideEmptyView();
	}

	public void showEmptyView(CharSequence text){
		// The bottom load row is hidden while the empty text is shown, so the two never appear
		// together.
		mTabLoader.getEndlessAdapter().hideBottomView();
		mEmptyViewAdapterWrapper.setEmptyText(text)
			.showEmptyView();
	}
	
	public void hideEmptyView(){
		// The bottom row comes back only when the loader holds a pagination, that is, when more
		// pages can be loaded.
		if(mTabLoader.getHttpPagination() != null){
			mTabLoader.getEndlessAdapter().showBottomView();
		}
		
		mEmptyViewAdapterWrapper.hideEmptyView();
	}
	
}
