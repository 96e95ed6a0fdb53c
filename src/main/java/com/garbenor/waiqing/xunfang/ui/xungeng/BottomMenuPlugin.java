/*
 * Provides a bottom bar of up to three tappable views: a left icon, a right icon and a centre text
 * view. The caller configures it through setUI and then attaches it to an activity. Attaching
 * finds the views inside R.id.layout_bottom and applies the stored icons and text. Every tap is
 * routed to the one MenuClickListener passed to setUI.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.waiqing_xunfang.R;

public class BottomMenuPlugin extends ActivityPlugin<BaseActivity>
		implements View.OnClickListener {
	private ImageView left_button, right_btn;
	private TextView content_tv;
	private View parentView;
	private String content;
	/**
	 * Resource ids where 0 means "not set". backgroundicon starts at a real drawable and has no
	 * setter here.
	 */
	private int leftIcon, cicon, rightIcon,backgroundicon=R.drawable.xun_bt_blue;
	private MenuClickListener listener;

	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		parentView = activity.findViewById(R.id.layout_bottom);

		left_button = (ImageView) parentView.findViewById(R.id.left_button);
		right_btn = (ImageView) parentView.findViewById(R.id.right_btn);
		content_tv = (TextView) parentView.findViewById(R.id.content);

		left_button.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		content_tv.setOnClickListener(this);

		// A zero icon id hides the button entirely rather than showing an empty image.
		if (leftIcon == 0) {
			left_button.setVisibility(View.GONE);
		} else {
			left_button.setImageResource(leftIcon);
		}
		if (rightIcon == 0) {
			right_btn.setVisibility(View.GONE);
		} else {
			right_btn.setImageResource(rightIcon);
		}
		// All three conditions must hold to hide the text: no side icon, non-empty content and no
		// background. Because backgroundicon keeps its initial drawable here, the else branch runs
		// and the text is shown.
		if (cicon == 0 && !TextUtils.isEmpty(content)&&backgroundicon==0) {
			content_tv.setVisibility(View.GONE);
		} else {
			if (cicon != 0) {
				// Puts the icon on the left of the text; the three zeros leave the top, right and
				// bottom empty.
				content_tv.setCompoundDrawablesWithIntrinsicBounds(cicon, 0, 0,
						0);
			}
			content_tv.setText(content);
			if (backgroundicon != 0) {
				content_tv.setBackgroundResource(backgroundicon);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Tells the views apart by reference, using the views found in onAttachActivity.
		if (view == left_button) {
			listener.onLeftButtonClick();
		} else if (view == right_btn) {
			listener.onRightButtonClick();
		} else if (view == content_tv) {
			listener.onContentClick();
		}
	}

	/**
	 * Returns this so the call can be chained straight into registration.
	 */
	public BottomMenuPlugin setUI(int leftIcon, int cicon, String content,
			int rightIcon, MenuClickListener listener) {
		this.leftIcon = leftIcon;
		this.cicon = cicon;
		this.content = content;
		this.rightIcon = rightIcon;
		this.listener = listener;
		return this;
	}

	public static interface MenuClickListener {
		public void onLeftButtonClick();

		public void onContentClick();

		public void onRightButtonClick();
	}
}
