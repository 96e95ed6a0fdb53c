package com.garbenor.im.recentchat;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.im.ui.simpleimpl.AbsBaseAdapter;
import com.garbenor.im.vcard.VCardProvider;

/**
 * Rows of the recent chats: avatar, name, last message, time and unread count.
 */
public class RecentChatAdapter extends AbsBaseAdapter<RecentChat, RecentChatAdapter.RcViewHolder> {

	public static class RcViewHolder extends AbsBaseAdapter.ViewHolder {
		public ImageView mImageViewAvatar;
		public TextView mTextViewName;
		public TextView mTextViewContent;
		public TextView mTextViewTime;
		public TextView mTextViewUnread;
	}

	protected final VCardProvider.AvatarNameManager mAvatarManager = VCardProvider.getInstance().createAvatarManager();
	private boolean mShowUnread = true;

	public RecentChatAdapter(Context context) {
		super(context);
	}

	/**
	 * Whether unread counts are shown.
	 */
	public void setShowUnread(boolean show) {
		// Redraws at once, so visible rows follow the new setting.
		mShowUnread = show;
		notifyDataSetChanged();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.xlibrary_adapter_recentchat, parent, false);
	}

	@Override
	protected RcViewHolder onCreateViewHolder() {
		return new RcViewHolder();
	}

	@Override
	protected void onSetViewHolder(RcViewHolder holder, View view) {
		holder.mImageViewAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
		holder.mTextViewName = (TextView) view.findViewById(R.id.tvName);
		holder.mTextViewContent = (TextView) view.findViewById(R.id.tvContent);
		holder.mTextViewTime = (TextView) view.findViewById(R.id.tvTime);
		holder.mTextViewUnread = (TextView) view.findViewById(R.id.tvUnread);
	}

	@Override
	protected void onUpdateView(RcViewHolder holder, RecentChat recent, int position) {
		mAvatarManager.setAvatar(holder.mImageViewAvatar, recent.getId(), recent.getActivityType());
		mAvatarManager.setName(holder.mTextViewName, recent.getId(), recent.getName(), recent.getActivityType());
		holder.mTextViewContent.setText(recent.getContent());
		// A time of 0 leaves the field empty; other times show relative to now.
		holder.mTextViewTime.setText(recent.getTime() == 0 ? null
				: DateUtils.getRelativeTimeSpanString(recent.getTime()));
		int unread = recent.getUnreadMessageCount();
		// Hidden when the count is 0 or when counts are switched off.
		holder.mTextViewUnread.setVisibility(mShowUnread && unread > 0 ? View.VISIBLE : View.GONE);
		// Capped for display only: 150 shows as "99+", 7 as "7".
		holder.mTextViewUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
	}
}
