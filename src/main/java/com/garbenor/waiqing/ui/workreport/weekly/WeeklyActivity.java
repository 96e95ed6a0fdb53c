/*
 * Lists weekly reports by extending the shared work report list screen with weekly event codes and
 * a weekly row adapter. Each row shows the author and week, an optional current plan and next
 * plan, and weekly label strings. Tapping a row's performance view pushes the weekly data event
 * for that row's week. When a weekly report is added, the registered add event refreshes this
 * list.
 */
package com.garbenor.waiqing.ui.workreport.weekly;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.waiqing.ui.workreport.WorkReportActivity;
import com.garbenor.waiqing.ui.workreport.WorkReportUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

public class WeeklyActivity extends WorkReportActivity<Weekly>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The add event is handed to a refresh handler bound to the pull-to-refresh plugin, so
		// saving a report from the fill screen reloads this list.
		registerActivityEventHandlerEx("/workreport/addweekly", 
				new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}
	
	@Override
	protected void onInitEventCodeAndUrl() {
		// The list code loads the weekly rows; the data code is reused by onClick to request one
		// week's performance data.
		mGetEventCode = "/workreport/weeklylist";
		mDataCode = "/workreport/weeklydata";
	}

	@Override
	protected SetBaseAdapter<Weekly> onCreateSetAdapter() {
		return new WeeklyAdapter();
	}

	public class WeeklyAdapter extends WorkReportDetailAdapter{

		@Override
		protected void onUpdateViewNoFinish(final Weekly item, TextView tvNoFinish,
				View convertView) {
			// The unfinished notice embeds the row's week, formatted without the year.
			tvNoFinish.setText(convertView.getContext().getString(R.string.weekly_no_finish,WorkReportUtils.getWeekTimeFormatNoYears(item.week)));
		}

		@Override
		protected void onInitViewHolderWR(WorkReportViewHolder holder) {
			super.onInitViewHolderWR(holder);
			holder.mTextViewModify.setText(R.string.weekly_modify);
			holder.mTextViewCur.setText(WUtils.getString(R.string.weekly_cur_plan) + ":");
			holder.mTextViewPerformance.setText(R.string.weekly_seecurperformance);
		}
		
		@Override
		protected void onUpdateViewWR(Weekly item,
				WorkReportViewHolder holder, View convertView) {
			super.onUpdateViewWR(item, holder, convertView);
			// Draft rows get the draft marker span in front of the name and week; other rows show
			// the plain text.
			if(isDraft()){
				SpannableStringBuilder ssb = WUtils.buildDraftShowString();
				ssb.append(item.getNameDate());
				holder.mTextViewName.setText(ssb);
			}else{
				holder.mTextViewName.setText(item.getNameDate());
			}
			// Both branches set visibility, because convertView may be a recycled row that still
			// has the other state; an empty plan hides its whole block.
			if(TextUtils.isEmpty(item.week_plan)){
				holder.mViewCurPlan.setVisibility(View.GONE);
			}else{
				holder.mViewCurPlan.setVisibility(View.VISIBLE);
				holder.mTextViewCurPlan.setText(item.week_plan);
			}
			if(TextUtils.isEmpty(item.next_content)){
				holder.mViewNextPlan.setVisibility(View.GONE);
			}else{
				holder.mViewNextPlan.setVisibility(View.VISIBLE);
				holder.mTextViewNextPlan.setText(item.next_content);
			}
		}

		@Override
		protected String getSummaryName() {
			return WeeklyActivity.this.getString(R.string.weekly_cur_summary);
		}

		@Override
		protected String getNextPlanName() {
			return WeeklyActivity.this.getString(R.string.weekly_next_plan);
		}

		/**
		 * These keys match the Weekly fields next_content and week_summary, which the rows read.
		 */
		@Override
		protected String getNextPlanHttpKey() {
			return "next_content";
		}

		@Override
		protected String getSummaryHttpKey() {
			return "week_summary";
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The performance view's tag must hold the row's Weekly or the cast fails; the row's week
		// string keys the data request.
		if(v.getId() == R.id.tvPerformance){
			Weekly item = (Weekly)v.getTag();
			pushEvent(mDataCode, new Object[]{buildDataValues(item.week,item)});
		}
	}
}
