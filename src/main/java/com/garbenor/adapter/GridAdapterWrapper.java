package com.garbenor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garbenor.core.Listener;

import java.util.HashMap;

/**
 * Shows the wrapped adapter's items as a grid: each list row is a horizontal LinearLayout of
 * mColumnNum cells, so item p of the wrapped adapter is in row p / mColumnNum. A tap on a cell
 * reports the wrapped position; a tap on the row beside the cells is an empty click.
 */
public class GridAdapterWrapper extends AdapterWrapper implements View.OnClickListener,View.OnLongClickListener{
	
	public interface OnGridItemClickListener{
		public void onGridItemClicked(GridAdapterWrapper adapter,View view,int position);
	}
	
	/**
	 * Makes the layout of a row.
	 */
	public interface GridLayoutCreator{
		public LinearLayout onCreateGridLayout(ViewGroup parent);
	}
	
	protected int mColumnNum;
	protected int mHorizontalSpace;
	protected int mVerticalSpace;
	protected int mPadding;
	protected boolean mSettedPadding;
	protected int mTopPadding;
	protected boolean mSettedTopPadding;
	protected GridLayoutCreator mGridLayoutCreator;
	protected OnGridItemClickListener mOnGridItemClickListener;
	protected Listener<GridAdapterWrapper> mEmptyClickListener;
	
	/**
	 * The wrapped position each cell view shows now.
	 */
	protected HashMap<View, Integer> mMapViewToPos = new HashMap<View, Integer>();
	
	/**
	 * The wrapped view type of each cell view (placeholders have none).
	 */
	private HashMap<View, Integer> mMapViewToType = new HashMap<View, Integer>();

	public GridAdapterWrapper(ListAdapter adapter,int numColumns) {
		super(adapter);
		// Fewer than one column is raised to one, which also keeps the divisions in getCount from
		// failing.
		mColumnNum = numColumns < 1 ? 1 : numColumns;
	}
	
	public GridAdapterWrapper setOnGridItemClickListener(OnGridItemClickListener listener){
		mOnGridItemClickListener = listener;
		return this;
	}
	
	public GridAdapterWrapper setOnEmptyClickListener(Listener<GridAdapterWrapper> listener){
		mEmptyClickListener = listener;
		return this;
	}
	
	/**
	 * Space between the cells of a row (and the row's side padding unless setPadding).
	 */
	public GridAdapterWrapper setHorizontalSpace(int space){
		mHorizontalSpace = space;
		return this;
	}
	
	/**
	 * Space above each row.
	 */
	public GridAdapterWrapper setVerticalSpace(int space){
		mVerticalSpace = space;
		return this;
	}
	
	/**
	 * Left and right padding of every row.
	 */
	public GridAdapterWrapper setPadding(int padding){
		mPadding = padding;
		mSettedPadding = true;
		return this;
	}
	
	/**
	 * Top padding of the first row, in place of the vertical space.
	 */
	public GridAdapterWrapper setTopPadding(int padding){
		mTopPadding = padding;
		mSettedTopPadding = true;
		return this;
	}
	
	/**
	 * Rows are inflated from a layout whose root is a LinearLayout.
	 */
	public GridAdapterWrapper setGridLayoutId(final int layoutId){
		mGridLayoutCreator = new GridLayoutCreator() {
			@Override
			public LinearLayout onCreateGridLayout(ViewGroup parent) {
				return (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			}
		};
		return this;
	}
	
	@Override
	public int getCount() {
		final int count = super.getCount();
		// Rounds up: 10 items in 3 columns give 4 rows, the last holding one cell.
		return count / mColumnNum + (count % mColumnNum > 0 ? 1 : 0);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, since a row holds no single item.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Every row is the same LinearLayout; the cells' own types are sorted out inside the row.
		return 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are never list items to select; taps come through the cell and row click listeners.
		return false;
	}
	
	/**
	 * Layout params of the cell at the index in its row: equal widths.
	 */
	protected LinearLayout.LayoutParams generateLayoutParams(int index){
		// Width 0 with weight 1 gives every cell an equal share; cells after the first are set
		// apart by the horizontal space.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		if(index > 0){
			lp.leftMargin = mHorizontalSpace;
		}
		return lp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		if(convertView == null){
			if(mGridLayoutCreator == null){
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				// Clickable so that a tap between cells reaches the row's listener.
				row.setClickable(true);
			}else{
				row = mGridLayoutCreator.onCreateGridLayout(parent);
			}
			// The row has no position in the map, so its taps become empty clicks.
			row.setOnClickListener(this);
		}else{
			row = (LinearLayout)convertView;
		}
		final int side = mSettedPadding ? mPadding : mHorizontalSpace;
		// Only the first row may take the top padding; the bottom padding stays as the layout had
		// it.
		row.setPadding(side, position == 0 && mSettedTopPadding ? mTopPadding : mVerticalSpace, 
				side, row.getPaddingBottom());
		final int count = super.getCount();
		// E.g. row 2 with 3 columns shows wrapped items 6, 7 and 8.
		final int start = position * mColumnNum;
		for(int i = 0;i < mColumnNum;++i){
			final int itemPos = start + i;
			View child = row.getChildAt(i);
			if(itemPos < count){
				// A cell of another view type is not handed back for reuse.
				final int type = super.getItemViewType(itemPos);
				Integer childType = child == null ? null : mMapViewToType.get(child);
				// A placeholder has no type, so it is always replaced.
				if(child != null && (childType == null || childType != type)){
					row.removeViewAt(i);
					mMapViewToPos.remove(child);
					mMapViewToType.remove(child);
					child = null;
				}
				View v = super.getView(itemPos, child, row);
				// A new view takes the old cell's index, so the column order stays the same.
				if(v != child){
					if(child != null){
						row.removeViewAt(i);
						mMapViewToPos.remove(child);
						mMapViewToType.remove(child);
					}
					v.setOnClickListener(this);
					// onLongClick returns false, so after a long press the tap still counts as a
					// click.
					v.setOnLongClickListener(this);
					row.addView(v, i, generateLayoutParams(i));
				}
				mMapViewToType.put(v, type);
				v.setVisibility(View.VISIBLE);
				mMapViewToPos.put(v, itemPos);
			}else if(child != null){
				// Cells past the last item are hidden but kept for reuse; INVISIBLE still takes
				// space, so the columns keep their widths.
				child.setVisibility(View.INVISIBLE);
				// The type stays mapped, so this cell can be reused for an item later.
				mMapViewToPos.remove(child);
			}else{
				View empty = new View(parent.getContext());
				empty.setVisibility(View.INVISIBLE);
				// A placeholder holds the column's width; it is in neither map.
				row.addView(empty, i, generateLayoutParams(i));
			}
		}
		return row;
	}

	@Override
	public void onClick(View v) {
		Integer pos = mMapViewToPos.get(v);
		// Cells that show no item, and the row itself, have no position.
		if(pos != null){
			if(mOnGridItemClickListener != null){
				mOnGridItemClickListener.onGridItemClicked(this, v, pos);
			}
		}else if(mEmptyClickListener != null){
			mEmptyClickListener.onListenCallback(this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
