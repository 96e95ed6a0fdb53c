package com.garbenor.waiqing.map;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.map.MapUtils;
import com.garbenor.map.XLatLng;
import com.garbenor.map.XMarker;
import com.garbenor.map.XMarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks one marker per item, keyed by equals()/hashCode(). An item has one of three looks:
 * normal, multi-selected, or click-selected, and at most one item can be click-selected.
 */
public final class MarkerSelectablePlugin<T> extends ActivityPlugin<XMapActivity> 
		implements XMapActivity.OnMarkerClickPlugin,XMapActivity.OnMapClickPlugin{
	
	private HashMap<T, XMarker> mMapIdToMarkers = new HashMap<T, XMarker>();
	private HashMap<T, T> mSelectItems = new HashMap<T, T>();
	private T mClickSelectItem;
	private MarkerCreator<T> mMarkerCreator;
	private Class<T> mItemClass;
	private boolean mIsMarkerClickable = true;
	private List<T> mCurrentItems;
	private SelectChecker<T> mSelectChecker;
	private OnClickMarkerSelectListener<T> mOnClickMarkerSelectListener;
	
	public MarkerSelectablePlugin(Class<T> itemClass,MarkerCreator<T> creator){
		mItemClass = itemClass;
		mMarkerCreator = creator;
	}
	
	public MarkerSelectablePlugin<T> setSelectChecker(SelectChecker<T> selectChecker){
		mSelectChecker = selectChecker;
		return this;
	}
	
	public MarkerSelectablePlugin<T> setIsMarkerClickable(boolean b){
		mIsMarkerClickable = b;
		return this;
	}
	
	public MarkerSelectablePlugin<T> setOnClickMarkerSelectListener(OnClickMarkerSelectListener<T> l){
		mOnClickMarkerSelectListener = l;
		return this;
	}
	
	/**
	 * Rebuilds the item set. Markers whose items are still present are left untouched, not
	 * restyled; the click selection survives only if its item is still in the list.
	 */
	public void foreachCreateMarker(List<T> items){
		mCurrentItems = items;
		HashMap<T, XMarkerOptions> optionsmap = new HashMap<T,XMarkerOptions>();
		HashMap<T,T> selects = new HashMap<T, T>();
		
		boolean hasClickSelect = false;
		for(T item:items){
			XMarkerOptions options = null;
			if(item.equals(mClickSelectItem)){			
				options = mMarkerCreator.onCreateSelectMarkerOptions(item,true);
				// Keeps the new instance that is equal to the old selection, so later callbacks
				// receive the current object.
				mClickSelectItem = item;
				hasClickSelect = true;
			}else if(mSelectChecker!=null && mSelectChecker.isSelect(item)){
				selects.put(item, item);
				options = mMarkerCreator.onCreateSelectMarkerOptions(item,false);
			}

			if(options==null){
				options = mMarkerCreator.onCreateMarkerOptions(item);
			}
			optionsmap.put(item, options);
		}
		if(!hasClickSelect){
			mClickSelectItem = null;
		}
		replaceMarkers(optionsmap);
		mSelectItems.clear();
		mSelectItems.putAll(selects);
	}
	
	public List<T> getCurrentItems(){
		return mCurrentItems==null?Collections.<T>emptyList():mCurrentItems;
	}
	
	@Override
	public boolean onMarkerClicked(XMarker marker) {
		Object obj = marker.getObject();
		// Markers not made by this plugin fall through (returns false) for other handlers.
		if(mIsMarkerClickable && obj!=null && mItemClass.isInstance(obj)){
			T item = (T) obj;
			selectClickMarker(item);
			return true;
		}
		return false;
	}
	
	@Override
	public void onMapClick(XLatLng ll) {
		cancelClickSelectStatus();
	}
	
	public void selectClickMarker(T item){
		// Clears any previous click selection first so only one item keeps the single-select look.
		cancelClickSelectStatus();
		
		destoryMarker(item);
		addMarker(mMarkerCreator.onCreateSelectMarkerOptions(item,true), item);
		mClickSelectItem = item;
		if(mOnClickMarkerSelectListener!=null){
			mOnClickMarkerSelectListener.onClickMarkerSelected(mClickSelectItem);
		}
	}
	
	public void cancelClickSelectStatus(){
		if(mClickSelectItem!=null){
			boolean needRemake = true;
			// A click-deselected item reverts to its multi-select look if the checker still
			// selects it, and to normal otherwise.
			if(mSelectChecker!=null && mSelectChecker.isSelect(mClickSelectItem)){
				destoryMarker(mClickSelectItem);
				addMarker(mMarkerCreator.onCreateSelectMarkerOptions(mClickSelectItem,false), mClickSelectItem);
				needRemake = false;
			}
			if(needRemake){
				setNormalStatus(mClickSelectItem);
			}
			mClickSelectItem = null;
			if(mOnClickMarkerSelectListener!=null){
				// Reports null to the listener to signal that the click selection was cleared.
				mOnClickMarkerSelectListener.onClickMarkerSelected(mClickSelectItem);
			}
		}
	}
	
	public void clearMultiSelectMarker(){
		for(T item:mSelectItems.keySet()){
			updateMarker(item, mMarkerCreator.onCreateMarkerOptions(item));
		}
		mSelectItems.clear();
	}
	
	public void clearMarkers(){
		for(XMarker marker:mMapIdToMarkers.values()){
			marker.remove();
		}
		mMapIdToMarkers.clear();
		mClickSelectItem = null;
		mSelectItems.clear();
	}
	
	public void replaceMarkers(HashMap<T, XMarkerOptions> newmap){
		ArrayList<T> olditems = new ArrayList<T>(mMapIdToMarkers.keySet());
		for(T t:olditems){
			// Markers for vanished items are removed before new ones are added; existing keys keep
			// their old options.
			if(!newmap.containsKey(t)){
				destoryMarker(t);
			}
		}
		for(Map.Entry<T, XMarkerOptions> e:newmap.entrySet()){
			T t = e.getKey();
			if(!mMapIdToMarkers.containsKey(t)){
				addMarker(e.getValue(), t);
			}
		}
	}
	
	public void updateMarker(T item,XMarkerOptions newoptions){
		XMarker marker = getMarker(item);
		if(marker==null){
			addMarker(newoptions, item);
		}else{
			MapUtils.setMarkerOptions(marker, newoptions);
			marker.setToTop();
		}
	}
	
	private void setNormalStatus(T item){
		destoryMarker(item);
		addMarker(mMarkerCreator.onCreateMarkerOptions(item), item);
	}
	
	public void addMultiSelectMarker(T item){
		updateMarker(item,mMarkerCreator.onCreateSelectMarkerOptions(item,false));
		mSelectItems.put(item,item);
	}
	
	private void destoryMarker(T item){
		XMarker oldMarker = mMapIdToMarkers.remove(item);
		if(oldMarker!=null){
			oldMarker.remove();
		}
	}
	
	private XMarker getMarker(T item){
		return mMapIdToMarkers.get(item);
	}
	
	public XMarker addMarker(XMarkerOptions options,T item){
		// The item is stored on the marker so onMarkerClicked can map it back.
		XMarker marker = mActivity.getMap().addMarker(options);
		marker.setObject(item);
		// Replaces the map entry without removing any old marker, so callers destroy the previous
		// marker first.
		mMapIdToMarkers.put(item, marker);
		return marker;
	}
	
	
	public static interface MarkerCreator<T>{
		public XMarkerOptions onCreateMarkerOptions(T item);
		//singleSelect为true是点击选中，false是多选选中
		public XMarkerOptions onCreateSelectMarkerOptions(T item,boolean singleSelect);
	}
	
	public static interface OnClickMarkerSelectListener<T>{
		public void onClickMarkerSelected(T clickMarkerItem);
	}
	
	public static interface SelectChecker<T>{
		public boolean isSelect(T t);
	}
	
}
