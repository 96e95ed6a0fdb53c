/*
 * Shows a table of per-person stop statistics loaded from /loc/port/stopList, with a name header
 * plus a stop-count column and a total-time column. The "type" extra picks the mode: the all-stops
 * type uses a ChooseYMDDateBar with month-day dates, the other a ChooseYMDateBar sent under the
 * key "time" with year-month dates. onBuildHttpValues adds the type and the chosen day's bounds to
 * each request. Tapping a filled cell opens the stop list for that person and time.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.XApplication;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.table.Column;
import com.garbenor.waiqing.ui.a.table.SimpleTableActivity;
import com.garbenor.waiqing.ui.a.table.TableConfiguration;
import com.garbenor.waiqing.ui.a.table.TableRowUpdater;
import com.garbenor.waiqing.utils.ChooseYMDDateBar;
import com.garbenor.waiqing.utils.ChooseYMDateBar;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Comparator;
import java.util.HashMap;

public class StopStatisticActivity extends SimpleTableActivity implements View.OnClickListener{

	static int TYPE_All = 1;
	static int TYPE_Check = 2;
	
	
	@Override
	protected TableConfiguration onCreateTableConfiguration() {
		ChooseYMDateBar chooseDateBar;
		if(getType() == TYPE_All){
			chooseDateBar = new ChooseYMDDateBar();
		}else{
			chooseDateBar = new ChooseYMDateBar().setHttpKey("time").setIsMonthHttpValue(false);
		}
		chooseDateBar.setMaxTime(XApplication.getFixSystemTime());

		// Rows are parsed into StopInfo; the count column sorts ascending by count.
		TableConfiguration tableConfiguration = new TableConfiguration<StopInfo>("/loc/port/stopList", StopInfo.class)
		.setChooseDateBar(chooseDateBar)
		.setDateFormat(getType() == TYPE_All ? DateFormatUtils.getMd() : DateFormatUtils.getYM())
		.setNoResultText(getString(R.string.no_result_prefix)+getString(R.string.stop_out_all)+getString(R.string.no_result_suffix))
		.addColumn(new Column<StopStatisticActivity.StopInfo>(getString(R.string.stop_times)).setComparator(new Comparator<StopInfo>() {
			@Override
			public int compare(StopInfo lhs, StopInfo rhs) {
				return lhs.count - rhs.count;
			}
		}))
		.addColumn(new Column<StopStatisticActivity.StopInfo>(getString(R.string.stop_time)))
		.setTableRowUpdater(new TableRowUpdater<StopStatisticActivity.StopInfo>() {

			@Override
			public void onUpdateTableRow(int column, int row, View view,
					TextView textView, StopInfo t) {
				// Every cell carries its StopInfo under the viewBg tag so onClick finds the row
				// whatever the column.
				view.setTag(R.id.viewBg, t);
				// Column -1 is the name header and always clickable; count and time cells get a
				// listener only when they hold data, and show "0" otherwise.
				if(column == -1){
					view.setOnClickListener(StopStatisticActivity.this);
					SystemUtils.setTextColorResId(textView, R.color.normal_black);
					textView.setText(t.name);
				}else{
					if(column == 0){
						if(t.count > 0){
							view.setOnClickListener(StopStatisticActivity.this);
							textView.setText(buildDesc(t.count));
							SystemUtils.setTextColorResId(textView, R.color.gray);
						}else{
							textView.setText("0");
						}
					}else{
						if(TextUtils.isEmpty(t.sum_time) == false){
							view.setOnClickListener(StopStatisticActivity.this);
							textView.setText(t.sum_time);
							SystemUtils.setTextColorResId(textView, R.color.gray);
						}else{
							textView.setText("0");
						}
					}
				}
			}
		});
		return tableConfiguration;
	}
	
	public SpannableStringBuilder buildDesc(int count) {
		SpannableStringBuilder desc = new SpannableStringBuilder(String.valueOf(count))
				.append(getString(R.string.ci));
		return desc;
	}
	
	@Override
	public void onBuildHttpValues(HashMap<String, String> hashMap) {
		super.onBuildHttpValues(hashMap);
		hashMap.put("type", String.valueOf(getType()));
		try {
			// Both bounds come from the chosen time, as the first and last second of that day; if
			// this throws, the error is logged and the request goes out without them.
			long chooseTime = mChooseDateBar.getChooseTime();
			hashMap.put("start_time", String.valueOf(WUtils.getDayZeroClockSecond(chooseTime)));
			hashMap.put("end_time", String.valueOf(WUtils.getDayLastSecond(chooseTime)));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public int getType(){
		// Without a "type" extra the activity runs in all-stops mode.
		return getIntent().getIntExtra("type", TYPE_All);
	}

	@Override
	public void onClick(View v) {
		StopInfo stopInfo = (StopInfo)v.getTag(R.id.viewBg);
		if(stopInfo != null){
			StopListActivity.launch(this, stopInfo.uid, stopInfo.name, mChooseDateBar.getChooseTime());
		}
	}
	
	/**
	 * uid is filled through the annotation's key list "id,uid" rather than by field name.
	 */
	private static class StopInfo{
		@JsonAnnotation(jsonKey="id,uid")
		String uid;
		String name;
		int count;
		String sum_time;
	}
}
