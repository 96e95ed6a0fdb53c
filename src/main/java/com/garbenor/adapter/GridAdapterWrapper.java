package com.garbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.core.Listener;

/**
 * Shows the wrapped adapter's items as a grid: each list row holds numColumns cells, so position
 * p of the wrapped adapter is in row p / numColumns. A tap on a cell reports the wrapped position.
 */
public class GridAdapterWrapper extends AdapterWrapper implements View.OnClickListener{
	
	public interface OnGridItemClickListener{
		public void onGridItemClicked(GridAdapterWrapper adapter,View view,int position);
	}
	
	private int mNumColumns;
	private int mHorizontalSpace;
	private int mVerticalSpace;
	private int mPadding;
	private int mTopPadding;
	private int mGridLayoutId;
	private OnGridItemClickListener mOnGridItemClickListener;
	private Listener<GridAdapterWrapper> mOnEmptyClickListener;

	public GridAdapterWrapper(ListAdapter adapter,int numColumns) {
		super(adapter);
		mNumColumns = numColumns < 1 ? 1 : numColumns;
	}
	
	public int getNumColumns(){
		return mNumColumns;
	}
	
	public GridAdapterWrapper setOnGridItemClickListener(OnGridItemClickListener listener){
		mOnGridItemClickListener = listener;
		return this;
	}
	
	public GridAdapterWrapper setOnEmptyClickListener(Listener<GridAdapterWrapper> listener){
		mOnEmptyClickListener = listener;
		return this;
	}
	
	public GridAdapterWrapper setHorizontalSpace(int space){
		mHorizontalSpace = space;
		return this;
	}
	
	public GridAdapterWrapper setVerticalSpace(int space){
		mVerticalSpace = space;
		return this;
	}
	
	/**
	 * Left and right padding of every row.
	 */
	public GridAdapterWrapper setPadding(int padding){
		mPadding = padding;
		return this;
	}
	
	/**
	 * Top padding of the first row.
	 */
	public GridAdapterWrapper setTopPadding(int padding){
		mTopPadding = padding;
		return this;
	}
	
	/**
	 * A layout whose root (a LinearLayout) holds the cells of a row.
	 */
	public GridAdapterWrapper setGridLayoutId(int layoutId){
		mGridLayoutId = layoutId;
		return this;
	}

	@Override
	public int getCount() {
		final int count = super.getCount();
		return count / mNumColumns + (count % mNumColumns > 0 ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if(convertView == null){
			if(mGridLayoutId != 0){
				row = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(mGridLayoutId, parent, false);
			}else{
				row = new LinearLayout(parent.getContext());
				row.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setOnClickListener(this);
			convertView = row;
		}else{
			row = (LinearLayout)convertView;
		}
		final int count = super.getCount();
		final int lastRow = getCount() - 1;
		row.setPadding(mPadding, position == 0 ? mTopPadding : 0, mPadding, 
				position == lastRow ? 0 : mVerticalSpace);
		final int start = position * mNumColumns;
		for(int i = 0;i < mNumColumns;++i){
			final int itemPos = start + i;
			Cell cell = (Cell)row.getChildAt(i);
			if(cell == null){
				cell = new Cell(parent.getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				lp.leftMargin = i == 0 ? 0 : mHorizontalSpace;
				row.addView(cell, lp);
				cell.setOnClickListener(this);
			}
			if(itemPos < count){
				final int type = super.getItemViewType(itemPos);
				View old = cell.getChildCount() > 0 && cell.mViewType == type ? cell.getChildAt(0) : null;
				View child = super.getView(itemPos, old, cell);
				if(child != old){
					cell.removeAllViews();
					cell.addView(child);
				}
				cell.mViewType = type;
				cell.mPosition = itemPos;
				cell.setVisibility(View.VISIBLE);
			}else{
				cell.mPosition = -1;
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof Cell){
			if(mOnGridItemClickListener != null && ((Cell)v).mPosition >= 0){
				mOnGridItemClickListener.onGridItemClicked(this, ((Cell)v).getChildAt(0), ((Cell)v).mPosition);
			}
		}else{
			if(mOnEmptyClickListener != null){
				mOnEmptyClickListener.onListenCallback(this);
			}
		}
	}
	
	/**
	 * Holds one item view and remembers the wrapped position and view type it shows.
	 */
	private static class Cell extends FrameLayout{
		int mPosition = -1;
		int mViewType = -1;
		
		public Cell(Context context) {
			super(context);
		}
	}
}
