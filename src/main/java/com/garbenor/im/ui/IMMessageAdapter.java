package com.garbenor.im.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.im.vcard.VCardProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The messages of a chat, oldest first. Each message is drawn by the first view provider that
 * accepts it; providers added later (message plugins) come before the built-in one for text,
 * voice, pictures and locations.
 */
public class IMMessageAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<XMessage> mMessages = new ArrayList<XMessage>();
	private final List<IMMessageViewProvider> mProviders = new ArrayList<IMMessageViewProvider>();
	private final VCardProvider.AvatarNameManager mAvatarNameManager = VCardProvider.getInstance().createAvatarManager();
	private boolean mShowTime = true;

	public IMMessageAdapter(Context context) {
		mContext = context;
		addIMMessageViewProvider(new DefaultViewProvider());
	}

	public Context getContext() {
		return mContext;
	}

	public VCardProvider.AvatarNameManager getAvatarNameManager() {
		return mAvatarNameManager;
	}

	public void setShowTime(boolean showTime) {
		mShowTime = showTime;
	}

	public boolean isShowTime() {
		return mShowTime;
	}

	/**
	 * Adds a provider before the ones added earlier.
	 */
	public void addIMMessageViewProvider(IMMessageViewProvider provider) {
		provider.mAdapter = this;
		mProviders.add(0, provider);
	}

	public void replaceAll(Collection<XMessage> messages) {
		mMessages.clear();
		mMessages.addAll(messages);
		notifyDataSetChanged();
	}

	public void addAllToHead(Collection<XMessage> messages) {
		mMessages.addAll(0, messages);
		notifyDataSetChanged();
	}

	/**
	 * Adds a message, or replaces the one with its id.
	 */
	public void addItem(XMessage message) {
		int index = mMessages.indexOf(message);
		if (index >= 0) {
			mMessages.set(index, message);
		} else {
			mMessages.add(message);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mMessages.clear();
		notifyDataSetChanged();
	}

	public List<XMessage> getAllItems() {
		return mMessages;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(1, mProviders.size());
	}

	@Override
	public int getItemViewType(int position) {
		return mProviders.indexOf(findProvider(mMessages.get(position)));
	}

	private IMMessageViewProvider findProvider(XMessage message) {
		for (IMMessageViewProvider provider : mProviders) {
			if (provider.acceptHandle(message)) {
				return provider;
			}
		}
		return mProviders.get(mProviders.size() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XMessage message = mMessages.get(position);
		return findProvider(message).getView(message, convertView, parent);
	}

	/**
	 * Text as text; other built-in types as their recent-chat text (e.g. "[图片]") or URL.
	 */
	private static class DefaultViewProvider extends CommonViewProvider<CommonViewProvider.CommonViewHolder> {

		private final XMessageRecentChatProvider mTextProvider = new XMessageRecentChatProvider();

		@Override
		public boolean acceptHandle(XMessage message) {
			return true;
		}

		@Override
		protected CommonViewHolder onCreateViewHolder() {
			return new CommonViewHolder();
		}

		@Override
		protected void onSetViewHolder(View view, CommonViewHolder holder, XMessage message) {
			super.onSetViewHolder(view, holder, message);
			TextView tv = new TextView(view.getContext());
			tv.setId(android.R.id.text1);
			tv.setTextSize(16);
			holder.mContentView.addView(tv);
		}

		@Override
		protected void onUpdateView(CommonViewHolder holder, XMessage message) {
			TextView tv = (TextView) holder.mContentView.findViewById(android.R.id.text1);
			if (message.getType() == 1 || message.getType() >= 6) {
				tv.setText(message.getContent());
			} else {
				tv.setText(mTextProvider.getContent(holder.mContentView.getContext(), message));
			}
		}
	}
}
