/*
 * A fill-screen listener that hands each added custom field to the shared CustomFieldsManager. The
 * manager puts the field into the pending InfoItemAdapter kept by the base listener, using the
 * FillActivity stored at construction.
 */
package com.garbenor.waiqing.ui.a.customfields;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.waiqing.activity.fun.FillActivity;

public class FillCustomFieldsListener extends BaseCustomFieldsListener{

	private FillActivity mActivity;
	
	public FillCustomFieldsListener(FillActivity activity,SectionAdapter adapter) {
		super(activity, adapter);
		mActivity = activity;
	}

	@Override
	public void onAddCustomFields(CustomFieldsHandler customFieldsHandler,
			CustomFields cf, String dynamicDefine) {
        // The raw dynamicDefine string is passed through unchanged, so the manager decides how to
        // parse it.
        CustomFieldsManager.getInstance().addCustomFields(mActivity, getWaitBuildInfoItemAdapter(), cf, dynamicDefine);
	}

}
