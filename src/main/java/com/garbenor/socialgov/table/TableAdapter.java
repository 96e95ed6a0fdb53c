package com.garbenor.socialgov.table;

import android.util.SparseArray;
import android.view.View;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Table data: one row per record. Row -1 is the header, column -1 the name column on the left. A
 * column with a comparator sorts when its header is tapped, and sorts the other way on a second
 * tap.
 */
public abstract class TableAdapter<T> extends BaseTableAdapter{
	
	protected List<T> mItems = new ArrayList<T>();
	
	@SuppressWarnings("rawtypes")
	private SparseArray<Comparator> mColumnComparators = new SparseArray<Comparator>();
	/**
	 * -1 means no column is sorted. replaceAll resets it; addAll keeps it, and the added items are
	 * not sorted.
	 */
	private int mSortColumn = -1;
	private boolean mSortDesc;
	
	public T getItem(int row){
		return mItems.get(row);
	}
	
	public void clear(){
		mItems.clear();
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	public void addAll(Collection<?> items){
		// The cast is unchecked, so the elements must really be T.
		mItems.addAll((Collection<T>) items);
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("unchecked")
	public void replaceAll(Collection<?> items){
		mItems.clear();
		mItems.addAll((Collection<T>) items);
		mSortColumn = -1;
		notifyDataSetChanged();
	}
	
	@SuppressWarnings("rawtypes")
	public void setColumnComparator(int column,Comparator comparator){
		mColumnComparators.put(column, comparator);
	}

	@Override
	public int getRowCount() {
		return mItems.size();
	}
	
	@Override
	public int getItemViewType(int row, int column) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getHeight(int row) {
		return WUtils.dipToPixel(44);
	}
	
	@Override
	public int getWidth(int column) {
		return WUtils.dipToPixel(90);
	}
	
	/**
	 * Called before each cell is drawn: the header cell of a sortable column sorts by that column
	 * on a tap.
	 */
	public void bindCell(View cell,int row,final int column){
		// Only header cells of data columns that have a comparator sort; the name column (-1)
		// never does. A reused cell keeps an earlier listener unless the caller clears it first.
		if(row == -1 && column >= 0 && mColumnComparators.get(column) != null){
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sortByColumn(column);
				}
			});
		}
	}
	
	@SuppressWarnings("unchecked")
	private void sortByColumn(int column){
		// The first tap on a column sorts ascending and a second tap on the same column sorts
		// descending. Tapping another column starts ascending again.
		mSortDesc = mSortColumn == column ? !mSortDesc : false;
		mSortColumn = column;
		Comparator<T> comparator = mColumnComparators.get(column);
		// The sort is in place on mItems, so getItem(row) follows the new order.
		Collections.sort(mItems, mSortDesc ? Collections.reverseOrder(comparator) : comparator);
		notifyDataSetChanged();
	}
}
