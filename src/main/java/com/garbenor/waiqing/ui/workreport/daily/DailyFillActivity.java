/*
 * Drives the daily report fill screen, which handles new reports and also edits of an existing
 * report or draft. It keeps two millisecond times: the report day and the day the next plan is
 * for. Drafts and the server use seconds, so values are multiplied or divided by 1000 wherever
 * they cross that boundary. Picking a new report date resets the plan day to the following day,
 * and the change button opens a picker to move the plan day. Submission stops when a plan day is
 * set and is not later than the report day; adds and edits post to one shared event code.
 */
package com.garbenor.waiqing.ui.workreport.daily;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.XHttpException;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.SimpleViewAdapter;
import com.garbenor.waiqing.http.SimpleAddRunner;
import com.garbenor.waiqing.ui.a.fieldsitem.ChooseTimeInfoItemLaunchProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.workreport.ReportData;
import com.garbenor.waiqing.ui.workreport.WorkReportFillActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.work_report.R;

import java.util.Calendar;
import java.util.HashMap;

/*
 * 日报填写界面，同时也是草稿填写界面
 * 如果修改数据和草稿二者都为空，填写新数据
 */

public class DailyFillActivity extends WorkReportFillActivity implements View.OnClickListener{
	
	private SimpleViewAdapter mNextPlanTipAdapter;
	/**
	 * Plan day in milliseconds; zero makes the display and submit checks treat it as unset.
	 */
	private long mTomorrowDate; //时间戳
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads mTodayDate as it stands after super.onCreate, so the default plan day is the next
		// day.
		mTomorrowDate = DateUtils.getTimeNextDay(mTodayDate);
		
		// One runner serves both adds and edits, since pushAddEvent and pushModifyEvent both push
		// this code.
		mEventManager.registerEventRunner("/workreport/adddaily", new SimpleAddRunner("/workreport/adddaily", Daily.class));
		
