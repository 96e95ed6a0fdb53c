package com.garbenor.waiqing.infoitem.childviewclickhandler;

import android.app.Activity;
import android.view.View;

import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class PhoneInfoItemChildViewClickHandler implements FieldsBaseActivity.InfoItemChildViewClickHandler{

	@Override
	public void onHandleChildViewClicked(InfoItemAdapter.InfoItem item, int position,
			View view) {
		// String.valueOf turns a null info into the text "null" rather than failing.
		WUtils.showClickMobileDialog((Activity) view.getContext(), String.valueOf(item.mInfo));
	}

}
