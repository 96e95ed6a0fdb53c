/*
 * Supplies a card-style chat message view for the single message type given at construction.
 * acceptHandle claims messages of that type and sets them as not from self. onSetViewHolder builds
 * the card in code (title, divider, content row with an arrow, then time) and stores the three
 * TextViews on the holder. onUpdateView leaves filling the text to an optional ViewUpdater, set
 * through the chainable setViewUpdater; with none set, the card keeps empty text.
 */
package com.garbenor.party.task;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.utils.WUtils;

public class TaskMessageViewProvider extends CommonViewProvider<TaskMessageViewHolder>{
	
	/**
	 * Callback that fills the holder's text views from each message; it is called on every update,
	 * after the padding is reset.
	 */
	public static interface ViewUpdater{
		public void onUpdateView(TaskMessageViewHolder holder,XMessage msg);
	}
	
	/**
	 * Message type this provider accepts; compared with XMessage.getType() in acceptHandle.
	 */
	private int mMsgType;
	public TaskMessageViewProvider(int msgtype){
		mMsgType = msgtype;
	}
	
	private ViewUpdater mViewUpdater;
    public TaskMessageViewProvider setViewUpdater(ViewUpdater updater){
    	mViewUpdater = updater;
    	return this;
    }
    
	@Override
	public boolean acceptHandle(XMessage msg) {
		if(msg.getType() == mMsgType){
			// Every accepted message is set to fromSelf false before display, whatever its sender.
			msg.setFromSelf(false);
			return true;
		}
		return false;
	}

	@Override
	protected TaskMessageViewHolder onCreateViewHolder() {
		return new TaskMessageViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, TaskMessageViewHolder holder,XMessage msg) {
		super.onSetViewHolder(view, holder, msg);
		Context context = view.getContext();
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tvTitle = new TextView(context);
		tvTitle.setIncludeFontPadding(false);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = WUtils.dipToPixel(10);
		params.rightMargin = WUtils.dipToPixel(10);
		params.topMargin = WUtils.dipToPixel(15);
		params.bottomMargin = WUtils.dipToPixel(15);
		ll.addView(tvTitle, params);
		//line
		ImageView line = new ImageView(context);
		line.setBackgroundResource(R.drawable.gen_line_h);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.addView(line, lineParams);
		//content
		LinearLayout llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.HORIZONTAL);
		llContent.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ll.addView(llContent, params2);
		
		//left
		TextView tvContent = new TextView(context);
		tvContent.setIncludeFontPadding(false);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvContent.setTextColor(0xFF333333);
		// Width 0 with weight 1 lets the content text take all the space left of the arrow.
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		param3.leftMargin = WUtils.dipToPixel(10);
		param3.rightMargin = WUtils.dipToPixel(10);
		param3.topMargin = WUtils.dipToPixel(15);
		param3.bottomMargin = WUtils.dipToPixel(15);
		llContent.addView(tvContent, param3);
		//right
		ImageView ivRight = new ImageView(context);
		ivRight.setImageResource(R.drawable.btn_icon_arrow);
		LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param4.rightMargin = WUtils.dipToPixel(10);
		llContent.addView(ivRight, param4);
		
		//time
		TextView tvTime = new TextView(context);
		tvTime.setIncludeFontPadding(false);
		tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tvTime.setTextColor(0xFFABABAB);
		LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param5.leftMargin = WUtils.dipToPixel(10);
		param5.rightMargin = WUtils.dipToPixel(10);
		param5.topMargin = WUtils.dipToPixel(-10);
		param5.bottomMargin = WUtils.dipToPixel(15);
		ll.addView(tvTime, param5);
		
		// The card goes into the holder's mContentView, and the three TextViews are saved so later
		// updates can reach them without lookups.
		setContentViewMatchParent(holder);
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		holder.mContentView.addView(ll, params3);
		holder.mTvTitle = tvTitle;
		holder.mTvContent = tvContent;
		holder.mTvTime = tvTime;
	}
	
	@Override
	protected void onSetContentViewBackground(TaskMessageViewHolder holder,
			XMessage msg) {
		super.onSetContentViewBackground(holder, msg);
		holder.mContentView.setBackgroundResource(R.drawable.alert_pic_chatb_white);
	}

	@Override
	protected void onUpdateView(TaskMessageViewHolder holder, XMessage msg) {
		// The 7dp left padding is applied on every update before the updater runs, so an updater
		// can still override it.
		holder.mContentView.setPadding(WUtils.dipToPixel(7), 0, 0, 0);
		if(mViewUpdater != null){
			mViewUpdater.onUpdateView(holder, msg);
		}
	}

}
