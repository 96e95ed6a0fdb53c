/*
 * A ViewPager of MonthView pages showing the calendar either collapsed, with one week per page, or
 * expanded, with one month per page. The adapter has 200 pages, and page p shows mMiddlePageTime
 * shifted by p minus 100 weeks or months. The pager starts on the middle page and is rebuilt
 * around the current time when either end is reached. It registers itself as every listener of
 * each MonthView and fans events out to listeners held in mPluginHelper or in single fields. Time
 * changes go through notifyTimeChange, which updates the year-month TextView and every
 * OnTimeChooseListener.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.CommonPagerAdapter;
import com.garbenor.core.PluginHelper;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.MonthView.OnDayClickListener;
import com.garbenor.waiqing.view.MonthView.OnDayTimeClickChecker;
import com.garbenor.waiqing.view.MonthView.OnDayViewUpdater;
import com.garbenor.waiqing.view.MonthView.OnWeekViewUpdater;

import java.util.Calendar;
import java.util.Date;

public class CalendarMonthWeekView extends ViewPager implements 
	MonthView.OnCollapseListener,
	MonthView.OnDayViewUpdater,
	MonthView.OnWeekViewUpdater,
	MonthView.OnDayClickListener,
	MonthView.OnDayTimeClickChecker{
	
	private CommonPagerAdapter mAdapter;
	
	/**
	 * Date of the middle page (index 100); every page's date is derived from it when the page is
	 * created.
	 */
	private long mMiddlePageTime;
	/**
	 * Passed to each page only when the page is created, so changing it affects only pages created
	 * afterwards.
	 */
	private long mMinTime;
	
	private boolean mIsCollapse = true;
	private boolean mCanCollapse = true;
	private boolean mShowSelect = true;
	
	/**
	 * Base height of 240dp; updateHeight adds the current page's padding to it.
	 */
	private int mMonthHeight;
	
	private TextView mDateTextView;
	
	private OnDayClickListener mOnDayClickListener;
	private OnWeekViewUpdater mOnWeekViewUpdater;
	private OnDayTimeClickChecker mOnDayTimeClickChecker;
	
	private OnPageChangeListener mOnPageChangeListener;
	private MyOnPageChangeListener mMyOnPageChangeListener;
	
	/**
	 * One list holds several listener kinds; getManagers returns those of the requested class.
	 */
	private PluginHelper<Object> mPluginHelper = new PluginHelper<Object>();
	
	public CalendarMonthWeekView(Context context) {
		super(context);
		mMiddlePageTime = XApplication.getFixSystemTime();
		init();
	}

	public CalendarMonthWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMiddlePageTime = XApplication.getFixSystemTime();
		init();
	}
	
	public void init(){
		mAdapter = new MyPagerAdapter();
		setAdapter(mAdapter);
		// Starting in the middle leaves 100 pages of swiping in each direction before a rebuild.
		setCurrentItem(mAdapter.getCount()/2,false);
		
		mMonthHeight = WUtils.dipToPixel(240);
		
		// Goes to super because this class overrides setOnPageChangeListener to store the caller's
		// listener, which the internal listener forwards to.
		super.setOnPageChangeListener(mMyOnPageChangeListener = new MyOnPageChangeListener());
	}
	
	/**
	 * 年月显示的TextView
	 */
	public CalendarMonthWeekView setDateTextView(TextView tv){
		mDateTextView = tv;
		updateDate();
		return this;
	}
	
	public CalendarMonthWeekView addOnTimeChooseListener(OnTimeChooseListener l){
		mPluginHelper.addManager(l);
		return this;
	}
	
	public CalendarMonthWeekView addOnCollapseChangeListener(OnCollapseChangeListener l){
		mPluginHelper.addManager(l);
		return this;
	}
	
	public CalendarMonthWeekView addOnDayViewUpdater(OnDayViewUpdater odvh){
		mPluginHelper.addManager(odvh);
		return this;
	}
	
	public CalendarMonthWeekView setOnWeekViewUpdater(OnWeekViewUpdater odvh){
		mOnWeekViewUpdater = odvh;
		return this;
	}
	
	public CalendarMonthWeekView setOnDayClickListener(OnDayClickListener odcl){
		mOnDayClickListener = odcl;
		return this;
	}
	
	public void setOnDayTimeClickChecker(OnDayTimeClickChecker odhp){
		mOnDayTimeClickChecker = odhp;
	}
	
	public CalendarMonthWeekView setMinTime(long minTime){
		mMinTime = WUtils.getDayZeroClockMillis(minTime);
		return this;
	}
	
	public long getMinTime(){
		return mMinTime;
	}
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}
	
	public void setIsCollapse(boolean collapse){
		mIsCollapse = collapse;
		resetAdapter();
	}
	
	/**
	 * Like setShowSelect and setMinTime, this is read only in getView, so loaded pages keep the
	 * old value until they are recreated.
	 */
	public void setCanCollapse(boolean collapse){
		mCanCollapse = collapse;
	}
	
	public void setShowSelect(boolean show){
		mShowSelect = show;
	}
	
	@Override
	public void onViewChanged(boolean isCollapse) {
		mIsCollapse = isCollapse;
		resetAdapter();
		for(OnCollapseChangeListener l : mPluginHelper.getManagers(OnCollapseChangeListener.class)){
			l.onCollapseChanged(isCollapse);
		}
	}
	
	@Override
	public void onUpdateDayView(long day, View view) {
		for(OnDayViewUpdater l : mPluginHelper.getManagers(OnDayViewUpdater.class)){
			l.onUpdateDayView(day, view);
		}
	}
	
	@Override
	public void onUpdateWeekView(long day, View view) {
		if(mOnWeekViewUpdater!=null)
			mOnWeekViewUpdater.onUpdateWeekView(day, view);
	}

	@Override
	public void onDayClicked(long dayTime) {
		// A custom click listener replaces all of the default navigation below.
		if(mOnDayClickListener!=null){
			mOnDayClickListener.onDayClicked(dayTime);
		}else{
			Calendar cGiven = DateUtils.ThreadLocalCalendar.get();
			cGiven.setTimeInMillis(dayTime);
			
			Calendar cCurrent = DateUtils.ThreadLocalCalendar2.get();
			cCurrent.setTimeInMillis(getCurrentTime());
			
			// The clicked day belongs to another month than the current page, e.g. a day from an
			// adjacent month shown in the grid.
			if(cCurrent.get(Calendar.YEAR)!=cGiven.get(Calendar.YEAR)
					||cCurrent.get(Calendar.MONTH)!=cGiven.get(Calendar.MONTH)){
				
				if(mIsCollapse){
					resetAdapter(dayTime);
					notifyTimeChange(dayTime);
				}else{
					// Example: current page shows March and Feb 27 is clicked. The previous page
					// gets Feb 27, the next page Apr 27, and the pager animates back one page.
					if(cCurrent.compareTo(cGiven)>0){
						MonthView lastView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()-1);
						if(lastView!=null){
							setDate(lastView, dayTime);
						}
						MonthView nextView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()+1);
						if(nextView!=null){
							cGiven.add(Calendar.MONTH, 2);
							setDate(nextView, cGiven.getTimeInMillis());
						}
						setCurrentItem(getCurrentItem()-1, true);
					}else{
						MonthView nextView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()+1);
						if(nextView!=null){
							nextView.setDate(new Date(dayTime));
						}
						
						MonthView lastView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()-1);
						if(lastView!=null){
							cGiven.add(Calendar.MONTH, -2);
							setDate(lastView, cGiven.getTimeInMillis());
						}
						setCurrentItem(getCurrentItem()+1, true);
					}
				}
			}else{
				// Same month: the previous page is re-dated to one week or month before the
				// clicked day, and the next page to one after it.
				MonthView currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()-1);
				if(currentView!=null){
					if(mIsCollapse)
						cGiven.add(Calendar.WEEK_OF_YEAR, -1);
					else
						cGiven.add(Calendar.MONTH, -1);
					setDate(currentView, cGiven.getTimeInMillis());
				}
				currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()+1);
				if(currentView!=null){
					// Restores the clicked day because the previous branch shifted cGiven.
					cGiven.setTimeInMillis(dayTime);
					if(mIsCollapse)
						cGiven.add(Calendar.WEEK_OF_YEAR, 1);
					else
						cGiven.add(Calendar.MONTH, 1);
					setDate(currentView, cGiven.getTimeInMillis());
				}
				cGiven.setTimeInMillis(dayTime);
				cCurrent.setTimeInMillis(mMiddlePageTime);
				// Keeps the middle page's month and time of day but takes the clicked day of
				// month, so later rebuilds center on the clicked day. Example: middle Mar 5 and
				// click Mar 18 gives Mar 18.
				cCurrent.set(Calendar.DAY_OF_MONTH, cGiven.get(Calendar.DAY_OF_MONTH));
				mMiddlePageTime = cCurrent.getTimeInMillis();
				
				notifyTimeChange(dayTime);
			}
		}
	}
	
	/**
	 * Sets the page's date, then puts it into the pager's current collapsed or expanded state.
	 */
	protected void setDate(MonthView view,long dayTime){
		view.setDate(new Date(dayTime));
		if(mIsCollapse)
			view.collapse(false);
		else
			view.expand(false);
	}

	@Override
	public void onPaddingChanged(int paddingTop, int paddingBottom) {
		updateHeight(paddingTop,paddingBottom);
	}
	
	private void resetAdapter(){
		resetAdapter(getCurrentTime());
	}
	
	/**
	 * Re-applies each loaded page's own time to redraw the current page and its two neighbours.
	 * Only collapsed mode also re-collapses the pages.
	 */
	public void updateMonthView(){
		if(mIsCollapse){
			MonthView currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem());
			if(currentView!=null){
				setDate(currentView, currentView.getTime());
			}
			currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()-1);
			if(currentView!=null){
				setDate(currentView, currentView.getTime());
			}
			currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()+1);
			if(currentView!=null){
				setDate(currentView, currentView.getTime());
			}
		}else{
			MonthView currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem());
			if(currentView!=null){
				currentView.setDate(new Date(currentView.getTime()));
			}
			currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()-1);
			if(currentView!=null){
				currentView.setDate(new Date(currentView.getTime()));
			}
			currentView = (MonthView)mAdapter.findViewFromPos(getCurrentItem()+1);
			if(currentView!=null){
				currentView.setDate(new Date(currentView.getTime()));
			}
		}
	}
	
	public void resetAdapter(long dayTime){
		mMiddlePageTime = dayTime;
		
		// Detaching and re-attaching the adapter discards the loaded pages so they are recreated
		// from the new mMiddlePageTime.
		setAdapter(null);
		setAdapter(mAdapter);
		
		// The listener is removed during the jump so moving to the middle page does not fire
		// onPageSelected, which would notify time listeners again.
		super.setOnPageChangeListener(null);
		setCurrentItem(mAdapter.getCount()/2, false);
		super.setOnPageChangeListener(mMyOnPageChangeListener);
	}
	
	public void updateHeight(int paddingTop,int paddingBottom){
		WUtils.setViewLayoutParamsHeight(this, mMonthHeight+paddingTop+paddingBottom);
	}
	
	public void updateDate(){
		updateDate(getCurrentTime());
	}
	
	/**
	 * 当前选择的时间
	 */
	public long getCurrentTime(){
		// Falls back to mMiddlePageTime when the current page has not been created yet.
		View currentView = mAdapter.findViewFromPos(getCurrentItem());
		if(currentView!=null)
			return (((MonthView)currentView).getTime());
		else
			return mMiddlePageTime;
	}
	
	public void setCurrentTime(long dayTime){
		resetAdapter(dayTime);
		notifyTimeChange(dayTime);
	}
	
	protected void notifyTimeChange(long dayTime){
		updateDate(dayTime);
		for(OnTimeChooseListener l : mPluginHelper.getManagers(OnTimeChooseListener.class)){
			l.onTimeChoosed(dayTime);
		}
	}
	
	public void updateDate(long dayTime){
		if(mDateTextView!=null){
			// The millisecond time is divided by 1000, so the formatter receives seconds.
			String date = DateFormatUtils.format(dayTime/1000, DateFormatUtils.getYM());
			mDateTextView.setText(date);
		}
	}

	

	private class MyPagerAdapter extends CommonPagerAdapter{

		@Override
		protected View getView(View convertView, int position, ViewGroup parent) {
			// convertView is ignored; every call inflates a new page.
			View view = SystemUtils.inflate(parent.getContext(), R.layout.calendar_month_view);
			MonthView monthView = (MonthView)view;
			
			monthView.setOnCollapseListener(CalendarMonthWeekView.this);
			monthView.setOnDayViewUpdater(CalendarMonthWeekView.this);
			monthView.setOnDayClickListener(CalendarMonthWeekView.this);
			monthView.setOnWeekViewUpdater(CalendarMonthWeekView.this);
			monthView.setOnDayTimeClickChecker(CalendarMonthWeekView.this);
			
			monthView.setShowSelect(mShowSelect);
			monthView.setCanCollapse(mCanCollapse);
			monthView.setMinTime(mMinTime);
			
			Calendar calendar = DateUtils.ThreadLocalCalendar.get();
			calendar.setTimeInMillis(mMiddlePageTime);
			if(mIsCollapse){
				// Example: position 102 shows two weeks after mMiddlePageTime in week mode, and
				// two months after it in month mode.
				calendar.add(Calendar.WEEK_OF_YEAR, position-getCount()/2);
			}else{
				calendar.add(Calendar.MONTH, position-getCount()/2);
			}
			monthView.setDate(calendar.getTime());
			
			// Only the current page sets the pager height: its minimal padding when collapsed, no
			// padding when expanded.
			boolean isCurrent = getCurrentItem()==position;
			if(mIsCollapse){
				monthView.collapse(false);
				if(isCurrent){
					updateHeight(monthView.getMinPaddingTop(), monthView.getMinPaddingBottom());
				}
			}else{
				monthView.expand(false);
				if(isCurrent){
					updateHeight(0, 0);
				}
			}
			
			return view;
		}

		@Override
		public int getCount() {
			return 200;
		}
	}
	
	private class MyOnPageChangeListener implements OnPageChangeListener{
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if(mOnPageChangeListener!=null){
				mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Notifies before any reset because getCurrentTime reads the page just selected.
			// Resetting at the first or last page recenters on that time, so paging is effectively
			// unbounded.
			notifyTimeChange(getCurrentTime());
			
			if(position==0||position==mAdapter.getCount()-1){
				resetAdapter();
			}
			
			if(mOnPageChangeListener!=null){
				mOnPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if(mOnPageChangeListener!=null){
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}
		}
		
	}
	
	@Override
	public boolean onDayTimeEnable(long dayTime) {
		// With no checker set, every day is enabled.
		if(mOnDayTimeClickChecker!=null)
			return mOnDayTimeClickChecker.onDayTimeEnable(dayTime);
		return true;
	}
	
	public static interface OnTimeChooseListener{
		public void onTimeChoosed(long timeInMills);
	}
	public static interface OnCollapseChangeListener{
		public void onCollapseChanged(boolean isCollapse);
	}
	
}
