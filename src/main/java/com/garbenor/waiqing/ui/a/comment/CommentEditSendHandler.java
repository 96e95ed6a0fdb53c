/*
 * Callback that receives the target id, the comment text and the editing plugin.
 */
package com.garbenor.waiqing.ui.a.comment;

public interface CommentEditSendHandler {
	public void onSendComment(String id, String content, CommentEditActivityPlugin plugin);
}
