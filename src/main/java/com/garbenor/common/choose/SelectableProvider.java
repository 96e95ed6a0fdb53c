/*
 * Selectable backed by a HashMap that maps each selected item to itself, so a lookup with an equal
 * item returns the stored instance. In single mode, which is the default, adding or toggling in a
 * new item first clears the selection; in multi mode items accumulate. After setSort(true), a list
 * mirrors the map's keys in insertion order and getAllSelectItem returns it instead of the map's
 * values. Adding, toggling, clearing and a successful remove notify observers.
 */
package com.garbenor.common.choose;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SelectableProvider<E>extends Selectable<E>{
	private HashMap<E, E>	mMapSeleteItem = new HashMap<E, E>();
	private boolean			mMultiSelect;
	
	/**
	 * Null unless sorting is on; every mutation updates it alongside the map so both hold the same
	 * items.
	 */
	private List<E>			mSortItem;
	
	public SelectableProvider(){
		mMultiSelect = false;
	}
	
	@Override
	public void addSelectItem(E item) {
		if(!mMultiSelect){
			mMapSeleteItem.clear();
			if(mSortItem != null){ mSortItem.clear(); }
		}
		mMapSeleteItem.put(item, item);
		addSort(item);
		notifySelectObserver();
	}

	@Override
	public boolean setSort(boolean sort){
		if(sort){
			// Seeds the list from items already selected, whose order comes from HashMap iteration
			// rather than from when they were added.
			mSortItem = new ArrayList<E>();
			mSortItem.addAll(mMapSeleteItem.keySet());
		}else{
			mSortItem = null;
		}
		return true;
	}
	
	@Override
	public <T extends E> void addAllSelectItem(Collection<T> collection) {
		if(collection == null){
			return;
		}
		
		if(isMultiSelect()){
			for(T t : collection){
				mMapSeleteItem.put(t, t);
				addSort(t);
			}
		}else{
			// In single mode only the first element the iterator yields is kept; an empty
			// collection leaves the selection as it is but still notifies.
			if(collection.size() > 0){
				mMapSeleteItem.clear();
				if(mSortItem != null){ mSortItem.clear(); }
				T t = collection.iterator().next();
				mMapSeleteItem.put(t, t);
				addSort(t);
			}
		}
		
		notifySelectObserver();
	}

	@Override
	public boolean removeSelectItem(E item) {
		if(mMapSeleteItem.remove(item) != null){
			removeSort(item);
			notifySelectObserver();
			return true;
		}
		return false;
	}

	@Override
	public boolean toggleSelectItem(E item) {
		// True when this call selected the item, false when it deselected it.
		boolean re = true;
		if(mMapSeleteItem.containsKey(item)){
			mMapSeleteItem.remove(item);
			removeSort(item);
			re = false;
		}else{
			if(!mMultiSelect){
				mMapSeleteItem.clear();
				if(mSortItem != null){ mSortItem.clear(); }
			}
			mMapSeleteItem.put(item, item);
			addSort(item);
		}
		notifySelectObserver();
		return re;
	}

	@Override
	public void clearSelectItem() {
		mMapSeleteItem.clear();
		if(mSortItem != null){
			mSortItem.clear();
		}
		notifySelectObserver();
	}

	@Override
	public boolean isSelected(E item) {
		return mMapSeleteItem.containsKey(item);
	}

	@Override
	public boolean containSelect() {
		return mMapSeleteItem.size() > 0;
	}

	@Override
	public Collection<E> getAllSelectItem() {
		// Hands back the internal list or the map's values view itself, not a copy.
		if(mSortItem != null){
			return mSortItem;
		}else{
			return mMapSeleteItem.values();
		}
	}

	@Override
	public E getSelectItem(E item) {
		return mMapSeleteItem.get(item);
	}

	@Override
	public int getSelectCount() {
		return mMapSeleteItem.size();
	}

	@Override
	public void setMultiSelect(boolean multi) {
		mMultiSelect = multi;
	}

	@Override
	public boolean isMultiSelect() {
		return mMultiSelect;
	}

	private void addSort(E item){
		if(mSortItem != null && !mSortItem.contains(item)){
			// Re-adding an already selected item keeps its original position in the sort list,
			// matching the map, which holds it once.
			mSortItem.add(item);
		}
	}
	
	private void removeSort(E item){
		if(mSortItem != null){
			mSortItem.remove(item);
		}
	}
}
