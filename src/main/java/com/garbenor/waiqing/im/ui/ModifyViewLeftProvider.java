/*
 * Renders a modify-type chat message from other users as a card. The holder is built once by
 * inflating a card layout into the common content area, and every bind hands styling and text to a
 * ModifyUIDelegate. Background drawables come from overridable methods, so one delegate picks the
 * left or right variants through whichever provider calls it.
 */
package com.garbenor.waiqing.im.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyViewLeftProvider extends CommonViewProvider<ModifyViewLeftProvider.ModifyViewHolder>{
	
	protected int mMsgType;
	private ModifyUIDelegate mDelegate;
	
	public ModifyViewLeftProvider(int msgType,ModifyUIDelegate delegate){
		mMsgType = msgType;
		mDelegate = delegate;
	}
	
	@Override
	public boolean acceptHandle(XMessage message) {
		// Accepts only messages from other users that have the configured type; own messages of
		// that type go to the right provider.
		return message.isFromSelf() == false && message.getType() == mMsgType;
	}

	@Override
	protected ModifyViewHolder onCreateViewHolder() {
		return new ModifyViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, ModifyViewHolder holder,
			XMessage message) {
		super.onSetViewHolder(view, holder, message);
		
		View ll = SystemUtils.inflate(view.getContext(), 
				R.layout.message_askleave_approve);
		// Binds the holder's tvContent and tvType fields from the inflated card rather than from
		// the outer row view.
		FinalActivity.initInjectedView(holder, ll);
		
		// The card is added at full width and wrapped height, centred in the content area.
		setContentViewMatchParent(holder);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		holder.mContentView.addView(ll,lp);
		
		// The avatar and the card's remark area are hidden once, at holder creation, not on each
		// bind.
		holder.mImageViewAvatar.setVisibility(View.GONE);
		ll.findViewById(R.id.viewRemark).setVisibility(View.GONE);
	}
	
	@Override
	protected void onUpdateView(ModifyViewHolder holder, XMessage message) {
		mDelegate.onUpdateView(this, holder, message);
	}

	/**
	 * Left empty because the delegate sets the content background itself on every update.
	 */
	@Override
	protected void onSetContentViewBackground(ModifyViewHolder holder,
			XMessage message) {
		
	}

	public int getTaskFinishBackgroundResId(){
		return R.drawable.chat_form_agree_l;
	}
	
	public int getTaskNotifyBackgroundResId(){
		return R.drawable.chat_form_disagree_l;
	}
	
	public int getModifyBackgroundResId(){
		return R.drawable.chat_form_edit_l;
	}
	
	/**
	 * Holds no state of its own, so one instance can be shared by both providers.
	 */
	public static class ModifyUIDelegate{
		
		/**
		 * Default styling: a blue label with the edit icon, the calling provider's edit
		 * background, then the message content as the body. It does not set the label text.
		 */
		public void onUpdateView(ModifyViewLeftProvider provider,
				ModifyViewHolder holder, XMessage message) {
			SystemUtils.setTextColorResId(holder.mTextViewType, R.color.blue);
			holder.mContentView.setBackgroundResource(provider.getModifyBackgroundResId());
			holder.mTextViewType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.chat_form_edit_icon, 0, 0, 0);
			
			onSetContent(holder, message);
		}
		
		public void onSetContent(ModifyViewHolder holder,XMessage message){
			holder.mTextViewContent.setText(message.getContent());
		}
		
	}

	public static class ModifyViewHolder extends CommonViewHolder{
		
		@ViewInject(idString="tvContent")
		public TextView mTextViewContent;
		
		@ViewInject(idString="tvType")
		public TextView mTextViewType;
		
	}
}
