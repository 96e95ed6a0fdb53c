/*
 * Listens for custom fields added to a detail screen and builds each one as Detail-style info
 * items in the activity's pending adapter, optionally filling in values at once.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;

public class DetailCustomFieldsListener extends BaseCustomFieldsListener{

	/**
	 * When true, each added field also gets its value written right after its items are built; it
	 * is false until set.
	 */
	private boolean mIsSetValueWhenAddCustomFields;
	
	public DetailCustomFieldsListener(FieldsBaseActivity activity, SectionAdapter adapter) {
		super(activity, adapter);
	}
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public DetailCustomFieldsListener setIsSetValueWhenAddCustomFields(boolean isSet){
		mIsSetValueWhenAddCustomFields = isSet;
		return this;
	}

	@Override
	public void onAddCustomFields(CustomFieldsHandler handler,
			CustomFields fields, String id) {
		FieldsItem fi = CustomFieldsManager.getInstance().createCustomFieldsItem(fields, id);
		fi.buildInfoItems(getActivity(), getWaitBuildInfoItemAdapter(),ItemUIType.Detail);
		if(mIsSetValueWhenAddCustomFields){
			fi.updateFieldsItemValue(getActivity(), ItemUIType.Detail, fields);
		}
	}

}
