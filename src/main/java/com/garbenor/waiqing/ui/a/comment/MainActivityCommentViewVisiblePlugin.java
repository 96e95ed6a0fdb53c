/*
 * Hides the parent MainActivity's tab view for this activity's class while the comment editor is
 * visible, and shows it again when the editor hides. Without a MainActivity parent, nothing
 * happens.
 */
package com.garbenor.waiqing.ui.a.comment;

import android.app.Activity;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing.activity.main.MainActivity;

public class MainActivityCommentViewVisiblePlugin extends ActivityPlugin<BaseActivity> implements
		CommentViewVisiblePlugin {

	public MainActivityCommentViewVisiblePlugin() {
	}
	
	@Override
	public void onCommentViewVisibleChange(boolean visible) {
		Activity activity = mActivity.getParent();
		if(activity != null && activity instanceof MainActivity){
			if(visible){
				((MainActivity)activity).hideTabView(mActivity.getClass());
			}else{
				((MainActivity)activity).showTabView(mActivity.getClass());
			}
		}
	}

}
