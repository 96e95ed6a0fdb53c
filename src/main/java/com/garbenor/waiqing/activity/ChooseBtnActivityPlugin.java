package com.garbenor.waiqing.activity;

import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.ui.ChooseActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

public class ChooseBtnActivityPlugin<T> extends ActivityPlugin<BaseActivity> implements ChooseActivityPlugin.ChooseChangePlugin<T>{

	private TextView mBtn;
	
	public ChooseBtnActivityPlugin(TextView tv){
		mBtn = tv;
	}
	
	@Override
	public void onChooseChanged(ChooseActivityPlugin<T> plugin) {
		updateOKBtn(plugin);
	}

	protected void updateOKBtn(ChooseActivityPlugin<T> plugin){
		if(mBtn != null){
			int nCount = plugin.getChooseCount();
			if(!mActivity.getIntent().getBooleanExtra("can_choose_empty", false)){
				WUtils.setViewEnable(mBtn, nCount > 0);
			}
			mBtn.setText(WUtils.getString(R.string.ok) + "(" + nCount +")");
		}
	}
}
