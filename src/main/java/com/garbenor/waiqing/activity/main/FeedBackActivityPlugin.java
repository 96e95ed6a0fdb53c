package com.garbenor.waiqing.activity.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.BaseActivity.ActivityEventHandler;
import com.garbenor.core.Event;
import com.garbenor.core.R;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.TipItem;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.utils.WUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FeedBackActivityPlugin extends ActivityPlugin<BaseActivity> implements ActivityEventHandler{
	
	private SetBaseAdapter<InfoItem> mAdapter;
	
	/**
	 * Adds the feedback row straight away, so it is in the adapter before the activity is
	 * attached; with no icon, 0 is passed and the view provider switches to a left margin instead
	 * of drawable padding.
	 */
	public FeedBackActivityPlugin(InfoItemAdapter adapter,boolean boHasIcon){
		adapter.addItem(InfoItem.build(R.string.suggestion_feedback)
				.nameIcon(boHasIcon?R.drawable.setting_icon_feedback:0)
				.viewProvider(new FeedbackItemViewProvider()));
		mAdapter = adapter;
	}

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		
		activity.registerActivityEventHandlerEx(WQEventCode.Notify_Feedback, this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		updateFeedbackUnread();
	}
	
	public void updateFeedbackUnread(){
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				// Unread means a stored "feedback_msg" tip exists; the read runs off the UI
				// thread.
				return TipItem.read("feedback_msg") != null;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// Finds the row by its localized title, so the id depends on the same string
				// resource used in build.
				InfoItem item = mAdapter.getItemById(WUtils.getString(R.string.suggestion_feedback));
				if (item != null) {
					item.isRefresh(result);
					mAdapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public void onHandleEventEnd(Event evt, BaseActivity activity) {
		if (evt.getEventCode() == WQEventCode.Notify_Feedback) {
			// Only a successful feedback notification refreshes the unread badge.
			if (evt.isSuccess()) {
				updateFeedbackUnread();
			}
		}
	}

	private class FeedbackItemViewProvider implements FillItemViewProvider,View.OnClickListener{

		@Override
		public View getView(int position, InfoItem item, View convertView, ViewGroup parent,InfoItemAdapter adapter) {
			ViewHolder holder;
			if (convertView == null) {
				// Listener and spacing are set only when a view is first inflated; a recycled view
				// keeps them, and because spacing depends on the icon, recycling between rows with
				// and without icons would carry the wrong spacing over.
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_more);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
				if (item.mNameIcon == 0) {
					WUtils.setViewMarginLeft(holder.mTextViewName, WUtils.dipToPixel(8));
				}else{
					holder.mTextViewName.setCompoundDrawablePadding(SystemUtils.dipToPixel(
							parent.getContext(), 12));
				}
				holder.mViewBackground.setOnClickListener(this);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTextViewName.setText(item.mName);
			holder.mTextViewName.setCompoundDrawablesWithIntrinsicBounds(item.mNameIcon, 0, 0, 0);
			holder.mViewBackground.setBackgroundResource(R.drawable.selector_gen_table_single);
			holder.mViewUnread.setVisibility(item.mIsRefresh ? View.VISIBLE : View.GONE);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Opens the support chat with the feedback title; the ActivityType value and "support"
			// id are passed as given.
			ActivityType.launchChatActivity(mActivity, 
					ActivityType.SingleChat,"support",WUtils.getString(R.string.suggestion_feedback));			
		}
		
	}
	
	private static class ViewHolder{
		@ViewInject(idString="tvName")
		TextView mTextViewName;
		@ViewInject(idString="viewBg")
		View mViewBackground;
		@ViewInject(idString="ivUnread")
		View mViewUnread;
	}
}
