/*
 * Drives the monthly report fill screen for new, edited or draft reports. mTodayDate holds a
 * millisecond time inside the chosen month. A month-only picker changes it, and each change
 * rewrites the date row and fetches that month's data again. The month and the month after it go
 * to the server as yyyyMM strings, and adds and edits share one event code whose errors appear in
 * a dialog.
 */
package com.garbenor.waiqing.ui.workreport.monthly;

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
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.work_report.R;

import java.util.Calendar;
import java.util.HashMap;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

public class MonthlyFillActivity extends WorkReportFillActivity implements DatePickerDialog.OnDateSetListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Monthly dm = (Monthly) getModifyDataOrDraft();
		
		mEventManager.registerEventRunner("/workreport/addmonthly", new SimpleAddRunner("/workreport/addmonthly", Monthly.class));
	
		if(dm != null){
			// Edits and drafts take the month from their yyyyMM string.
			mTodayDate = WorkReportUtils.getMonthTimeMillis(dm.month);
			mCurPlanAdapter.setText(dm.month_plan);
		}else{
			// For a new report with no date passed in, the first nine days of a month default to
			// the previous month: day 5 moves back and day 10 stays.
			if(!hasInputDate()){
				Calendar cal = DateUtils.ThreadLocalCalendar.get();
				cal.setTimeInMillis(mTodayDate);
				int month_date = cal.get(Calendar.DAY_OF_MONTH);
				if(month_date < 10){
					mTodayDate = DateUtils.getTimePrevMonth(mTodayDate);
				}
			}
		}
	}

	@Override
	protected void initData() {
		mDataCode = "/workreport/monthlydata";
	}

	@Override
	public void onAddFieldsItem() {
		super.onAddFieldsItem();
		mCurPlanAdapter.setTitle(R.string.monthly_cur_plan);
	}

	@Override
	public void onAddDateFieldsItem() {
		// The empty check returns false, so this date row is never flagged as empty.
		new SimpleFieldsItem(getDateHttpKey(), R.string.date)
			.setFillInfoBuilder(new FillInfoBuilder()
				.idPlugin(
					new InfoItemEmptyCheckPlugin(){
						@Override
						public boolean onCheckEmpty(FillActivity ia,
								DataContext data) {
							return false;
						}
					}
				)
			)
			.setCanFill(!isModify())
			.addToBuild(this);
	}

	@Override
	protected void onInitValue() {
		super.onInitValue();
		// Runs after the base init, so the date row shows the month and the month's data is
		// requested.
		updateDate();
	}
	
	@Override
	protected String getSummaryName(){
		return getString(R.string.monthly_cur_summary);
	}
	
	@Override
	protected String getNextPlanName() {
		return getString(R.string.monthly_next_plan);
	}
	
	@Override
	protected void setUpDetailAdapter(ReportData data) {
		super.setUpDetailAdapter(data);
		// Only an already-filled next plan is copied into the form, and the user is told about it.
		if(data.is_next_data && !TextUtils.isEmpty(data.next_plan)){
			setDataContextUpdateUI(getNextPlanHttpKey(), new DataContext(data.next_plan, data.next_plan));
			showYesNoDialog(R.string.ok, 0, R.string.monthly_dialog_has_next_plan, null);
		}
	}
	
	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem infoItem, View view) {
		super.onInfoItemClicked(infoItem, view);
		if(infoItem.getId().equals(getDateHttpKey())){
			if(infoItem.canClick()){
				// Opens on the current month; the day is passed too, but the day column is hidden.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(mTodayDate);
				DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerDialog, this, 
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				// Months after the app's corrected current time cannot be picked.
				dialog.getDatePicker().setMaxDate(XApplication.getFixSystemTime());
				dialog.getDatePicker().hideDayView();
				dialog.show();
			}
			
		}
	}	
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The time of day comes from now, while year, month and day come from the picker.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		mTodayDate = cal.getTimeInMillis();
		updateDate();
		// Empty checks run again because the date row has changed.
		checkInfoItemEmpty();
	}
	
	protected void updateDate(){
		// Writes the month as year and month, then fetches that month's data again.
		InfoItemAdapter.updateInfoItem(mSectionAdapter, getDateHttpKey(), 
				DateFormatUtils.format(mTodayDate/1000, DateFormatUtils.getBarsYM()));
		pushDataEvent();
	}
	
	@Override
	protected HashMap<String, String> buildDataValues() {
		HashMap<String,String> values = super.buildDataValues();
		// The data request keys the month as a compact yyyyMM string.
		values.put("date", DateFormatUtils.format(mTodayDate/1000, DateFormatUtils.getDirectYM()));
		values.put("only_cur_plan", "0");
		return values;
	}

	@Override
	protected void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		values.put("month", DateFormatUtils.format(mTodayDate/1000, DateFormatUtils.getDirectYM()));
		// next_month is the month after mTodayDate, in the same yyyyMM form.
		values.put("next_month", DateFormatUtils.format(DateUtils.getTimeNextMonth(mTodayDate)/1000, DateFormatUtils.getDirectYM()));
	}

	@Override
	public void onBuildOfflineHttpValues(HashMap<String, String> hash) {
		super.onBuildOfflineHttpValues(hash);
		hash.put("month_plan", mCurPlanAdapter.getText());
	}

	@Override
	protected void pushAddEvent() {
		pushEventSuccessFinish("/workreport/addmonthly", R.string.toast_add_success,
				buildHttpValuesByFillProvider());
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish("/workreport/addmonthly", R.string.toast_modify_success,
				buildHttpValuesByFillProvider());
	}

	@Override
	protected void onHandleXHttpException(Event event, XHttpException exception) {
		if(event.isEventCode("/workreport/addmonthly")){
			if(!TextUtils.isEmpty(exception.getMessage())){
				this.showYesNoDialog(this.getString(R.string.ok), null, exception.getMessage(),
						0, null, null);
			}
		}else{
			super.onHandleXHttpException(event, exception);
		}
	}
	
	@Override
	public String getDateHttpKey() {
		// The date row is registered, updated and looked up under this key.
		return "week";
	}

	@Override
	protected String getNextPlanHttpKey() {
		return "next_content";
	}

	@Override
	protected String getSummaryHttpKey() {
		return "month_summary";
	}

}
