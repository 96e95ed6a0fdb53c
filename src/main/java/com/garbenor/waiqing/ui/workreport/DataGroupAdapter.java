/*
 * Single-row adapter that shows another adapter's rows in an embedded list, so a whole group sits
 * as one item in an outer list. The row view is inflated once in the constructor with its title
 * hidden, and getView always returns that same view whatever the position or convertView.
 */
package com.garbenor.waiqing.ui.workreport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.utils.SystemUtils;
import com.garbenor.work_report.R;

public class DataGroupAdapter extends HideableAdapter {
	private View mConvertView;

	public DataGroupAdapter(Context context,BaseAdapter adapter){		
		mConvertView = SystemUtils.inflate(context, R.layout.workreport_adapter_workergroup);
		mConvertView.findViewById(R.id.tvTitle).setVisibility(View.GONE);
		
		ListView listView = (ListView) mConvertView.findViewById(R.id.lvWorker);
		listView.setDivider(context.getResources().getDrawable(R.drawable.report_data_line));
		listView.setAdapter(adapter);	
		listView.setFocusable(false);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mConvertView;
	}

}
