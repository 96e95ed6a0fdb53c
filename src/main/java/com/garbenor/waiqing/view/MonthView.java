/*
 * Shows a month as a grid of up to six Monday-first week rows of seven day cells, and lets a
 * vertical drag fold it down to the single row holding the selected day. setDate fills the cells,
 * stores each cell's time as a tag and works out the padding limits for folding; clicks read that
 * tag back, move the selected date and recolour the cells through updateTextColor. Folding is done
 * with padding: a negative top padding on the week container lifts the rows, and a negative bottom
 * padding on this view trims what lies below. Touch moves or a Scroller stepped in run() drive
 * both paddings. The view must be inflated, so that onFinishInflate has found the week container
 * and made the Scroller, before setDate or any touch arrives.
 */
package com.garbenor.waiqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Calendar;
import java.util.Date;

public class MonthView extends LinearLayout implements Runnable,View.OnClickListener{

	/**
	 * Scratch calendar shared by setDate, onClick and updateTextColor; each call overwrites it, so
	 * no value survives between calls.
	 */
	private Calendar mCalendarTemp = Calendar.getInstance();
	private boolean mIsInTouch;
	private int mTouchSlot;
	private Scroller mScroller;
	
	/**
	 * mCheckTouch means the current gesture is still being judged, and mHandleTouch that it has
	 * been taken as a fold drag; a mostly horizontal drag clears mCheckTouch, so the gesture is
	 * left alone until the next down.
	 */
	private boolean mCheckTouch;
	private boolean mHandleTouch;
	/**
	 * Obtained or cleared on down and recycled on up or cancel, so handleTouchMove relies on
	 * handleTouchDown having run first.
	 */
	private VelocityTracker mVelocityTracker;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	
	private int mNormalColor;
	private int mNotInCurrentMonthColor;
	private int mSelectColor;
	private int mSelectBg;
	private int mTodayBg;
	private int mDotBg;
	private int mDotSelectBg;

	private float mDownX;
	private float mDownY;
	private float mLastY;
	
	/**
	 * Padding targets of the fully folded state, zero or negative; recomputed whenever the row
	 * holding the selection may change.
	 */
	private int mMinPaddingTop;
	private int mMinPaddingBottom;
	
	/**
	 * Kept by reference: onClick changes it with setTime, so the caller's Date object moves too.
	 */
	private Date mDate;
	
	private ViewGroup mWeekViewGroup;
	
	private boolean mCanCollapse = true;
	private boolean mShowSelect = true;
	
	private OnCollapseListener mOnCollapseListener;
	private OnDayViewUpdater mOnDayViewUpdater;
	private OnWeekViewUpdater mOnWeekViewUpdater;
	private OnDayClickListener mOnDayClickListener;
	private OnDayTimeClickChecker mOnDayTimeClickChecker;
	/**
	 * Epoch millis; only days strictly after it can be enabled.
	 */
	private long mMinTime;
	
