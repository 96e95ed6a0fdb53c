/*
 * Lists the comments of a task with avatar, name, time, text and voice, plus reply or delete
 * buttons. The listener given to the constructor handles both buttons and receives the Comment
 * through the view tag. With a null listener the list is read-only and both buttons stay hidden.
 * Voice playback uses the activity's single SimplePlayVoiceActivityPlugin.
 */
package com.garbenor.waiqing.ui.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.IMKernel;
import com.garbenor.task.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.comment.Comment;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

public class TaskCommentAdapter extends SetBaseAdapter<Comment>{
	private BaseActivity mActivity;
	private View.OnClickListener mListener;
	public TaskCommentAdapter(BaseActivity activity,View.OnClickListener l){
		mListener = l;
		mActivity = activity;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Click listeners are set only when the view is first inflated; recycled views keep them.
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.task_comment_adapter);
			SimpleViewHolder vh = SimpleViewHolder.get(convertView);
			vh.findView(R.id.tvDelete).setOnClickListener(mListener);
			vh.findView(R.id.tvReply).setOnClickListener(mListener);
		}
		SimpleViewHolder vh = SimpleViewHolder.get(convertView);
		Comment comment = (Comment) getItem(position);
		vh.setImage(R.id.ivAvatar, comment.avatar, R.drawable.avatar_user);
		vh.setText(R.id.tvName, comment.uname);
		vh.setText(R.id.tvTime, DateFormatUtils.format(comment.time, DateFormatUtils.getBarsYMdHm()));
		vh.setTextEmptyGone(R.id.tvContent, comment.content);
		WUtils.updateHttpVoiceUI(WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class), 
				vh.findView(R.id.viewVoice), comment.voice);
		
		TextView tvReply = (TextView) vh.findView(R.id.tvReply);
		TextView tvDelete = (TextView) vh.findView(R.id.tvDelete);
		// A null listener hides both buttons, so their tags are not set in that case.
		if(mListener == null){
			tvReply.setVisibility(View.GONE);
			tvDelete.setVisibility(View.GONE);
		}else{
			// The local user's own comments offer delete, while anyone else's offer reply.
			if(IMKernel.isLocalUser(comment.uid)){
				tvReply.setVisibility(View.GONE);
				tvDelete.setVisibility(View.VISIBLE);
			}else{
				tvReply.setVisibility(View.VISIBLE);
				tvDelete.setVisibility(View.GONE);
			}
			// Tags are reset on every bind so a recycled row passes its current comment to the
			// listener.
			tvReply.setTag(comment);
			tvDelete.setTag(comment);
		}
		return convertView;
	}
}
