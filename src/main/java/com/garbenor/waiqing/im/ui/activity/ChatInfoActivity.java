/*
 * Abstract base for chat settings screens that reads the chat id and name from the intent and
 * builds a switch row for new-message notifications, plus actions to clear or resync chat history.
 * Subclasses supply getFromType, the kind of chat, which is translated into the request's type
 * code. Toggling notifications flips the local MessageNotifyManager setting first, then sends the
 * server a do-not-disturb request without a progress dialog, then redraws. Clear and sync each ask
 * for confirmation before pushing their events, and a successful sync shows a toast.
 */
package com.garbenor.waiqing.im.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleRunner;
import com.garbenor.im.MessageNotifyManager;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.URLUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.activity.fun.FieldsBaseActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;

public abstract class ChatInfoActivity extends PullToRefreshTabButtonActivity{
	
	protected String mId;
	protected String mName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so they are set for any setup that runs there.
		mId = getIntent().getStringExtra("id");
		mName = getIntent().getStringExtra("name");
		super.onCreate(savedInstanceState);
		disableRefresh();
		
		// The do-not-disturb request is sent as a plain HTTP event.
		mEventManager.registerEventRunner(URLUtils.SetAvoidDisturb, new SimpleRunner(URLUtils.SetAvoidDisturb));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.chatinfo;
	}
	
	protected abstract int getFromType();
	
	@Override
	protected void onInfoItemChildViewClicked(InfoItemAdapter.InfoItem item, int position,View v) {
		onInfoItemClicked(item, v);
	}
	
	public InfoItemAdapter.InfoItem buildNewMsgNotifyInfoItem(){
		return buildArrowResId(InfoItemAdapter.InfoItem.build(R.string.chatinfo_new_msg_notify),
				MessageNotifyManager.getInstance().isNotify(mId))
				.childViewClickHandler(new FieldsBaseActivity.InfoItemChildViewClickHandler() {
					
					@Override
					public void onHandleChildViewClicked(InfoItemAdapter.InfoItem item, int textId, View v) {
						onInfoItemClicked(item, v);
					}
				});
	}
	
	public InfoItemAdapter.InfoItem buildArrowResId(InfoItemAdapter.InfoItem item,boolean bNotify){
		// Called both when building the row and after each toggle, so the icon follows the current
		// flag.
		item.arrowResId(bNotify ? R.drawable.gen_switch_off : R.drawable.gen_switch_on);
		return item;
	}
	
	@Override
	protected void onInfoItemClicked(InfoItemAdapter.InfoItem item, View v) {
		super.onInfoItemClicked(item, v);
		if(item.equalTextId(R.string.chatinfo_new_msg_notify)){
			// The new value is the inverse of the stored one and is saved locally before the
			// request is sent.
			boolean bNotify = !MessageNotifyManager.getInstance().isNotify(mId);
			MessageNotifyManager.getInstance().setNotify(mId, bNotify);
			buildArrowResId(item,bNotify);
			
			// maps the chat source to the type code sent with the request
			int fromType = 1;
			// Types 2 and 3 swap and anything else sends 1; for example, a getFromType of 3 sends
			// type 2.
			switch (getFromType()) {
			case 2:
				fromType = 3;
				break;
			case 3:
				fromType = 2;
				break;
			}
			// operation_type is "0" when notifications are now on and "1" when they are off.
			pushEventNoProgress(URLUtils.SetAvoidDisturb, new HttpMapValueBuilder().put("type", fromType).
					put("data_id", mId).put("operation_type", bNotify ? "0" : "1").build());
			
			// Redraws so the row shows the icon set by buildArrowResId.
			invalidateViews();
		}else if(item.equalTextId(R.string.chatinfo_clear_record)){
			showYesNoDialog(R.string.chatinfo_dialog_msg_clear_record,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button, BUTTON1, deletes the stored messages for this chat
					// id.
					if(which == DialogInterface.BUTTON1){
						pushEvent(EventCode.DB_DeleteMessage, mId);
					}
				}
			});
		}else if(item.equalTextId(R.string.chatinfo_sync_chatrecord)){
			showYesNoDialog(R.string.chatinfo_dialog_msg_sync_chat,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON1){
						// Sends the chat id and the subclass's chat type; success is reported in
						// onEventRunEnd.
						pushEvent(EventCode.HTTP_GetChatRecord, mId,ChatInfoActivity.this.getFromType());
					}
				}
			});
		}
	}
	
	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		if(evt.getEventCode() == EventCode.HTTP_GetChatRecord && evt.isSuccess()){
			mToastManager.show(R.string.chatinfo_sycn_success);
		}
	}
	
	/**
	 * Adapter that draws a gray 14sp label from a string resource.
	 */
	protected static class TextAdapter extends HideableAdapter{
		
		private int mTextId;
		
		public TextAdapter(int id){
			mTextId = id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view and its text are set up only when no view is recycled; a reused view is
			// returned as is.
			if(convertView == null){
				TextView tv = new TextView(parent.getContext());
				convertView = tv;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				SystemUtils.setTextColorResId(tv, R.color.gray);
				tv.setPadding(SystemUtils.dipToPixel(parent.getContext(), 10), 
						SystemUtils.dipToPixel(parent.getContext(), 12), 0, 0);
				tv.setText(mTextId);
			}
			return convertView;
		}
		
	}
	
}
