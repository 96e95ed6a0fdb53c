/*
 * Single-view adapter that shows a case's invalidation details. The one content view is inflated
 * in the constructor and returned for every position. setData hides the section for null input.
 * Otherwise it turns the annotated fields of CaseInvalidInfo into rows of an inner list.
 */
package com.garbenor.socialgov.casex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.HideableAdapter;
import com.garbenor.field.FieldItem;
import com.garbenor.field.FieldUtils;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.field.FieldInfoItemBuilder;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CaseInvalidAdapter extends HideableAdapter{

	View mContentView;
    
	public CaseInvalidAdapter(Context context) {
		mContentView = SystemUtils.inflate(context, R.layout.case_book_invalid_adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mContentView;
	}

	/**
	 * Null hides the section. Otherwise the section is shown and its rows are rebuilt.
	 */
	public void setData(CaseInvalidInfo invalidInfo){
		if(null != invalidInfo){
			setIsShow(true);
			SimpleViewHolder svh = SimpleViewHolder.get(mContentView);
			LinearListView llv = (LinearListView) svh.findView(R.id.lvInfo);
			
			// The inner adapter is created on the first non-null call and reused afterwards, so
			// replaceAll swaps in the new rows.
			InfoItemAdapter itemAdapter = (InfoItemAdapter) llv.getAdapter();
			if(null == itemAdapter){
				itemAdapter = new InfoItemAdapter();
				itemAdapter.setDefaultViewProvider(new FieldInfoItemViewProvider());
				llv.setAdapter(itemAdapter);
			}
			itemAdapter.replaceAll(getInfoItem(FieldUtils.getFieldItem(invalidInfo)));
		}else{
			setIsShow(false);
		}
	}
	
	/**
	 * Skips empty field items. For example, three fields with a blank approver produce two rows,
	 * in the order of the input list.
	 */
	public static List<InfoItemAdapter.InfoItem> getInfoItem(List<FieldItem> fieldItemList){
		List<InfoItemAdapter.InfoItem> arrayList = new ArrayList<InfoItemAdapter.InfoItem>();
		for(FieldItem item : fieldItemList){
			if(item.isEmpty()){
				continue;
			}
			InfoItemAdapter.InfoItem infoItem = FieldInfoItemBuilder.createInfoItem(item, 0);
			arrayList.add(infoItem);
		}
		return arrayList;
	}
	
}
