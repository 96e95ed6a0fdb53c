/*
 * Chooses the row for a divider-type custom field: a field without an alias becomes a
 * BlankFieldsItem and one with an alias becomes a DividerFieldsItem, both built with the given
 * param.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;

import com.garbenor.waiqing.ui.a.fieldsitem.BlankFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.DividerFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;

public class DividerCustomFieldsItemCreator implements CustomFieldsManager.CustomFieldsItemCreator {

	@Override
	public FieldsItem onCreateCustomFieldsItem(CustomFields fields,String param) {
		if(TextUtils.isEmpty(fields.getAlias())){
			return new BlankFieldsItem(param);
		}else{
			return new DividerFieldsItem(param);
		}
	}

}
