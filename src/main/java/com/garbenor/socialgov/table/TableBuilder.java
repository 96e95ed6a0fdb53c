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
 * 表格配置：数据地址和数据类、左侧名称列、各数据列、每格的填写方式，以及标题、日期条、翻页。
 * 每个设置方法都返回自己，可以连写。
 */
public class TableBuilder<T> {
	
	/**
	 * 左上角格子的文字。
	 */
	public interface TableTitleProvider{
		public CharSequence getTitle(Activity activity);
	}
	
	/**
	 * 表头格子（行号 -1）画好后调用，可以改它的样式。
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
	 * 为 0 时按列内容自适应。
	 */
	public int mColumnWidth;
	/**
	 * 为 true 时表格末尾多一行，滚动到它时加载下一页。
	 */
	public boolean mLoadMore;
	public ChooseYMDateBar mChooseDateBar;
	public TableTitleProvider mTableTitleProvider;
	public TableHeaderUpdater mTableHeaderUpdater;
	@SuppressWarnings("rawtypes")
	public TableRowUpdater mTableRowUpdater;
	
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
		mShowNameColumn = true;
		return this;
	}
	
	public TableBuilder<T> addColumn(int nameResId){
		mColumns.add(new TableColumn(nameResId));
		return this;
	}
	
	/**
	 * 左上角显示日期条当前选的日期。
	 */
	public TableBuilder<T> setTitleDateFormat(final SimpleDateFormat format){
		mTableTitleProvider = new TableTitleProvider() {
			@Override
			public CharSequence getTitle(Activity activity) {
				ChooseYMDateBar bar = ((TableBaseActivity) activity).getDateBar();
				if(bar == null){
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
	 * 有两列以上数据时各列等宽横排；只有一列时名称列占三分之一、数据列占三分之二。
	 */
	public boolean isMultiColumn(){
		int count = 0;
		for(TableColumn tc : mColumns){
			if(tc.visible){
				++count;
			}
		}
		return count > 1;
	}
}
