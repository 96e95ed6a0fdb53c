/*
 * Strips two string resources from location text, both when showing it in a TextView and through a
 * static helper that the HTTP location formatter reuses.
 */
package com.garbenor.socialgov.base;

import android.text.TextUtils;
import android.widget.TextView;

import com.garbenor.socialgov.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class ChuXiongLocationInfoItemDisplayer implements InfoItemAdapter.InfoItemDisplayer{

	@Override
	public boolean displayInfo(TextView tv, CharSequence seq) {
		if(TextUtils.isEmpty(seq) == false){
			tv.setText(formatString(seq));
		}
		// Returns true only when there was text; empty text leaves the view's previous content
		// untouched.
		return !TextUtils.isEmpty(seq);
	}

	public static String formatString(CharSequence seq){
		// Empty input is returned through String.valueOf, so a null sequence comes back as the
		// string "null".
		if(TextUtils.isEmpty(seq)){
			return String.valueOf(seq);
		}
		try{
			String yunlansheng = WUtils.getString(R.string.chuxiong_yunlansheng);
			String zhou = WUtils.getString(R.string.chuxiong_zhou);
			// Every occurrence of each resource string is removed; if the resource lookup throws,
			// the unmodified text is returned instead.
			String lastString = seq.toString().replace(yunlansheng, "").replace(zhou, "");
			return lastString;
		}catch (Throwable e) {
		}
		return seq.toString();
	}
}
