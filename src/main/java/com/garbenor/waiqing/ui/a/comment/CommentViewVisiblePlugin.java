/*
 * Plugins implementing this are told when the comment view is shown or hidden.
 */
package com.garbenor.waiqing.ui.a.comment;

import com.garbenor.core.ActivityBasePlugin;

public interface CommentViewVisiblePlugin extends ActivityBasePlugin{
	public void onCommentViewVisibleChange(boolean visible);
}
