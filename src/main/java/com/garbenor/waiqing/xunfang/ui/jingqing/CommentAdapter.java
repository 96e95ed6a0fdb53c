/*
 * Binds Comment items to recycled rows that show avatar, name, formatted time, text and a voice
 * control, and shows a delete button only on the local user's own comments. Voice and delete
 * handling come from single plugins looked up on the owning activity.
 */
package com.garbenor.waiqing.xunfang.ui.jingqing;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.voice.SimplePlayVoiceActivityPlugin;
import com.garbenor.waiqing.utils.BottomLineDrawable;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class CommentAdapter extends SetBaseAdapter<Comment>{
	
	private BaseActivity mActivity;
	
	public CommentAdapter(BaseActivity ba){
		mActivity = ba;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.xunfang_adapter_comment);
			// The bottom-line background is set only when a row is inflated, because reused rows
			// already have it.
			convertView.setBackgroundDrawable(new BottomLineDrawable(0xfff5f5f5));
		}
		Comment item = (Comment)getItem(position);
		
		SimpleViewHolder holder = SimpleViewHolder.get(convertView);
		holder.setImage(R.id.ivAvatar, item.avatar, R.drawable.avatar_user);
		holder.setText(R.id.tvName, item.name);
		holder.setText(R.id.tvTime, DateFormatUtils.format(item.time, DateFormatUtils.getBarsYMdHm()));
		holder.setText(R.id.tvContent, item.content);
		WUtils.updateHttpVoiceUI(WUtils.getSinglePlugin(mActivity, SimplePlayVoiceActivityPlugin.class), 
				holder.findView(R.id.viewVoice), item.voice);
		
		View tvDelete = holder.findView(R.id.tvDelete);
		if(IMKernel.isLocalUser(item.uid)){
			// An empty tag marks a button that has not been passed to attachView yet; once the tag
			// holds a comment, reuse of the row skips attachView, and the tag always ends up
			// holding the row's current comment.
			if(tvDelete.getTag() == null){
				WUtils.getSinglePlugin(mActivity, JQCommentDelPlugin.class).attachView(tvDelete);
			}
			tvDelete.setVisibility(View.VISIBLE);
			tvDelete.setTag(item);
		}else{
			// Hidden buttons keep whatever tag they had, so attachView is not repeated when the
			// row later shows an own comment.
			tvDelete.setVisibility(View.GONE);
		}
		return convertView;
	}

}
