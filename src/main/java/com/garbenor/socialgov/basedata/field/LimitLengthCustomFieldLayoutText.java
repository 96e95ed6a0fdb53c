/*
 * Text field that, for field id "limited_number", accepts only digits up to the "limitedlength"
 * count, and that blocks submit until the value is exactly that long. onInterceptSubmit uses the
 * item and limit kept from the last layout call.
 */
package com.garbenor.socialgov.basedata.field;

import android.text.InputFilter;
import android.text.InputType;

import com.garbenor.core.ToastManager;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldLayoutText;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.utils.WUtils;

public class LimitLengthCustomFieldLayoutText extends CustomFieldLayoutText implements FillActivity.SubmitIntercepter{
	private InfoItemAdapter.InfoItem infoItem;
	
	private int limited = 0;
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItemAdapter.InfoItem infoItem, CustomField field) {
		this.infoItem = super.onLayoutFieldLayout(infoItemAdapter, infoItem, field);
		
		String fieldId = field.getId();
		// The limit is read for every field id, but input limits are set only for
		// "limited_number"; the submit check applies to any id.
		limited = field.getInt("limitedlength");
		if("limited_number".equals(fieldId)){
			this.infoItem.editInputType(InputType.TYPE_CLASS_NUMBER);
			this.infoItem.editInputFilter(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(limited)});
		}
		return this.infoItem;
	}
	
	@Override
	public boolean onInterceptSubmit() {
		// Example: with limit 6, value "1234" shows the tip and returns true to stop submit; an
		// item with no result passes.
		if(infoItem.mFindResult != null && infoItem.mFindResult.getId().length() != limited){
			ToastManager.getInstance().show(
					WUtils.getString(R.string.basedata_limited_tip, infoItem.mName,limited));
			return true;
		}
		return false;
	}

}
