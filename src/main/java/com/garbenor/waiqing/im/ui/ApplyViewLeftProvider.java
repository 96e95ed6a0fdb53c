/*
 * Renders apply-form chat messages from other users as a card and keeps each card's status in step
 * with detail and delete events. onUpdateView reads the MessageApplyItem stored in the message. It
 * shows the item as deleted when the item's status or the delegate's delete map says so. Otherwise
 * it uses a newer item cached by the delegate, or asks for one through the detail event code. When
 * a registered event ends, its ApplyEventHandler yields either a new item or a deleted id, and the
 * delegate redraws the chat so onUpdateView runs again with that state.
 */
package com.garbenor.waiqing.im.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.ChatActivity;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.im.MessageApplyItem;
import com.garbenor.waiqing.im.WQMessageUtils;
import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ApplyViewLeftProvider extends CommonViewProvider<ApplyViewLeftProvider.ApplyViewHolder>{
	
	/**
	 * Supplies title, status and info drawing, and holds the item and delete caches that finished
	 * events fill.
	 */
	private ApplyViewUIDelegate mUIDelegate;
	/**
	 * Message type this provider draws; acceptHandle matches on it.
	 */
	private int mMsgType;
	
	public ApplyViewLeftProvider(int msgType,ApplyViewUIDelegate delegate){
		mMsgType = msgType;
		mUIDelegate = delegate;
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		// Only messages from others; ApplyViewRightProvider takes the self-sent ones of the same
		// type.
		return message.isFromSelf() == false && message.getType() == mMsgType;
	}
	
	public int getMsgType(){
		return mMsgType;
	}
	
	//--------------
	
	public static class ApplyViewHolder extends CommonViewHolder{
		/**
		 * Ids are looked up by name in message_askleave when onSetViewHolder injects the holder.
		 */
		@ViewInject(idString="tvType")
		public TextView mTextViewType;
		@ViewInject(idString="tvStatus")
		public TextView mTextViewStatus;
		@ViewInject(idString="tvApplyInfo")
		public TextView mTextViewApplyInfo;
		@ViewInject(idString="tvContent")
		public TextView mTextViewContent;
	}

	@Override
	protected ApplyViewHolder onCreateViewHolder() {
		return new ApplyViewHolder();
	}

	@Override
	protected void onSetViewHolder(View v, ApplyViewHolder holder, XMessage msg) {
		super.onSetViewHolder(v, holder, msg);
		
		// The card layout is inflated and the holder's fields injected from it before any
		// onUpdateView uses them.
		View root = SystemUtils.inflate(v.getContext(), R.layout.message_askleave);
		FinalActivity.initInjectedView(holder, root);
		
		setContentViewMatchParent(holder);
		// Width -1 (match parent) and height -2 (wrap content), centred in the content frame.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2,Gravity.CENTER);		
		holder.mContentView.addView(root,lp);
	}
	
	@Override
	protected void onSetContentViewBackground(ApplyViewHolder holder,
			XMessage msg) {
		holder.mContentView.setBackgroundResource(R.drawable.chat_form_green);
	}

	@Override
	protected void onUpdateView(ApplyViewHolder holder, final XMessage msg) {
		MessageApplyItem info = WQMessageUtils.getMessageApplyItem(msg);
		if(info != null){
			setTitle(holder.mTextViewType);
			// Example: an item with id "A" and status "1" whose id was reported deleted is shown
			// as deleted, then rewritten to Status_Delete and saved, so later draws see the
			// deleted state without the in-memory map.
			if(Status_Delete.equals(info.mStatus)
					|| mUIDelegate.mMapDeleteIds.containsKey(info.getId())){
				setDeleteStatus(holder.mTextViewStatus);
				if(!Status_Delete.equals(info.mStatus)){
					//缓存查询的是否删除
					info.mStatus = Status_Delete;
					WQMessageUtils.setMessageApplyItem(msg, info);
					msg.updateDB();
				}
			}else{
				// May swap in the newer cached item, or start a detail request and keep the stored
				// one until the reply triggers a redraw.
				info = handleMessageApplyItem(msg,info);
				mUIDelegate.onSetStatus(holder, info);
			}
			
			// Info is drawn in both branches, so deleted cards still show their type and content.
			mUIDelegate.onSetInfo(holder, info);
		}
	}
	
	//--------------

	private static final String Status_Delete = "100";
	
	public void setDeleteStatus(TextView tv){
		SystemUtils.setTextColorResId(tv, R.color.gray);
		tv.setText(R.string.message_apply_deleted);
		// Clears any status icon that onSetStatus set on a reused view.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	public void setTitle(TextView tv){
		tv.setText(getTitle());
	}
	
	public String getTitle(){
		return mUIDelegate.getTitle();
	}
	
	public MessageApplyItem handleMessageApplyItem(XMessage msg,MessageApplyItem info){
		// A cache miss pushes a detail request only when a detail event code was set; without one
		// the stored item is shown unchanged.
		MessageApplyItem item = mUIDelegate.mMapIdTypeToMessageApplyItem.get(info.getId());
		if(item == null){
			if(!TextUtils.isEmpty(mUIDelegate.mDetailEventCode)){
				mUIDelegate.requestGetDetail(mUIDelegate.mDetailEventCode, info.getId());
			}
		}else{
			info = setMessageApplyItem(msg, info, item);
		}
		return info;
	}
	
	public MessageApplyItem setMessageApplyItem(final XMessage msg,MessageApplyItem oldItem,MessageApplyItem newItem){
		// The message and database are written only when needUpdate says the new item differs, so
		// repeated redraws do not rewrite unchanged items.
		if(oldItem.needUpdate(newItem)){
			WQMessageUtils.setMessageApplyItem(msg, newItem);
			msg.updateDB();
			oldItem = newItem;
		}
		return oldItem;
	}
	
	//--------------
	
	public static abstract class ApplyViewUIDelegate implements BaseActivity.ActivityEventHandler{
		
		private ChatActivity mChatActivity;
		private String mFunId;
		private String mDetailEventCode;
		/**
		 * Newest item per application id, filled by onHandleEventEnd; the shown code only adds
		 * entries.
		 */
		private HashMap<String, MessageApplyItem> mMapIdTypeToMessageApplyItem = new HashMap<String, MessageApplyItem>();
		/**
		 * Used as a set of deleted ids: key and value are the same.
		 */
		private HashMap<String, String> mMapDeleteIds = new HashMap<String, String>();
		
		private HashMap<String, ApplyEventHandler> mMapCodeToApplyEventHandler = new HashMap<String, ApplyEventHandler>();
		
		public ApplyViewUIDelegate(ChatActivity activity,String funId){
			mFunId = funId;
			mChatActivity = activity;
		}
		
		public ApplyViewUIDelegate setDetailEventCode(String detailEventCode){
			mDetailEventCode = detailEventCode;
			return this;
		}
		
		/**
		 * One handler per code, so a later call with the same code replaces it; returns this so
		 * calls can chain after setDetailEventCode.
		 */
		public ApplyViewUIDelegate addApplyEventHandler(String evenCode,ApplyEventHandler handler){
			mMapCodeToApplyEventHandler.put(evenCode, handler);
			mChatActivity.addAndManageEventListener(evenCode, false);
			mChatActivity.registerActivityEventHandler(evenCode, this);
			return this;
		}
		
		@Override
		public void onHandleEventEnd(Event event, BaseActivity activity) {
			// Only codes added through addApplyEventHandler are routed here.
			ApplyEventHandler handler = mMapCodeToApplyEventHandler.get(event.getStringCode());
			// The delete check runs first; a non-empty id wins and no item is built.
			String deleteId = handler.isDelete(event, activity);
			if(TextUtils.isEmpty(deleteId)){
				MessageApplyItem item = handler.onCreateMessageApplyItem(event, activity);
				if(item != null){
					mMapIdTypeToMessageApplyItem.put(item.getId(), item);
					redraw(activity);
				}
			}else{
				mMapDeleteIds.put(deleteId, deleteId);
				redraw(activity);
			}
		}
		
		public void redraw(BaseActivity activity){
			// The activity passed in must be a ChatActivity.
			ChatActivity ca = (ChatActivity) activity;
			ca.redrawMessage(null);
		}
		
		public String getTitle(){
			return FunUtils.getFunName(mFunId, null);
		}
		
		public void onSetViewHolder(ApplyViewHolder holder){}
		
		public void onSetInfo(ApplyViewHolder holder,MessageApplyItem info){
			// Example: type "Sick leave" and info "2 days" give "Sick leave   2 days", with
			// characters 13 to 19 grey.
			SpannableStringBuilder ssb = new SpannableStringBuilder(info.mTypeContent == null ? "" : info.mTypeContent);
			if(!TextUtils.isEmpty(info.mApplyInfo)){
				ssb.append("   ");
				int pos = ssb.length();
				ssb.append(info.mApplyInfo);
				ssb.setSpan(new ForegroundColorSpan(holder.mTextViewApplyInfo.getResources().getColor(R.color.gray)), pos, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.mTextViewApplyInfo.setText(ssb);
			
			holder.mTextViewContent.setText(info.mContent);
		}
		
		public abstract void onSetStatus(ApplyViewHolder holder,MessageApplyItem info);
		
		public void requestGetDetail(String code,String info){
			AndroidEventManager.getInstance().pushEventCheckRunning(code, info);
		}
	}
	
	/**
	 * isDelete returns a deleted id or null; onCreateMessageApplyItem returns the item to cache or
	 * null.
	 */
	public static interface ApplyEventHandler{
		MessageApplyItem onCreateMessageApplyItem(Event event, BaseActivity activity);
		String isDelete(Event event, BaseActivity activity);
	}
	
	public static class DeleteApplyEventHandler implements ApplyEventHandler{
		
		@Override
		public MessageApplyItem onCreateMessageApplyItem(Event event,
				BaseActivity activity) {
			return null;
		}

		@Override
		public String isDelete(Event event, BaseActivity activity) {
			if(event.isSuccess()){
				// A successful delete event's String parameter is taken as the deleted id.
				return event.findParam(String.class);
			}
			return null;
		}
	}
	
	public static class SimpleMessageApplyItemDetailApplyEventHandler implements ApplyEventHandler{

		@Override
		public MessageApplyItem onCreateMessageApplyItem(Event event,
				BaseActivity activity) {
			if(event.isSuccess()){
				ApplyItem item = event.findReturnParam(ApplyItem.class);
				return new MessageApplyItem(item);
			}
			return null;
		}

		@Override
		public String isDelete(Event event, BaseActivity activity) {
			return null;
		}
	}
	
	/**
	 * Adds delete detection to a wrapped handler and passes item creation through to it; the
	 * wrapped handler's isDelete is not called.
	 */
	public static class DetailApplyEventHandler implements ApplyEventHandler{
		
		ApplyEventHandler mWrapper;
		
		public DetailApplyEventHandler(ApplyEventHandler h) {
			mWrapper = h;
		}

		@Override
		public String isDelete(Event event, BaseActivity activity) {
			if(!event.isSuccess()
					&& WUtils.isDeleteError(event.getFailException())){
				// The String parameter is the id that requestGetDetail pushed with the request.
				return event.findParam(String.class);
			}
			return null;
		}

		@Override
		public MessageApplyItem onCreateMessageApplyItem(Event event,
				BaseActivity activity) {
			return mWrapper.onCreateMessageApplyItem(event, activity);
		}

	}
}
