// Stand-in for TableFixHeaders' BaseTableAdapter (com.inqbarna.tablefixheaders.adapters): the data for a
// table whose header row is row -1 and header column is column -1, with data-set observers.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTableAdapter {

	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	public abstract int getRowCount();

	public abstract int getColumnCount();

	/** row -1 is the header row and column -1 the header column. */
	public abstract View getView(int row, int column, View convertView, ViewGroup parent);

	public abstract int getWidth(int column);

	public abstract int getHeight(int row);

	public abstract int getItemViewType(int row, int column);

	public abstract int getViewTypeCount();

	public abstract Object getItem(int row);

	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * The library also has notifyDataSetInvalidated, which this stub lacks.
	 */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}
}
