package com.garbenor.im.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.XMessage;
import com.garbenor.im.recentchat.XMessageRecentChatProvider;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;
import com.garbenor.im.vcard.VCardProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first. Each message is drawn by the first view provider that
 * accepts it; providers added later (message plugins) come before the built-in one for text,
 * voice, pictures and locations.
 */
public class IMMessageAdapter extends SetBaseAdapter<XMessage> {

	private final Context mContext;
	private final List<IMMessageViewProvider> mProviders = new ArrayList<IMMessageViewProvider>();
	/**
	 * One avatar and name manager per adapter.
	 */
	private final VCardProvider.AvatarNameManager mAvatarNameManager = VCardProvider.getInstance().createAvatarManager();
	private boolean mShowTime = true;

	public IMMessageAdapter(Context context) {
		mContext = context;
		// Added first, so it ends up last and takes every message no later provider accepts.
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
		// Inserted at the front: the newest provider is asked first.
		mProviders.add(0, provider);
	}

	@Override
	public int getViewTypeCount() {
		// The list reads this only when the adapter is set, so providers must be added before
		// setAdapter. It is at least 1, as the list requires.
		return Math.max(1, mProviders.size());
	}

	@Override
	public int getItemViewType(int position) {
		// The provider's index is the view type, 0 to size-1. Adding a provider shifts the
		// indices.
		return mProviders.indexOf(findProvider(mListObject.get(position)));
	}

	private IMMessageViewProvider findProvider(XMessage message) {
		for (IMMessageViewProvider provider : mProviders) {
			if (provider.acceptHandle(message)) {
				return provider;
			}
		}
		// Fallback is the last provider, the default one.
		return mProviders.get(mProviders.size() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XMessage message = mListObject.get(position);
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
			// Types 1 and 6 or above show their raw content. Types 2 to 5, and 0 or below, use the
			// recent-chat text.
			if (message.getType() == 1 || message.getType() >= 6) {
				tv.setText(message.getContent());
			} else {
				tv.setText(mTextProvider.getContent(holder.mContentView.getContext(), message));
			}
		}
	}
}
