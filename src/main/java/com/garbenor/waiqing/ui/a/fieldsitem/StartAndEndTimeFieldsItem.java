/*
 * Shows a start time and an end time as two sub-items, with ids made by adding "-start" and "-end"
 * to this item's id, on both the fill screen and the detail screen. On the fill screen, one
 * SubItemsActivityPlugin holds both chosen times in seconds, taken from find results. Before a
 * picker opens, it limits that picker's date range, and its hour and minute range, against the
 * other time and the optional min/max providers. FillActivityPlugin is registered under this
 * item's own id; it writes both times and an hour count into the request, restores both sub-items
 * from one data context, and applies the empty rule. The builder setters must run before
 * onBuildFillItem, because the plugin's constructor reads mHasTime.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.TextUtils;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.R;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.FillActivity.FillDataContextHttpValueProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.FillInfoBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.FillItemBuilder;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemEmptyCheckPlugin;
import com.garbenor.waiqing.activity.fun.FillActivity.InfoItemLaunchProvider;
import com.garbenor.waiqing.activity.fun.FillActivity.LaunchInfoItemIntercepter;
import com.garbenor.waiqing.activity.fun.FillActivity.SetFindResultHandler;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.TimeUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePicker.OnTimeChangedListener;
import net.simonvt.timepicker.TimePickerDialog.OnTimeSetListener;

public class StartAndEndTimeFieldsItem extends FieldsItem{
	
	/**
	 * Used both when writing the request and by StartAndEndValuesDataContextCreator when reading
	 * values back, so setHttpKey changes both sides together.
	 */
	protected String mStartTimeHttpKey = "start_time";
	protected String mEndTimeHttpKey = "end_time";
	
	private String mStartName;
	private String mEndName;
	/**
	 * When true, the sub-items are built as allowed to be empty, and onCheckEmpty reports empty
	 * only when both of them are empty.
	 */
	private boolean mCanEmptyOne;
	/**
	 * Chooses a date-and-time format or a date-only format for both pickers. When false, the end
	 * value sent is moved to the last second of its day.
	 */
	private boolean mHasTime;
	
	private MinTimeProvider mMinTimeProvider;
	private MaxTimeProvider mMaxTimeProvider;
	
	public StartAndEndTimeFieldsItem(String id){
		super(id);
	}
	
	public StartAndEndTimeFieldsItem setStartAndEndName(String startName, String endName){
		mStartName = startName;
		mEndName = endName;
		return this;
	}
	
	public StartAndEndTimeFieldsItem setCanEmptyOne(boolean canEmpty){
		mCanEmptyOne = canEmpty;
		return this;
	}
	
	/**
	 * Replaces any provider set before, so whichever of setMinTime and setMinTimeProvider is
	 * called last wins. The value is compared with seconds × 1000, so it is in milliseconds.
	 */
	public StartAndEndTimeFieldsItem setMinTime(long time){
		mMinTimeProvider = new SimpleMinTimeProvider(time);
		return this;
	}
	
	public StartAndEndTimeFieldsItem setMaxTime(long time){
		mMaxTimeProvider = new SimpleMaxTimeProvider(time);
		return this;
	}
	
	public StartAndEndTimeFieldsItem setMinTimeProvider(MinTimeProvider minTimeProvider){
		mMinTimeProvider = minTimeProvider;
		return this;
	}
	
	public StartAndEndTimeFieldsItem setMaxTimeProvider(MaxTimeProvider maxTimeProvider){
		mMaxTimeProvider = maxTimeProvider;
		return this;
	}
	
	/**
	 * Lets values be read back from both HTTP keys into start_time and end_time. The detail
	 * variant uses the same creator.
	 */
	public StartAndEndTimeFieldsItem setFillValuesDataContextCreator(){
		setValuesDataContextCreator(new StartAndEndValuesDataContextCreator());
		return this;
	}
	
	public StartAndEndTimeFieldsItem setDetailValuesDataContextCreator(){
		return setFillValuesDataContextCreator();
	}
	
	public StartAndEndTimeFieldsItem setHasTime(boolean hasTime){
		mHasTime = hasTime;
		return this;
	}
	
	public StartAndEndTimeFieldsItem setHttpKey(String startTimeKey,String endTimeKey){
		mStartTimeHttpKey = startTimeKey;
		mEndTimeHttpKey = endTimeKey;
		return this;
	}
	
	/**
	 * The item-level canEmpty flag is read before it may be forced to true. The original flag goes
	 * to this item's launch info, while both sub-items are built with true when mCanEmptyOne is
	 * set. Both sub-items share one plugin so that each picker can see the other's time.
	 * FillActivityPlugin is created as an inner object of that same plugin, so it reads the same
	 * mStartTime and mEndTime.
	 */
	@Override
	public void onBuildFillItem(FillActivity activity, InfoItemAdapter adapter) {
		FillInfoBuilder infoBuilder = getFillInfoBuilder();
		boolean canEmpty = infoBuilder.getCanEmpty();
		if(mCanEmptyOne){
			infoBuilder.canEmpty(true);
		}
		SubItemsActivityPlugin plugin = new SubItemsActivityPlugin();
		new FillItemBuilder(InfoItem.buildFillItem(InfoItem.build(getStartId(), getStartName())), 
				infoBuilder)
			.launchProvider(plugin.mStartTimeLaunchProvider)
			.idPlugin(plugin)
			.build(adapter, activity);
		new FillItemBuilder(InfoItem.buildFillItem(InfoItem.build(getEndId(), getEndName())), 
				infoBuilder)
			.launchProvider(plugin.mEndTimeLaunchProvider)
			.idPlugin(plugin)
			.build(adapter, activity);
		activity.addIgoneDraftId(getId());
		activity.addInfoItemLaunchInfo(getId(), null, canEmpty);
		activity.setEmptyDataContext(getId());
		activity.registerIdPlugin(getId(), plugin.new FillActivityPlugin());
	}

	@Override
	protected void onBuildDetailItems(DetailActivity activity,
			List<InfoItem> items) {
		items.add(InfoItem.build(getStartId(), getStartName()));
		items.add(InfoItem.build(getEndId(), getEndName()));
	}
	
	@Override
	protected boolean onUpdateFieldsItemValue(ItemUIType type, Propertys propertys) {
		if(type == ItemUIType.Fill){
			return false;
		}
		
		DataContext dc = buildDataContext(propertys);
		if(dc != null){
			InfoItemAdapter adapter = getInfoItemAdapter();
			if(adapter != null){
				InfoItem item = adapter.findInfoItemById(getStartId());
				if(item != null){
					item.info(DateFormatUtils.format(dc.start_time, DateFormatUtils.getBarsYMdHm()));
				}
				item = adapter.findInfoItemById(getEndId());
				if(item != null){
					item.info(DateFormatUtils.format(dc.end_time, DateFormatUtils.getBarsYMdHm()));
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * An empty name falls back to the string resource, and the fallback is cached in the field.
	 */
	public String getStartName(){
		if(TextUtils.isEmpty(mStartName)){
			mStartName = WUtils.getString(R.string.start_time);
		}
		return mStartName;
	}
	
	public String getEndName(){
		if(TextUtils.isEmpty(mEndName)){
			mEndName = WUtils.getString(R.string.end_time);
		}
		return mEndName;
	}
	
	/**
	 * onHandleFindResult and onInterceptLaunchInfoItem compare against these ids to tell the two
	 * pickers apart.
	 */
	public String getStartId(){
		return getId() + "-start";
	}
	
	public String getEndId(){
		return getId() + "-end";
	}
	
	/**
	 * Receives whether the start picker is opening, plus both current times in milliseconds (0
	 * when not chosen yet). Without a provider, the bound passed on is 0.
	 */
	public static interface MinTimeProvider extends ActivityBasePlugin{
		public long getMinTime(boolean blStart,long start,long end);
	}
	
	public static interface MaxTimeProvider extends ActivityBasePlugin{
		public long getMaxTime(boolean blStart,long start,long end);
	}
	
	public static class SimpleMinTimeProvider implements MinTimeProvider{
		long mMinTime;
		public SimpleMinTimeProvider(long minTime){
			mMinTime = minTime;
		}
		@Override
		public long getMinTime(boolean blStart,long start,long end) {
			return mMinTime;
		}
	}
	
	public static class SimpleMaxTimeProvider implements MaxTimeProvider{
		long mMaxTime;
		public SimpleMaxTimeProvider(long maxTime){
			mMaxTime = maxTime;
		}
		@Override
		public long getMaxTime(boolean blStart,long start,long end) {
			return mMaxTime;
		}
	}
	
	private class SubItemsActivityPlugin extends ActivityPlugin<FillActivity> implements LaunchInfoItemIntercepter,SetFindResultHandler{
		
		// selected times, in seconds
		protected long mStartTime;
		/**
		 * A value of 0 means not chosen yet. The pickers' bounds and the same-day checks test for
		 * it.
		 */
		protected long mEndTime;
		
		protected RangeChooseTimeInfoItemLaunchProvider mStartTimeLaunchProvider;
		protected RangeChooseTimeInfoItemLaunchProvider mEndTimeLaunchProvider;
		
		private TimePicker mTimePicker;
		
		/**
		 * With mHasTime, both pickers use a year-month-day-hour-minute format; otherwise they use
		 * a date-only format.
		 */
		public SubItemsActivityPlugin(){
			if(mHasTime){
				mStartTimeLaunchProvider = new RangeChooseTimeInfoItemLaunchProvider(DateFormatUtils.getYMdHm(),mHasTime);
				mEndTimeLaunchProvider = new RangeChooseTimeInfoItemLaunchProvider(DateFormatUtils.getYMdHm(),mHasTime);
			}else{
				mStartTimeLaunchProvider = new RangeChooseTimeInfoItemLaunchProvider(DateFormatUtils.getYMd(),mHasTime);
				mEndTimeLaunchProvider = new RangeChooseTimeInfoItemLaunchProvider(DateFormatUtils.getYMd(),mHasTime);
			}
		}
		
		@Override
		public void onHandleFindResult(String id, DataContext dc) {
			if(getStartId().equals(id)){
				mStartTime = SystemUtils.safeParseLong(dc.getId());
			}else{
				mEndTime = SystemUtils.safeParseLong(dc.getId());
			}
		}
		
		@Override
		public boolean onInterceptLaunchInfoItem(InfoItem infoItem,
				InfoItemLaunchProvider launchProvider) {
			// The bounds are set on the provider kept in the field, not on the launchProvider
			// argument. The method always returns false and only adjusts those bounds.
			boolean blStart = getStartId().equals(infoItem.getId());
			long min = mMinTimeProvider == null ? 0 : mMinTimeProvider.getMinTime(blStart, mStartTime * 1000, 
					mEndTime * 1000);
			long max = mMaxTimeProvider == null ? 0 : mMaxTimeProvider.getMaxTime(blStart, mStartTime * 1000, 
					mEndTime * 1000);
			if(blStart){
				if(mEndTime > 0){
					// If the end is less than an hour after min, the start's cap becomes end + 1
					// h. Example: min 09:30, end 10:00, a 30-minute gap, so the start may run from
					// 09:30 to 11:00. With no min provider, min is 0, so the cap is just the end.
					if(mEndTime * 1000 - min < 3600000){
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(mEndTime * 1000);
						c.add(Calendar.HOUR_OF_DAY, 1);
						mStartTimeLaunchProvider.setMaxTime(c.getTimeInMillis());
						mStartTimeLaunchProvider.setMinTime(min);
					}else{
						mStartTimeLaunchProvider.setMaxTime(mEndTime * 1000);
						mStartTimeLaunchProvider.setMinTime(min);
					}
				}else{
					mStartTimeLaunchProvider.setMaxTime(max);
					mStartTimeLaunchProvider.setMinTime(min);
				}
			}else if(getEndId().equals(infoItem.getId())){
				// When max is set, the end picker's cap is the last second of max's day. It is scaled by 1000, so
				// getDayLastSecond returns seconds.
				long startTime = mStartTime;
				mEndTimeLaunchProvider.setMaxTime(max > 0 ? WUtils.getDayLastSecond(max) * 1000 : max);
				// Once a start is chosen, the end cannot be earlier than it; otherwise the
				// provider's min applies.
				if(startTime > 0){
					mEndTimeLaunchProvider.setMinTime(startTime * 1000);
				}else{
					mEndTimeLaunchProvider.setMinTime(min);
				}
			}
			return false;
		}
		
		/**
		 * Adds hour and minute limits on top of the date limits whenever the date being picked
		 * falls on the same day as the other time.
		 */
		private class RangeChooseTimeInfoItemLaunchProvider extends ChooseTimeInfoItemLaunchProvider implements OnTimeChangedListener{

			public RangeChooseTimeInfoItemLaunchProvider(SimpleDateFormat simpleDateFormat,boolean hasTime) {
				super(simpleDateFormat,hasTime);
			}
			
			@Override
			public TimePicker showTimePicker(FillActivity a,Calendar c,long maxDate,OnTimeSetListener listener){
				// The start hour is read before the dialog opens. mTimePicker is cleared first, so
				// that only a picker opened on the other time's day gets minute updates. Example:
				// end at 14:20 and start at 14:05 on the same day gives a max hour of 14 and a max
				// minute of 20. With a start of 13:00, only the hour is capped until onTimeChanged
				// reaches 14.
				if(this == mStartTimeLaunchProvider){
					mTimePicker = null;
					Calendar timeC = Calendar.getInstance();
					timeC.setTimeInMillis(mStartTime * 1000);
					int startHour = timeC.get(Calendar.HOUR_OF_DAY);
					TimePicker timePicker = super.showTimePicker(a, c, maxDate, listener);
					if(mEndTime != 0 && DateUtils.isDateDayEqual(c.getTimeInMillis(), 
							mEndTime * 1000)){
						timeC.setTimeInMillis(mEndTime * 1000);
						int endHour = timeC.get(Calendar.HOUR_OF_DAY);
						timePicker.setMaxHour(endHour);
						if(startHour >= endHour){
							timePicker.setMaxMinute(timeC.get(Calendar.MINUTE));
						}
						mTimePicker = timePicker;
						mTimePicker.setOnTimeChangedListener(this);
					}
					return timePicker;
				}else{
					Calendar timeC = Calendar.getInstance();
					timeC.setTimeInMillis(mEndTime * 1000);
					mTimePicker = null;
					int endHour = timeC.get(Calendar.HOUR_OF_DAY);
					TimePicker timePicker = super.showTimePicker(a, c, maxDate, listener);
					// Mirrors the start branch. Example: start at 09:40 on the same day and end at
					// 09:50 gives a min hour of 9 and a min minute of 40.
					if(mStartTime != 0 && DateUtils.isDateDayEqual(mStartTime * 1000, 
							c.getTimeInMillis())){
						timeC.setTimeInMillis(mStartTime * 1000);
						int startHour = timeC.get(Calendar.HOUR_OF_DAY);
						timePicker.setMinHour(startHour);
						if(endHour <= startHour){
							timePicker.setMinMinute(timeC.get(Calendar.MINUTE));
						}
						mTimePicker = timePicker;
						mTimePicker.setOnTimeChangedListener(this);
					}
					return timePicker;
				}
			}

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				if(mTimePicker != null){
					Calendar c = DateUtils.ThreadLocalCalendar.get();
					if(this == mStartTimeLaunchProvider){
						c.setTimeInMillis(mEndTime * 1000);
						if(hourOfDay == c.get(Calendar.HOUR_OF_DAY)){
							mTimePicker.setMaxMinute(c.get(Calendar.MINUTE));
						}else{
							mTimePicker.setMaxMinute(59);
						}
					}else{
						c.setTimeInMillis(mStartTime * 1000);
						if(hourOfDay == c.get(Calendar.HOUR_OF_DAY)){
							mTimePicker.setMinMinute(c.get(Calendar.MINUTE));
						}else{
							mTimePicker.setMinMinute(0);
						}
					}
				}
			}
		}
		
		private class FillActivityPlugin implements FillDataContextHttpValueProvider,SetFindResultHandler,InfoItemEmptyCheckPlugin{
			@Override
			public void onBuildFillHttpValue(String itemId, DataContext dc,Propertys pts) {
				pts.put(mStartTimeHttpKey, mStartTime);
				if(mHasTime){
					pts.put(mEndTimeHttpKey, mEndTime);
				}else{
					pts.put(mEndTimeHttpKey, WUtils.getDayLastSecond(mEndTime * 1000));
				}
				pts.put("hours", String.valueOf(TimeUtils.getDisHours(mStartTime, mEndTime)));
			}

			@Override
			public void onHandleFindResult(String id, DataContext dc) {
				mActivity.setDataContextUpdateUI(getStartId(), mStartTimeLaunchProvider.getTimeDataContextCreator()
						.createDataContext(dc.start_time));
				mActivity.setDataContextUpdateUI(getEndId(), mEndTimeLaunchProvider.getTimeDataContextCreator()
						.createDataContext(dc.end_time));
			}

			@Override
			public boolean onCheckEmpty(FillActivity activity, DataContext data) {
				boolean blEmpty = false;
				if(mCanEmptyOne){
					if(activity.checkEmpty(getStartId())){
						blEmpty = activity.checkEmpty(getEndId());
					}
				}else{
					blEmpty = activity.checkEmpty(getStartId());
					if(!blEmpty){
						blEmpty = activity.checkEmpty(getEndId());
					}
				}
				return blEmpty;
			}
		}
	}
	
	/**
	 * Reads the HTTP keys when called, not when built, so a later setHttpKey still applies. The id
	 * is an empty string.
	 */
	private class StartAndEndValuesDataContextCreator implements ValuesDataContextCreator{
		@Override
		public DataContext createDataContext(Propertys pts) {
			DataContext dc = new DataContext("");
			dc.start_time = pts.getLongValue(mStartTimeHttpKey);
			dc.end_time = pts.getLongValue(mEndTimeHttpKey);
			return dc;
		}
	}
}
