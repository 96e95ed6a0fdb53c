/*
 * Draws case-handling messages sent by others and keeps their status current. onSetViewHolder
 * builds the handle layout once per holder, and onUpdateView fills it from a HandleMessage. For
 * ordinary messages the status view is tagged with the XMessage and bound to the shared
 * MessageUpdateStatusValueLoader by message id; that loader later fetches the case detail and
 * rewrites the text. Urge messages unbind the status view and show a fixed red notice instead.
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

public class HandleMessageLeftViewProvider extends CommonViewProvider{

	int mMsgType;
	private MessageUpdateStatusValueLoader mMessageUpdateStatusValueLoader;
	
	public HandleMessageLeftViewProvider(int msgType){
		mMsgType = msgType;
		// Shared singleton, so every provider instance binds its views into the same loader.
		mMessageUpdateStatusValueLoader = MessageUpdateStatusValueLoader.getInstance();
	}
	
	@Override
	public boolean acceptHandle(XMessage message) {
		return message.isFromSelf() == false
				&& message.getType() == mMsgType;
	}

	@Override
	protected CommonViewHolder onCreateViewHolder() {
		return new HandleMessageViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, CommonViewHolder holder, XMessage message) {
		super.onSetViewHolder(view, holder, message);
		View viewContent = SystemUtils.inflate(view.getContext(), R.layout.case_task_handle_viewprovider);
		FinalActivity.initInjectedView(holder, viewContent);
		setContentViewMatchParent(holder);
		FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(-1, -2,Gravity.CENTER);
		holder.mContentView.addView(viewContent, lpParams);
		
		HandleMessageViewHolder h = (HandleMessageViewHolder) holder;
		h.tvType = (TextView) viewContent.findViewById(R.id.tvType);
		h.tvStatus = (TextView) viewContent.findViewById(R.id.tvStatus);
		h.tvApplyInfo = (TextView) viewContent.findViewById(R.id.tvApplyInfo);
		h.tvTime = (TextView) viewContent.findViewById(R.id.tvTime);
	}

	@Override
	protected void onUpdateView(CommonViewHolder holder, XMessage message) {
		HandleMessageViewHolder h = (HandleMessageViewHolder) holder;
		Object obj = message.getExtObj();
		if(obj instanceof HandleMessage){
			HandleMessage msg = (HandleMessage) obj;
			h.tvType.setText(msg.code);
			// Unbinding keeps a status fetched for an earlier binding of this recycled view from
			// being written over the urge notice.
			if(msg.isUrge){
				mMessageUpdateStatusValueLoader.removeBindView(h.tvStatus);
				SystemUtils.setTextColorResId(h.tvStatus, R.color.red);
				h.tvStatus.setText(R.string.case_task_message_urge);
			}else{
				// The tag lets the loader's onUpdateView find the XMessage and save the fetched
				// status; it is set before binding.
				h.tvStatus.setTag(message);
				mMessageUpdateStatusValueLoader.bindView(h.tvStatus, msg.getId());
				SystemUtils.setTextColorResId(h.tvStatus, R.color.normal_black);
				// The locally stored status is shown until the loader supplies a fetched one.
				h.tvStatus.setText(CaseUtils.formatStatus(msg.status));
			}
			WUtils.setTextEmptyGone(h.tvApplyInfo, msg.desc, h.tvApplyInfo);
			h.tvTime.setText(CaseUtils.formatTime(msg.time));
		}
	}


}
