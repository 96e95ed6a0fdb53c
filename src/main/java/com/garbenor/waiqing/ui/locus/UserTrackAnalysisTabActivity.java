/*
 * Hosts two track analysis tabs, a mileage web page and the status list, under one shared day
 * selector. The TimeMenuActivityPlugin created here is shared with every tab. onInitTabIntent
 * names TimePlugin in each tab's intent, and TimePlugin registers the host's plugin on the tab
 * once attached. Choosing a time updates the title label and calls onRefresh on every
 * RefreshActivityPlugin of each created tab.
 */
package com.garbenor.waiqing.ui.locus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.TitleTabViewPagerActivityGroup;
import com.garbenor.waiqing.ui.RefreshActivityPlugin;
import com.garbenor.waiqing.ui.a.menu.TimeMenuActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Calendar;

public class UserTrackAnalysisTabActivity extends TitleTabViewPagerActivityGroup implements TimeMenuActivityPlugin.OnChooseTimeListener{

    private TextView mTextViewTime;
    private TimeMenuActivityPlugin mChooseTimeActivityPlugin;
    
    /**
     * Reaches the host through getParent, so it works only in tabs of this group. It also needs
     * mChooseTimeActivityPlugin to exist before the tab attaches.
     */
    private static class TimePlugin extends ActivityPlugin<BaseActivity>{

        @Override
        protected void onAttachActivity(BaseActivity activity) {
            super.onAttachActivity(activity);
            UserTrackAnalysisTabActivity host = (UserTrackAnalysisTabActivity) activity.getParent();
            activity.registerPlugin(host.mChooseTimeActivityPlugin);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mTextViewTime = (TextView)findViewById(R.id.tvTime);
    	mTextViewTime.setOnClickListener(this);
    	
    	addTab(R.string.locus_track_analysis_mileage, UserTrackWebActivity.class);
    	addTab(R.string.locus_track_analysis_status, UserTrackAnalysisActivity.class);
    	
    	// Created before initViewPager so that TimePlugin finds it when tab activities attach. The
    	// chosen day is sent under day_time, and index 0 makes yesterday the default.
    	mChooseTimeActivityPlugin = new TimeMenuActivityPlugin(this)
				.setOneHttpKey("day_time")
				.addChooseTime(R.string.yesterday)
				.addChooseTime(R.string.the_day_before_yesterday)
				.addChooseTime(R.string.custom_date)
				.setCustomTimeLaunchProvider(new TimeMenuActivityPlugin.ChooseDayCustomTimeLaunchProvider(){
					// A custom date sets the range from that day's first second to its last, in
					// seconds; setMaxTime caps the picker at the previous day.
					@Override
					public void onDateChoosed(Calendar cal) {
						long time = cal.getTimeInMillis();
						mChooseTimeActivityPlugin.setTime(
								WUtils.getDayZeroClockSecond(time),
								WUtils.getDayLastSecond(time));
					}
				}.setMaxTime(DateUtils.getTimePrevDay(XApplication.getFixSystemTime())))
				.setDefaultItemIndex(0);
    	updateTimeUI(mChooseTimeActivityPlugin.getStartTime());
    	
    	initViewPager();
    }

	@Override
    protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mActivityLayoutId = R.layout.locus_user_track_tab_activity;
        baseAttribute.mTitleTextStringId = R.string.locus_user_track_analysis;
    }

    
    @Override
    protected void onSetTitleBackground(Drawable resId) {
        // The drawable passed in is ignored; the tab strip always gets the sub-navigation
        // background.
        mTabWidget.setBackgroundResource(R.drawable.gen_subnav_bg);
    }

    @Override
    protected void onInitTabIntent(String tag, Intent intent) {
        super.onInitTabIntent(tag, intent);
        SystemUtils.addPluginClassName(intent, TimePlugin.class);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tvTime){
        	mChooseTimeActivityPlugin.showDialog(this);
        }else{
            super.onClick(v);
        }
    }


	@Override
	public boolean isDirectLoad() {
		return false;
	}

	@Override
	public boolean isAddBackView() {
		return false;
	}

	@Override
	public void onTimeChoosed(long start, long endExclude) {
		updateTimeUI(start);
		
		// getActivity returns null for tabs not created yet, and those are skipped.
		int count = getPageCount();
		for(int i = 0;i < count;i++){
			Activity activity = getActivity(i);
			if(activity != null){
				for(RefreshActivityPlugin p : ((BaseActivity)activity).getPlugins(RefreshActivityPlugin.class)){
					p.onRefresh();
				}
			}
		}
	}
	
    /**
     * Takes seconds. The label is yesterday, the day before yesterday, or else the month and day.
     * The day-before check compares against the fixed system time minus two days on the shared
     * thread-local calendar.
     */
    public void updateTimeUI(long sec){
    	long milli = sec * 1000;
        if(DateUtils.isYestoday(milli)){
        	mTextViewTime.setText(R.string.yesterday);
        }else{
        	Calendar cal = DateUtils.ThreadLocalCalendar.get();
        	cal.setTimeInMillis(XApplication.getFixSystemTime());
        	cal.add(Calendar.DAY_OF_YEAR, -2);
        	if(DateUtils.isDateDayEqual(cal.getTimeInMillis(), milli)){
        		mTextViewTime.setText(R.string.the_day_before_yesterday);
        	}else{
        		mTextViewTime.setText(DateFormatUtils.format(sec, DateFormatUtils.getBarsMd()));
        	}
        }
    }
}
