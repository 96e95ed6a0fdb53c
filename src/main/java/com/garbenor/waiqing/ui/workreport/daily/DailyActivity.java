/*
 * List screen for daily reports. It sets the list and detail event codes, refreshes the
 * pull-to-refresh list when the add-daily event arrives, and supplies an adapter that fills each
 * row from a Daily. The performance button's tag carries its Daily, whose today_date is sent with
 * the detail event, and notify clicks go to the notify plugin when one exists.
 */
package com.garbenor.waiqing.ui.workreport.daily;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.waiqing.ui.workreport.WorkReportActivity;
import com.garbenor.waiqing.ui.workreport.WorkReportUtils;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

public class DailyActivity extends WorkReportActivity<Daily>{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registerActivityEventHandlerEx("/workreport/adddaily"
				, new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}
	
	@Override
	protected void onInitEventCodeAndUrl() {
		mGetEventCode = "/workreport/dailylist";
		mDataCode = "/workreport/dailydata";
	}
	
	@Override
	protected SetBaseAdapter<Daily> onCreateSetAdapter() {
		return new DailyAdapter();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.tvPerformance){
			// The tag must hold the row's Daily; its date goes out as a string together with the
			// item.
			Daily daily = (Daily) v.getTag();
			pushEvent(mDataCode, buildDataValues(String.valueOf(daily.today_date), daily));
		}
	}
	
	@Override
	protected void onNotifyClicked(Daily daily) {
		// Without a notify plugin the click is ignored.
		if(mNotifyPlugin != null){
			mNotifyPlugin.handleClick(daily.uid, daily.uname, daily.today_date);
		}
	}

	public class DailyAdapter extends WorkReportDetailAdapter{
		@Override
		protected void onUpdateViewNoFinish(Daily bean, TextView tv,
				View convertView) {
			Context context = convertView.getContext();
			// The unfinished-report text names the missing day using the weekday date pattern.
			tv.setText(context.getString(R.string.daily_no_finish,
					DateFormatUtils.format(bean.today_date, DateFormatUtils.getDateFormat(WorkReportUtils.dfYMDE))));
		}
		
		@Override
		protected void onInitViewHolderWR(WorkReportViewHolder holder) {
			super.onInitViewHolderWR(holder);
			holder.mTextViewModify.setText(R.string.daily_modify);
			holder.mTextViewCur.setText(WUtils.getString(R.string.daily_today_plan) + ":");
			holder.mTextViewPerformance.setText(R.string.daily_seecurperformance);
		}

		@Override
		protected void onUpdateViewWR(Daily bean, WorkReportViewHolder holder,
				View convertView) {
			super.onUpdateViewWR(bean, holder, convertView);
			
			// Drafts get the draft marker span in front of the name and date.
			if(isDraft()){
				SpannableStringBuilder ssb = WUtils.buildDraftShowString();
				ssb.append(bean.getNameDate());
				holder.mTextViewName.setText(ssb);
			}else{
				holder.mTextViewName.setText(bean.getNameDate());
			}
			// Empty plan text hides the whole plan block instead of leaving an empty label.
			if(TextUtils.isEmpty(bean.today_plan)){
				holder.mViewCurPlan.setVisibility(View.GONE);
			}else{
				holder.mViewCurPlan.setVisibility(View.VISIBLE);
				holder.mTextViewCurPlan.setText(bean.today_plan);
			}

			// The same rule applies to tomorrow's plan block.
			if(TextUtils.isEmpty(bean.tomorrow_content)){
				holder.mViewNextPlan.setVisibility(View.GONE);
			}else{
				holder.mViewNextPlan.setVisibility(View.VISIBLE);
				holder.mTextViewNextPlan.setText(bean.tomorrow_content);
			}
		}

		@Override
		protected void onSetNextPlanTitle(TextView tvNextPlanTitle,
				Daily bean, String title) {
			// With no tomorrow plan the title is left unchanged. Otherwise a bracketed plan date,
			// present only when the plan is not for the next day, goes before the colon.
			if(!TextUtils.isEmpty(bean.tomorrow_content)){
				tvNextPlanTitle.setText(title + bean.getTomorrowDateShow() + ":");
			}
		}
	}
}
