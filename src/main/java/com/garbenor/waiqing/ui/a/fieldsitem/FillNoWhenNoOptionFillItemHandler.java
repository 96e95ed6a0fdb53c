/*
 * Fill-form plugin that, once registered for an id, asks the activity to refresh that item's
 * options. If the refresh succeeds with at most one option, it shows a "nothing" value with an
 * empty id. Its empty check treats the item as empty when there is no DataContext or its display
 * text is empty.
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.IdPluginCallback;

import java.util.List;

public class FillNoWhenNoOptionFillItemHandler extends ActivityPlugin<FillActivity> 
	implements FillActivity.RefreshInfoItemEventFinishHandler,FillActivity.InfoItemEmptyCheckPlugin,IdPluginCallback{

	private String mCode;
	
	private String mId;
	
	public FillNoWhenNoOptionFillItemHandler(String code){
		mCode = code;
	}
	
	@Override
	public void pluginRegistered(String id) {
		// Keeps the registered id and starts the option refresh for it with no extra parameters;
		// the result comes back through onHandleRefreshInfoItemEventFinish.
		mId = id;
		mActivity.pushEventRefreshInfoItem(mId, mCode, new Object[0]);
	}

	@Override
	public void onHandleRefreshInfoItemEventFinish(Event event, String id) {
		if(event.isSuccess()){
			List<?> listOption = event.findReturnParam(List.class);
			// A missing list, or one with 0 or 1 entries, counts as no real choice, so a single
			// returned option still gets the placeholder.
			if(listOption == null || listOption.size() <= 1){
				// 无选项
				mActivity.setDataContextUpdateUI(id, 
						new DataContext("", mActivity.getString(R.string.nothing)));
			}
		}
	}
	
	@Override
	public boolean onCheckEmpty(FillActivity activity, DataContext find) {
		if(find == null)
			return true;
		
		return TextUtils.isEmpty(find.showString);
	}
}
