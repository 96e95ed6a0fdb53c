/*
 * Shows a table of per-person off-duty statistics for a day or a month, loaded from
 * "/Locus/OffdutySummary" with the type added to the request. The configuration picks a day or
 * month date bar, caps the latest selectable date, and defines a name column plus two sortable
 * count columns. Each cell stores its OffDuty row as a view tag. Tapping a name cell, or a count
 * cell with a nonzero value, opens OffDutyDetailActivity for that person, type and chosen date.
 */
package com.garbenor.waiqing.ui.locus;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.DateUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.a.table.Column;
import com.garbenor.waiqing.ui.a.table.SimpleTableActivity;
import com.garbenor.waiqing.ui.a.table.TableConfiguration;
import com.garbenor.waiqing.ui.a.table.TableRowUpdater;
import com.garbenor.waiqing.utils.ChooseYMDDateBar;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Comparator;
import java.util.HashMap;

public class OffDutyStatisticActivity extends SimpleTableActivity 
	implements View.OnClickListener{
	
	/**
	 * Type codes shared with the tab and detail screens and sent as the "type" value; TYPE_DAY is
	 * the default everywhere it is read.
	 */
	static int TYPE_DAY = 1;
	static int TYPE_MONTH = 2;
	
	/**
	 * One table row filled from the summary response. The counts are shown in the cells, and the
	 * durations are formatted by WUtils.getDisTimeShow.
	 */
	private static class OffDuty{
		String uid;
		String name;
		int offduty_num;
		int abnormal_num;
		long offduty_duration;
		long abnormal_duration;
	}
	
	@Override
	protected TableConfiguration onCreateTableConfiguration() {
		ChooseYMDateBar cdb;
		if(getType() == TYPE_DAY){
			cdb = new ChooseYMDDateBar();
		}else{
			// The month bar sends its value under the "time" key and not as a month value.
			cdb = new ChooseYMDateBar().setHttpKey("time").setIsMonthHttpValue(false);
		}
		long sysTime = XApplication.getFixSystemTime();
		// If LocusManager reports that today has no statistics yet, the latest selectable date is
		// the previous day.
		long lMaxTime = LocusManager.getInstance().isOffDutyStatisticHasToday()?
							sysTime:DateUtils.getTimePrevDay(sysTime);
		cdb.setMaxTime(lMaxTime);
		
		TableConfiguration model = new TableConfiguration<OffDuty>("/Locus/OffdutySummary", OffDuty.class)
								.setChooseDateBar(cdb)
								.setDateFormat(getType() == TYPE_DAY?
												DateFormatUtils.getMd():DateFormatUtils.getYM())
								.setNoResultText(getString(R.string.no_result_prefix)
												+getString(R.string.locus_offduty_statistic)
												+getString(R.string.no_result_suffix))
								.addColumn(new Column<OffDutyStatisticActivity.OffDuty>(getString(R.string.locus_realtimereview_offwork))
												.setComparator(new Comparator<OffDutyStatisticActivity.OffDuty>() {

													@Override
													public int compare(OffDuty lhs, OffDuty rhs) {
														// The off-duty column sorts by count, while the
														// error column below sorts by duration.
														return lhs.offduty_num-rhs.offduty_num;
													}
												}))
								.addColumn(new Column<OffDutyStatisticActivity.OffDuty>(getString(R.string.daka_error))
																				.setComparator(new Comparator<OffDutyStatisticActivity.OffDuty>() {

																					@Override
																					public int compare(OffDuty lhs, OffDuty rhs) {
																						return (int) (lhs.abnormal_duration-rhs.abnormal_duration);
																					}
																				}))
								.setTableRowUpdater(new TableRowUpdater<OffDutyStatisticActivity.OffDuty>() {

									@Override
									public void onUpdateTableRow(int index,
											int row, View item, TextView ti,
											OffDuty data) {
										item.setTag(R.id.viewBg,data);
										// Index -1 is the name cell, which is always clickable.
										// Index 0 is the off-duty column, and any other index is
										// the error column. Count cells get a listener, colour and
										// tinted background only when their count is above zero; a
										// zero count shows "0" and is not clickable.
										if(index == -1){
											item.setOnClickListener(OffDutyStatisticActivity.this);
											SystemUtils.setTextColorResId(ti, R.color.normal_black);
											ti.setText(data.name);
										}else if(index == 0){
											if(data.offduty_num > 0){
												item.setOnClickListener(OffDutyStatisticActivity.this);
												ti.setText(buildDesc(data.offduty_num,data.offduty_duration));
												SystemUtils.setTextColorResId(ti, R.color.orange);
												item.setBackgroundColor(0xffffefe5);
											}else{
												ti.setText("0");
											}
										}else{
											if(data.abnormal_num > 0){
												item.setOnClickListener(OffDutyStatisticActivity.this);
												ti.setText(buildDesc(data.abnormal_num,data.abnormal_duration));
												SystemUtils.setTextColorResId(ti, R.color.daka_late);
												item.setBackgroundColor(0xfff8ebf5);
											}else{
												ti.setText("0");
											}
										}
									}
								});
		return model;
	}
	
	/**
	 * Example: num 3 gives "3" plus the count unit, a line break, then the duration text.
	 */
	public SpannableStringBuilder buildDesc(int num,long duration){
		return new SpannableStringBuilder(String.valueOf(num))
						.append(getString(R.string.ci))
						.append("\n")
						.append(WUtils.getDisTimeShow(duration, false, true));
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> map) {
		super.onBuildHttpValues(map);
		map.put("type", String.valueOf(getType()));
	}
	
	public int getType(){
		return getIntent().getIntExtra("type", TYPE_DAY);
	}

	@Override
	public void onClick(View v) {
		OffDuty offDuty = (OffDuty) v.getTag(R.id.viewBg);
		if(offDuty != null){
			Bundle bundle = new Bundle();
			bundle.putString("name", offDuty.name);
			bundle.putLong("time", mChooseDateBar.getChooseTime()/1000);
			ActivityValueTransfer.addHttpMapValue(bundle, "uid", offDuty.uid);
			ActivityValueTransfer.addHttpMapValue(bundle,"type",String.valueOf(getType()));
			ActivityValueTransfer.addHttpMapValue(bundle, "time", String.valueOf(WUtils.getDayZeroClockSecond((mChooseDateBar.getChooseTime()))));
			SystemUtils.launchActivity(this, OffDutyDetailActivity.class, bundle);
		}
	}
}
