package com.garbenor.im.ui.messageviewprovider;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;

/**
 * A chat bubble row: time, avatar, sender name (group chats) and the content view that
 * subclasses fill. Messages of the user are on the right.
 */
public abstract class CommonViewProvider<T extends CommonViewProvider.CommonViewHolder> extends IMMessageViewProvider {

	public static class CommonViewHolder {
		public TextView mTextViewTime;
		public ImageView mImageViewAvatar;
		public TextView mTextViewName;
		public FrameLayout mContentView;
	}

	/**
	 * Subclasses create their holder. onSetViewHolder fills it from the ids set in createRow.
	 */
	protected abstract T onCreateViewHolder();

	/**
	 * Holder fields are set from view; subclasses put their content into mContentView.
	 */
	protected void onSetViewHolder(View view, T holder, XMessage message) {
		holder.mTextViewTime = (TextView) view.findViewById(android.R.id.title);
		holder.mImageViewAvatar = (ImageView) view.findViewById(android.R.id.icon);
		holder.mTextViewName = (TextView) view.findViewById(android.R.id.summary);
		holder.mContentView = (FrameLayout) view.findViewById(android.R.id.content);
	}

	/**
	 * The content fills its column. The column gets width 0 with weight 1, so it takes the row's
	 * width left beside the avatar.
	 */
	protected void setContentViewMatchParent(T holder) {
		ViewGroup.LayoutParams lp = holder.mContentView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		holder.mContentView.setLayoutParams(lp);
		((View) holder.mContentView.getParent()).getLayoutParams().width = 0;
		((LinearLayout.LayoutParams) ((View) holder.mContentView.getParent()).getLayoutParams()).weight = 1;
	}

	protected void onSetContentViewBackground(T holder, XMessage message) {
	}

	protected abstract void onUpdateView(T holder, XMessage message);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(XMessage message, View convertView, ViewGroup parent) {
		T holder;
		if (convertView == null) {
			// The side is fixed when the row is built. A recycled row keeps the side it was first
			// made for.
			convertView = createRow(parent.getContext(), message.isFromSelf());
			holder = onCreateViewHolder();
			onSetViewHolder(convertView, holder, message);
			convertView.setTag(holder);
		} else {
			holder = (T) convertView.getTag();
		}
		// With no adapter the time is always shown.
		holder.mTextViewTime.setVisibility(getAdapter() == null || getAdapter().isShowTime() ? View.VISIBLE : View.GONE);
		holder.mTextViewTime.setText(DateFormat.format("MM-dd HH:mm", message.getSendTime()));
		if (getAdapter() != null) {
			// Avatar type 1, the user kind.
			getAdapter().getAvatarNameManager().setAvatar(holder.mImageViewAvatar, message.getUserId(), 1);
		}
		// The name is hidden for the user's own messages and for from type 1.
		boolean showName = message.getFromType() != 1 && !message.isFromSelf();
		holder.mTextViewName.setVisibility(showName ? View.VISIBLE : View.GONE);
		holder.mTextViewName.setText(message.getUserName());
		onSetContentViewBackground(holder, message);
		onUpdateView(holder, message);
		return convertView;
	}

	private static View createRow(Context context, boolean right) {
		// Padding is 8dp and the avatar five times that. At density 2 this is 16 px and 80 px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		int avatar = pad * 5;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad / 2, pad, pad / 2);
		TextView time = new TextView(context);
		time.setId(android.R.id.title);
		time.setGravity(Gravity.CENTER);
		root.addView(time, new LinearLayout.LayoutParams(-1, -2));
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(right ? Gravity.RIGHT : Gravity.LEFT);
		ImageView iv = new ImageView(context);
		iv.setId(android.R.id.icon);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, 0, pad, 0);
		TextView name = new TextView(context);
		name.setId(android.R.id.summary);
		body.addView(name, new LinearLayout.LayoutParams(-2, -2));
		FrameLayout content = new FrameLayout(context);
		content.setId(android.R.id.content);
		body.addView(content, new LinearLayout.LayoutParams(-2, -2));
		if (right) {
			// On the right the avatar comes after the text, so it sits at the outer edge.
			row.addView(body, new LinearLayout.LayoutParams(-2, -2));
			row.addView(iv, new LinearLayout.LayoutParams(avatar, avatar));
		} else {
			row.addView(iv, new LinearLayout.LayoutParams(avatar, avatar));
			row.addView(body, new LinearLayout.LayoutParams(-2, -2));
		}
		root.addView(row, new LinearLayout.LayoutParams(-1, -2));
		return root;
	}
}
