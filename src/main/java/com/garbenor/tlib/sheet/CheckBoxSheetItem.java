/*
 * Presents a field as a two-option choice: in edit mode it shows two tappable labels with check
 * icons, and in read-only mode one text mapped from the value. The choice is kept in mIsChecked,
 * derived from the value in init and setDetail, changed by taps, and turned back into the checked
 * or unchecked value when parameters are built. Unchecked, it makes isHideChildItem hide child
 * items whose pname names this field.
 */
package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckBoxSheetItem extends BaseSheetItem{

	protected String mCheckedText;
	protected String mUncheckedText;
	protected String mCheckedVal;
	protected String mUncheckedVal;
	private boolean mIsChecked;

	/**
	 * Defaults: the labels are the yes/no strings and the submitted values are "1" and "0".
	 */
	public CheckBoxSheetItem(){
		mCheckedText = WUtils.getString(R.string.tlib_yes);
		mUncheckedText = WUtils.getString(R.string.tlib_no);
		mCheckedVal = "1";
		mUncheckedVal = "0";
	}

	public CheckBoxSheetItem setText(String checked,String unchecked){
		mCheckedText = checked;
		mUncheckedText = unchecked;
		return this;
	}

	/**
	 * Sets which values mean checked and unchecked; it does not change the current value, unlike
	 * the one-argument setValue.
	 */
	public CheckBoxSheetItem setValue(String checkedVal,String uncheckedVal){
		mCheckedVal = checkedVal;
		mUncheckedVal = uncheckedVal;
		return this;
	}

	public CheckBoxSheetItem setHasOrNotCheckBox(){
		return setText(WUtils.getString(R.string.tlib_has), WUtils.getString(R.string.tlib_not));
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public BaseSheetItem init(BaseSheetActivity activity, SheetItemModel item) {
		super.init(activity, item);
		// Runs after super.init has applied the model value; any value other than mCheckedVal,
		// including null, starts unchecked.
		mIsChecked = TextUtils.equals(mCheckedVal, getValue());
		return this;
	}
	
	@SuppressLint("RtlHardcoded")
	@Override
	protected View createRightView(Context context) {
		// In edit mode tv1 is the checked option and tv2 the unchecked one; in read-only mode a
		// plain info text without arrow is used.
		if(canEdit()){
			LinearLayout layout = new LinearLayout(context);
			layout.setPadding(WUtils.dipToPixel(8), 0, WUtils.dipToPixel(8), 0);
			layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv1 = new TextView(context);
			tv1.setId(R.id.tv1);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv1.setCompoundDrawablePadding(WUtils.dipToPixel(4));
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			tv1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			layout.addView(tv1);
			
			TextView tv2 = new TextView(context);
			tv2.setId(R.id.tv2);
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv2.setCompoundDrawablePadding(WUtils.dipToPixel(4));
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			llp.setMargins(WUtils.dipToPixel(10), 0, 0, 0);
			tv2.setLayoutParams(llp);
			layout.addView(tv2);
			return layout;
		}else{
			return createRightInfoTextView(context,false);
		}
	}

	@Override
	public void updateView(View view,SheetViewAdapter adapter) {
		super.updateView(view,adapter);
		if(canEdit()){
			updateCheckBox(view);
		}else{
			String showValue = "";
			String val = getValue();
			if(!TextUtils.isEmpty(val)){
				if(val.equals(mCheckedVal)){
					showValue = mCheckedText;
				}else if(val.equals(mUncheckedVal)){
					showValue = mUncheckedText;
				}else{
					// A value matching neither configured value is read as yes only if it is "1",
					// otherwise no.
					showValue = WUtils.getString(val.equals("1") ? R.string.yes:R.string.no);
				}
			}else{
				showValue = WUtils.getString(R.string.no);
			}
			updateRightInfoTextView(view,showValue,false);
		}
	}

	@Override
	public void onClick(View v) {
		// Plugins are dispatched first; their result does not stop the toggle below.
		super.onClick(v);
		if(canEdit(true)){
			// Tapping tv1 selects checked and tapping tv2 selects unchecked; tapping the current
			// choice leaves it unchanged. Only mIsChecked changes, not the stored value.
			if(v.getId() == R.id.tv1){
				if(!mIsChecked){
					mIsChecked = !mIsChecked;
				}
			}
			if(v.getId() == R.id.tv2){
				if(mIsChecked){
					mIsChecked = !mIsChecked;
				}
			}
			updateCheckBox((ViewGroup)v.getParent());
			// The whole list is refreshed so child rows hidden through isHideChildItem appear or
			// disappear.
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isHideChildItem() {
		// A hidden item is forced to unchecked so its own children stay hidden too; otherwise
		// children are hidden exactly while it is unchecked.
		if(isHideItem()){
			mIsChecked = false;
			return true;
		}else{
			return mIsChecked ? false : true;
		}
	}

	@Override
	public void setDetail(JSONObject jsonData) {
		super.setDetail(jsonData);
		// Re-derived after super.setDetail may have replaced the value.
		mIsChecked = TextUtils.equals(mCheckedVal, getValue());
	 }

	/**
	 * The two labels always show opposite states, and click listeners are attached here because
	 * the row views are built without them.
	 */
	private void updateCheckBox(View parent) {
		TextView tv1 = (TextView) parent.findViewById(R.id.tv1);
		TextView tv2 = (TextView) parent.findViewById(R.id.tv2);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		int checkColor = R.color.tlib_textcolor_checked;
		int uncheckColor = R.color.tlib_textcolor_unchecked;
		tv1.setTextColor(WUtils.getColor(mIsChecked ? checkColor : uncheckColor));
		tv2.setTextColor(WUtils.getColor(mIsChecked ? uncheckColor : checkColor));
		int checked = R.drawable.gen2_icon_check;
		int uncheck = R.drawable.gen2_icon_uncheck;
		tv1.setCompoundDrawablesWithIntrinsicBounds(mIsChecked ? checked : uncheck, 0, 0, 0);
		tv2.setCompoundDrawablesWithIntrinsicBounds(mIsChecked ? uncheck : checked, 0, 0, 0);
		tv1.setText(TextUtils.isEmpty(mCheckedText) ? WUtils.getString(R.string.yes) : mCheckedText);
		tv2.setText(TextUtils.isEmpty(mUncheckedText) ? WUtils.getString(R.string.no) : mUncheckedText);
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// super writes the raw value under the http key; the put below then adds the value derived
		// from mIsChecked under the model name, replacing the earlier entry when the two keys are
		// the same. Empty configured values fall back to "1" or "0".
		super.buildHttpParams(params);
		if(mIsChecked){
			params.put(getModelName(), TextUtils.isEmpty(mCheckedVal) ? "1" : mCheckedVal);
		}else{
			params.put(getModelName(), TextUtils.isEmpty(mUncheckedVal) ? "0" : mUncheckedVal);
		}
		return true;
	}

}
