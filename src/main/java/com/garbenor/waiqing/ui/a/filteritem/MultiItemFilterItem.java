package com.garbenor.waiqing.ui.a.filteritem;

import android.text.TextUtils;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Condition of several fixed options (single choice); the chosen option's id is sent under the
 * condition id; with "全部" the value of setAllDefaultValue is sent (nothing when not set).
 */
public class MultiItemFilterItem extends FilterItem{
	
	private List<InfoItem> mInfoItems = new ArrayList<InfoItem>();
	private boolean mAddAll = true;
	private String mAllDefaultValue;
	/**
	 * Column count of the option grid, 3 unless set.
	 */
	private int mColumnNum = 3;

	public MultiItemFilterItem(String id) {
		super(id);
	}
	
	public MultiItemFilterItem(String id,int nameResId) {
		super(id, WUtils.getString(nameResId));
	}
	
	public MultiItemFilterItem(String id,String name) {
		super(id, name);
	}
	
	public MultiItemFilterItem addInfoItem(String id,int nameResId){
		return addInfoItem(InfoItem.build(id, WUtils.getString(nameResId)));
	}
	
	public MultiItemFilterItem addInfoItem(String id,String name){
		return addInfoItem(InfoItem.build(id, name));
	}
	
	public MultiItemFilterItem addInfoItem(InfoItem item){
		mInfoItems.add(item);
		return this;
	}
	
	public List<InfoItem> getInfoItems(){
		return mInfoItems;
	}
	
	protected void clearInfoItems(){
		mInfoItems.clear();
	}
	
	/**
	 * Whether "全部" goes before the options.
	 */
	public MultiItemFilterItem setAddAll(boolean addAll){
		mAddAll = addAll;
		return this;
	}
	
	/**
	 * Value sent when "全部" (no option) is chosen.
	 */
	public MultiItemFilterItem setAllDefaultValue(String value){
		mAllDefaultValue = value;
		return this;
	}
	
	public MultiItemFilterItem setColumnNum(int columnNum){
		mColumnNum = columnNum;
		return this;
	}
	
	public int getColumnNum(){
		return mColumnNum;
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle findStyle, InfoItemAdapter adapter) {
		List<InfoItem> items = new ArrayList<InfoItem>();
		// "全部" goes first, so option positions shift by one while mAddAll is true.
		if(mAddAll){
			items.add(createDefaultAllItem());
		}
		items.addAll(mInfoItems);
		// The FindStyle may lay the items out itself. Only when it returns false are they added to
		// the adapter as a plain list.
		if(!findStyle.onBuildMultiItem(this, adapter, items)){
			adapter.addAll(items);
		}
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		DataContext dataContext = getCurrentFilterData();
		// A missing choice or an empty id counts as "全部". The default is sent, or the key is left
		// out when no default was set.
		if(dataContext != null && !TextUtils.isEmpty(dataContext.getId())){
			param.put(getId(), dataContext.getId());
		}else if(mAllDefaultValue != null){
			param.put(getId(), mAllDefaultValue);
		}
	}
	
	@Override
	protected DataContext onBuildFilterData(HashMap<String, String> param) {
		String value = param.get(getId());
		// A value equal to the "全部" default restores as no choice. So does a value matching no
		// option, and an option whose id equals the default.
		if(!TextUtils.isEmpty(value) && !value.equals(mAllDefaultValue)){
			for(InfoItem item : mInfoItems){
				if(value.equals(item.getId())){
					// The name is kept as a String, and a null name stays null.
					return new DataContext(item.getId(), item.mName == null ? null : item.mName.toString());
				}
			}
		}
		return null;
	}
}
