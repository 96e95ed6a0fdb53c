/*
 * Lists monthly reports by plugging monthly event codes, labels and field keys into the shared
 * work-report list. After a monthly add event the pull-to-refresh list reloads, and tapping a
 * row's performance view requests that month's detail data. The nested adapter titles rows with
 * user and month, puts a draft marker in front for drafts, and hides the current or next plan
 * block when its text is empty.
 */
package com.garbenor.waiqing.ui.workreport.monthly;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.RefreshActivityEventHandler;
import com.garbenor.waiqing.ui.workreport.WorkReportActivity;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

/*
 * 月报列表界面
 */

public class MonthlyActivity extends WorkReportActivity<Monthly>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reloads the list through the pull-to-refresh plugin when a monthly report is added.
		this.registerActivityEventHandlerEx("/workreport/addmonthly", new RefreshActivityEventHandler(mPullToRefreshPlugin));
	}
	
	@Override
	protected void onInitEventCodeAndUrl() {
		mGetEventCode = "/workreport/monthlylist";
		mDataCode = "/workreport/monthlydata";
	}

	@Override
	protected SetBaseAdapter<Monthly> onCreateSetAdapter() {
		return new MonthlyAdapter();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.tvPerformance){
			// Relies on the tapped view's tag holding that row's Monthly; the yyyyMM month is the
			// key for the detail request.
			Monthly monthly = (Monthly) v.getTag();
			pushEvent(mDataCode, buildDataValues(monthly.month, monthly));
		}
	}
	
	public class MonthlyAdapter extends WorkReportDetailAdapter{

		@Override
		protected void onUpdateViewNoFinish(Monthly t, TextView textView,
				View convertView) {
			textView.setText(convertView.getContext().getString(R.string.monthly_no_finish,t.getDate()));
		}

		@Override
		protected void onInitViewHolderWR(WorkReportViewHolder holder) {
			super.onInitViewHolderWR(holder);
			holder.mTextViewModify.setText(R.string.monthly_modify);
			holder.mTextViewCur.setText(WUtils.getString(R.string.monthly_cur_plan)+":");
			holder.mTextViewPerformance.setText(R.string.monthly_seecurperformance);
		}
		
		@Override
		protected void onUpdateViewWR(Monthly t, WorkReportViewHolder holder, final View view) {
			super.onUpdateViewWR(t, holder, view);
			
			// Drafts get the draft span first, with the user and month title appended after it.
			if(isDraft()){
				SpannableStringBuilder ssb = WUtils.buildDraftShowString();
				ssb.append(t.getNameDate());
				holder.mTextViewName.setText(ssb);
			}else{
				holder.mTextViewName.setText(t.getNameDate());
			}
			
			// Rows are recycled, so visibility is set on both branches to clear state left from an
			// earlier row.
			if(TextUtils.isEmpty(t.month_plan)){
				holder.mViewCurPlan.setVisibility(View.GONE);
			}else{
				holder.mViewCurPlan.setVisibility(View.VISIBLE);
				holder.mTextViewCurPlan.setText(t.month_plan);
			}
			
			if(TextUtils.isEmpty(t.next_content)){
				holder.mViewNextPlan.setVisibility(View.GONE);
			}else{
				holder.mViewNextPlan.setVisibility(View.VISIBLE);
				holder.mTextViewNextPlan.setText(t.next_content);
			}
		}

		@Override
		protected String getSummaryName(){
			return getString(R.string.monthly_cur_summary);
		}
		
		@Override
		protected String getNextPlanName() {
			return getString(R.string.monthly_next_plan);
		}

		/**
		 * These keys match the next_content and month_summary fields of Monthly.
		 */
		@Override
		protected String getNextPlanHttpKey() {
			return "next_content";
		}

		@Override
		protected String getSummaryHttpKey() {
			return "month_summary";
		}
		
	}
}
