package com.garbenor.socialgov.table;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.waiqing.ui.a.table.TableRowUpdater;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Table configuration: data address and data class, the name column on the left, the data columns,
 * how each cell is filled, and title, date bar and paging. Each setter returns the builder, so
 * calls can be chained.
 */
public class TableBuilder<T> {
	
	/**
	 * Text of the top left cell.
	 */
	public interface TableTitleProvider{
		public CharSequence getTitle(Activity activity);
	}
	
	/**
	 * Called after a header cell (row -1) is drawn; its style can be changed.
	 */
	public interface TableHeaderUpdater{
		public void onUpdateTableHeader(int column, View cell, TextView textView, Object data);
	}
	
	public String mUrl;
	public Class<T> mItemClass;
	public String mTitle;
	public String mNoResultText;
	public boolean mShowNameColumn;
	public TableColumn mNameColumn;
	public List<TableColumn> mColumns = new ArrayList<TableColumn>();
	/**
	 * 0 sizes the column to its content.
	 */
	public int mColumnWidth;
	/**
	 * When true the table has one more row at its end, and scrolling to it loads the next page.
	 */
	public boolean mLoadMore;
	public ChooseYMDateBar mChooseDateBar;
	public TableTitleProvider mTableTitleProvider;
	public TableHeaderUpdater mTableHeaderUpdater;
	@SuppressWarnings("rawtypes")
	public TableRowUpdater mTableRowUpdater;
	
	/**
	 * The address and item class are fixed here; the rest comes through setters or the public
	 * fields.
	 */
	public TableBuilder(String url,Class<T> itemClass) {
		mUrl = url;
		mItemClass = itemClass;
	}
	
	public TableBuilder<T> setNoResult(String noResultText){
		mNoResultText = noResultText;
		return this;
	}
	
	public TableBuilder<T> setShowNameColumn(boolean show){
		mShowNameColumn = show;
		return this;
	}
	
	public TableBuilder<T> setNameColumn(ColumnTitle column){
		mNameColumn = column;
		// Setting the name column also turns it on.
		mShowNameColumn = true;
		return this;
	}
	
	public TableBuilder<T> addColumn(int nameResId){
		mColumns.add(new TableColumn(nameResId));
		return this;
	}
	
	/**
	 * The top left cell shows the date chosen on the date bar.
	 */
	public TableBuilder<T> setTitleDateFormat(final SimpleDateFormat format){
		mTableTitleProvider = new TableTitleProvider() {
			@Override
			public CharSequence getTitle(Activity activity) {
				// The activity must be a TableBaseActivity, or the cast throws.
				ChooseYMDateBar bar = ((TableBaseActivity) activity).getDateBar();
				if(bar == null){
					// Without a date bar the cell falls back to the name column's title, or to
					// empty.
					return mNameColumn == null ? "" : mNameColumn.mName;
				}
				return DateFormatUtils.format(bar.getChooseTime(), format);
			}
		};
		return this;
	}
	
	public TableBuilder<T> setRowUpdater(TableRowUpdater<?> updater){
		mTableRowUpdater = updater;
		return this;
	}
	
	/**
	 * With two or more data columns the columns are laid out side by side at equal widths; with
	 * one, the name column takes a third and the data column two thirds.
	 */
	public boolean isMultiColumn(){
		int count = 0;
		for(TableColumn tc : mColumns){
			// Hidden columns don't count. Three columns with one hidden give 2, which is
			// multi-column.
			if(tc.visible){
				++count;
			}
		}
		return count > 1;
	}
}
