/*
 * Renders chat rows for messages of one type whose payload is a NotAcceptMessage. onSetViewHolder
 * builds the row once per holder: it inflates the not-accepted layout into the holder's content
 * view and keeps its five text views in the holder. onUpdateView then copies the code, status,
 * not-accepted name, trash reason and formatted time from the message's extension object into
 * those views.
 */
package com.garbenor.socialgov.casex.im;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;

public class NotAcceptMessageLeftViewProvider extends CommonViewProvider{

	int mMsgType;
	private MessageUpdateStatusValueLoader mMessageUpdateStatusValueLoader;
	
	public NotAcceptMessageLeftViewProvider(int type){
		mMsgType = type;
		mMessageUpdateStatusValueLoader = MessageUpdateStatusValueLoader.getInstance();
	}
	
	/**
	 * Matches only incoming messages (not sent by the current user) whose type equals the type
	 * given to the constructor.
	 */
	public boolean acceptHandle(XMessage message) {
		return !message.isFromSelf() && 
				message.getType() == mMsgType;
	}

	@Override
	protected CommonViewHolder onCreateViewHolder() {
		return new NotAcceptMessageViewHolder();
	}
	
	@Override
	protected void onSetViewHolder(View convertView,CommonViewHolder holder, XMessage message) {
		super.onSetViewHolder(convertView,holder, message);
		View view = SystemUtils.inflate(convertView.getContext(), R.layout.case_task_not_accept_viewprovider);
		// Lets the afinal injector fill the holder from the inflated layout before the explicit
		// findViewById lookups below.
		FinalActivity.initInjectedView(holder, view);
		setContentViewMatchParent(holder);
		// The inflated layout fills the content view's width, wraps its height and is centered.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		holder.mContentView.addView(view, params);
		final NotAcceptMessageViewHolder notAcceptMessageViewHolder = (NotAcceptMessageViewHolder)holder;
		notAcceptMessageViewHolder.tvCode = (TextView)view.findViewById(R.id.tvCode);
		notAcceptMessageViewHolder.tvStatus = (TextView)view.findViewById(R.id.tvStatus);
		notAcceptMessageViewHolder.tvType = (TextView)view.findViewById(R.id.tvType);
		notAcceptMessageViewHolder.tvTrashReason = (TextView)view.findViewById(R.id.tvTrashReason);
		notAcceptMessageViewHolder.tvTime = (TextView)view.findViewById(R.id.tvTime);
		
		
	}

	@Override
	protected void onUpdateView(CommonViewHolder holder, XMessage message) {
		NotAcceptMessageViewHolder notAcceptMessageViewHolder = (NotAcceptMessageViewHolder)holder;
		Object objectExt = message.getExtObj();
		// Views are filled only when the extension object is a NotAcceptMessage; any other payload
		// leaves the holder's text as it was.
		if (objectExt instanceof NotAcceptMessage) {
			NotAcceptMessage notAcceptMessage = (NotAcceptMessage)objectExt;
			notAcceptMessageViewHolder.tvCode.setText(notAcceptMessage.code);
			notAcceptMessageViewHolder.tvStatus.setText(notAcceptMessage.status_string);
			// Shows the localized not-accepted label followed directly by the name; a null name is
			// appended as the text null by string concatenation.
			notAcceptMessageViewHolder.tvType.setText(WUtils.getString(R.string.case_im_not_accept)+notAcceptMessage.no_accept_name);
			notAcceptMessageViewHolder.tvTrashReason.setText(notAcceptMessage.trash_reason);
			notAcceptMessageViewHolder.tvTime.setText(CaseUtils.formatTime(notAcceptMessage.time));
		}
	}

	public class NotAcceptMessageViewHolder extends CommonViewHolder{
		public TextView tvCode;
		public TextView tvStatus;
		public TextView tvType;
		public TextView tvTrashReason;
		public TextView tvTime;
	}

}
