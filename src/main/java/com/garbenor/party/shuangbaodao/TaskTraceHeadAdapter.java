/*
 * Builds a single-row list header holding a title label and a fold/unfold icon, and passes the
 * fold state on to a TaskTraceAdapter. The hidden flag lives in this object. Each getView call
 * picks the icon from the flag, so a rebuilt header shows the current state. A click flips the
 * flag, swaps the icon in place and calls setHide on the linked adapter.
 */
package com.garbenor.party.shuangbaodao;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.utils.WUtils;

public class TaskTraceHeadAdapter extends SetBaseAdapter implements OnClickListener{

	private TaskTraceAdapter mTaskTraceAdapter;
	/**
	 * Starts false, so the header first shows the fewer icon and the trace is treated as shown;
	 * only onClick changes it.
	 */
	private boolean mIsHideTrace;
	
	public TaskTraceHeadAdapter(TaskTraceAdapter traceAdapter) {
		super();
		mTaskTraceAdapter = traceAdapter;
	}

	@Override
	public int getCount() {
		// Always exactly one row, the header itself, whatever the position.
		return 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(R.drawable.gen_list_withe);
		
		TextView tv = new TextView(context);
		tv.setText(R.string.party_task_trace);
		tv.setTextColor(WUtils.getColor(R.color.gray_333333));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setPadding(WUtils.dipToPixel(15), 0, 0, 0);
		tv.setMinHeight(WUtils.dipToPixel(45));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 makes the label take all the space the icon leaves over.
		linearLayout.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		
		ImageView imageView = new ImageView(context);
		imageView.setOnClickListener(this);
		imageView.setImageResource(mIsHideTrace ? R.drawable.case_bt_unfold : R.drawable.case_bt_fewer);
		imageView.setScaleType(ScaleType.CENTER);
		imageView.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(15), 0);
		// -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the icon is as wide as its image plus
		// padding and as tall as the row.
		linearLayout.addView(imageView, new LinearLayout.LayoutParams(-2,-1));
		
		return linearLayout;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof ImageView){
			ImageView imageView = (ImageView)v;
			mIsHideTrace = !mIsHideTrace;
			imageView.setImageResource(mIsHideTrace ? R.drawable.case_bt_unfold : R.drawable.case_bt_fewer);
			
			// With a null trace adapter the icon still toggles; only the forwarding is skipped.
			if(mTaskTraceAdapter != null){
				mTaskTraceAdapter.setHide(mIsHideTrace);
			}
		}
	}

}
