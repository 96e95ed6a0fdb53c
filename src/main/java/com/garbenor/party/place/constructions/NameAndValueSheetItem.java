/*
 * A sheet item that shows an optional title and a left-aligned value with a minimum row height; it
 * never reports itself empty and adds nothing to request parameters.
 */
package com.garbenor.party.place.constructions;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SheetViewAdapter;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class NameAndValueSheetItem extends BaseSheetItem{
	
	/**
	 * The 40 dp default is converted to pixels; setHeight takes pixels directly and returns this
	 * for chaining.
	 */
	private int mHeight = WUtils.dipToPixel(40);
	
	public NameAndValueSheetItem setHeight(int mHeight) {
		this.mHeight = mHeight;
		return this;
	}
	
	@Override
	public void updateView(View v, SheetViewAdapter sheetViewAdapter) {
		super.updateView(v, sheetViewAdapter);
		TextView tvModel = (TextView)v.findViewById(R.id.tv_title);
		if(TextUtils.isEmpty(getModelAlias())){
			tvModel.setVisibility(View.GONE);
		} else{
			tvModel.setVisibility(View.VISIBLE);
		}
		TextView mTvTip = (TextView)v.findViewById(R.id.tlib_tv_info);
		mTvTip.setText(getShowValue());
		mTvTip.setGravity(Gravity.LEFT);
		
		v.setMinimumHeight(mHeight);
		
	}
	@Override
	protected TextView createRightInfoTextView(Context context, boolean rightIcon){
		// Whatever the caller asks for, the info text view is always built without the right icon.
		return super.createRightInfoTextView(context, false);
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean buildHttpParams(HashMap<String, String> params) {
		// Returns true without writing any entry into params.
		return true;
	}
}
