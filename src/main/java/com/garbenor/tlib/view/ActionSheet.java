/*
 * Shows a dialog pinned to the bottom of the screen that lists text actions as full-width rows.
 * Callers queue labels with addAction, set a listener, then call show(). show() appends a cancel
 * label if none is present, rebuilds the rows and places the window. Tapping a row dismisses the
 * dialog, then reports that row's position in the action list.
 */
package com.garbenor.tlib.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;

public class ActionSheet extends Dialog implements OnClickListener{
	
	/**
	 * View.setTag(int, Object) needs a resource id as its key, so this string id is borrowed as
	 * the key under which each row stores its list index.
	 */
	private static final int ACTION_INDEX = R.string.tagging;

	public ActionSheet(Context context) {
		
		this(context,R.style.dialog);
	}
	
	public ActionSheet(Context context, int theme) {
		super(context, theme);
		
		init(context);
	}
	
	private LinearLayout mLinearLayout;
	private ArrayList<String> mActionList;
	
	private void init(Context context){
		
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mLinearLayout);
		setCanceledOnTouchOutside(true);
		
		mActionList = new ArrayList<String>();
	}
	
	public interface OnActionClickListener{
		void onActionClicked(ActionSheet actionSheet,int index);
	}
	
	private OnActionClickListener mListener;
	public ActionSheet setActionOnClickListener(OnActionClickListener l){
		mListener = l;
		return this;
	}
	
	public ActionSheet addAction(String action){
		mActionList.add(action);
		return this;
	}
	
	public ActionSheet addAction(int resId){
		return addAction(getContext().getString(resId));
	}

	/*
	 * 没有取消项时在末尾追加取消
	 */
	@Override
	public void show() {
		// The cancel row is found by its text, so an action added with the same wording counts as
		// the cancel row and no second one is appended.
		if(!mActionList.contains(WUtils.getString(R.string.cancel))){
			addAction(WUtils.getString(R.string.cancel));
		}
		int size = mActionList.size();
		// The layout is cleared first, so calling show() again builds every view only once.
		mLinearLayout.removeAllViews();
		for(int i = 0 ; i < size ; ++ i){
			String act = mActionList.get(i);
			// A divider goes above every row whose text equals the cancel label, wherever it sits;
			// when cancel is appended here it is last, so the divider splits it from the other
			// actions.
			if(WUtils.getString(R.string.cancel).equals(act)){
				mLinearLayout.addView(buildDividerView());
			}
			mLinearLayout.addView(buildActionView(act, i));
		}
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialog_bottom_anim);
		window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		super.show();
	}
	
	
	@Override
	public void onClick(View v) {
		// The dialog is already dismissed when the listener runs. The index is the position in
		// mActionList: with actions A and B plus the appended cancel, tapping cancel reports 2.
		dismiss();
		if(mListener != null){
			mListener.onActionClicked(this, (Integer)v.getTag(ACTION_INDEX));
		}
	}
	
	private View buildActionView(String action,int index){
		TextView tv = new TextView(getContext());
		tv.setTag(ACTION_INDEX, index);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setText(action);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(this);
		tv.setBackgroundResource(R.drawable.selector_list_item_bg);
		// The cancel row gets a lighter gray than the other actions.
		tv.setTextColor(WUtils.getString(R.string.cancel).equals(action)?WUtils.getColor(R.color.gray_999999):WUtils.getColor(R.color.gray_333333));
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, WUtils.dipToPixel(50)));
		return tv;
	}
	
	private View buildDividerView(){
		View v = new View(getContext());
		v.setBackgroundColor(WUtils.getColor(R.color.bg_color));
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, WUtils.dipToPixel(5)));
		return v;
	}

}
