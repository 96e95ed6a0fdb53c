/*
 * Inflates a fixed row layout and builds each row's holder by reflection from the given holder
 * class, reusing it through the view tag. Every bound row passes its item to the holder's update.
 */
package com.garbenor.waiqing.xunfang.casex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;

public class BaseListViewAdapter extends SetBaseAdapter<Object>{
	
	private int mListLayoutId;
	private Class<? extends BaseListViewHolder> mListViewHolderClass;
	
	public BaseListViewAdapter(int listLayoutId,Class<? extends BaseListViewHolder> listViewHolderClass) {
		mListLayoutId = listLayoutId;
		mListViewHolderClass = listViewHolderClass;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseListViewHolder holder = null;
		// The holder class needs a public constructor taking a View. If construction fails, the
		// row gets no tag, so it is never updated, even when recycled.
		if(convertView == null){
			Context context = parent.getContext();
			convertView = View.inflate(context, mListLayoutId, null);
			try {
				holder = mListViewHolderClass.getConstructor(new Class<?>[] {View.class}).newInstance(new Object[] {convertView});
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			holder = (BaseListViewHolder) convertView.getTag();
		}
		if(holder != null){
			holder.update(getItem(position));
		}
		return convertView;
	}
	
}
