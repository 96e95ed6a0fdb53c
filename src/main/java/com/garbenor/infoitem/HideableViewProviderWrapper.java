package com.garbenor.infoitem;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.Hideable;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * Wraps an item's view provider so that the item can be shown or hidden as a whole (e.g. by a group
 * title).
 */
public class HideableViewProviderWrapper implements InfoItemAdapter.FillItemViewProvider, InfoItemAdapter.HideChecker, Hideable {

	private InfoItemActivity mActivity;
	private String mInfoItemId;
	private InfoItemAdapter.FillItemViewProvider mWrapped;
	private boolean mIsShow = true;

	public HideableViewProviderWrapper(InfoItemActivity activity, String infoItemId, InfoItemAdapter.FillItemViewProvider wrapped){
		mActivity = activity;
		mInfoItemId = infoItemId;
		mWrapped = wrapped;
	}

	@Override
	public View getView(int position, InfoItem item, View convertView, ViewGroup parent, InfoItemAdapter adapter) {
		return mWrapped.getView(position, item, convertView, parent, adapter);
	}

	@Override
	public boolean isHide(InfoItemAdapter adapter, InfoItem infoItem) {
		return !mIsShow;
	}

	@Override
	public void setIsShow(boolean show) {
		// Only a real change refreshes the list. If no adapter is found for the id, the flag still
		// changes but the list is not redrawn here.
		if(mIsShow != show){
			mIsShow = show;
			InfoItemAdapter adapter = mActivity.findInfoItemAdapter(mInfoItemId);
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean isShow() {
		return mIsShow;
	}
}
