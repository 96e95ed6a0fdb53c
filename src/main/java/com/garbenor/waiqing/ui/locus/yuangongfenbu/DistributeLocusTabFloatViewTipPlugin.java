/*
 * Adds location filtering to the inherited float tip plugin. When attached to an activity, it
 * listens for clicks on subtip1 and builds a filter by reflection from a configurable class,
 * falling back to OffLineDetailActivity.HasLocationFilter. getHaseLocationData and
 * getHaseLocationNumber then pass the activity's entries at a tab position through that filter. A
 * filter class must be set before onAttachActivity runs for it to take effect.
 */
package com.garbenor.waiqing.ui.locus.yuangongfenbu;

import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DistributeLocusTabFloatViewTipPlugin extends LocusTabFloatViewTipPlugin {

    public DistributeLocusTabFloatViewTipPlugin(BaseSubordinateLocationDataManager locationManger) {
        super(locationManger);
    }

    @Override
    public void onAttachActivity(TitleTabViewPagerActivityGroup activity) {
        super.onAttachActivity(activity);

        subtip1.setOnClickListener(this);
        try {
            if(hasLocationFilterc == null){
                hasLocationFilterc = OffLineDetailActivity.HasLocationFilter.class;
            }
            // The no-argument declared constructor is made accessible so that non-public filter
            // classes can be created; any failure is only printed and leaves hasLocationFilter
            // unset.
            Constructor<?> constructor = hasLocationFilterc.getDeclaredConstructor();
            constructor.setAccessible(true);
            hasLocationFilter = (BaseSubordinateLocationDataManager.SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation>) constructor.newInstance();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    private BaseSubordinateLocationDataManager.SubordinateLocationFilter<LookSubordinatePlugin.SubordinateLocation> hasLocationFilter;
    public Class<?> hasLocationFilterc; 
    public Class<?> hasNoLocationFilterc; 
    
    public void setHasLocationFilterc(Class<?> hasLocationFilterc) {
    	this.hasLocationFilterc = hasLocationFilterc;
    }
    public void setHasNoLocationFilterc(Class<?> hasNoLocationFilterc) {
    	this.hasNoLocationFilterc = hasNoLocationFilterc;
    }
    
    protected List<LookSubordinatePlugin.SubordinateLocation> getHaseLocationData(int postion) {
        List<LookSubordinatePlugin.SubordinateLocation> list = new ArrayList<LookSubordinatePlugin.SubordinateLocation>();
        // Keeps the source order and returns an empty list when no entry passes the filter.
        for (LookSubordinatePlugin.SubordinateLocation subordinateLocation : getDataOfActivity(postion)) {
            if (hasLocationFilter.accept(subordinateLocation)) {
                list.add(subordinateLocation);
            }
        }
        return list;
    }
    
    protected int getHaseLocationNumber(int postion) {
        return getHaseLocationData(postion).size();
    }
}
