/*
 * Form screen for writing or editing a weekly report. The chosen week is kept in mTodayDate as
 * milliseconds: it comes from the edited report, or from today with a default shift, and later
 * from a week picker. Each change rewrites the week field and pushes a data event built from
 * buildDataValues. Saving sends /workreport/addweekly for both add and modify, with week and
 * next_week keys derived from mTodayDate. Errors from that event are shown in a dialog holding the
 * server message.
 */
package com.garbenor.waiqing.ui.workreport.weekly;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpException;
import com.garbenor.utils.DateUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.workreport.ReportData;
import com.garbenor.waiqing.ui.workreport.WorkReportFillActivity;
import com.garbenor.waiqing.ui.workreport.WorkReportUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.utils.WeekDialogProxy;
import com.garbenor.work_report.R;

import java.util.Calendar;
import java.util.HashMap;

import net.simonvt.datepicker.DatePicker;

public class WeeklyFillActivity extends WorkReportFillActivity implements WeekDialogProxy.OnDateSetListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the report or draft being edited, or null for a new one; the add runner is
		// registered here, before any submit can push its event.
		Weekly modifydata = (Weekly) getModifyDataOrDraft();
		mEventManager.registerEventRunner("/workreport/addweekly", 
				new SimpleAddRunner("/workreport/addweekly", Weekly.class));
		if(modifydata != null){
			// Editing keeps the report's own week and prefills the current plan text.
			mTodayDate = WorkReportUtils.getWeekTimeMillis(modifydata.week);
			mCurPlanAdapter.setText(modifydata.week_plan);
		}else if(hasInputDate() == false){
			Calendar calendar = DateUtils.ThreadLocalCalendar.get();
			calendar.setTimeInMillis(mTodayDate);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// Monday and Tuesday default to the previous week
			if (dayOfWeek != Calendar.SUNDAY && dayOfWeek < Calendar.WEDNESDAY) {
				mTodayDate = DateUtils.getPrevWeek(mTodayDate);
			}
		}
	}
	
	@Override
	protected void initData() {
		mDataCode = "/workreport/weeklydata";
	}
	
	@Override
	public void onAddFieldsItem() {
		super.onAddFieldsItem();
		mCurPlanAdapter.setTitle(R.string.weekly_cur_plan);
	}

	@Override
	public void onAddDateFieldsItem() {
		// The week field never counts as empty because the check plugin returns false, and it can
		// be filled only for new reports, so an edited report keeps its week.
		SimpleFieldsItem item = new SimpleFieldsItem("week", R.string.date);
		item.setFillInfoBuilder(new FillActivity.FillInfoBuilder().idPlugin(
				new FillActivity.InfoItemEmptyCheckPlugin(){
					@Override
					public boolean onCheckEmpty(FillActivity activity,
							DataContext dc) {
						return false;
					}
		})).setCanFill(!isModify()).addToBuild(this);
	}
	
	@Override
	protected void onInitValue() {
		super.onInitValue();
		// Once the initial values are set, the week label is shown and that week's data is
		// requested.
		updateDate();
	}

	@Override
	protected String getSummaryName() {
		return getString(R.string.weekly_cur_summary);
	}

	@Override
	protected String getNextPlanName() {
		return getString(R.string.weekly_next_plan);
	}
	
	@Override
	protected void setUpDetailAdapter(ReportData data) {
		super.setUpDetailAdapter(data);
		// When the loaded data is marked as next-week data and has a next plan, the next plan
		// field is filled from it and a dialog tells the user.
		if(data.is_next_data && !TextUtils.isEmpty(data.next_plan)){
			setDataContextUpdateUI(getNextPlanHttpKey(), new DataContext(data.next_plan, data.next_plan));
			showYesNoDialog(R.string.ok, 0, R.string.weekly_dialog_has_next_plan,null);
		}
	}
	
	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View view) {
		super.onInfoItemClicked(item, view);
		String id = item.getId();
		// The picker opens at the current week and cannot go past the fixed system time; the click
		// does nothing when the week item can't be clicked, as when editing.
		if(id.equals("week") && item.canClick()){
			WeekDialogProxy dateDialog = new WeekDialogProxy(this,this, mTodayDate);
			dateDialog.setMaxDate(XApplication.getFixSystemTime());
			dateDialog.show();
		}
	}

	@Override
	public void DateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, int tag) {
		// The new week is built from year and monthOfYear only; the label, the data request and
		// the empty checks are then refreshed in that order.
		mTodayDate = WorkReportUtils.getWeekTimeMillis(year, monthOfYear);
		updateDate();
		checkInfoItemEmpty();
	}
	
	@Override
	public String getDateHttpKey() {
		return "week";
	}
	
	protected void updateDate(){
		// Refreshing the label also reloads the report data, so every week change pushes one data
		// event.
		InfoItemAdapter.updateInfoItem(mSectionAdapter, "week", WorkReportUtils.getWeekTimeFormat(mTodayDate));
		pushDataEvent();
	}

	@Override
	protected HashMap<String, String> buildDataValues() {
		HashMap<String,String> hmValues = super.buildDataValues();
		// date carries the year-week form of mTodayDate, the same form sent under week when
		// saving.
		hmValues.put("date", WorkReportUtils.getYearsWeekTime(mTodayDate));
		hmValues.put("only_cur_plan", "0");
		return hmValues;
	}

	@Override
	protected void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		values.put("week", WorkReportUtils.getYearsWeekTime(mTodayDate));
		// next_week is the year-week one week after mTodayDate, sent next to week.
		values.put("next_week", WorkReportUtils.getYearsWeekTime(WUtils.getTimeNextWeek(mTodayDate)));
	}

	@Override
	public void onBuildOfflineHttpValues(HashMap<String, String> values) {
		super.onBuildOfflineHttpValues(values);
		// Offline values also carry the current plan text under week_plan.
		values.put("week_plan", mCurPlanAdapter.getText());
	}

	@Override
	protected void pushAddEvent() {
		// Add and modify push the same event code; only the success toast differs.
		pushEventSuccessFinish("/workreport/addweekly",R.string.toast_add_success, new Object[]{buildHttpValuesByFillProvider()});
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish("/workreport/addweekly",R.string.toast_modify_success, new Object[]{buildHttpValuesByFillProvider()});
	}
	
	@Override
	protected void onHandleXHttpException(Event event, XHttpException e) {
		// For the save event, a non-empty server message is shown in an OK dialog instead of the
		// base handling; an empty message shows nothing.
		if(event.isEventCode("/workreport/addweekly")){
			if(!TextUtils.isEmpty(e.getMessage())){
				showYesNoDialog(getString(R.string.ok), null, e.getMessage(), 0, null, null);
			}
		}else{
			super.onHandleXHttpException(event, e);
		}
	}

	@Override
	protected String getNextPlanHttpKey() {
		return "next_content";
	}

	@Override
	protected String getSummaryHttpKey() {
		return "week_summary";
	}

}
