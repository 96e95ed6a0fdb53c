/*
 * Renders a custom time range as one list row: a start box, a short drawn dash and an end box.
 * Each box opens a date picker and, in hour mode, a time picker after it. The row's views are
 * built once per recycled view and rebound on every call, with the InfoItem stored as each box's
 * tag so the click handlers read the item currently shown. A chosen bound is combined with the
 * other bound kept in the item's start_time and end_time extras, which are in seconds, and sent to
 * the filter item as new data. onUpdateInfoItem copies the filter's data back into those extras
 * for the next bind.
 */
package com.garbenor.waiqing.ui.a.filteritem;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.common.DatePickerDialogLauncher;
import com.garbenor.common.DatePickerDialogLauncher.OnDateChooseListener;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.view.drawable.EmptyDrawable;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;
import net.simonvt.timepicker.TimePickerDialog.OnTimeSetListener;

public class TimeFilterItemViewProviderVersion2 implements FillItemViewProvider,InfoItemUpdater{

    private TimeFilterItem mFilterItem;

    public TimeFilterItemViewProviderVersion2(TimeFilterItem filterItem){
        mFilterItem = filterItem;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, InfoItem item, View convertView,
            ViewGroup parent, final InfoItemAdapter adapter) {
        // Views are created only for a fresh row; recycled rows skip to the binding below and find
        // their boxes again through the ids set here.
        if(convertView == null){
            LinearLayout ll = new LinearLayout(parent.getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setMinimumHeight(WUtils.dipToPixel(26));
            convertView = ll;
            int leftRightSpace = adapter.getUIStyleProvider().getUIInfoInt("LeftRightSpace");
            ll.setPadding(leftRightSpace, 0, leftRightSpace, 0);

            TextView tvTimeStart = new TextView(parent.getContext());
            tvTimeStart.setId(R.id.tvTimeStart);
            tvTimeStart.setHint(R.string.start_time);
            tvTimeStart.setHintTextColor(WUtils.getColor(R.color.light_gray_for_hint));
            tvTimeStart.setTextColor(WUtils.getColor(R.color.normal_black));
            tvTimeStart.setGravity(Gravity.CENTER);
            tvTimeStart.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					// The item is read from the tag at click time rather than captured, because a
					// recycled row may now show a different item.
					final InfoItem item = (InfoItem) v.getTag();
					long longtime = item.getExtraLong("start_time", 0);
                    // An unset start opens the picker on the current time; getFixSystemTime is
                    // divided by 1000 to match the seconds stored in the extras.
                    if(longtime <= 0){
                        longtime = XApplication.getFixSystemTime() / 1000;
                    }
                    // Seconds are multiplied by 1000 for the picker. For example, an end of
                    // 1700000000 s becomes a max of 1700000000000 ms, and with no end the max is
                    // 0.
                    new DatePickerDialogLauncher().setMaxTime(item.getExtraLong("end_time", 0) * 1000)
					.setTime(longtime * 1000).setOnDateChooseListener(new OnDateChooseListener() {
						
						@Override
						public void onDateChoosed(final Calendar cal) {
							// In hour mode the picked date only seeds the calendar, and the range
							// is set from the time picker's callback instead.
							if(mFilterItem.isChooseHour()){
								// initial hour and minute of the picker come from the current start time
								Calendar instance = Calendar.getInstance();
								long longtime = item.getExtraLong("start_time", 0);
			                    if(longtime <= 0){
			                        longtime = XApplication.getFixSystemTime() / 1000;
			                    }
								instance.setTimeInMillis(longtime * 1000);
								TimePickerDialog d = new TimePickerDialog(v.getContext(), R.style.DatePickerDialog, new OnTimeSetListener() {
									
									@Override
									public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
										cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
										cal.set(Calendar.MINUTE, minute);
										// The hour and minute overwrite those fields of the chosen
										// date, and the result is converted back to seconds while
										// the stored end is kept.
										setStartAndEndTime(cal.getTimeInMillis() / 1000, item.getExtraLong("end_time", 0));
									}
								}, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), true);
								d.show();
							}else{
								setStartAndEndTime(cal.getTimeInMillis() / 1000, item.getExtraLong("end_time", 0));
							}
						}
					}).onLaunch((Activity) v.getContext());
				}
			});
            // This rounded grey background is reused as the end box's background further down.
            GradientDrawable drawable = new GradientDrawable();
    		drawable.setShape(GradientDrawable.RECTANGLE);
    		drawable.setCornerRadius(WUtils.dipToPixel(2));
    		drawable.setColor(0xccd9d9d9);
    		WUtils.setViewBackground(tvTimeStart, drawable);
    		tvTimeStart.setMinimumHeight(WUtils.dipToPixel(26));
            ll.addView(tvTimeStart, new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));

            View viewLine  = new View(parent.getContext());
            final Paint p = new Paint();
            p.setColor(Color.BLACK);
            // The dash is an 8 by 2 dp view whose background draws a black line along its top
            // edge, centred vertically with 10 dp on each side.
            WUtils.setViewBackground(viewLine, new EmptyDrawable(){
            	@Override
            	public void draw(Canvas canvas) {
            		super.draw(canvas);
            		canvas.drawLine(0, 0, getBounds().width(), 0, p);
            	}
            });
            LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(
            		WUtils.dipToPixel(8), WUtils.dipToPixel(2));
            ll_lp.gravity = Gravity.CENTER_VERTICAL;
            ll_lp.leftMargin = ll_lp.rightMargin = WUtils.dipToPixel(10);
            ll.addView(viewLine, ll_lp);

            TextView tvTimeEnd = new TextView(parent.getContext());
            tvTimeEnd.setId(R.id.tvTimeEnd);
            tvTimeEnd.setHint(R.string.end_time);
            tvTimeEnd.setHintTextColor(WUtils.getColor(R.color.light_gray_for_hint));
            tvTimeEnd.setTextColor(WUtils.getColor(R.color.normal_black));
            tvTimeEnd.setGravity(Gravity.CENTER);
            tvTimeEnd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					final InfoItem item = (InfoItem) v.getTag();
					long longtime = item.getExtraLong("end_time", 0);
                    if(longtime <= 0){
                        longtime = XApplication.getFixSystemTime() / 1000;
                    }
                    // The end picker is bounded below by the stored start, mirroring the upper
                    // bound given to the start picker.
                    new DatePickerDialogLauncher().setMinTime(item.getExtraLong("start_time", 0) * 1000)
					.setTime(longtime * 1000).setOnDateChooseListener(new OnDateChooseListener() {
						
						@Override
						public void onDateChoosed(final Calendar cal) {
							if(mFilterItem.isChooseHour()){
								// initial hour and minute of the picker come from the current end time
								Calendar instance = Calendar.getInstance();
								long longtime = item.getExtraLong("end_time", 0);
			                    if(longtime <= 0){
			                        longtime = XApplication.getFixSystemTime() / 1000;
			                    }
								instance.setTimeInMillis(longtime * 1000);
								TimePickerDialog d = new TimePickerDialog(v.getContext(), R.style.DatePickerDialog, new OnTimeSetListener() {
									
									@Override
									public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
										cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
										cal.set(Calendar.MINUTE, minute);
										setStartAndEndTime(item.getExtraLong("start_time", 0), cal.getTimeInMillis() / 1000);
									}
								}, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), true);
								d.show();
							}else{
								// Only the end date in day mode goes through WUtils.setDayLast
								// before conversion; the start date is used as the picker returns
								// it.
								WUtils.setDayLast(cal);
								setStartAndEndTime(item.getExtraLong("start_time", 0), cal.getTimeInMillis() / 1000);
							}
						}
					}).onLaunch((Activity) v.getContext());
				}
			});
            WUtils.setViewBackground(tvTimeEnd, drawable);
            tvTimeEnd.setMinimumHeight(WUtils.dipToPixel(26));
            ll.addView(tvTimeEnd, new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
        }
        TextView tvTimeStart = (TextView) convertView.findViewById(R.id.tvTimeStart);
        TextView tvTimeEnd = (TextView) convertView.findViewById(R.id.tvTimeEnd);
        // Tags are refreshed on every bind so reused views point at the current item.
        tvTimeStart.setTag(item);
        tvTimeEnd.setTag(item);
		long start_time = item.getExtraLong("start_time", 0);
        long end_time = item.getExtraLong("end_time", 0);
        // A bound of 0 or less clears the text so the start or end hint shows instead.
        if(start_time <= 0){
        	tvTimeStart.setText(null);
        }else{
        	tvTimeStart.setText(DateFormatUtils.format(start_time, getDateFormat()));
        }
        if(end_time <= 0){
        	tvTimeEnd.setText(null);
        }else{
        	tvTimeEnd.setText(DateFormatUtils.format(end_time, getDateFormat()));
        }
        tvTimeStart.requestLayout();
        tvTimeEnd.requestLayout();
        return convertView;
    }
    
    private SimpleDateFormat getDateFormat(){
    	// Hour mode adds hours and minutes to the shown format, matching the extra time picker.
    	if(mFilterItem.isChooseHour()){
    		return DateFormatUtils.getBarsYMdHm();
    	}else{
    		return DateFormatUtils.getBarsYMd();
    	}
    }

    @Override
    public boolean equals(Object o) {
        return WUtils.equalsCheckClass(this, o);
    }

    @Override
    public boolean onUpdateInfoItem(InfoItem item,DataContext dc) {
        // dc must be non-null because both getters are called on it directly; the seconds are
        // stored as given and formatted later by getView.
        item.setExtra("start_time", dc.getStartTime());
        item.setExtra("end_time", dc.getEndTime());
        return true;
    }
    
    /**
     * Creates fresh unlabelled filter data for the custom range, then sets it so observers are
     * notified; the label is filled in later by TimeFilterItem.
     */
    private void setStartAndEndTime(long start,long end){
        DataContext dc = new DataContext("");
        dc.setStartAndEndTime(start, end);
        mFilterItem.setCurrentFilterData(dc);
    }
}
