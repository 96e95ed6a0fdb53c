package com.garbenor.tlib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.waiqing.utils.WUtils;

/**
 * Simple dialog: a title text (R.id.tv_title) with buttons. A confirm dialog has only
 * R.id.tv_confirm; a yes/no dialog has R.id.tv_left (cancel) and R.id.tv_right (confirm). A tap on
 * either button calls its listener first, then closes the dialog.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener{

	/**
	 * rootView is the dialog's content, for finding its views by id.
	 */
	public interface OnDialogClickListenr{
		public void onDialogClicked(SimpleDialog dialog, View rootView);
	}

	private LinearLayout mRootView;
	private LinearLayout mButtonLayout;
	/**
	 * Keyed by button view id.
	 */
	private android.util.SparseArray<OnDialogClickListenr> mListeners = new android.util.SparseArray<OnDialogClickListenr>();

	public SimpleDialog(Context context) {
		super(context);
		// A window feature must be requested before content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = new LinearLayout(context);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(WUtils.dipToPixel(6));
		CompatApi.setBackground(mRootView, bg);

		TextView tvTitle = new TextView(context);
		tvTitle.setId(R.id.tv_title);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvTitle.setTextColor(0xff333333);
		tvTitle.setGravity(Gravity.CENTER);
		int pad = WUtils.dipToPixel(20);
		tvTitle.setPadding(pad, WUtils.dipToPixel(25), pad, WUtils.dipToPixel(25));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		mRootView.addView(tvTitle, new LinearLayout.LayoutParams(-1, -2));

		View line = new View(context);
		line.setBackgroundColor(0xffdddddd);
		// A 1 px line between the title and the buttons.
		mRootView.addView(line, new LinearLayout.LayoutParams(-1, 1));

		mButtonLayout = new LinearLayout(context);
		mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mRootView.addView(mButtonLayout, new LinearLayout.LayoutParams(-1, WUtils.dipToPixel(45)));

		// The dialog is 280 dp wide and as tall as its content.
		setContentView(mRootView, new android.view.ViewGroup.LayoutParams(WUtils.dipToPixel(280), -2));
		if(getWindow() != null){
			// A transparent window lets only the rounded white panel show.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private SimpleDialog addButton(int id, int textId, int textColor){
		// A divider goes before every button after the first.
		if(mButtonLayout.getChildCount() > 0){
			View line = new View(getContext());
			line.setBackgroundColor(0xffdddddd);
			mButtonLayout.addView(line, new LinearLayout.LayoutParams(1, -1));
		}
		TextView tv = new TextView(getContext());
		tv.setId(id);
		tv.setText(textId);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(textColor);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(this);
		// Width 0 with weight 1 splits the row equally among the buttons.
		mButtonLayout.addView(tv, new LinearLayout.LayoutParams(0, -1, 1));
		return this;
	}

	public static SimpleDialog buildYesNoDialog(Context context){
		return new SimpleDialog(context)
				.addButton(R.id.tv_left, R.string.cancel, 0xff666666)
				.addButton(R.id.tv_right, R.string.ok, 0xff3787d7);
	}

	public static SimpleDialog buildConfirmDialog(Context context){
		return new SimpleDialog(context)
				.addButton(R.id.tv_confirm, R.string.ok, 0xff3787d7);
	}

	public SimpleDialog setText(int viewId, int textId){
		return setText(viewId, getContext().getString(textId));
	}

	public SimpleDialog setText(int viewId, String text){
		// An id that is not found, or is not a TextView, is ignored.
		View v = mRootView.findViewById(viewId);
		if(v instanceof TextView){
			((TextView) v).setText(text);
		}
		return this;
	}

	/**
	 * A later listener for the same id replaces the earlier one.
	 */
	public SimpleDialog setDialogClickListenr(int viewId, OnDialogClickListenr l){
		mListeners.put(viewId, l);
		return this;
	}

	/**
	 * Sets both whether the back key and whether a tap outside the dialog closes it.
	 */
	public SimpleDialog setCancelableEx(boolean cancelable){
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	@Override
	public void onClick(View v) {
		OnDialogClickListenr l = mListeners.get(v.getId());
		if(l != null){
			l.onDialogClicked(this, mRootView);
		}
		// The dialog closes even when the button has no listener.
		dismiss();
	}
}
