package com.garbenor.tlib.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
 * Multi-line text item: a multi-line input below the title, text in the detail.
 */
public class EditMultiLineSheetItem extends EditTextSheetItem{

	private String mHintText;

	public EditMultiLineSheetItem setHintText(String hintText){
		mHintText = hintText;
		return this;
	}

	@Override
	protected View createRightView(Context context) {
		// There is no right view; the input sits below the title in the bottom view.
		return null;
	}

	@SuppressLint("RtlHardcoded")
	@Override
	protected View createBottomView(Context context) {
		EditText et = new EditText(context);
		et.setId(R.id.tlib_editview);
		et.setHint(R.string.tlib_hint_please_input);
		et.setHintTextColor(0xffcccccc);
		et.setTextColor(WUtils.getColor(R.color.normal_black));
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setGravity(Gravity.LEFT | Gravity.TOP);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Both the input and the info text start hidden, and updateView shows exactly one of them
		// depending on whether the item can be edited.
		et.setVisibility(View.INVISIBLE);

		TextView tv = createRightInfoTextView(context, false);
		tv.setPadding(WUtils.dipToPixel(15), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
		tv.setGravity(Gravity.LEFT | Gravity.TOP);
		tv.setVisibility(View.INVISIBLE);

		FrameLayout fl = new FrameLayout(context);
		// The info text fills the frame while the input only wraps its height; the heights are set
		// in updateView.
		fl.addView(tv, new FrameLayout.LayoutParams(-1, -1));
		fl.addView(et, new FrameLayout.LayoutParams(-1, -2));
		return fl;
	}

	@Override
	public void updateView(View v, SheetViewAdapter adapter) {
		super.updateView(v, adapter);
		EditText et = (EditText) v.findViewById(R.id.tlib_editview);
		TextView tvInfo = (TextView) v.findViewById(R.id.tlib_tv_info);
		// The focus plugin is told about the update before bindEditText can ask it to restore
		// focus.
		mStickyFocusPlugin.itemViewUpdated();
		if(canEdit() && canEdit(false)){
			tvInfo.setVisibility(View.INVISIBLE);
			et.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mHintText)){
				et.setHint(mHintText);
			}
			bindEditText(et);
		}else{
			// GONE, not INVISIBLE, so that a read-only frame takes only the info text's height.
			et.setVisibility(View.GONE);
			tvInfo.setVisibility(View.VISIBLE);
			updateRightInfoTextView(v, getShowValue(), false);
		}
		// Without a title the title row is hidden, and the input box is padded and made taller.
		if(TextUtils.isEmpty(getModelAlias())){
			v.findViewById(R.id.tlib_base_view).setVisibility(View.GONE);
			et.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(15), WUtils.dipToPixel(10), 0);
			et.setMinimumHeight(WUtils.dipToPixel(100));
		}else{
			v.findViewById(R.id.tlib_base_view).setVisibility(View.VISIBLE);
			et.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(10), 0);
			et.setMinimumHeight(WUtils.dipToPixel(80));
		}
	}
}
