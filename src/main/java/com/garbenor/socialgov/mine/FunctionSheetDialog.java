/*
 * Bottom sheet of tappable rows. Callers queue FunctionItem entries with addAction, and show()
 * turns each entry into a row with its icon and name inside one vertical layout, then pins the
 * window to the bottom edge at full width. Each row's TextView carries its item as the view tag,
 * so the single onClick handler can recover which item was tapped, close the sheet and run the
 * item with the context given at construction.
 */
package com.garbenor.socialgov.mine;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;

public class FunctionSheetDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Kept from construction and handed to FunctionItem.run. This can differ from getContext(),
	 * which for a themed Dialog returns a theme wrapper.
	 */
	private Context mContext;
	
	private ArrayList<FunctionItem> mActionList;
	private LinearLayout mLinearLayout;
	
	public FunctionSheetDialog(Context context) {
		this(context, R.style.dialog);
	}

	public FunctionSheetDialog(Context context, int theme) {
		super(context, theme);

		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mLinearLayout);
		
		setCanceledOnTouchOutside(true);
		mActionList = new ArrayList<FunctionItem>();
	}
	
	/**
	 * Returns this so calls can be chained before show(). Items keep insertion order, which is the
	 * top-to-bottom row order.
	 */
	public FunctionSheetDialog addAction(FunctionItem item){
		mActionList.add(item);
		return this;
	}
	
	@Override
	public void show() {
		int size = mActionList.size();
		FunctionItem action;
		// Each call appends one row per queued action to the content layout.
		for(int i=0;i<size;i++){
			action = mActionList.get(i);
			mLinearLayout.addView(buildFunctionView(action));
		}
		
		// Window settings are applied just before super.show(), so the sheet uses the bottom
		// animation and spans the screen width while its height wraps the rows.
		Window w = getWindow();
		w.setWindowAnimations(R.style.dialog_bottom_anim);
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		super.show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The tag was set to the row's FunctionItem in buildFunctionView. The sheet is dismissed
		// first, so it is closed before the action runs.
		FunctionItem action = (FunctionItem)v.getTag();
		action.run(mContext);
	}

	private View buildFunctionView(FunctionItem item){
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(R.drawable.selector_list_item_bg);
		
		TextView tv = new TextView(getContext());
		tv.setTag(item);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setText(item.name);
		tv.setTextColor(WUtils.getColor(R.color.gray_333333));
		tv.setOnClickListener(this);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        
        tv.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
        tv.setCompoundDrawablePadding(WUtils.dipToPixel(5));
        
		// The row is 60dp tall and fills the width with a 15dp left inset; the icon sits left of
		// the text with 5dp between them.
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, WUtils.dipToPixel(60));
        lLayoutParams.leftMargin = WUtils.dipToPixel(15);
		tv.setLayoutParams(lLayoutParams);
        
        linearLayout.addView(tv);
		
		return linearLayout;
	}
}
