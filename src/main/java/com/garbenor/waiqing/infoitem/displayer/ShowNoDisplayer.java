package com.garbenor.waiqing.infoitem.displayer;

import android.text.TextUtils;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public class ShowNoDisplayer implements InfoItemAdapter.InfoItemDisplayer{

	@Override
	public boolean displayInfo(TextView textView, CharSequence info) {
		// Handles only empty info by showing the "nothing" string; returning false leaves
		// non-empty info to default display.
		if(TextUtils.isEmpty(info)){
			textView.setText(R.string.nothing);
			return true;
		}
		return false;
	}

}
