/*
 * Renders received messages of one type as cards showing the item's title, status and location.
 * Each card's label, colour and background depend on the status stored in its WeChatItem. While a
 * card is in status "1", it asks the shared delegate to fetch the current status. The result is
 * written back to the message, and a status of "2" triggers a redraw.
 */
package com.garbenor.waiqing.xunfang.ui.wechat;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing_xunfang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WechatViewLeftProvider extends CommonViewProvider<WechatViewLeftProvider.WechatViewHolder>{

	private WeChatMessageConfig.WechatUIDelegate uidelegate;
	private int mMsgType = 0;
	public WechatViewLeftProvider(int msgType,WeChatMessageConfig.WechatUIDelegate delegate) {
		mMsgType = msgType;
		uidelegate = delegate;
	}

	@Override
	protected WechatViewHolder onCreateViewHolder() {
		return new WechatViewHolder();
	}

	@Override
	public boolean acceptHandle(XMessage m) {
		// Only incoming messages are drawn here; outgoing ones of this type are filtered out by
		// WeChatMessageConfig.
		return !m.isFromSelf() && m.getType() == mMsgType;
	}

	@Override
	protected void onSetViewHolder(View view, WechatViewHolder holder, XMessage m) {

		super.onSetViewHolder(view, holder, m);
		// The message layout is inflated and injected into the holder first. It is then added to
		// the content container, filling its width and wrapping its height.
		View viewLayout = SystemUtils.inflate(view.getContext(), R.layout.message_wechat);
		FinalActivity.initInjectedView(holder, viewLayout);
		setContentViewMatchParent(holder);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        holder.mContentView.addView(viewLayout, params);
	}

	@Override
	protected void onSetContentViewBackground(WechatViewHolder holder,
			XMessage m) {
		WeChatMessageConfig.WeChatItem item = (WeChatMessageConfig.WeChatItem) m.getExtObj();
		// Status "1" (waiting) uses the disagree background, and any other value uses the agree
		// background. onUpdateView splits the label the same way.
		if("1".equals(item.status)){
			holder.mContentView.setBackgroundResource(R.drawable.chat_form_disagree_l);
		}else{
			holder.mContentView.setBackgroundResource(R.drawable.chat_form_agree_l);
		}
		
	}
	
	@Override
	protected void onUpdateView(WechatViewHolder holder, XMessage m) {

		WeChatMessageConfig.WeChatItem item = (WeChatMessageConfig.WeChatItem) m.getExtObj();
		holder.mTextViewType.setText(item.title);
		if("1".equals(item.status)){
			holder.mTextViewStatus.setText(R.string.xunfang_waitheshi);
			holder.mTextViewStatus.setTextColor(0xfffd9742);
			holder.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.label1, 0, 0, 0);
			// Every redraw of a waiting card calls requestGetDetail, which skips messages whose
			// status has already been fetched.
			uidelegate.requestGetDetail(m);
		}else{
			holder.mTextViewStatus.setText(R.string.xunfang_hasheshi);
			holder.mTextViewStatus.setTextColor(0xff5fb14e);
			holder.mTextViewStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.label2, 0, 0, 0);
		}
		holder.mTextViewContent.setText(item.loc);
	}



	public static class WechatViewHolder extends CommonViewProvider.CommonViewHolder{
		
		@ViewInject(idString="tvType")
		public TextView mTextViewType;	
		@ViewInject(idString="tvStatus")
		public TextView mTextViewStatus;
		@ViewInject(idString="tvContent")
		public TextView mTextViewContent;
	}

}
