package com.garbenor.waiqing.ui.a.fieldsitem.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Field row in a list item (Detail_list1): one line "name: value", the name in grey.
 */
public class ItemUITypeDetailList1ViewProvider implements InfoItemAdapter.FillItemViewProvider{

	@Override
	public View getView(int position, InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		// A bare TextView is the whole row, and it is reused as it is on recycle.
		if(convertView == null){
			TextView tv = new TextView(parent.getContext());
			tv.setTextSize(14);
			tv.setTextColor(WUtils.getColor(R.color.normal_black));
			tv.setPadding(0, WUtils.dipToPixel(3), 0, WUtils.dipToPixel(3));
			convertView = tv;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if(!TextUtils.isEmpty(item.mName)){
			// Uses the full-width colon, which is greyed together with the name.
			sb.append(item.mName).append("：");
			// The span covers only the name and colon. Being exclusive, it does not spread to the
			// value appended after it.
			sb.setSpan(new ForegroundColorSpan(WUtils.getColor(R.color.gray)), 0, sb.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A null value leaves just the name.
		if(item.mInfo != null){
			sb.append(item.mInfo);
		}
		((TextView)convertView).setText(sb);
		return convertView;
	}
	
	@Override
	public boolean equals(Object o) {
		// All instances are equal, so they share one view type.
		return WUtils.equalsCheckClass(this, o);
	}
	
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
