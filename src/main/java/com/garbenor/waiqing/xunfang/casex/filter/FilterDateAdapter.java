package com.garbenor.waiqing.xunfang.casex.filter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.Calendar;
import java.util.Map;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog;

/**
 * Start and end date filter: two date buttons that open a date dialog; the start is taken at
 * midnight of its day, the end at the day's last second, sent in seconds.
 */
public class FilterDateAdapter extends FilterAdapter {

    private String mStartHttpKey;
    private String mEndHttpKey;
    private long mStartTime;
    private long mEndTime;

    private TextView mTvStart;
    private TextView mTvEnd;

    public FilterDateAdapter(String title, String startHttpKey, String endHttpKey) {
        super(title, null);
        mStartHttpKey = startHttpKey;
        mEndHttpKey = endHttpKey;
    }

    @Override
    protected View createChildView(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        int padding = WUtils.dipToPixel(10);
        ll.setPadding(WUtils.dipToPixel(20), padding, padding, padding);
        mTvStart = createDateView(context);
        mTvEnd = createDateView(context);
        ll.addView(mTvStart, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(30), 1));
        TextView tvTo = new TextView(context);
        tvTo.setText(" - ");
        ll.addView(tvTo);
        ll.addView(mTvEnd, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(30), 1));
        return ll;
    }

    private TextView createDateView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(WUtils.getColor(R.color.gray_535353));
        tv.setBackgroundResource(R.drawable.shape_bg_gray_light);
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(final View v) {
        final boolean isStart = v == mTvStart;
        Calendar c = Calendar.getInstance();
        long time = isStart ? mStartTime : mEndTime;
        if (time > 0) {
            c.setTimeInMillis(time);
        }
        new DatePickerDialog2(v.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                if (isStart) {
                    mStartTime = chosen.getTimeInMillis();
                } else {
                    chosen.add(Calendar.DAY_OF_MONTH, 1);
                    mEndTime = chosen.getTimeInMillis() - 1000;
                }
                updateChildView();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void updateChildView() {
        if (mTvStart != null) {
            mTvStart.setText(mStartTime > 0 ? Utils.getSimpleFormatDate(mStartTime / 1000) : "");
            mTvEnd.setText(mEndTime > 0 ? Utils.getSimpleFormatDate(mEndTime / 1000) : "");
        }
    }

    @Override
    public void reset() {
        mStartTime = 0;
        mEndTime = 0;
        updateChildView();
    }

    @Override
    public void buildParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.put(mStartHttpKey, mStartTime > 0 ? String.valueOf(mStartTime / 1000) : "");
        params.put(mEndHttpKey, mEndTime > 0 ? String.valueOf(mEndTime / 1000) : "");
    }
}
