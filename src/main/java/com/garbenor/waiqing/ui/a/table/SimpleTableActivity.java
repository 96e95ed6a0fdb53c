/*
 * Shows a table screen whose URL, item class, columns, widths, title and row binding come from a
 * TableConfiguration supplied by a TableConfigurationCreator plugin. onInit stores the
 * configuration, and onCreate and onCreateChooseDateBar read it, so they depend on onInit having
 * run first. onCreate registers a list request runner keyed by the URL and hands the URL, the
 * table adapter and the no-result text to setSimpleInfo.
 */
package com.garbenor.waiqing.ui.a.table;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

public class SimpleTableActivity extends TableBaseActivity{
	
	private TableConfiguration<Object> mConfiguration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mEventManager.registerEventRunner(mConfiguration.mUrl, new SimpleGetListRunner(mConfiguration.mUrl,mConfiguration.mItemClass));
		setSimpleInfo(mConfiguration.mUrl, new SimpleTableAdapter(), 
				mConfiguration.mNoResultText);
	}
	
	@Override
	protected void onInit() {
		super.onInit();
		
		mConfiguration = onCreateTableConfiguration();
		// With no title provider configured, a default date format is applied through
		// setDateFormat.
		if(mConfiguration.mTableTitleProvider == null){
			mConfiguration.setDateFormat(DateFormatUtils.getMd());
		}
	}
	
	@Override
	protected ChooseYMDateBar onCreateChooseDateBar() {
		
		return mConfiguration.mChooseDateBar;
	}
	
	protected TableConfiguration onCreateTableConfiguration(){
		
		return WUtils.getSinglePlugin(this, TableConfigurationCreator.class).onCreateTableConfiguration(this);
	}

	private class SimpleTableAdapter extends TableSetAdapter<Object>{

		public SimpleTableAdapter() {
			// The index advances for every column, with or without a comparator, so comparator
			// indexes match positions in mColumns.
			int column = 0;
			for(Column c : mConfiguration.mColumns){
				if(c.mComparator != null){
					registerColumnComparator(column, c.mComparator);
				}
				column ++;
			}
		}
		
		@Override
		public int getColumnCount() {
			
			return mConfiguration.mColumns.size();
		}
		@Override
		public int getWidth(int column) {
			// A positive configured width applies to every column, including the first fixed
			// column.
			if(mConfiguration.mColumnWidth > 0){
				return mConfiguration.mColumnWidth;
			}
			return super.getWidth(column);
		}
		
		@Override
		public View getView(int row, int column, View convertView, ViewGroup parent) {
			
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.common_adapter_table_item);
			}
			TextView tv = (TextView)convertView.findViewById(R.id.tv);
			// Text size, color and click listener are reset each time because a reused cell may
			// still carry settings from the row updater.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			SystemUtils.setTextColorResId(tv, R.color.gray);
			convertView.setOnClickListener(null);
			updateCommonUI(convertView, row, column);
			// Row -1 is the header row and column -1 the fixed first column, so their shared
			// corner cell shows the table title.
			if(row == -1){
				if(column == -1){
					tv.setText(mConfiguration.mTableTitleProvider.getTableTitle(SimpleTableActivity.this));
				}else{
					tv.setText(mConfiguration.mColumns.get(column).mName);
				}
			}else{
				Object item = getItem(row);
				mConfiguration.mTableRowUpdater.onUpdateTableRow(column, row, convertView, tv, item);
			}
			return convertView;
		}
	}
}
