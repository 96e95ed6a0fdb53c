/*
 * A ListView adapter for a sheet form. It keeps the full item list and a shown list that is
 * rebuilt on every notifyDataSetChanged. Positions, counts and views use the shown list, while
 * detail loading, validation, emptiness checks and http params walk the full list. After each
 * rebuild, the owning activity is told to update its submit button if it still exists.
 */
package com.garbenor.tlib.sheet;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenor.adapter.StickyHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SheetViewAdapter extends BaseAdapter implements StickyHeader{

	/**
	 * A weak reference does not keep the activity reachable; when it has been collected, the
	 * button update is skipped.
	 */
	private WeakReference<BaseSheetActivity> mActivityRef;
	private List<BaseSheetItem> mItems;
	private List<BaseSheetItem> mShowItems;
	
	public SheetViewAdapter(BaseSheetActivity form){
		mActivityRef = new WeakReference<BaseSheetActivity>(form);
		mItems = new ArrayList<BaseSheetItem>();
		mShowItems = new ArrayList<BaseSheetItem>();		
	}
	
	/**
	 * Each item is bound to this adapter, and the shown list is rebuilt by notifyDataSetChanged.
	 */
	public void replaceAll(List<BaseSheetItem> items){
		mItems.clear();
		mShowItems.clear();
		if(items != null){			
			mItems.addAll(items);			
		}
		for(BaseSheetItem item:mItems){
			item.setAdapter(this);
		}	
		notifyDataSetChanged();
	}
	
	public List<BaseSheetItem> getItemList(){
		return mItems;
	}
	
	public BaseSheetItem findSheetItem(String name){
		if(TextUtils.isEmpty(name)){
			return null;
		}				
		// Group children exist only in the shown list, so they are found only after a rebuild.
		for(BaseSheetItem item:mShowItems){
			if(TextUtils.equals(name, item.getModelName())){				
				return item;
			}
		}			
		for(BaseSheetItem item:mItems){
			if(TextUtils.equals(name, item.getModelName())){				
				return item;
			}
		}				
		return null;
	}
	
	@Override
	public void notifyDataSetChanged() {
		mShowItems.clear();
		for(BaseSheetItem item:mItems){
			if(item instanceof GroupSheetItem){
				// A group's children are added first; the group itself then goes through the
				// checks below, so if shown it comes after them.
				mShowItems.addAll(((GroupSheetItem) item).getAllSheetItems());
			}
			if(SheetItemManager.TYPE_LINE.equals(item.getModelType())){
				mShowItems.add(item);
			}else{
				// Hidden items are left out and their data cleared, so buildHttpParams sends empty
				// values for them.
				if(item.isHideItem()){
					item.setValue("");
					item.setShowValue("");
				}else{
					mShowItems.add(item);
				}
			}			
		}				
		super.notifyDataSetChanged();
		BaseSheetActivity form = mActivityRef.get();
		if(form != null){
			form.updateSubmitButton();
		}
	}

	@Override
	public int getCount() {
		return mShowItems.size();
	}

	@Override
	public Object getItem(int position) {		
		return mShowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseSheetItem item = (BaseSheetItem) getItem(position);
		// Items that hold their own view always use it; other rows reuse convertView, which
		// matches the item class through its view type.
		if(item.isHoldView()){
			convertView = item.getItemView();
		}else{
			if(convertView == null){
				convertView = item.createItemView(parent.getContext());
			}
		}		
		convertView.setTag(item);
		item.updateView(convertView, this);
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// This is the number of distinct registered classes, 16 for the built-in types.
		return SheetItemManager.getInstance().getViewTypeCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		BaseSheetItem item = (BaseSheetItem) getItem(position);
		return SheetItemManager.getInstance().getItemViewType(item);
	}

	public void setDetail(JSONObject jsonObject){
		if(jsonObject != null){
			for(BaseSheetItem item:mItems){
				item.setDetail(jsonObject);
			}					
			notifyDataSetChanged();
		}	
	}
	
	public boolean isAllItemEmpty(){				
		for(BaseSheetItem item:mItems){
			String type = item.getModelType();
			if(!SheetItemManager.TYPE_LINE.equals(type) && !SheetItemManager.TYPE_DIVIDER.equals(type)
						&& !SheetItemManager.TYPE_CHECKBOX.equals(type)){	
				if(!item.isEmpty()){
					return false;
				}
			}		
		}	
		return true;
	}
	
	public boolean checkSheetItemListValue(boolean showToast){			
		for(BaseSheetItem item:mItems){
			if(!item.checkValue(showToast)){
				return false;
			}
		}						
		return true;
	}
	
	public HashMap<String, String> buildHttpParams(){
		boolean canBuild = true;
		HashMap<String, String> params = new HashMap<String, String>();
		for(BaseSheetItem item:mItems){
			// Only items without a group name add params; the first item that returns false stops
			// the loop and null is returned.
			if(TextUtils.isEmpty(item.getModelGroupName()) && !item.buildHttpParams(params)){
				canBuild = false;
				break;
			}
		}
		if(canBuild){								
			return params;
		}else{
			return null;
		}	
	}
	@Override
	public boolean isItemViewTypeSticky(int section) {
		// Here section is a view-type index, sticky only when it is LineSheetItem's index (3 with
		// the built-in types).
		if(TextUtils.equals(LineSheetItem.class.getName(), SheetItemManager.getInstance().getItemClass(section))){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public View getStickyHeaderView(View convertView, int section,
			int position, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
	
}
