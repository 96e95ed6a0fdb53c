package com.garbenor.waiqing.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.WQApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts group titles into the list from its data: after the data changes they are computed in the
 * background (onProcessInBackground returns a WrapItem list), then the list refreshes on the main
 * thread. Until that is done the list shows as it is.
 */
public abstract class CalculateSectionAdapterWrapper<T extends CalculateSectionAdapterWrapper.CalculateInfo> extends AdapterWrapper{

	/**
	 * Information of a group title.
	 */
	public static interface CalculateInfo{
	}

	/**
	 * One row of the computed result: a group title (info) or an item of the original list
	 * (position).
	 */
	public class WrapItem{
		final T mInfo;
		final Object mItem;
		final int mPosition;

		public WrapItem(T info){
			mInfo = info;
			mItem = null;
			mPosition = -1;
		}

		public WrapItem(Object item,int position){
			mInfo = null;
			mItem = item;
			mPosition = position;
		}
	}

	private List<WrapItem> mItems;
	private boolean mCalculating;
	private boolean mPending;

	public CalculateSectionAdapterWrapper(BaseActivity activity,ListAdapter adapter) {
		super(adapter);
		calculate();
	}

	@Override
	protected void onWrappedAdapterChanged() {
		calculate();
	}

	private void calculate(){
		if(mCalculating){
			mPending = true;
			return;
		}
		mCalculating = true;
		WQApplication.runOnBackground(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				final List<WrapItem> items = new ArrayList<WrapItem>((List<WrapItem>)onProcessInBackground());
				WQApplication.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						mItems = items;
						mCalculating = false;
						CalculateSectionAdapterWrapper.super.notifyDataSetChanged();
						if(mPending){
							mPending = false;
							calculate();
						}
					}
				});
			}
		});
	}

	/**
	 * Computes on a background thread and returns a List&lt;WrapItem&gt;.
	 */
	protected abstract Object onProcessInBackground();

	protected abstract View getSectionView(T info,int position,View view,ViewGroup parent);

	protected int superGetCount(){
		return super.getCount();
	}

	protected Object superGetItem(int position){
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return mItems == null ? super.getCount() : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		if(mItems == null){
			return super.getItem(position);
		}
		WrapItem wi = mItems.get(position);
		return wi.mInfo != null ? wi.mInfo : wi.mItem;
	}

	@Override
	public long getItemId(int position) {
		if(mItems == null){
			return super.getItemId(position);
		}
		WrapItem wi = mItems.get(position);
		return wi.mInfo != null ? AdapterView.INVALID_ROW_ID : super.getItemId(wi.mPosition);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if(mItems == null){
			return super.getItemViewType(position);
		}
		WrapItem wi = mItems.get(position);
		return wi.mInfo != null ? super.getViewTypeCount() : super.getItemViewType(wi.mPosition);
	}

	@Override
	public boolean isEnabled(int position) {
		if(mItems == null){
			return super.isEnabled(position);
		}
		WrapItem wi = mItems.get(position);
		return wi.mInfo == null && super.isEnabled(wi.mPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(mItems == null){
			return super.getView(position, convertView, parent);
		}
		WrapItem wi = mItems.get(position);
		if(wi.mInfo != null){
			return getSectionView(wi.mInfo, position, convertView, parent);
		}
		return super.getView(wi.mPosition, convertView, parent);
	}
}
