/*
 * Sets up a statistics table whose rows come from "/task/statistics/appList". createTable builds a
 * TableBuilder with a name column plus five titled columns and registers this object as its row
 * updater. For each cell, the table then calls onUpdateTableRow, which casts the row object to
 * CaseStatisticItem and hands it to bindCell to pick the text by column index.
 */
package com.garbenor.socialgov.work.electronic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.table.BaseTableItem;
import com.garbenor.socialgov.table.TableBaseActivity;
import com.garbenor.socialgov.table.TableBuilder;
import com.garbenor.socialgov.table.TableConfigProvider;
import com.garbenor.socialgov.table.ColumnTitle;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.ui.a.table.TableRowUpdater;
import com.garbenor.waiqing.utils.WUtils;

public class CaseStatisticConfiguration implements TableConfigProvider<CaseStatisticConfiguration.CaseStatisticItem>,TableRowUpdater{

	private Activity mActivity;
	
	@Override
	public TableBuilder<CaseStatisticItem> createTable(TableBaseActivity activity) {
		mActivity = activity;
		TableBuilder<CaseStatisticItem> tb = new TableBuilder<CaseStatisticConfiguration.CaseStatisticItem>(
				"/task/statistics/appList" ,CaseStatisticItem.class)
						.setShowNameColumn(true)
						.setNameColumn(new ColumnTitle(R.string.case_statistics_table_title1))
						.setNoResult(WUtils.buildNoResult(activity.getString(R.string.no_result_suffix)))
						.addColumn(R.string.case_statistics_table_title2)
						.addColumn(R.string.case_statistics_table_title3)
						.addColumn(R.string.case_statistics_table_title4)
						.addColumn(R.string.case_statistics_table_title5)
						.addColumn(R.string.case_statistics_table_title6)
						;
		// Registers this object so the table routes cell filling through onUpdateTableRow and
		// bindCell.
		tb.setRowUpdater(this);
		return tb;
	}
	
	public static class CaseStatisticItem extends BaseTableItem{
		public CaseStatisticItem(String id) {
			super(id);
		}
		@JsonAnnotation(jsonKey="name,buildingName")
		public String name;
		public String total_num;
		public String accept_num;
		public String accept_rate;
		public String case_num;
		public String case_rete;
		public String level_num;
		public String report_num;
	}
	

	/**
	 * Column -1 is the name column and columns 0 to 4 map in order to total_num, accept_num,
	 * accept_rate, case_num and case_rete, which matches the five addColumn calls. Any other index
	 * gets empty text, so column 5 shows "".
	 */
	public void bindCell(int column,int row,View convertView,TextView textView,CaseStatisticItem data) {
		// column -1 is the name column
		if(column == -1){
			textView.setText(data.name);
		}else if(column == 0){
			textView.setText(data.total_num);
		}else if(column == 1){
			textView.setText(data.accept_num);
		}else if(column == 2){
			textView.setText(data.accept_rate);
		}else if(column == 3){
			textView.setText(data.case_num);
		}else if(column == 4){
			textView.setText(data.case_rete);
		} else {
			textView.setText("");
		}
	}

	@Override
	public void onUpdateTableRow(int column, int row, View cell, TextView textView, Object object) {
		// The cast throws ClassCastException if the table passes a row object that is not a
		// CaseStatisticItem.
		bindCell(column, row, cell, textView, (CaseStatisticItem) object);
	}


}