		// Stored dates are seconds, so 1000L turns them into long milliseconds, e.g. 1438358400
		// becomes 1438358400000; a draft's own plan day replaces the default one.
		Daily dm = (Daily) getModifyDataOrDraft();
		if(dm != null){
			mTodayDate = dm.today_date*1000L;
			mCurPlanAdapter.setText(dm.today_plan);
			mTomorrowDate = dm.tomorrow_date*1000L;
		}
	}

	@Override
	protected void initData() {
		mDataCode = "/workreport/dailydata";
	}

	@Override
	public void onAddDateFieldsItem() {
		// The date row is read-only when modifying. The id plugin updates both times before the
		// base handler runs, so anything the base handler refreshes already sees the new values.
		new SimpleFieldsItem("today_date", R.string.date)
			.setCanFill(!isModify())
			.setFillInfoBuilder(new FillInfoBuilder()
				.canEmpty(true)
				.idPlugin(
					new DateChangeHandler(){
						@Override
						public void onHandleFindResult(String event, DataContext datacontext) {
							// The picker id is a seconds value; choosing a new report date drops
							// any custom plan day.
							mTodayDate = SystemUtils.safeParseLong(datacontext.getId())*1000;
							mTomorrowDate = DateUtils.getTimeNextDay(mTodayDate);
							super.onHandleFindResult(event, datacontext);
						}
					}
				)
				.launchProvider(getTimeLaunchProvider())
			)
			.addToBuild(this);
		
		mCurPlanAdapter.setTitle(R.string.daily_today_plan);
		
		// The tip row with the change button starts hidden, and setUpDetailAdapter shows it only
		// when the fetched data has next-plan data.
		SimpleViewAdapter adapter = new SimpleViewAdapter(R.layout.daily_adapter_filltomorrow);
		adapter.findViewById(R.id.btnChange).setOnClickListener(this);
		mNextPlanTipAdapter = adapter;
		mNextPlanTipAdapter.setIsShow(false);
		new FieldsItem("next_tip") {
			
			@Override
			public void onBuildFillItem(FillActivity ia, InfoItemAdapter infoItemAdapter) {
				ia.addAdapterToSection(mNextPlanTipAdapter);
			}
		}.addToBuild(this);
		
		getCustomFieldsHandler().addRelationIds(this.getNextPlanHttpKey(), "next_tip");
	}

	public ChooseTimeInfoItemLaunchProvider getTimeLaunchProvider(){
		// Limits choice to the app's corrected current time, so no future report day can be
		// picked.
		return new ChooseTimeInfoItemLaunchProvider(DateFormatUtils.getBarsYMd(),false).setMaxTime(XApplication.getFixSystemTime());
	}
	
	@Override
	protected void onInitValue() {
		super.onInitValue();
		// Seeds the date row in seconds, e.g. 1438358400000 ms gives 1438358400.
		setDataContextUpdateUI("today_date", getTimeLaunchProvider().getTimeDataContextCreator().createDataContext(mTodayDate/1000));
	}
	
	@Override
	protected void setUpDetailAdapter(ReportData rd) {
		super.setUpDetailAdapter(rd);
		
		// A next plan the server already holds is copied into the form and the user is told. The
		// plan row is then refreshed so its date suffix matches mTomorrowDate.
		if(rd.is_next_data){
			mNextPlanTipAdapter.setIsShow(true);
			if(!TextUtils.isEmpty(rd.next_plan)){//详情再更新使用next_plan为key，需取出再添加到datacontext
				setDataContextUpdateUI(getNextPlanHttpKey(), new DataContext(rd.next_plan, rd.next_plan));
				showYesNoDialog(R.string.ok, 0, R.string.daily_dialog_has_tomorrow_plan, null);
			}
			updateTomorrowDate();
		}else{
			mNextPlanTipAdapter.setIsShow(false);
		}
	}
	
	@Override
	public void onClick(View v){
		if(v.getId() == R.id.btnChange){
			Calendar cal = DateUtils.ThreadLocalCalendar.get();
			cal.setTimeInMillis(mTomorrowDate);
			// The picker opens on the current plan day, and its result comes back through
			// onDateChooseResult.
			showDatePicker(cal.getTimeInMillis(), 0, DateUtils.getTimeNextDay(mTodayDate));
		}
	}
	
	@Override
	protected void onDateChooseResult(Calendar cal) {
		mTomorrowDate = cal.getTimeInMillis();
		updateTomorrowDate();
	}
	
	@Override
	protected HashMap<String,String> buildDataValues() {
		HashMap<String,String> values = super.buildDataValues();
		// The data request sends the report day in seconds with only_cur_plan set to 0.
		values.put("date", String.valueOf(mTodayDate/1000));
		values.put("only_cur_plan", "0");
		return values;
	}
	@Override
	public InfoItemAdapter.InfoItemDisplayer onCreateNextPlanInfoItemDisplayer() {
		return new InfoItemAdapter.InfoItemDisplayer() {
			
			@Override
			public boolean displayInfo(TextView tvContent, CharSequence defaultContent) {
				// A suffix is added only for a set plan day that is not the day after the report
				// day. A plan day two days out gets "[date plan]"; the default next day returns
				// false and keeps the default text.
				if(mTomorrowDate != 0 && !DateUtils.isDateDayEqual(mTomorrowDate, DateUtils.getTimeNextDay(mTodayDate))){
					tvContent.setText(new StringBuilder(defaultContent)
						.append("[")
						.append(DateFormatUtils.format(mTomorrowDate/1000, DateFormatUtils.getDateFormat("y-M-d(E)")))
						.append(" "+getString(R.string.plan))
						.append("]")
					);
					return true;
				}
				return false;
			}
		};
	}
	private void updateTomorrowDate(){
		notifyInfoItemChanged(getNextPlanHttpKey());
	}

	@Override
	protected void onBuildHttpValues(HashMap<String, String> values) {
		super.onBuildHttpValues(values);
		
		// Both days go to the server as seconds.
		values.put("today_date", String.valueOf(mTodayDate /1000));
		values.put("tomorrow_date", String.valueOf(mTomorrowDate/1000));
	}

	@Override
	public void onBuildOfflineHttpValues(HashMap<String, String> hash) {
		super.onBuildOfflineHttpValues(hash);
		// Offline copies keep the current plan text under today_plan, the field onCreate reads
		// back from a draft.
		hash.put("today_plan", mCurPlanAdapter.getText());
	}

	
	@Override
	public void requestSubmit() {
		// Equality compares exact milliseconds, so it catches only identical times; a zero plan
		// day skips both checks.
		if(mTomorrowDate != 0 && (mTodayDate == mTomorrowDate)){
			showYesNoDialog(R.string.ok, 0, R.string.daily_dialog_time_error_e, null);
		}else if(mTomorrowDate != 0 && mTodayDate > mTomorrowDate){
			showYesNoDialog(R.string.ok, 0, R.string.daily_dialog_time_error, null);
		}else{
			super.requestSubmit();
		}
	}

	@Override
	protected void pushAddEvent() {
		pushEventSuccessFinish("/workreport/adddaily", R.string.toast_add_success,
				buildHttpValuesByFillProvider());
	}

	@Override
	protected void pushModifyEvent() {
		pushEventSuccessFinish("/workreport/adddaily", R.string.toast_modify_success,
				buildHttpValuesByFillProvider());
	}

	@Override
	protected void onHandleXHttpException(Event event, XHttpException exception) {
		// For the add code only non-empty messages are shown; an empty one shows nothing and the
		// base handler is not called.
		if(event.isEventCode("/workreport/adddaily")){
			if(!TextUtils.isEmpty(exception.getMessage())){
				this.showYesNoDialog(this.getString(R.string.ok), null, exception.getMessage(),
						0, null, null);
			}
		}else{
			super.onHandleXHttpException(event, exception);
		}
	}
	
}
