package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

/**
 * Drafts are saved without the defaults brought in by "default_values" (the items
 * FillActivity.addIgoneDraftId marked), so that an opened draft still takes those items from the
 * defaults the caller gives.
 */
public class DefaultDraftFillActivityPlugin extends ActivityPlugin<FillActivity> 
	implements FillActivity.FillFindResultToHttpValueProviderIntercepterPlugin{

	@Override
	public boolean onInterceptBuildHttpValue(String id,
			FillActivity.FillDataContextHttpValueProvider provider,
			DataContext findResult, Propertys properties) {
		// True skips this item's value. That only happens while building a draft and for ids
		// marked by addIgoneDraftId, so ordinary submits keep every value.
		return mActivity.isBuildingDraft() && mActivity.isIgoneDraftId(id);
	}
}
