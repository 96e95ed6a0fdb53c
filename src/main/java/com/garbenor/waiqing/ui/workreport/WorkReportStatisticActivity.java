/*
 * Shows a work-report statistics table with one row per user and one column per head returned by
 * "/workreport/statistics". The runner parses the list as UserItem and the "head" list as Head,
 * and onGetEventSuccess takes return param 1 as the heads before the base class refreshes. A time
 * menu plugin adds start and end times to the request, and its choices depend on the function id.
 * Column -1 shows names, column 0 shows totals, and each later column shows whether the user
 * finished. Tapping a finished cell opens the function's detail activity for that report.
 */
package com.garbenor.waiqing.ui.workreport;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.core.Event;
import com.garbenor.core.IDObject;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndMonthFindActivity;
import com.garbenor.waiqing.activity.choose.ChooseStartAndEndWeekFindActivity;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.ui.a.menu.TimeMenuActivityPlugin;
import com.garbenor.waiqing.ui.a.table.TableBaseActivity;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.work_report.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WorkReportStatisticActivity extends TableBaseActivity 
	implements TimeMenuActivityPlugin.OnChooseTimeListener,View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setSimpleInfo("/workreport/statistics", new StatisticAdapter(), 
				getString(R.string.no_result_prefix)+WorkReportUtils.getStatisticTitle(this));
		mEventManager.registerEventRunner(mEventCode, new SimpleGetListRunner("/workreport/statistics", UserItem.class).
				addListItemClass("head", Head.class));
		
		// Sends the chosen range as "start_time" and "end_time" and offers the choices built by
		// addChooseTimes.
		registerPlugin(addChooseTimes(new TimeMenuActivityPlugin(this).setStartAndEndTimeHttpKey("start_time", "end_time")));
		
		mTabButtonAdapter.addChooseTimeItem();
	}
	
	public TimeMenuActivityPlugin addChooseTimes(TimeMenuActivityPlugin tmap){
		// Every function id gets "custom date" last. "35" offers this week, this month and last
		// month. "36" offers this month and last month with a week-range picker. Any other id
		// offers the last three months with a month-range picker.
		String id = WUtils.getFunId(this);
		if("35".equals(id)){
			tmap.addChooseTime(R.string.this_week).addChooseTime(R.string.this_month).addChooseTime(R.string.last_month);
		}else if("36".equals(id)){
			tmap.addChooseTime(R.string.this_month).addChooseTime(R.string.last_month).setCustomChooseDateActivityClass(ChooseStartAndEndWeekFindActivity.class);
		}else{
			tmap.addChooseTime(R.string.nearly_three_month).setCustomChooseDateActivityClass(ChooseStartAndEndMonthFindActivity.class);
		}
		tmap.addChooseTime(R.string.custom_date);
		// For "36" the latest selectable time is the last day of the current week; otherwise it is
		// the current fixed system time.
		tmap.setMaxTime("36".equals(id) ? 
				DateUtils.getWeekLastDay(XApplication.getFixSystemTime()) : XApplication.getFixSystemTime());
		return tmap;
	}
	
	@Override
	public void onTimeChoosed(long start_time, long end_time) {
		// Only the start is forwarded to onDateChanged.
		onDateChanged(start_time);
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> hashMap) {
		super.onBuildHttpValues(hashMap);
		hashMap.put("type", WorkReportUtils.funIdToHttpType(WUtils.getFunId(this)));
	}
	
	@Override
	protected void onGetEventSuccess(Event event) {
		((StatisticAdapter)mAdapter).mHeads = event.getReturnParamAtIndex(1);
		super.onGetEventSuccess(event);
	}
	
	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		// Acts only on cells that hold a FinishInfo with is_finish set. getView tags only such
		// data cells, and the row's UserItem is stored under R.id.tvInfo.
		if(obj != null && obj instanceof FinishInfo){
			FinishInfo fi = (FinishInfo)obj;
			if(fi.is_finish){
				Class<? extends Activity> cls = (Class<? extends Activity>) FunctionManager.getFunctionConfiguration(WUtils.getFunId(this)).getDetailTabActivityClass();
				if(cls != null){
					UserItem ui = (UserItem) v.getTag(R.id.tvInfo);
					SystemUtils.launchActivity(this, cls, 
							WorkReportUtils.buildSingleWorkReportBundle(fi.getId(), ui.name, ""));
				}
			}
		}
	}
	
	@Override
	public int getFirstLoadScrollX() {
		// Asks for the largest possible first horizontal scroll offset.
		return Integer.MAX_VALUE;
	}
	
	@Override
	protected ChooseYMDateBar onCreateChooseDateBar() {
		// No date bar; time choices come from the time menu plugin.
		return null;
	}

	private class StatisticAdapter extends TableSetAdapter<UserItem>{
		
		private List<Head> mHeads = Collections.emptyList();
		
		@Override
		public int getColumnCount() {
			// One column per head plus the total column; the name column is index -1 and sits
			// outside this count. For example, 4 heads give 5 columns.
			return mHeads.size() + 1;
		}
		
		@Override
		public View getView(int row, int column, View v, ViewGroup parent) {
			if(v == null){
				v = SystemUtils.inflate(parent.getContext(), R.layout.common_adapter_table_item);
				v.setOnClickListener(WorkReportStatisticActivity.this);
			}
			TextView tv = (TextView) v.findViewById(R.id.tv);
			
			updateCommonUI(v, row, column);
			// Tag and drawable are reset on every call because views are reused across cells.
			v.setTag(null);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if(column == -1){
				if(row == -1){
					SystemUtils.setTextColorResId(tv, R.color.gray);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv.setText(R.string.user_info_name);
				}else{
					UserItem item = (UserItem) getItem(row);
					SystemUtils.setTextColorResId(tv, R.color.normal_black);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setText(item.name);
				}
			}else{
				SystemUtils.setTextColorResId(tv, R.color.gray);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				if(row == -1){
					if(column == 0){
						tv.setText(R.string.total);
					}else{
						// Column n maps to head n-1, so column 3 uses head 2. A missing head
						// leaves the cell empty.
						Head head = WUtils.getItem(column-1, mHeads);
						if(head == null){
							tv.setText(null);
						}else{
							// The head name, then the description on a new line at 0.8 times the
							// text size when there is one.
							SpannableStringBuilder ssb = new SpannableStringBuilder(head.name);
							if(!TextUtils.isEmpty(head.desc)){
								ssb.append("\n");
								int start = ssb.length();
								ssb.append(head.desc);
								ssb.setSpan(new RelativeSizeSpan(0.8f), start, ssb.length(), 
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							tv.setText(ssb);
						}
					}
				}else{
					UserItem item = (UserItem) getItem(row);
					if(column == 0){
						tv.setText(item.total);
					}else{
						tv.setText(null);
						// Uses the same index mapping as the heads. The cell is tagged for onClick
						// only when a FinishInfo exists, and a check icon is shown only when it is
						// finished.
						FinishInfo finish = WUtils.getItem(column-1, item.item);
						if(finish == null){
							tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}else{
							tv.setCompoundDrawablesWithIntrinsicBounds(finish.is_finish ? 
									R.drawable.report_stats_check : 0, 0, 0, 0);
							v.setTag(finish);
							v.setTag(R.id.tvInfo, item);
						}
					}
				}
			}
			return v;
		}
		
		@Override
		public int getWidth(int column) {
			// Widths: 80dp for the name column, 50dp for total, and 75dp for each head column.
			if(column == -1){
				return SystemUtils.dipToPixel(getApplication(), 80);
			}
			if(column == 0){
				return SystemUtils.dipToPixel(getApplication(), 50);
			}else{
				return SystemUtils.dipToPixel(getApplication(), 75);
			}
		}
	}
	
	private static class Head{
		String name;
		String desc;
	}
	
	private static class UserItem{
		String name;
		String total;
		@JsonAnnotation(listItem=FinishInfo.class)
		List<FinishInfo> item = Collections.emptyList();
	}
	
	private static class FinishInfo extends IDObject{
		private static final long serialVersionUID = 1L;
		boolean is_finish;
		public FinishInfo(String id) {
			super(id);
		}
	}
}
