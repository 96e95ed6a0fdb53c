package com.garbenor.waiqing.adapter.wrapper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Shows at most limit pictures; when there are more, the last one shows the total count.
 */
public class PhotoNumberAdapterWrapper extends OverlayAdapterWrapper<TextView>{

	/**
	 * No limit by default.
	 */
	private int mLimitShowCount = Integer.MAX_VALUE;

	public PhotoNumberAdapterWrapper(ListAdapter adapter) {
		super(adapter);
	}

	public PhotoNumberAdapterWrapper setLimitShowCount(int count){
		mLimitShowCount = count;
		notifyDataSetChanged();
		return this;
	}

	@Override
	public int getCount() {
		// For example, 12 pictures with a limit of 9 give 9 rows.
		return Math.min(super.getCount(), mLimitShowCount);
	}

	@Override
	protected TextView onCreateOverlayView(Context context) {
		TextView tvNumber = new TextView(context);
		tvNumber.setTextColor(Color.WHITE);
		tvNumber.setBackgroundColor(0x80000000);
		tvNumber.setPadding(6, 2, 6, 2);
		return tvNumber;
	}

	@Override
	protected int getOverlayGravity() {
		return Gravity.RIGHT | Gravity.BOTTOM;
	}

	@Override
	protected void onBindOverlayView(int position, TextView tvNumber) {
		// The wrapped adapter's count, before the limit.
		int total = super.getCount();
		// Only the last shown row, and only when some pictures are cut: 12 pictures with a limit
		// of 9 show "12" on row 8.
		if(position == getCount() - 1 && total > getCount()){
			tvNumber.setVisibility(View.VISIBLE);
			tvNumber.setText(String.valueOf(total));
		}else{
			tvNumber.setVisibility(View.GONE);
		}
	}
}
