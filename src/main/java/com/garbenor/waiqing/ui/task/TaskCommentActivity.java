/*
 * Shows the current user's new replies to tasks, using AbsMessageActivity to load, list and
 * refresh Comment items. Attributes set the title, the message code and the list URL, which share
 * one path. Tapping a reply opens the task it belongs to. After a refresh succeeds, the unread
 * mark for this function is cleared.
 */
package com.garbenor.waiqing.ui.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.activity.AbsMessageActivity;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.comment.Comment;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;

public class TaskCommentActivity extends AbsMessageActivity<Comment>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A voice playback plugin is registered with the activity here.
		setNoResultTextId(R.string.comment_no_result_task);
		registerPlugin(new SimplePlayVoiceActivityPlugin());
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.task_new_reply;
		mMessageCode = "/hold/task/newreply";
		mGetListUrl = "/hold/task/newreply";
		mModelClazz = Comment.class;
	}
	
	@Override
	protected SetBaseAdapter<Comment> onCreateDataAdapter() {
		return new NewCommentAdapter();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object view, View v) {
		super.onItemClick(parent, view, v);
		// Only Comment items are handled; the task id comes from the comment's property map under
		// "task_id".
		if(view instanceof Comment){
			Comment comment = (Comment) view;
			SystemUtils.launchIDActivity(TaskCommentActivity.this, TaskDetailActivity.class, 
					comment.mPropertys.getStringValue("task_id"));
		}
	}
	
	/**
	 * Rows show avatar, name, formatted time and content, with the content line hidden when empty;
	 * a view is inflated only when none is recycled.
	 */
	private class NewCommentAdapter extends SetBaseAdapter<Comment>{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(),R.layout.task_comment_new_adapter);
			}
			SimpleViewHolder vh = SimpleViewHolder.get(convertView);
			Comment comment = (Comment) getItem(position);
			vh.setImage(R.id.ivAvatar, comment.avatar, R.drawable.avatar_user);
			vh.setText(R.id.tvName, comment.uname);
			vh.setText(R.id.tvTime, DateFormatUtils.format(comment.time, DateFormatUtils.getBarsYMdHm()));
			vh.setTextEmptyGone(R.id.tvContent, comment.content);
			return convertView;
		}
	}
	
	@Override
	public void onRefreshEventEnd(Event event) {
		super.onRefreshEventEnd(event);
		// Unread is cleared only after a successful refresh, so a failed load keeps the badge.
		if(event.isSuccess()){
			WQApplication.clearFunctionUnread("21");//清除未读
		}
	}
}