	public MonthView(Context context) {
		super(context);
		init();
	}
	
	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		// A null AttributeSet reads these values from the theme only, so attributes written on the
		// view in XML do not reach these fields; each falls back to the given resource.
		TypedArray t = getContext().getTheme().obtainStyledAttributes(null, R.styleable.CalendarMonthWeekView, 0, 0);
		mNormalColor = t.getColor(R.styleable.CalendarMonthWeekView_normalTextColor, getResources().getColor(R.color.normal_black));
		mSelectColor = t.getColor(R.styleable.CalendarMonthWeekView_selectTextColor, getResources().getColor(R.color.white));
		mNotInCurrentMonthColor = t.getColor(R.styleable.CalendarMonthWeekView_notInMonthColor, getResources().getColor(R.color.light_gray_for_hint));
		mTodayBg = t.getResourceId(R.styleable.CalendarMonthWeekView_todayBg, R.drawable.calendar_today_bg);
		mSelectBg = t.getResourceId(R.styleable.CalendarMonthWeekView_selectBg, R.drawable.calendar_select_bg);
		mDotBg = t.getResourceId(R.styleable.CalendarMonthWeekView_dotBg, R.drawable.shape_dot_gray);
		mDotSelectBg = t.getResourceId(R.styleable.CalendarMonthWeekView_dotSelectBg, R.drawable.shape_dot_gray);
		t.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Expects a child with id viewWeek holding six week rows of seven day views, each with
		// tvDay and ivDot; setDate and updateTextColor index these without checks.
		mWeekViewGroup = (ViewGroup)findViewById(R.id.viewWeek);
		ViewConfiguration conf = ViewConfiguration.get(getContext());
		mTouchSlot = conf.getScaledTouchSlop();
		mMinimumVelocity = conf.getScaledMinimumFlingVelocity();
		mMaximumVelocity = conf.getScaledMaximumFlingVelocity();
		mScroller = new Scroller(getContext());
	}
	
	public void setCanCollapse(boolean can){
		mCanCollapse = can;
	}
	
	public void setShowSelect(boolean show){
		mShowSelect = show;
	}
	
	public void setOnCollapseListener(OnCollapseListener l){
		mOnCollapseListener = l;
	}
	
	public void setOnDayViewUpdater(OnDayViewUpdater l){
		mOnDayViewUpdater = l;
	}
	
	public void setOnWeekViewUpdater(OnWeekViewUpdater l){
		mOnWeekViewUpdater = l;
	}
	
	public void setOnDayClickListener(OnDayClickListener l){
		mOnDayClickListener = l;
	}
	
	public void setOnDayTimeClickChecker(OnDayTimeClickChecker l){
		mOnDayTimeClickChecker = l;
	}
	
	public void setMinTime(long time){
		mMinTime = time;
	}
	
	/**
	 * Rebuilds every cell from date and resets the fold limits, but leaves the current padding as
	 * it is.
	 */
	public void setDate(Date date){
		mDate = date;
		Calendar calendarTemp = mCalendarTemp;
		Calendar calendarToday = DateUtils.ThreadLocalCalendar2.get();
		calendarToday.setTimeInMillis(XApplication.getFixSystemTime());
		int year_today = calendarToday.get(Calendar.YEAR);
		int month_today = calendarToday.get(Calendar.MONTH);
		int day_today = calendarToday.get(Calendar.DAY_OF_MONTH);
		
		calendarTemp.setTime(date);
		WUtils.setZeroClock(calendarTemp);
		
		int month_selected = calendarTemp.get(Calendar.MONTH);
		int year_selected = calendarTemp.get(Calendar.YEAR);
		int day_selected = calendarTemp.get(Calendar.DAY_OF_MONTH);
		
		calendarTemp.set(Calendar.DAY_OF_MONTH, 1);
		int weekDay = calendarTemp.get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday as 1 and Monday as 2, so mapping Sunday to 8 keeps the shift
		// below between 0 and 6 days back: a month starting on Wednesday (4) backs up 2 days, one
		// starting on Sunday backs up 6.
		weekDay = weekDay == Calendar.SUNDAY ? 8 : weekDay;
		// back up to the Monday on or before the first day of the month
		calendarTemp.add(Calendar.DAY_OF_MONTH, -weekDay+2);
		
		int selectedWeek = 0;
		ViewGroup viewGroupWeek = mWeekViewGroup;
		// Year and month are read at each row's Monday; a row whose Monday already lies past the
		// selected month is hidden, so only trailing rows are hidden and a month shows four to six
		// rows.
		for(int i = 0;i < 6;i++){
			ViewGroup viewWeek = (ViewGroup)viewGroupWeek.getChildAt(i);
			int year = calendarTemp.get(Calendar.YEAR);
			int month = calendarTemp.get(Calendar.MONTH);
			OnWeekViewUpdater updater = mOnWeekViewUpdater;
			if(updater != null){
				// Called for every row, hidden ones included, with that row's Monday time.
				updater.onUpdateWeekView(calendarTemp.getTimeInMillis(), viewWeek);
			}
			if(year > year_selected || (year == year_selected && month > month_selected)){
				viewWeek.setVisibility(View.GONE);
				calendarTemp.add(Calendar.DAY_OF_MONTH, 7);
			}else{
				viewWeek.setVisibility(View.VISIBLE);
				for(int j = 0;j < 7;j++){
					DayInfo dayInfo = new DayInfo();
					dayInfo.mTime = calendarTemp.getTimeInMillis();
					View viewDay = viewWeek.getChildAt(j);
					viewDay.setOnClickListener(this);
					TextView tvDay = (TextView)viewDay.findViewById(R.id.tvDay);
					int day = calendarTemp.get(Calendar.DAY_OF_MONTH);
					tvDay.setText(String.valueOf(day));
					// Year and month are refreshed after each day, so this per-day test greys the
					// leading days of the previous month and the trailing days of the next.
					boolean isThisDay = year == year_selected && month == month_selected;
					if(isThisDay){
						tvDay.setTextColor(mNormalColor);
					}else{
						tvDay.setTextColor(mNotInCurrentMonthColor);
					}
					boolean isSelected = isThisDay && day_selected == day;
					boolean isToday = year_today == year && month_today == month && day_today == day;
					// With selection hidden, no cell gets a background, not even today.
					if(mShowSelect){
						if(isSelected){
							tvDay.setBackgroundResource(mSelectBg);
							tvDay.setTextColor(mSelectColor);
						}else{
							if(isToday){
								tvDay.setBackgroundResource(mTodayBg);
							}else{
								tvDay.setBackgroundResource(0);
							}
						}
					}else{
						tvDay.setBackgroundResource(0);
					}
					
					((ImageView)viewDay.findViewById(R.id.ivDot)).setImageResource(isSelected?mDotSelectBg:mDotBg);
					if(isSelected){
						selectedWeek = i;
					}
					
					viewDay.setTag(R.id.tvDay,dayInfo);
					
					// Runs after the colours above, so a disabled day ends up grey even when it is
					// selected.
					checkMinTime(tvDay, dayInfo.mTime, isToday);
					
					// Called last so the updater can override the default styling of the cell.
					OnDayViewUpdater updater1 = mOnDayViewUpdater;
					if(updater1 != null){
						updater1.onUpdateDayView(calendarTemp.getTimeInMillis(), viewDay);
					}
					calendarTemp.add(Calendar.DATE, 1);
					year = calendarTemp.get(Calendar.YEAR);
					month = calendarTemp.get(Calendar.MONTH);
				}
			}
		}
		// If no cell matched the selected day, selectedWeek stays 0 and the fold keeps the first
		// row.
		mMinPaddingTop = calculateMinPaddingTop(selectedWeek);
		mMinPaddingBottom = calculateMinPaddingBottom(selectedWeek);
	}
	
	/**
	 * Assumes 40dp rows: folding onto row 2 on a 2x screen gives -80 * 2 = -160 px, lifting the
	 * two rows above out of view.
	 */
	public int calculateMinPaddingTop(int week) {
		return -SystemUtils.dipToPixel(getContext(), 40)*week;
	}
	
	/**
	 * Trims the rows below the selected one out of six: row 2 on a 2x screen gives -80 * 3 = -240
	 * px.
	 */
	public int calculateMinPaddingBottom(int week) {
		return -SystemUtils.dipToPixel(getContext(), 40)*(5-week);
	}
	
	@Override
	public void onClick(View v) {
		// The click listener is attached only in setDate, right beside this tag, so every clicked
		// view carries a DayInfo.
		DayInfo dayInfo = (DayInfo)v.getTag(R.id.tvDay);
		Calendar calendarMin = DateUtils.ThreadLocalCalendar.get();
		calendarMin.setTimeInMillis(mMinTime);
		WUtils.setZeroClock(calendarMin);
		if(checkDayTimeEnable(dayInfo.mTime)){
			Calendar calendarTemp = mCalendarTemp;
			calendarTemp.setTime(mDate);
			calendarMin.setTimeInMillis(dayInfo.mTime);
			// A click outside the selected month keeps the selection in that month at the same day
			// number: with March 15 selected, February 26 selects March 26 and April 2 selects
			// March 2; Calendar clamps, so January 31 plus one month becomes the last day of
			// February.
			if(calendarTemp.get(Calendar.YEAR) == calendarMin.get(Calendar.YEAR) 
					&& calendarTemp.get(Calendar.MONTH) == calendarMin.get(Calendar.MONTH)){
				mDate.setTime(dayInfo.mTime);
			}else if(calendarTemp.compareTo(calendarMin) > 0){
				calendarMin.add(Calendar.MONTH, 1);
				mDate.setTime(calendarMin.getTimeInMillis());
			}else{
				calendarMin.add(Calendar.MONTH, -1);
				mDate.setTime(calendarMin.getTimeInMillis());
			}
			// The grid is not rebuilt here; only highlights and colours are repainted in the
			// current fold style.
			if(mShowSelect){
				updateTextColor(isCollapse());
			}
			OnDayClickListener l = mOnDayClickListener;
			if(l != null){
				l.onDayClicked(dayInfo.mTime);
			}
		}
	}
	
	/**
	 * True only when time is after mMinTime and the checker accepts it; with no checker set, every
	 * day counts as disabled.
	 */
	protected boolean checkDayTimeEnable(long time){
		if(time > mMinTime){
			OnDayTimeClickChecker l = mOnDayTimeClickChecker;
			if(l != null){
				return l.onDayTimeEnable(time);
			}
		}
		return false;
	}
	
	public int getMinPaddingTop(){
		return mMinPaddingTop;
	}
	
	public int getMinPaddingBottom(){
		return mMinPaddingBottom;
	}
	
	public long getTime(){
		return mDate.getTime();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true on a move takes the rest of the gesture from the day cells once it is
		// judged a vertical drag; until then, taps on cells still work.
		if(mCanCollapse){
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:{
				handleTouchDown(ev);
			}
				break;
			case MotionEvent.ACTION_MOVE:{
				if(handleTouchMove(ev)){
					return true;
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:{
				handleTouchCancel(ev);
			}
				break;
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mCanCollapse){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Claiming the down keeps moves coming here when the touch began where no child
				// took it.
				return handleTouchDown(event);
			case MotionEvent.ACTION_MOVE:
				return handleTouchMove(event);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:{
				handleTouchCancel(event);
			}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
	
	public boolean handleTouchDown(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		mDownX = x;
		mDownY = y;
		mLastY = y;
		mHandleTouch = false;
		mCheckTouch = true;
		mIsInTouch = true;
		// Stops a running fold animation so the finger carries on from the current padding.
		mScroller.forceFinished(true);
		if(mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}else{
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(event);
		return true;
	}
	
	public boolean handleTouchMove(MotionEvent event){
		float x = event.getX();
		float y = event.getY();
		boolean r;
		mVelocityTracker.addMovement(event);
		if(mHandleTouch){
			r = true;
			float offset = y-mLastY;
			// The compound += casts the float sum back to int, dropping the fraction: -100 plus
			// 12.7 gives -87. A padding already at zero or above no longer moves.
			if(offset>0){//显示
				int curPaddingTop = mWeekViewGroup.getPaddingTop();
				if(curPaddingTop < 0){
					curPaddingTop += offset;
				}
				int curPaddingBottom = getCurPaddingBottom();
				if(curPaddingBottom < 0){
					curPaddingBottom += offset;
				}
				setPadding(curPaddingTop, curPaddingBottom);
				OnCollapseListener l = mOnCollapseListener;
				if(l != null){
					l.onPaddingChanged(curPaddingTop, curPaddingBottom);
				}
			}else{//隐藏
				// Each padding moves only while it is above its folded limit; a zero offset also
				// lands here and changes nothing.
				int curPaddingTop = mWeekViewGroup.getPaddingTop();
				if(curPaddingTop > mMinPaddingTop){
					curPaddingTop += offset;
				}
				int curPaddingBottom = getCurPaddingBottom();
				if(curPaddingBottom > mMinPaddingBottom){
					curPaddingBottom += offset;
				}
				setPadding(curPaddingTop, curPaddingBottom);
				OnCollapseListener l = mOnCollapseListener;
				if(l != null){
					l.onPaddingChanged(curPaddingTop, curPaddingBottom);
				}
			}
		}else{
			if(mCheckTouch){
				float yOffset = Math.abs(y-mDownY);
				float xOffset = Math.abs(x-mDownX);
				// Either axis passing the slop ends the wait, and the larger one decides: mostly
				// vertical starts the fold drag, otherwise this gesture is given up.
				if(yOffset > mTouchSlot
						|| xOffset > mTouchSlot){
					if(yOffset > Math.abs(x-mDownX)){
						mHandleTouch = true;
						r = true;
					}else{
						mCheckTouch = false;
						r = false;
					}
				}else{
					r = false;
				}
			}else{
				r = false;
			}
		}
		mLastY = y;
		return r;
	}
	
	public void handleTouchCancel(MotionEvent event){
		// This must be cleared on every up or cancel, because both animated methods do nothing
		// while a touch is in progress.
		mIsInTouch = false;
		if(mHandleTouch){
			boolean isCollapse = false;
			// Units of 1000 give pixels per second, capped at the maximum fling speed.
			mVelocityTracker.computeCurrentVelocity(1000,
					mMaximumVelocity);
			// A fast enough fling decides by direction alone: downward expands, upward folds.
			if (Math.abs(mVelocityTracker.getYVelocity()) > mMinimumVelocity) {
				if(mVelocityTracker.getYVelocity() > 0){//显示
					isCollapse = false;
				}else{//隐藏
					isCollapse = true;
				}
			}else{
				// A slow release snaps to the nearer end at the half-way mark, top padding first:
				// with mMinPaddingTop -160, a top of -100 is past -80 and folds, while -50
				// expands. If neither padding is negative, it expands.
				int paddingBottom = getCurPaddingBottom();
				int paddingTop = mWeekViewGroup.getPaddingTop();
				if(paddingTop < 0){
					if(paddingTop < mMinPaddingTop/2){
						isCollapse = true;
					}else{
						isCollapse = false;
					}
				}else if(paddingBottom < 0){
					if(paddingBottom < mMinPaddingBottom/2){
						isCollapse = true;
					}else{
						isCollapse = false;
					}
				}
			}
			if(isCollapse){//隐藏
				collapseWithAnim();
			}else{
				expandWithAnim();
			}
		}
		if(mVelocityTracker != null)
		{
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	
	/**
	 * Jumps straight to the folded padding and paints the folded colouring even when no fold
	 * happens; anim only decides whether the listener hears the change.
	 */
	public void collapse(boolean anim){
		updateTextColor(true);
		if(canCollapse()){
			setPadding(mMinPaddingTop, mMinPaddingBottom);
			if(anim){
				OnCollapseListener l = mOnCollapseListener;
				if(l != null){
					l.onViewChanged(true);
					l.onPaddingChanged(mMinPaddingTop, mMinPaddingBottom);
				}
			}
		}
	}
	
	/**
	 * The container's top padding lifts the rows and this view's bottom padding shrinks it from
	 * below; the next line calls the four-argument View.setPadding.
	 */
	protected void setPadding(int paddingTop,int paddingBottom){
		mWeekViewGroup.setPadding(0, paddingTop, 0, 0);
		setPadding(0, 0, 0, paddingBottom);
	}
	
	public void collapseWithAnim(){
		// Ignored while a finger is down; handleTouchCancel clears that flag before calling here.
		if(canCollapse() && !mIsInTouch){
			// The Scroller serves as a two-value interpolator: x carries the container's top
			// padding and y this view's bottom padding, both read back in run().
			mScroller.startScroll(mWeekViewGroup.getPaddingTop(), 
					getCurPaddingBottom(), 
					mMinPaddingTop - mWeekViewGroup.getPaddingTop(), 
					mMinPaddingBottom - getCurPaddingBottom());
			// Posts run() for the next animation frame; run() keeps reposting itself until the
			// scroll ends.
			ViewCompat.postOnAnimation(this, this);
		}
	}
	
	protected boolean canCollapse(){
		return mCanCollapse && (mWeekViewGroup.getPaddingTop() != mMinPaddingTop || getCurPaddingBottom() != mMinPaddingBottom);
	}
	
	protected int getCurPaddingBottom(){
		return getPaddingBottom();
	}
	
	/**
	 * Jumps straight to zero padding; anim only decides whether the listener hears the change.
	 */
	public void expand(boolean anim){
		if(canExpand()){
			setPadding(0, 0);
			if(anim){
				OnCollapseListener l = mOnCollapseListener;
				if(l != null){
					l.onViewChanged(false);
					l.onPaddingChanged(0, 0);
				}
			}
		}
	}
	
	public void expandWithAnim(){
		if(canExpand() && !mIsInTouch){
			mScroller.startScroll(mWeekViewGroup.getPaddingTop(), 
					getCurPaddingBottom(), 
					0 - mWeekViewGroup.getPaddingTop(), 
					0 - getCurPaddingBottom());
			ViewCompat.postOnAnimation(this, this);
		}
	}
	
	protected boolean canExpand(){
		return getCurPaddingBottom() != 0 || mWeekViewGroup.getPaddingTop() != 0;
	}
	
	/**
	 * Any negative padding counts as folded, so a half-dragged grid reports true.
	 */
	public boolean isCollapse(){
		return mWeekViewGroup.getPaddingTop() < 0 || getCurPaddingBottom() < 0;
	}
	
	/**
	 * Repaints highlights from getTime() without rebuilding cells, stopping at the first hidden
	 * row. The folded style paints every day in the normal colour, with neither month nor
	 * minimum-time greying; the expanded style restores both and recomputes the fold limits.
	 */
	protected void updateTextColor(boolean isCollapse){
		long timeSelected = getTime();
		if(isCollapse){
			ViewGroup viewGroupWeek = mWeekViewGroup;
			for(int i = 0;i < 6;i++){
				ViewGroup viewWeek = (ViewGroup)viewGroupWeek.getChildAt(i);
				if(viewWeek.getVisibility() != View.VISIBLE){
					break;
				}
				for(int j = 0;j < 7;j++){
					View viewDay = viewWeek.getChildAt(j);
					DayInfo dayInfo = (DayInfo)viewDay.getTag(R.id.tvDay);
					TextView tvDay = (TextView)viewDay.findViewById(R.id.tvDay);
					ImageView ivDot = (ImageView)viewDay.findViewById(R.id.ivDot);
					boolean isSelected = DateUtils.isDateDayEqual(dayInfo.mTime, timeSelected);
					boolean isToday = DateUtils.isDateDayEqual(XApplication.getFixSystemTime(), dayInfo.mTime);
					if(isSelected){
						tvDay.setBackgroundResource(mSelectBg);
						tvDay.setTextColor(mSelectColor);
						ivDot.setImageResource(mDotSelectBg);
					}else{
						if(isToday){
							tvDay.setBackgroundResource(mTodayBg);
							tvDay.setTextColor(mNormalColor);
						}else{
							tvDay.setBackgroundResource(0);
							tvDay.setTextColor(mNormalColor);
						}
						ivDot.setImageResource(mDotBg);
					}
					
					OnDayViewUpdater updater = mOnDayViewUpdater;
					if(updater != null){
						updater.onUpdateDayView(dayInfo.mTime, viewDay);
					}
				}
			}
		}else{
			ViewGroup viewGroupWeek = mWeekViewGroup;
			for(int i = 0;i < 6;i++){
				ViewGroup viewWeek = (ViewGroup)viewGroupWeek.getChildAt(i);
				if(viewWeek.getVisibility() != View.VISIBLE){
					break;
				}
				for(int j = 0;j < 7;j++){
					View viewDay = viewWeek.getChildAt(j);
					DayInfo dayInfo = (DayInfo)viewDay.getTag(R.id.tvDay);
					TextView tvDay = (TextView)viewDay.findViewById(R.id.tvDay);
					ImageView ivDot = (ImageView)viewDay.findViewById(R.id.ivDot);
					boolean isSelected = DateUtils.isDateDayEqual(dayInfo.mTime, timeSelected);
					boolean isToday = DateUtils.isDateDayEqual(XApplication.getFixSystemTime(), dayInfo.mTime);
					if(isSelected){
						tvDay.setBackgroundResource(mSelectBg);
						tvDay.setTextColor(mSelectColor);
						ivDot.setImageResource(mDotSelectBg);
					}else{
						if(isToday){
							tvDay.setBackgroundResource(mTodayBg);
							tvDay.setTextColor(mNormalColor);
						}else{
							Calendar c = mCalendarTemp;
							c.setTimeInMillis(dayInfo.mTime);
							Calendar cSelected = DateUtils.ThreadLocalCalendar.get();
							cSelected.setTimeInMillis(timeSelected);
							boolean isThisDay = c.get(Calendar.YEAR)== cSelected.get(Calendar.YEAR)
									&& c.get(Calendar.MONTH) == cSelected.get(Calendar.MONTH);
							if(isThisDay){
								tvDay.setTextColor(mNormalColor);
							}else{
								tvDay.setTextColor(mNotInCurrentMonthColor);
							}
							tvDay.setBackgroundResource(0);
						}
						ivDot.setImageResource(mDotBg);
					}
					
					// After a click, the selected day may sit in another row, so the fold limits
					// follow it here; the folded branch leaves them unchanged.
					if(isSelected){
						mMinPaddingTop = calculateMinPaddingTop(i);
						mMinPaddingBottom = calculateMinPaddingBottom(i);
					}
					checkMinTime(tvDay, dayInfo.mTime, isToday);
					
					OnDayViewUpdater updater = mOnDayViewUpdater;
					if(updater != null){
						updater.onUpdateDayView(dayInfo.mTime, viewDay);
					}
					
				}
			}
		}
	}
	
	/**
	 * Overwrites any text colour already set, so callers run it after their own colouring.
	 */
	protected void checkMinTime(TextView tv,long time,boolean isToday){
		if(!checkDayTimeEnable(time)){
			tv.setTextColor(mNotInCurrentMonthColor);
		}
	}

	/**
	 * Each frame applies the Scroller's current pair as paddings and reposts; once finished, it
	 * repaints in folded style if the grid ended folded and reports the final state.
	 */
	@Override
	public void run() {
		if (mScroller.computeScrollOffset()) {
			setPadding(mScroller.getCurrX(), mScroller.getCurrY());
			OnCollapseListener l = mOnCollapseListener;
			if(l != null){
				l.onPaddingChanged(mScroller.getCurrX(), mScroller.getCurrY());
			}
			ViewCompat.postOnAnimation(this, this);
		}else{
			boolean isCollapse = isCollapse();
			if(isCollapse){
				updateTextColor(true);
			}
			OnCollapseListener l = mOnCollapseListener;
			if(l != null){
				l.onViewChanged(isCollapse);
			}
		}
	}
	
	/**
	 * Holds a cell's time as computed in setDate, stored as the day view's tag under the key
	 * R.id.tvDay.
	 */
	private static class DayInfo{
		public long mTime;
	}
	
	/**
	 * onPaddingChanged receives each step of a drag or animation as top and bottom padding;
	 * onViewChanged receives the folded state after an animation ends or an animated jump.
	 */
	public interface OnCollapseListener{
		public void onViewChanged(boolean collapse);
		public void onPaddingChanged(int paddingTop,int paddingBottom);
	}
	
	/**
	 * Called for each visible day cell after the default styling, so changes made here win.
	 */
	public interface OnDayViewUpdater{
		public void onUpdateDayView(long time,View dayView);
	}
	
	public interface OnWeekViewUpdater{
		public void onUpdateWeekView(long time,View weekView);
	}
	
	public interface OnDayClickListener{
		public void onDayClicked(long time);
	}
	
	/**
	 * Consulted only for times after the minimum time; its answer both enables clicks and decides
	 * the greying.
	 */
	public interface OnDayTimeClickChecker{
		public boolean onDayTimeEnable(long time);
	}
}
