/*
 * Is a menu function that shows a toast with a fixed message when run. The message is the
 * on_building string resource by default, or text given to the second constructor.
 */
package com.garbenor.socialgov;

import android.content.Context;

import com.garbenor.core.ToastManager;
import com.garbenor.socialgov.mine.FunctionItem;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 功能在建提示
 *
 */
public class OnBuildingTips implements FunctionItem.Function {
	
	private String mTips;
	
	public OnBuildingTips() {
        mTips = WUtils.getString(R.string.on_building);
    }
	
	public OnBuildingTips(String tips) {
		mTips = tips;
    }

	@Override
	public void run(Context context) {
		ToastManager.getInstance().show(mTips);
	}

}
