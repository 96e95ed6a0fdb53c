/*
 * Shows comments for every item unless the activity was in offline mode when this callback was
 * constructed; the mode is never rechecked.
 */
package com.garbenor.waiqing.ui.a.comment;

import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.utils.WUtils;

public class SimpleCommentAdapterCallback<T> implements ListCommentPlugin.CommentAdapterCallback<T>{

	private boolean mIsOfflineMode;
	
	public SimpleCommentAdapterCallback(BaseActivity activity){
		mIsOfflineMode = WUtils.isOfflineMode(activity);
	}
	
	@Override
	public boolean isShowComment(T t) {
		return !mIsOfflineMode;
	}
	
}
