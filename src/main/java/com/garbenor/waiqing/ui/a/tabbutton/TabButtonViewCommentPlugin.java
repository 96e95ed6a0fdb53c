package com.garbenor.waiqing.ui.a.tabbutton;

import android.view.View;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.R;
import com.garbenor.waiqing.ui.a.comment.CommentViewVisiblePlugin;

/**
 * 评论输入栏显示时处理底部按钮栏(R.id.hlv)：按构造参数保留或收起，评论栏关闭后恢复显示
 */
public class TabButtonViewCommentPlugin extends ActivityPlugin<BaseActivity> implements CommentViewVisiblePlugin{

	private boolean mShowWhenComment;
	
	public TabButtonViewCommentPlugin(boolean showWhenComment){
		mShowWhenComment = showWhenComment;
	}
	
	@Override
	public void onCommentViewVisibleChange(boolean visible) {
		View view = mActivity.findViewById(R.id.hlv);
		if(view != null){
			view.setVisibility(!visible || mShowWhenComment ? View.VISIBLE : View.GONE);
		}
	}
}
