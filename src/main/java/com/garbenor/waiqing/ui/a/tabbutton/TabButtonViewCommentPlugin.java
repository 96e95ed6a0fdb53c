package com.garbenor.waiqing.ui.a.tabbutton;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.ui.a.comment.CommentViewVisiblePlugin;

/**
 * Handles the bottom button bar (R.id.hlv) while the comment bar shows: kept or hidden by the
 * constructor's parameter, shown again after the comment bar closes.
 */
public class TabButtonViewCommentPlugin extends ActivityPlugin<BaseActivity> implements CommentViewVisiblePlugin{

	private boolean mShowWhenComment;
	
	public TabButtonViewCommentPlugin(boolean showWhenComment){
		mShowWhenComment = showWhenComment;
	}
	
	@Override
	public void onCommentViewVisibleChange(boolean visible) {
		View view = mActivity.findViewById(R.id.hlv);
		// Screens without R.id.hlv are left alone.
		if(view != null){
			// With the comment bar open, the button bar stays only if mShowWhenComment is true.
			// Closing the comment bar always shows it.
			view.setVisibility(!visible || mShowWhenComment ? View.VISIBLE : View.GONE);
		}
	}
}
