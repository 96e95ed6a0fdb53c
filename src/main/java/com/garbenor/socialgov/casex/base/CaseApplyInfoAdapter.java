/*
 * Single-view section adapter showing a case application. setData either hides the section for
 * null, or shows it and fills a nested list with one info item per field read from the
 * CaseApplyInfo. getInfoItem pairs each field with an icon from findFieldIcon and gives the time
 * field a case-specific displayer.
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

public class CaseApplyInfoAdapter extends HideableAdapter{
	
	View mContentView;
	public CaseApplyInfoAdapter(Context context){
		mContentView = SystemUtils.inflate(context, R.layout.case_apply_info_adapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every position returns the same inflated view, so the section is one block.
		return mContentView;
	}
	
	public void setData(CaseApplyInfo caseapply){
		if(caseapply != null){
			
			setIsShow(true);
			
			LinearListView lv = SimpleViewHolder.get(mContentView).findView(R.id.lvInfo);
			InfoItemAdapter adapter = (InfoItemAdapter)lv.getAdapter();
			// The nested adapter is created on first use and reused, so later calls only replace
			// its items.
			if(adapter == null){
				adapter = new InfoItemAdapter();
				adapter.setDefaultViewProvider(new FieldInfoItemViewProvider());
				lv.setAdapter(adapter);
			}
			
			List<FieldItem> listField = FieldUtils.getFieldItem(caseapply);
			adapter.replaceAll(getInfoItem(listField));
		}else{
			setIsShow(false);
		}
	}
	
	public static List<InfoItemAdapter.InfoItem> getInfoItem(List<FieldItem> listField){
		List<InfoItemAdapter.InfoItem> liItem = new ArrayList<>();
		// Unlike CaseBaseAdapter.getInfoItem, empty fields are kept here.
		for(FieldItem fi : listField){
			
			InfoItemAdapter.InfoItem item = FieldInfoItemBuilder.createInfoItem(fi, findFieldIcon(fi));
			liItem.add(item);
			
			// The displayer is set after the item is built, replacing any displayer createInfoItem
			// assigned.
			if(fi.isField("time")){
				item.mDisplayer = new CaseTimeDisplayer();
			}
		}
		return liItem;
	}
	
	/**
	 * Matches on exact field names; any other name, such as "title", returns 0.
	 */
	public static int findFieldIcon(FieldItem fi){
		if("type".equals(fi.fieldName)){
			return R.drawable.case_ic_type;
		}else if("source_name".equals(fi.fieldName)){
			return R.drawable.case_ic_source;
		}else if("grid_name".equals(fi.fieldName)){
			return R.drawable.case_ic_grid;
		}else if("user_name".equals(fi.fieldName)){
			return R.drawable.case_ic_name;
		}else if("phone".equals(fi.fieldName)){
			return R.drawable.case_ic_phone;
		}else if("time".equals(fi.fieldName)){
			return R.drawable.case_ic_totaltime;
		}else if("location".equals(fi.fieldName)){
			return R.drawable.case_ic_site;
		}else if("describe".equals(fi.fieldName)){
			return R.drawable.case_ic_describe;
		}
		return 0;
	}
}
