/*
 * Stores subordinate locations per tab id and routes each new location through the registered
 * filters in registration order. The first filter that accepts a location decides its tab. The
 * location is then appended to that tab's list, created on first use, and the host is told the new
 * count. A location that no filter accepts is dropped.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import android.util.SparseArray;

import com.garbenor.waiqing.LocationInterface;
import com.garbenor.waiqing.ui.locus.yuangongfenbu.LookSubordinatePlugin.SubordinateLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaseSubordinateLocationDataManager{
	
	private SparseArray<List<SubordinateLocation>> mSubordinateLocations = new SparseArray<List<SubordinateLocation>>();
	private List<SubordinateLocationFilter<SubordinateLocation>> mFilters = new LinkedList<SubordinateLocationFilter<SubordinateLocation>>();
	private BaseLocusTabActivity	tabactivity;
	  
	public BaseSubordinateLocationDataManager(BaseLocusTabActivity tabactivity){
		this.tabactivity=tabactivity;
	}
	
	/**
	 * Order matters: when several filters accept the same location, the earlier one wins.
	 */
	public void registerSubordinateLocationFilter(SubordinateLocationFilter<SubordinateLocation> filter){
		this.mFilters.add(filter);
	}
	
	public void addSubordinateLocation(SubordinateLocation l){
		for(SubordinateLocationFilter<SubordinateLocation> filter:mFilters){
			if(filter.accept(l)){
				List<SubordinateLocation> mLocations = mSubordinateLocations.get(filter.id);
				if(mLocations == null){
					mLocations = new ArrayList<SubordinateLocation>();
					mSubordinateLocations.put(filter.id, mLocations);
				}
				mLocations.add(l);
				tabactivity.notifyActivityDataChanged(filter.id, mLocations.size());
				break;
			}
		}
	}
	
	/**
	 * Clears the list in place, so any list returned earlier by getSubordinateLocation empties
	 * too. The count is reset to 0 even if the tab never had a list.
	 */
	public void cleanSubordinateLocation(Integer activityId){
		List<SubordinateLocation> mLocations = mSubordinateLocations.get(activityId);
		if(mLocations != null)
			mLocations.clear();
		tabactivity.notifyActivityDataChanged(activityId, 0);
	}
	
	/**
	 * Returns the stored list itself, or an immutable empty list when the tab has none yet.
	 */
	public List<SubordinateLocation> getSubordinateLocation(int subordinateLocationId){
		if(mSubordinateLocations.get(subordinateLocationId)==null){
			return Collections.emptyList();
		}else{
			return mSubordinateLocations.get(subordinateLocationId);
		}
	}
	
	public static abstract class SubordinateLocationFilter<T extends LocationInterface>{
		 /**
		  * Tab id under which accepted locations are stored. Only the int constructor sets it.
		  */
		 private Integer id; 
		 public SubordinateLocationFilter(){}
		 public SubordinateLocationFilter(int id)
		 {
			 this.id= id;
		 }
		 public abstract boolean accept(T l);
	}

}
