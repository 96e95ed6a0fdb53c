/*
 * Builds and styles the cells of a table, where row or column -1 marks a header cell. getView
 * recycles convertView and always passes through updateView, which subclasses may override to
 * restyle cells.
 */
package com.garbenor.waiqing.ui.daka;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.daka.R;
import com.garbenor.utils.SystemUtils;

public class BaseTableAdapterViewProvider{
	
	private View.OnClickListener listener;
	
	public BaseTableAdapterViewProvider(View.OnClickListener listener){
		this.listener = listener;
	}
	
	public View getView(int row,int column, View convertView, ViewGroup parent) {
		// The layout is inflated and the listener attached only for a new view; recycled views
		// keep the listener they already have.
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.daka_adapter_table);
			convertView.setOnClickListener(listener);
		}
		updateView(row,column,convertView);
		return convertView;
	}

	protected void updateView(int row,int column,View convertView){
		View viewRightLine 		= convertView.findViewById(R.id.viewRightLine);
		View viewBottomColor 	= convertView.findViewById(R.id.viewBottomLine);
		TextView tv		= (TextView) convertView.findViewById(R.id.tv);
		
		SystemUtils.setTextColorResId(tv, R.color.gray);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Header cells differ from body cells: (-1, 2) shows the bottom line and hides the right
		// line; (-1, -1) shows both; (0, 0) shows neither.
		if(row == -1){
			viewBottomColor.setVisibility(View.VISIBLE);
		}else{
			viewBottomColor.setVisibility(View.GONE);
		}
		if(column == -1){
			viewRightLine.setVisibility(View.VISIBLE);
		}else{
			viewRightLine.setVisibility(View.GONE);
		}
		// A cell in the header row or header column gets the header background; every other cell
		// gets opaque white.
		if(row == -1 || column == -1){
			convertView.setBackgroundColor(0xfff7f7f7);
		}else{
			convertView.setBackgroundColor(0xffffffff);
		}
		// Each bind re-enables the view, so a recycled view never keeps a disabled state from an
		// earlier bind.
		convertView.setEnabled(true);
	}
}
