package com.garbenor.waiqing.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.waiqing.utils.WUtils;

/**
 * Update dialog: title, description and two buttons; button taps go to the
 * DialogInterface.OnClickListener (BUTTON_POSITIVE / BUTTON_NEGATIVE).
 */
public class CheckUpdateDialog extends Dialog{

	private TextView mTextViewTitle;
	private TextView mTextViewMessage;
	private Button mButtonPositive;
	private Button mButtonNegative;

	public CheckUpdateDialog(Context context) {
		super(context);
		// Must come before setContentView. The window's own title is removed, and mTextViewTitle
		// takes its place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		int padding = WUtils.dipToPixel(16);
		ll.setPadding(padding, padding, padding, padding);

		mTextViewTitle = new TextView(context);
		mTextViewTitle.setTextSize(18);
		// The title and both buttons stay GONE until their setter is called, so an unset one takes
		// no space.
		mTextViewTitle.setVisibility(View.GONE);
		ll.addView(mTextViewTitle);

		mTextViewMessage = new TextView(context);
		mTextViewMessage.setPadding(0, padding / 2, 0, padding);
		ll.addView(mTextViewMessage);

		LinearLayout buttons = new LinearLayout(context);
		// The row is aligned right with the negative button first and the positive button last.
		buttons.setGravity(Gravity.RIGHT);
		mButtonNegative = new Button(context);
		mButtonNegative.setVisibility(View.GONE);
		buttons.addView(mButtonNegative);
		mButtonPositive = new Button(context);
		mButtonPositive.setVisibility(View.GONE);
		buttons.addView(mButtonPositive);
		ll.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(ll);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTextViewTitle.setText(title);
		mTextViewTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolves the resource and goes through the CharSequence version, so the title is also
		// made visible.
		setTitle(getContext().getText(titleId));
	}

	public CheckUpdateDialog setMessage(String message){
		mTextViewMessage.setText(message);
		return this;
	}

	public CheckUpdateDialog setPositiveButton(String text,final DialogInterface.OnClickListener listener){
		setButton(mButtonPositive, text, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public CheckUpdateDialog setNegativeButton(String text,final DialogInterface.OnClickListener listener){
		setButton(mButtonNegative, text, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	/**
	 * Every tap goes to the listener with its BUTTON_* value. The dialog is not dismissed here, so
	 * the listener must close it.
	 */
	private void setButton(Button btn,String text,final DialogInterface.OnClickListener listener,final int which){
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener still shows the button, but a tap then does nothing.
				if(listener != null){
					listener.onClick(CheckUpdateDialog.this, which);
				}
			}
		});
	}
}
