/*
 * Shows case-centre entries, each with its title, an optional notice-count badge and an optional
 * add control. The container background reflects whether the item is forbidden. The adapter itself
 * is the add control's click listener and finds the clicked item through the view's tag. It opens
 * the item's add screen only when the item is not forbidden.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CaseCentreAdapter extends SetBaseAdapter<CaseCentreItem> implements View.OnClickListener{
	
	private int mLayoutId;
	public ListAdapter mListAdapter;
	
	public CaseCentreAdapter(int layoutId) {
		mLayoutId = layoutId;
	}
	
	@Override
	public <T extends CaseCentreItem> void replaceAll(Collection<T> collection) {
		List<CaseCentreItem> list = new ArrayList<>();
		if(collection != null){
			for(T item : collection){
				list.add(item);
			}
		}
		super.replaceAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(parent.getContext(), mLayoutId, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		CaseCentreItem item = (CaseCentreItem) getItem(position);
		// Optional views are looked up on each bind and skipped when absent, so layouts without a
		// container, badge or add control still bind.
		View containerView = convertView.findViewById(R.id.ll_container);
		if(containerView != null){
			containerView.setBackgroundResource(item.mIsForbid?R.drawable.xunfang_shape_work_bg_p:R.drawable.xunfang_shape_work_bg);
		}
		holder.textView.setText(item.mTitle);
		if(holder.tvNotice != null){
			// A count of zero or below hides the badge; a count of 3 shows the text "3".
			if(item.mNoticeNum > 0){
				holder.tvNotice.setVisibility(View.VISIBLE);
				holder.tvNotice.setText(String.valueOf(item.mNoticeNum));
			}else{
				holder.tvNotice.setVisibility(View.GONE);
			}
		}
		if(holder.addView != null){
			if(item.mIsShowAdd){
				holder.addView.setVisibility(View.VISIBLE);
				// The tag is set again on every bind because recycled rows show different items,
				// and onClick reads it.
				holder.addView.setTag(item);
				holder.addView.setOnClickListener(this);
			}else{
				holder.addView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof CaseCentreItem){
			final CaseCentreItem item = (CaseCentreItem) tag;
			if(!item.mIsForbid){
				// Casts the view's context to Activity, so the row must have been inflated from an
				// Activity context.
				item.lunchAddActivity((Activity) v.getContext());
			}
		}
	}

	class ViewHolder{
		
		public boolean isShowAdd;
		public View addView;
		public TextView textView;
		public TextView tvNotice;
		
		public ViewHolder(View convertView) {
			textView = (TextView) convertView.findViewById(R.id.tv);
			addView = convertView.findViewById(R.id.ll_case_centre_add);
			tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
		}
	}
}
