/*
 * When attached, this adds a "latest comments" tab to the shared tab adapter. It also registers a
 * TabButtonUnreadActivityPlugin under the same label. A click on that tab launches the configured
 * comment activity. The tab is identified only by its localized label text, so the same string is
 * used when adding, registering and matching.
 */
package com.garbenor.waiqing.ui.a.comment;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonUnreadActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

public class CommentsTabButtonActivityPlugin extends ActivityPlugin<BaseActivity> implements TabButtonClickActivityPlugin{

	private Class<?> mCommentActivityClass;
	private TabButtonAdapter mAdapter;
	
	public CommentsTabButtonActivityPlugin(TabButtonAdapter adapter) {
		mAdapter = adapter;
	}
	
	/**
	 * This returns this for chaining. The class given here is the one launched when the tab is
	 * clicked.
	 */
	public CommentsTabButtonActivityPlugin setCommentActivityClass(
			Class<?> commentActivityClass){
		mCommentActivityClass = commentActivityClass;
		return this;
	}
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		mAdapter.addItem(R.string.latest_comments, R.drawable.tab_btn_chat);
		activity.registerPlugin(new TabButtonUnreadActivityPlugin(mAdapter, activity.getString(R.string.latest_comments)));
	}

	@Override
	public boolean onTabButtonClicked(TabButtonAdapter adapter,
			TabButtonAdapter.TabButtonInfo button) {
		// Buttons are matched on their id against the label string. It returns true for the
		// comments tab and false for any other button.
		if(button.getId().equals(WUtils.getString(R.string.latest_comments))){
			SystemUtils.launchActivity(mActivity, mCommentActivityClass);
			return true;
		}
		return false;
	}

}
