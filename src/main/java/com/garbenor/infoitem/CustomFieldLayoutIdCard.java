/*
 * Lays out an ID-card text field: in fill mode it is an editable single-line text with an
 * IdCardTextWatcher, otherwise it shows field.data read-only. On the first pass inside a
 * FillActivity it registers the simple value provider for the item id.
 */
package com.garbenor.infoitem;

import android.text.InputType;
import android.text.TextWatcher;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldLayoutIdCard extends InfoItemActivity.CustomFieldLayoutActivityPlugin{
	
	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItem infoItem, CustomField field) {
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(field);
			if(mActivity instanceof FillActivity){
				FillActivity activity = (FillActivity) mActivity;
				activity.registerSimpleFillDataContextHttpValueProvider(infoItem.getId());
			}
		}
		
		// Alias and required flag are reapplied on every pass.
		infoItem.name(field.alias).updateMustFit(field.isMust);
		infoItem.singleLine(true);
		
		if(mActivity.isFill()){
			infoItem.useEdit(true);
			infoItem.editInputType(InputType.TYPE_CLASS_TEXT);
			List<TextWatcher> watchers = new ArrayList<TextWatcher>();
			watchers.add(new IdCardTextWatcher());
			infoItem.editTextWatchers(watchers);
		}else{
			infoItem.useEdit(false);
			infoItem.info(field.data);
		}
		return infoItem;
	}
}
