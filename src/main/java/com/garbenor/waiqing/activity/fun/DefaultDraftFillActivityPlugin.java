package com.garbenor.waiqing.activity.fun;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;

/**
 * 保存草稿时不写入由"default_values"带进来的默认值（FillActivity.addIgoneDraftId标记的项），
 * 这样打开草稿时这些项仍取调用方给的默认值。
 */
public class DefaultDraftFillActivityPlugin extends ActivityPlugin<FillActivity> 
	implements FillActivity.FillFindResultToHttpValueProviderIntercepterPlugin{

	@Override
	public boolean onInterceptBuildHttpValue(String id,
			FillActivity.FillDataContextHttpValueProvider provider,
			DataContext findResult, Propertys properties) {
		return mActivity.isBuildingDraft() && mActivity.isIgoneDraftId(id);
	}
}
