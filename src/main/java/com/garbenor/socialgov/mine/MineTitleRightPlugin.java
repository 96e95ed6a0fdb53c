/*
 * Activity plugin that, when attached, adds a text button labelled from R.string.wode to the
 * host's title bar and opens ChuxiongMineActivity from the host when the button is tapped.
 */
package com.garbenor.socialgov.mine;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;

public class MineTitleRightPlugin extends ActivityPlugin<BaseActivity> implements View.OnClickListener{

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		
		View v = activity.addTextButtonInTitleRight(R.string.wode);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SystemUtils.launchActivity(mActivity, ChuxiongMineActivity.class);
	}

}
