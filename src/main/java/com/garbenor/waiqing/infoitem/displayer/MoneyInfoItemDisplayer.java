package com.garbenor.waiqing.infoitem.displayer;

import android.text.TextUtils;
import android.widget.TextView;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class MoneyInfoItemDisplayer implements InfoItemAdapter.InfoItemDisplayer{

	@Override
	public boolean displayInfo(TextView textView, CharSequence info) {
		textView.setText(formatCostShow(info));
		return true;
	}
	
	/**
	 * Prefixes "¥" and formats numeric text; empty text, text already starting with "¥" and
	 * non-numeric text come back unchanged.
	 */
	public static CharSequence formatCostShow(CharSequence text){
		if(TextUtils.isEmpty(text)){
			return text;
		}
		String str = String.valueOf(text);
		if(!str.startsWith("¥")){
			try {
				// Example: "12.5" parses to 12.5 and is shown as "¥" plus
				// WUtils.formatPrice(12.5).
				return "¥"+WUtils.formatPrice(Double.parseDouble(str));
			} catch (Exception e) {
				// not a number, show the text as it is
			}
		}
		return str;
	}

}
