/*
 * Adapts custom-field handling to one item group. The constructor picks the inner listener from
 * the host: a fill listener for a FillActivity, otherwise a detail listener that sets values as
 * fields are added. Both are bound to the group's SectionAdapter. Each FieldsItem the group holds
 * as waiting to be built is then queued on the inner listener. Field ids are rewritten through the
 * group, so ids stay scoped to it.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.group.InfoItemGroupAdapter;

public class InfoItemGroupCustomFieldsListener extends CustomFieldsListenerWrapper{

	private InfoItemGroupAdapter.InfoItemGroup mGroup;
	
	public InfoItemGroupCustomFieldsListener(FieldsBaseActivity activity,InfoItemGroupAdapter.InfoItemGroup group) {
		super(null);
		if(activity instanceof FillActivity){
			setCustomFieldsListenerWrapper(new FillCustomFieldsListener((FillActivity) activity,group.mSectionAdapter));
		}else{
			setCustomFieldsListenerWrapper(
					new DetailCustomFieldsListener(activity,group.mSectionAdapter).setIsSetValueWhenAddCustomFields(true));
		}
		mGroup = group;
		
		for(FieldsItem fi:group.mWaitBuildFieldsItems){
			getWrapperListener().addWaitBuildFieldsItem(fi);
		}
	}

	@Override
	public String onModifyId(String id) {
		// Every id goes through the group's buildSubId, so the same field id in different groups
		// maps to distinct sub-ids.
		return mGroup.buildSubId(id);
	}
}
