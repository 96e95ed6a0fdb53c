/*
 * Lays out a date or time custom field and turns the picked value into a request parameter. On
 * first layout it records the field id as the type. In fill mode it makes the item clickable and,
 * on a FillActivity, registers itself as value provider along with a launch provider: a start/end
 * date or start/end time screen for "time_range", otherwise a single time chooser. Bounds come
 * first from intercept plugins registered under the field name, then from a set TimeProvider, else
 * from the field's "min_time" and "max_time". Stored data is read either as a JSON range or as a
 * single millisecond value.
 */
package com.garbenor.infoitem;

import com.garbenor.infoitem.FillActivity.LaunchActivityInfoItemLaunchProvider;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndDateActivity;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndTimeActivity;
import com.garbenor.waiqing.activity.fun.ActivityIdBasePlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.BundleBuilder;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;

import org.json.JSONObject;

public class CustomFieldLayoutTime extends CustomFieldLayoutActivityPlugin
        implements FillDataContextHttpValueProvider{

    /**
     * Field id from first layout; isTimeRange, and through it onBuildFillHttpValue, depend on it.
     */
    String mType;
    TimeProvider mTimeProvider;
    
    /**
     * Bounds are computed only while the item is first built, so this must be set before then to
     * affect the choosers.
     */
    public CustomFieldLayoutTime setTimeProvider(TimeProvider tp){
    	mTimeProvider = tp;
    	return this;
    }

    @Override
    public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
            InfoItem infoitem, CustomField cf) {
        if(infoitem == null){
        	mType = cf.getId();
        	infoitem = CustomFieldHelper.buildInfoItem(cf)
                    .arrowResId(R.drawable.case_bt_time);
            if(mActivity.isFill()){
            	infoitem.childViewClickHandler(new InfoItemChildViewClickProxy()).setCanClick(true);
                if(mActivity instanceof FillActivity){
					FillActivity activity = (FillActivity) mActivity;
                	activity.registerFillDataContextHttpValueProvider(infoitem.getId(), this);
                		// Range pickers are given only a minimum bound.
                		if(isTimeRange()){
                			if(isDayTime(cf.subtype)){
                				activity.registerFillLaunchProvider(infoitem.getId(), new LaunchActivityInfoItemLaunchProvider(
                        				ChooseStartAndEndDateActivity.class).setBundle(
                						new BundleBuilder().putLong("min_time", getMinTime(infoitem,cf)).build()));
                			}else{
                				activity.registerFillLaunchProvider(infoitem.getId(), new LaunchActivityInfoItemLaunchProvider(
                        				ChooseStartAndEndTimeActivity.class).setBundle(
                						new BundleBuilder().putLong("min_time", getMinTime(infoitem,cf)).build()));
                			}
                		}else{
    	                	// The day subtype picks a date-only format with time picking off;
    	                	// other subtypes use a minute format with time picking on.
    	                	activity.registerFillLaunchProvider(infoitem.getId(), new InfoItemChooseTimeLaunchProvider(getSimpleDateFormatBySubType(cf.subtype),
    	                			!isDayTime(cf.subtype))
    	                			.setMinTime(getMinTime(infoitem, cf)).setMaxTime(getMaxTime(infoitem, cf)));
                		}
                }
            }
        }
        CustomFieldHelper.setInfoItem(infoitem, cf);
        if(CustomFieldHelper.isDataNotEmpty(cf)){
        	String data = cf.mPropertys.getStringValue("data");
        	try{
        		JSONObject jo = new JSONObject(data);
        		long start = jo.getLong("s_time");
        		long end = jo.getLong("e_time");
        		// A range is shown when either end is positive, so {"s_time":0,"e_time":0} shows
        		// nothing.
        		if(start > 0 || end > 0){
        			data = TimeUtils.getStartToEndTimeDesc(start, end, 
        					getSimpleDateFormatBySubType(cf.subtype));
        			DataContext dataContext = new DataContext("time",start,end,data);
        			mActivity.notifyInfoItemChanged(infoitem, dataContext);
        		}
        	}catch(Exception e){
        		try{
        			long time = Long.valueOf(data);
        			if(time > 0){
        				// The id keeps the raw millisecond string, and start_time carries the same
        				// value as a number.
        				DataContext dataContext = new DataContext(data, DateFormatUtils.format(time, getSimpleDateFormatBySubType(cf.subtype)));

        				dataContext.start_time = time;
        				mActivity.notifyInfoItemChanged(infoitem, dataContext);
        			}
        		}catch(Exception e2){
        			e2.printStackTrace();
        		}
        	}
        }
        return infoitem;
    }
    
    public boolean isTimeRange(){
    	return "time_range".equals(mType);
    }
    
    public boolean isDayTime(String subType){
    	return "time_day".equals(subType);
    }
    
    public SimpleDateFormat getSimpleDateFormatBySubType(String subType){
    	return isDayTime(subType) ? DateFormatUtils.getBarsYMd() : DateFormatUtils.getBarsYMdHm();
    }

    @Override
    public void onBuildFillHttpValue(String k, DataContext dc, Propertys pts) {
    	// A range is sent as a JSON object of s_time and e_time; anything else sends the context's
    	// id string.
    	if(isTimeRange()){
    		try{
    			JSONObject jo = new JSONObject();
    			jo.put("s_time", dc.start_time);
    			jo.put("e_time", dc.end_time);
    			pts.put(k, jo);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}else{
    		pts.put(k, dc.getId());
    	}
    }
    
    /**
     * The first intercept plugin returning non-zero wins, and zero means no opinion.
     * MinTimeCurrentInterceptTimeProviderPlugin gives now as the minimum but 0 as the maximum, so
     * getMaxTime falls through to the next source.
     */
    public long getMinTime(InfoItem infoitem, CustomField cf){
		//拦截功能
		Collection<InterceptTimeProviderPlugin> listIntercepts = mActivity
				.getIdPlugins(cf.name, InterceptTimeProviderPlugin.class);
		for(InterceptTimeProviderPlugin plugin : listIntercepts){
			long time = plugin.getMinTime(infoitem, cf);
			if(time != 0){
				return time;
			}
		}
		return mTimeProvider != null ? mTimeProvider.getMinTime(infoitem, cf) : cf.getLong("min_time");
    }
    
    public long getMaxTime(InfoItem infoitem, CustomField cf){
		//拦截功能
		Collection<InterceptTimeProviderPlugin> listIntercepts = mActivity
				.getIdPlugins(cf.name, InterceptTimeProviderPlugin.class);
		for(InterceptTimeProviderPlugin plugin : listIntercepts){
			long time = plugin.getMaxTime(infoitem, cf);
			if(time != 0){
				return time;
			}
		}
		return mTimeProvider != null ? mTimeProvider.getMaxTime(infoitem, cf) : cf.getLong("max_time");
    }
    
    /**
     * Looked up per field name through getIdPlugins, so each field can have its own bounds.
     */
    public interface InterceptTimeProviderPlugin extends ActivityIdBasePlugin{
    	public long getMinTime(InfoItem infoitem, CustomField cf);
    	public long getMaxTime(InfoItem infoitem, CustomField cf);
    }
    
    /**
     * The minimum is the current time at the moment it is asked for; the maximum is left to later
     * sources.
     */
    public static class MinTimeCurrentInterceptTimeProviderPlugin implements InterceptTimeProviderPlugin{

		@Override
		public long getMinTime(InfoItem infoitem, CustomField cf) {
			return System.currentTimeMillis();
		}

		@Override
		public long getMaxTime(InfoItem infoitem, CustomField cf) {
			return 0;
		}
    	
    }
    
    /**
     * Fixed bounds; passing 0 for either one defers that bound to the TimeProvider or the field's
     * own value.
     */
    public static class SimpleInterceptTimeProviderPlugin implements InterceptTimeProviderPlugin{
    	
    	long mMinTime;
    	long mMaxTime;
    	
    	public SimpleInterceptTimeProviderPlugin(long min,long max){
    		mMinTime = min;
    		mMaxTime = max;
    	}

		@Override
		public long getMinTime(InfoItem infoitem, CustomField cf) {
			return mMinTime;
		}

		@Override
		public long getMaxTime(InfoItem infoitem, CustomField cf) {
			return mMaxTime;
		}
    	
    }
    
    /**
     * Consulted only when no intercept plugin returns a non-zero bound.
     */
    public interface TimeProvider{
    	public long getMinTime(InfoItem infoitem, CustomField cf);
    	public long getMaxTime(InfoItem infoitem, CustomField cf);
    }
}
