package com.garbenor.socialgov.work.electronic;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.socialgov.table.TableAdapter;
import com.garbenor.socialgov.table.TableBuilder;
import com.garbenor.socialgov.table.TableColumn;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Case statistics table: the unit name on the left, then the statistic columns of the
 * configuration; each cell is filled by the configured row updater.
 */
public class CaseStatisticAdapter extends TableAdapter<Object>{
	
	private Activity mActivity;
	@SuppressWarnings("rawtypes")
	private TableBuilder mBuilder;
	private List<TableColumn> mVisibleColumns = new ArrayList<TableColumn>();
	
	@SuppressWarnings("rawtypes")
	public CaseStatisticAdapter(Activity activity,TableBuilder builder) {
		mActivity = activity;
		mBuilder = builder;
		// Visible columns are taken once here, so a later change to visible is not reflected.
		for(Object o : builder.mColumns){
			TableColumn tc = (TableColumn) o;
			if(tc.visible){
				mVisibleColumns.add(tc);
			}
		}
	}

	@Override
	public int getColumnCount() {
		// Data column indexes are positions in mVisibleColumns, not in builder.mColumns.
		return mVisibleColumns.size();
	}
	
	@Override
	public int getWidth(int column) {
		if(column == -1){
			// A width of 0 hides the name column when it is not shown.
			return mBuilder.mShowNameColumn ? WUtils.dipToPixel(120) : 0;
		}
		return super.getWidth(column);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int row, int column, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflaterUtils.inflate(mActivity, R.layout.common_adapter_table_item);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// The listener is cleared before bindCell, so a reused header cell doesn't keep an earlier
		// sort listener.
		convertView.setOnClickListener(null);
		bindCell(convertView, row, column);
		if(row == -1){
			if(column == -1){
				tv.setText(mBuilder.mNameColumn == null ? "" : mBuilder.mNameColumn.mName);
			}else{
				tv.setText(mVisibleColumns.get(column).mName);
			}
			LayoutInflaterUtils.setTextColor(tv, R.color.gray);
		}else{
			LayoutInflaterUtils.setTextColor(tv, R.color.normal_black);
			// Every data row, including the name column (-1), needs mTableRowUpdater to be set.
			mBuilder.mTableRowUpdater.onUpdateTableRow(column, row, convertView, tv, getItem(row));
		}
		return convertView;
	}
}
