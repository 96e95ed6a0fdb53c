/*
 * Builds a modal dialog with a title, a message and up to two text buttons from an inflated
 * layout, with chainable setters that return the dialog. Each button click dismisses the dialog
 * first and then forwards to the caller's DialogInterface listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. show() adapts the layout to what was set: a button with empty text is hidden
 * and the other widened to full row width, and an empty title is hidden. Text should therefore be
 * set before show() is called.
 */
package com.garbenor.waiqing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public class XDialog extends Dialog{

	private TextView mTextViewTitle;
	private TextView mBtnPositive;
	private TextView mTextViewMessage;
	private TextView mBtnNegative;
	
	public XDialog(Context context) {
		super(context, R.style.dialog);
		// The view lookups below depend on this layout already being the content view.
		setContentView(R.layout.xdialog);
		
		mTextViewTitle = (TextView)findViewById(R.id.tvTitle);
		mTextViewMessage = (TextView)findViewById(R.id.tvMessage);
		mBtnPositive = (TextView)findViewById(R.id.btnOK);
		mBtnNegative = (TextView)findViewById(R.id.btnCancel);
		// Touches outside the dialog do not cancel it, so it normally closes through a button.
		setCanceledOnTouchOutside(false);
	}
	
	public XDialog setMessage(CharSequence message){
		mTextViewMessage.setText(message);
		return this;
	}
	
	public XDialog setMessage(int resid){
		mTextViewMessage.setText(resid);
		return this;
	}
	
	/**
	 * A null listener is allowed: the click still dismisses the dialog. Leaving the text empty
	 * makes show() hide this button, provided the negative button has text.
	 */
	public XDialog setPositiveButton(String text,final DialogInterface.OnClickListener onClickListener){
		mBtnPositive.setText(text);
		mBtnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal happens before the callback, so the listener already sees the dialog
				// closed.
				XDialog.this.dismiss();
				if(onClickListener != null){
					onClickListener.onClick(XDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		return this;
	}
	
	public XDialog setNegativeButton(String text,final DialogInterface.OnClickListener onClickListener){
		mBtnNegative.setText(text);
		mBtnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XDialog.this.dismiss();
				if(onClickListener != null){
					onClickListener.onClick(XDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		return this;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		mTextViewTitle.setText(title);
	}
	
	@Override
	public void show() {
		// The negative button is checked first. If both button texts are empty, only the negative
		// one is hidden and the positive one is stretched with an empty label.
		if(TextUtils.isEmpty(mBtnNegative.getText())){
			mBtnNegative.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnPositive.getLayoutParams();
			// Zero weight together with MATCH_PARENT lets the single remaining button span the
			// whole row, instead of taking a weighted share of it.
			lp.weight = 0;
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			mBtnPositive.setLayoutParams(lp);
			mBtnPositive.setBackgroundResource(R.drawable.selector_btn_round_80h);
			View viewBtn = findViewById(R.id.viewBtn);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewBtn.getLayoutParams();
			// The top margin of the button row comes from SystemUtils.dipToPixel(context, 24) and
			// is applied only in the one-button layout.
			mlp.topMargin = SystemUtils.dipToPixel(getContext(), 24);
			viewBtn.setLayoutParams(mlp);
		}else if(TextUtils.isEmpty(mBtnPositive.getText())){
			mBtnPositive.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBtnNegative.getLayoutParams();
			lp.weight = 0;
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			mBtnNegative.setLayoutParams(lp);
			mBtnNegative.setBackgroundResource(R.drawable.selector_btn_round_80h);
			View viewBtn = findViewById(R.id.viewBtn);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewBtn.getLayoutParams();
			mlp.topMargin = SystemUtils.dipToPixel(getContext(), 24);
			viewBtn.setLayoutParams(mlp);
		}
		
		// These view changes are made in place, and nothing in this class restores them on a later
		// show().
		if(TextUtils.isEmpty(mTextViewTitle.getText())){
			mTextViewTitle.setVisibility(View.GONE);
		}else{
			// The message text is set to 16sp only when a title is present.
			mTextViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		super.show();
	}
}
