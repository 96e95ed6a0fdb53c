package com.garbenor.waiqing.ui.a.filteritem;

import android.text.TextUtils;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

import java.util.HashMap;

/**
 * Condition entering a range (lower and upper bound); the ends are sent under two parameter names,
 * and only the filled end is sent when just one is.
 */
public class InputRangeFilterItem extends FilterItem{
	
	private String mStartHttpKey;
	private String mEndHttpKey;

	public InputRangeFilterItem(String id, String name) {
		super(id, name);
		// For example, id "price" sends "price_start" and "price_end".
		mStartHttpKey = id + "_start";
		mEndHttpKey = id + "_end";
	}
	
	public static DataContext buildRange(String start,String end){
		String s = start == null ? "" : start.trim();
		String e = end == null ? "" : end.trim();
		// Blank ends are trimmed away. Both ends blank means no range, the same as the default
		// null.
		if(TextUtils.isEmpty(s) && TextUtils.isEmpty(e)){
			return null;
		}
		// Only start "10" gives id and name "10~". object keeps both ends, which getRange reads
		// back.
		DataContext dc = new DataContext(s + "~" + e, s + "~" + e);
		dc.object = new String[]{s, e};
		return dc;
	}
	
	public String getStart(){
		String[] range = getRange(getCurrentFilterData());
		return range == null ? "" : range[0];
	}
	
	public String getEnd(){
		String[] range = getRange(getCurrentFilterData());
		return range == null ? "" : range[1];
	}
	
	private static String[] getRange(DataContext dc){
		if(dc != null && dc.object instanceof String[]){
			return (String[])dc.object;
		}
		return null;
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle findStyle, InfoItemAdapter adapter) {
		// The style may build its own row; otherwise a plain row shows the current range.
		if(!findStyle.onBuildInputRangeItem(this, adapter)){
			InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(getId(), getName());
			item.update(getCurrentFilterData());
			adapter.addItem(item);
		}
	}

	@Override
	public void onAddHttpParam(HashMap<String, String> param) {
		String[] range = getRange(getCurrentFilterData());
		if(range != null){
			if(!TextUtils.isEmpty(range[0])){
				param.put(mStartHttpKey, range[0]);
			}
			if(!TextUtils.isEmpty(range[1])){
				param.put(mEndHttpKey, range[1]);
			}
		}
	}
	
	@Override
	protected DataContext onBuildFilterData(HashMap<String, String> param) {
		// A list opened without either parameter gets null, so nothing is restored.
		return buildRange(param.get(mStartHttpKey), param.get(mEndHttpKey));
	}
}
