package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Single-line input item: an input box on the right when editing, text in the detail. The input
 * method follows the model type (int digits, number/price decimals, phone a phone number, the rest
 * text).
 */
public class EditSingleLineSheetItem extends EditTextSheetItem{

	private int getInputType(){
		String type = getModelType();
		// int allows digits only; float and price also allow a decimal point; phone brings up the
		// phone keypad.
		if(SheetItemManager.TYPE_INT.equals(type)){
			return InputType.TYPE_CLASS_NUMBER;
		}else if(SheetItemManager.TYPE_FLOAT.equals(type) || SheetItemManager.TYPE_PRICE.equals(type)){
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}else if(SheetItemManager.TYPE_PHONE.equals(type)){
			return InputType.TYPE_CLASS_PHONE;
		}
		return InputType.TYPE_CLASS_TEXT;
	}

	@SuppressLint("RtlHardcoded")
	@Override
	protected View createRightView(Context context) {
		EditText et = new EditText(context);
		et.setId(R.id.tlib_editview);
		// The input cannot take focus at creation; updateView turns focus on only for editable
		// items, so read-only rows never take focus or open the keyboard.
		et.setFocusable(false);
		et.setSingleLine(true);
		et.setHint(R.string.tlib_hint_please_input);
		et.setHintTextColor(0xffcccccc);
		et.setTextColor(0xff888888);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int l = WUtils.dipToPixel(8);
		et.setPadding(l, l, WUtils.dipToPixel(15), l);
		et.setVisibility(View.INVISIBLE);

		TextView tvInfo = createRightInfoTextView(context, false);
		tvInfo.setVisibility(View.INVISIBLE);
		FrameLayout fl = new FrameLayout(context);
		fl.addView(tvInfo, new FrameLayout.LayoutParams(-1, -1));
		// Both views fill the same frame and sit on top of each other; only one is visible at a
		// time.
		fl.addView(et, new FrameLayout.LayoutParams(-1, -1));
		return fl;
	}

	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		EditText et = (EditText) view.findViewById(R.id.tlib_editview);
		TextView tvInfo = (TextView) view.findViewById(R.id.tlib_tv_info);
		mStickyFocusPlugin.itemViewUpdated();
		if(canEdit() && canEdit(false)){
			tvInfo.setVisibility(View.INVISIBLE);
			et.setVisibility(View.VISIBLE);
			// The input type is set on each update because it depends on the model type.
			et.setInputType(getInputType());
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			bindEditText(et);
		}else{
			et.setVisibility(View.INVISIBLE);
			tvInfo.setVisibility(View.VISIBLE);
			updateRightInfoTextView(view, getShowValue(), false);
		}
		// Without a title (e.g. a read-only item that only explains) the right side is hidden.
		if(TextUtils.isEmpty(getModelName()) && !canEdit(false)){
			tvInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * A custom check instead of the required check; with report true (on submit) it may tell the
	 * user.
	 */
	public EditSingleLineSheetItem setValueChecker(final SheetItem.ValueChecker checker){
		// The checker is added as a plugin, so each call adds another one instead of replacing the
		// earlier one.
		registerPlugin(new OnCheckValuePlugin() {
			@Override
			public boolean checkValue(BaseSheetItem item, boolean report) {
				return checker.check(item, report);
			}
		});
		return this;
	}
}
