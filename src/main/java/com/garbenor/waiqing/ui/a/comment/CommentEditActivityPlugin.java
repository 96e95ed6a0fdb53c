/*
 * An activity plugin that starts editing a comment for a given target, resets the editor and
 * returns the values to submit.
 */
package com.garbenor.waiqing.ui.a.comment;

import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.IDProtocol;

import java.util.HashMap;

public interface CommentEditActivityPlugin extends ActivityBasePlugin{
	public void startEditComment(IDProtocol idProtocol, Comment comment);
	public void resetEditComment();
	public HashMap<String, String> buildEditCommentValues();
}
