/*
 * Renders a yes/no row for an info item, showing its name and two options, tvYes and tvNo, of
 * which exactly one is selected. Yes is selected only when the item's found result has id "1"; a
 * missing result or any other id selects No. Click handling belongs to the listener passed in,
 * which is attached once when a row view is inflated. Each getView tags both options with the
 * current item, so that listener can tell which item was tapped after views are recycled.
 */
package com.garbenor.infoitem.viewprovider;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.garbenor.infoitem.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;

@SuppressWarnings("rawtypes")
public class CheckViewProvider implements FillItemViewProvider{
	
	OnClickListener mOnClickListener;
	
	public CheckViewProvider(OnClickListener onClickListener) {
		super();
		mOnClickListener = onClickListener;
	}

	@Override
	public View getView(int position, InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.infoitem_layout_check);
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			holder.findView(R.id.tvYes).setOnClickListener(mOnClickListener);
			holder.findView(R.id.tvNo).setOnClickListener(mOnClickListener);
		}
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		holder.setText(R.id.tvName, item.mName);
		DataContext dc = item.mFindResult;
		// For example, id "0", id null or no result at all all give false and select No.
		boolean result = dc != null && "1".equals(dc.id);
		holder.findView(R.id.tvYes).setSelected(result);
		holder.findView(R.id.tvNo).setSelected(!result);
		holder.findView(R.id.tvYes).setTag(item);
		holder.findView(R.id.tvNo).setTag(item);
		return convertView;
	}

}
