/*
 * Lays out a text field. The item and its EditTextViewProvider are built once, and every later
 * call reapplies the field settings. Those settings are single-line unless the subtype is
 * "sub_mulitline", editable only in fill mode, the hint, and an input type chosen by field id.
 * Saved data is pushed in as both id and shown text.
 */
package com.garbenor.infoitem;

import android.text.InputType;

import com.garbenor.infoitem.viewprovider.EditTextViewProvider;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.infoitem.displayer.MoneyInfoItemDisplayer;

public class CustomFieldLayoutEditText extends InfoItemActivity.CustomFieldLayoutActivityPlugin {
	
	public static final String SubType_MulitLine = "sub_mulitline";
	public static final String SubType_SingleLine = "sub_singleline";
	
	InfoItemAdapter.InfoItem	mInfoItem;
	
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItemAdapter.InfoItem infoItem, CustomField customField) {
		String fieldId = customField.getId();
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(customField);
			infoItem.viewProvider(new EditTextViewProvider());
			mInfoItem = infoItem;
			
			// Only a field with id "money" gets the money displayer, and only when the item is
			// first built.
			if("money".equals(fieldId)){
				infoItem.displayer(new MoneyInfoItemDisplayer());
			}
		}
		CustomFieldHelper.setInfoItem(infoItem, customField);
		if(!isMulitLine(customField)){
			infoItem.singleLine(true);
		}
		infoItem.useEdit(mActivity.isFill());
		infoItem.setExtra("hint", customField.getString("hint"));
		
		// TYPE_CLASS_PHONE opens a phone keypad. TYPE_CLASS_NUMBER with no variation flags allows
		// digits only, with no decimal point or sign, for both money and number fields.
		if("phone".equals(fieldId)){
			infoItem.editInputType(InputType.TYPE_CLASS_PHONE);
		}else if("money".equals(fieldId) || "number".equals(fieldId)){
			infoItem.editInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		// When saved data exists it replaces the current value on every layout call; when it is
		// empty, the current value is left alone.
		if(CustomFieldHelper.isDataNotEmpty(customField)){
			String data = customField.mPropertys.getStringValue("data");
			mActivity.notifyInfoItemChanged(infoItem, new DataContext(data, data));
		}
		
		return infoItem;
	}
	
	public boolean isMulitLine(CustomField customField){
		return SubType_MulitLine.equals(customField.subtype);
	}
}
