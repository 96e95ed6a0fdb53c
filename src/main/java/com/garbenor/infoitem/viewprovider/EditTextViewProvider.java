/*
 * Shows a text input item in the white style layout with its name label hidden. Holder setup runs
 * once per created row. It sets black text, an 80dp minimum height and left gravity on both the
 * edit and display views, and inside a FillActivity it registers the edit box so a tap outside
 * hides the keyboard. Each getView lets the superclass fill the row, then puts the same hint on
 * both views, taken from the item's "hint" extra or a default string.
 */
package com.garbenor.infoitem.viewprovider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.WhiteStyleInfoItemViewProvider;
import com.garbenor.waiqing.utils.WUtils;

public class EditTextViewProvider extends WhiteStyleInfoItemViewProvider{
	
	public EditTextViewProvider() {
		super(R.layout.infoitem_layout_input);
	}

	@Override
	protected void onViewHolderCreate(DefaultInfoItemViewProvider.ViewHolder holder) {
		super.onViewHolderCreate(holder);
		SystemUtils.setTextColorResId(holder.mEditTextInfo, R.color.normal_black);
		Context context = holder.mEditTextInfo.getContext();
		// Only a FillActivity host offers this registration; other contexts skip it.
		if(context instanceof FillActivity){
			((FillActivity)context).registerEditTextForClickOutSideHideIMM(holder.mEditTextInfo);
		}
		
		holder.mTextViewName.setVisibility(View.GONE);
		holder.mTextViewInfo.setMinimumHeight(WUtils.dipToPixel(80));
		holder.mTextViewInfo.setGravity(Gravity.LEFT);
		holder.mEditTextInfo.setMinimumHeight(WUtils.dipToPixel(80));
		holder.mEditTextInfo.setGravity(Gravity.LEFT);
	}
	
	@Override
	public View getView(int position, InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		convertView = super.getView(position, item, convertView, parent, adapter);
		// This relies on the superclass storing its ViewHolder as the row view's tag.
		DefaultInfoItemViewProvider.ViewHolder holder = (DefaultInfoItemViewProvider.ViewHolder) convertView.getTag();
		String hint = WUtils.getString(R.string.input_text_content);
		Object extra = item.getExtra("hint");
		// Any non-null extra is accepted, and its toString() becomes the hint.
		if(extra != null){
			hint = extra.toString();
		}
		holder.mEditTextInfo.setHint(hint);
		holder.mTextViewInfo.setHint(hint);
		return convertView;
	}
	
	
}
