package com.garbenor.waiqing.ui.a.filteritem;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Row of a range condition: two number input boxes with a dash between; typing updates the
 * condition's value.
 */
public class InputRangeFilterItemViewProviderVersion2 implements InfoItemAdapter.FillItemViewProvider,InfoItemAdapter.InfoItemUpdater{
	
	/**
	 * One provider serves one condition. It keeps the boxes of the row it bound last.
	 */
	private InputRangeFilterItem mFilterItem;
	
	private EditText mEditTextStart;
	private EditText mEditTextEnd;
	
	/**
	 * Set while the boxes are filled from the filter data, so that filling them is not taken as
	 * typing.
	 */
	private boolean mIsBinding;
	
	public InputRangeFilterItemViewProviderVersion2(InputRangeFilterItem filterItem){
		mFilterItem = filterItem;
	}

	@Override
	public View getView(int position, InfoItemAdapter.InfoItem item, View view,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(view == null){
			LinearLayout ll = new LinearLayout(parent.getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			int leftRightSpace = adapter.getUIStyleProvider().getUIInfoInt("LeftRightSpace");
			ll.setPadding(leftRightSpace, 0, leftRightSpace, 0);
			
			// Children are start box, dash and end box at indexes 0, 1 and 2. Recycled views are
			// read back by those indexes.
			mEditTextStart = createEditText(ll);
			ll.addView(mEditTextStart, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(30), 1));
			
			TextView tvLine = new TextView(parent.getContext());
			tvLine.setText("—");
			tvLine.setPadding(WUtils.dipToPixel(8), 0, WUtils.dipToPixel(8), 0);
			SystemUtils.setTextColorResId(tvLine, R.color.gray);
			ll.addView(tvLine);
			
			mEditTextEnd = createEditText(ll);
			ll.addView(mEditTextEnd, new LinearLayout.LayoutParams(0, WUtils.dipToPixel(30), 1));
			view = ll;
		}else{
			LinearLayout ll = (LinearLayout)view;
			mEditTextStart = (EditText) ll.getChildAt(0);
			mEditTextEnd = (EditText) ll.getChildAt(2);
		}
		
		// setText fires afterTextChanged, so the flag keeps binding from being taken as typing.
		mIsBinding = true;
		mEditTextStart.setText(mFilterItem.getStart());
		mEditTextEnd.setText(mFilterItem.getEnd());
		mIsBinding = false;
		return view;
	}
	
	private EditText createEditText(LinearLayout parent){
		EditText et = new EditText(parent.getContext());
		// The keyboard offers digits and a decimal point.
		et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		et.setSingleLine();
		et.setGravity(Gravity.CENTER);
		et.setTextSize(14);
		et.setPadding(0, 0, 0, 0);
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(WUtils.dipToPixel(2));
		gd.setColor(0xccd9d9d9);
		WUtils.setViewBackground(et, gd);
		// The box is hidden-keyboard-on-outside-tap only inside a BaseActivity.
		if(parent.getContext() instanceof BaseActivity){
			((BaseActivity)parent.getContext()).registerEditTextForClickOutSideHideIMM(et);
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Both boxes are read each time, so the value always holds both ends; two empty
				// boxes set null.
				if(!mIsBinding){
					// Only the value is changed: refreshing the row here would rebind the boxes
					// while typing.
					mFilterItem.setDataContext(InputRangeFilterItem.buildRange(
							mEditTextStart.getText().toString(), mEditTextEnd.getText().toString()));
				}
			}
		});
		return et;
	}

	@Override
	public boolean onUpdateInfoItem(InfoItemAdapter.InfoItem item, DataContext dataContext) {
		// getView reads the current range on every bind.
		return false;
	}
}
