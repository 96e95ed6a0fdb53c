/*
 * Builds list rows for Comment items. Each row is inflated once, and its view holder is stored in
 * the row's tag for reuse. The delete and reply buttons of every row share the one click listener
 * given to the constructor. Each bind stores the row's Comment in both buttons' tags so that
 * listener can tell which comment was clicked. Big mode changes the row style, but only while a
 * row is being inflated.
 */
package com.garbenor.waiqing.ui.a.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.CopyHelper;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CommentAdapter extends SetBaseAdapter<Comment>{
	
	private View.OnClickListener mListener;
	private boolean mBigMode;
	
	public CommentAdapter(View.OnClickListener listener) {
		mListener = listener;
	}
	
	/**
	 * This returns this so calls can be chained. It only affects rows inflated afterwards, so set
	 * it before the list first builds its rows.
	 */
	public CommentAdapter setBigMode(boolean bigMode){
		mBigMode = bigMode;
		return this;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderComment viewHolder = null;
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_comment);
			viewHolder = new ViewHolderComment();
			FinalActivity.initInjectedView(viewHolder, convertView);
			
			CopyHelper.setCopyable(viewHolder.mTextViewContent);
			viewHolder.mTextViewDelete.setOnClickListener(mListener);
			viewHolder.mTextViewReply.setOnClickListener(mListener);
			
			// Big mode makes the avatar a square of 30 dp, for example 60 px on a screen with a
			// density of 2. It also hides the dotted divider, swaps the background and adds 10 dp
			// of bottom padding.
			if(mBigMode){
				int dipToPixel = SystemUtils.dipToPixel(parent.getContext(), 30);
				WUtils.setViewLayoutParamsSize(viewHolder.mImageViewAvatar, dipToPixel, dipToPixel);
				convertView.findViewById(R.id.viewDotted).setVisibility(View.GONE);
				convertView.setBackgroundResource(R.drawable.gen_list_withe);
				SystemUtils.setPaddingBottom(convertView, SystemUtils.dipToPixel(parent.getContext(), 10));
			}
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderComment) convertView.getTag();
		}
		Comment comment = (Comment) getItem(position);
		
		XApplication.setBitmap(viewHolder.mImageViewAvatar,comment.avatar,R.drawable.avatar_user);
		viewHolder.mTextViewName.setText(comment.uname);
		
		viewHolder.mTextViewTime.setText(DateFormatUtils.formatBarsYMdHm(comment.time));
		viewHolder.mTextViewContent.setText(comment.content);
		
		// Your own comments show Delete and other users' comments show Reply. Both visibilities
		// are set on every bind because a recycled row may still hold the other state.
		if(IMKernel.isLocalUser(comment.uid)){
			viewHolder.mTextViewDelete.setVisibility(View.VISIBLE);
			viewHolder.mTextViewReply.setVisibility(View.GONE);
		}else{
			viewHolder.mTextViewDelete.setVisibility(View.GONE);
			viewHolder.mTextViewReply.setVisibility(View.VISIBLE);
		}
		// The tags are set again on every bind so the shared listener gets this position's comment
		// and not the one a recycled row showed before.
		viewHolder.mTextViewDelete.setTag(comment);
		viewHolder.mTextViewReply.setTag(comment);
		return convertView;
	}

	/**
	 * initInjectedView fills these fields by looking up the view ids named in each ViewInject
	 * annotation.
	 */
	protected static class ViewHolderComment{
		
		@ViewInject(idString="ivAvatar")
		ImageView mImageViewAvatar;
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="tvTime")
		TextView mTextViewTime;
		@ViewInject(idString="tvDelete")
		TextView mTextViewDelete;
		@ViewInject(idString="tvReply")
		TextView mTextViewReply;
		
		@ViewInject(idString="tvContent")
		TextView mTextViewContent;
	}
}
