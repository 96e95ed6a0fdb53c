/*
 * Help screen built on the pull-to-refresh base activity that supplies only its title string and
 * the simple pull-to-refresh layout, and provides no list adapter.
 */
package com.garbenor.socialgov.mine;

import android.widget.ListAdapter;

import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.socialgov.R;

public class HelpActivity extends PullToRefreshActivity{
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.helper_title;
		baseAttribute.mActivityLayoutId = R.layout.activity_simple_pulltorefresh;
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return null;
	}
}
