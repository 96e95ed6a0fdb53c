/*
 * A date-range filter entry for list screens. It lists selectable InfoItems, optionally headed by
 * the default "all" item, and turns the chosen range into time_start and time_end request
 * parameters. Picking a preset item builds the DataContext directly, while a fill item opens
 * ChooseStartAndEndDateFindActivity. The current DataContext kept by SimpleFilterItem is the state
 * shared between choosing an item and building parameters.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.os.Bundle;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndDateFindActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;
import com.garbenor.waiqing.ui.a.filteritem.SimpleFilterItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataFilterItem extends SimpleFilterItem{
	
	private List<InfoItem> mInfoItems = new ArrayList<InfoItemAdapter.InfoItem>();
	/**
	 * When true, the default "all" item is placed before the added items in the filter list.
	 */
	private boolean mbShowAll = true;

	public DataFilterItem(String id) {
		super(id);
	}
	
	public DataFilterItem(String id,int nameResId){
		super(id, WUtils.getString(nameResId));
	}
	
	public DataFilterItem addInfoItem(String type,int pictureResId){
		return addInfoItem(InfoItem.build(type, WUtils.getString(pictureResId)));
	}
	
	public DataFilterItem addInfoItem(String type,String title){
		return addInfoItem(InfoItem.build(type, title));
	}
	
	public DataFilterItem setShowAll(boolean bShowAll){
		mbShowAll = bShowAll;
		return this;
	}
	
	public DataFilterItem addInfoItem(InfoItem infoItem){
		mInfoItems.add(infoItem);
		return this;
	}
	
	public List<InfoItem> getInfoItems(){
		return mInfoItems;
	}
	
	protected void clearInfoItems(){
		mInfoItems.clear();
	}
	
	@Override
	public void onAddHttpParam(HashMap<String, String> mapParams) {
		DataContext dtx = getCurrentFilterData();
		if(dtx == null){
			return;
		}
		// With no current range no time parameters are sent; otherwise both bounds are sent in
		// their string form.
		mapParams.put("time_start", dtx.start_time + "");
		mapParams.put("time_end", dtx.end_time + "");
	}
	
	@Override
	public void onBuildFilterAdapter(FindStyle find, InfoItemAdapter adapter) {
		if(mbShowAll){
			adapter.addItem(createDefaultAllItem());
		}
		adapter.addAll(mInfoItems);
	}
	
	@Override
	public void onOtherFindInfoItemChoosed(Activity activity, InfoItem infoItem) {
		if(infoItem.isFillItem()){
			Bundle bundle = new Bundle();
			bundle.putString("id", WUtils.getString(R.string.select) + getName());
			DataContext dtx = getCurrentFilterData();
			// Only a range whose id is "time" is passed to the picker as its starting value; a
			// preset range carries its item id, such as "1", so the picker then opens without one.
			if(dtx!=null && "time".equals(dtx.getId())){
				bundle.putSerializable("data", dtx);
			}
			onInitLaunchBundle(bundle);
			SystemUtils.launchActivityForResult(activity,getLaunchClass(),bundle,getActivityRequestCode());
		}else{
			DataContext dc = new DataContext(infoItem.getId());
			// Id "1" spans the current day from its first to its last second. Id "2" spans the
			// current week, with the DateUtils bounds divided by 1000 to match the second values
			// of the day case. Any other id stores a DataContext whose bounds are not set here.
			if(infoItem.getId().equals("1")){
				dc.start_time = WUtils.getDayZeroClockSecond(XApplication.getFixSystemTime());
				dc.end_time = WUtils.getDayLastSecond(XApplication.getFixSystemTime());
			}else if(infoItem.getId().equals("2")){
				dc.start_time = DateUtils.getWeekFirstDay(XApplication.getFixSystemTime()) / 1000;
				dc.end_time = DateUtils.getWeekLastDay(XApplication.getFixSystemTime()) / 1000;
			}
			setCurrentFilterData(dc);
		}
	}
	
	@Override
	public Class<?> getLaunchClass() {
		return ChooseStartAndEndDateFindActivity.class;
	}
	
	@Override
	public String getSelectItemId() {
		return getId();
	}
	
	@Override
	protected void onCurrentFilterDataChanged(DataContext dataContext) {
		super.onCurrentFilterDataChanged(dataContext);
	}
}
