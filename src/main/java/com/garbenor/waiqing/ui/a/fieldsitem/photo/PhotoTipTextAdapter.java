/*
 * Shows one blue tip row with an info icon in a list. The TextView is built only when no view is
 * recycled; a recycled view is returned as it is, since its text and style never change.
 */
package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public class PhotoTipTextAdapter extends HideableAdapter{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			Context context = parent.getContext();
			TextView tv = new TextView(context);
			convertView = tv;
			
			tv.setText(R.string.photo_tip);
			SystemUtils.setTextColorResId(tv, R.color.blue);
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.approval_icon_info, 0, 0, 0);
			tv.setCompoundDrawablePadding(SystemUtils.dipToPixel(context, 2));
			tv.setPadding(SystemUtils.dipToPixel(context, 12), SystemUtils.dipToPixel(context, 8), 0, 0);
		}
		
		return convertView;
	}

}
