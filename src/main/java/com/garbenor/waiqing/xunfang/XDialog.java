/*
 * A custom-layout dialog with a title, a message and up to two buttons, set up through chaining
 * setters before show. Each button setter installs a click handler that dismisses the dialog and
 * then forwards to the given listener with BUTTON_POSITIVE or BUTTON_NEGATIVE. show adjusts the
 * layout to what was set: a button with no text is hidden and the other is stretched to full
 * width, and an empty title is hidden. Touches outside the dialog do not cancel it.
 */
package com.garbenor.waiqing.xunfang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing_xunfang.R;

public class XDialog extends Dialog{

	private TextView mTextViewTitle;
	private TextView mTextViewMessage;
	private TextView mBtnPositive;
	private TextView mBtnNegative;
	
	public XDialog(Context context) {
		super(context, R.style.dialog);
		
		// The views are looked up right after setContentView, so every setter works from the
		// moment the constructor returns.
		setContentView(R.layout.xdialog);
		mTextViewTitle = (TextView) findViewById(R.id.tvTitle);
		mTextViewMessage = (TextView) findViewById(R.id.tvMessage);
		mBtnPositive = (TextView) findViewById(R.id.btnOK);
		mBtnNegative = (TextView) findViewById(R.id.btnCancel);
        setCanceledOnTouchOutside(false);
    }

	public XDialog setMessage(CharSequence message){
		mTextViewMessage.setText(message);
		return this;
	}
	
	public XDialog setMessage(int id){
		mTextViewMessage.setText(id);
		return this;
	}
	
	public XDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener){
		mBtnPositive.setText(text);
		mBtnPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes even when the listener is null, and it is already dismissed by
				// the time the listener runs.
				dismiss();
				if(listener != null)
					listener.onClick(XDialog.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
		return this;
	}
	
	public XDialog setNegativeButton(String text,final DialogInterface.OnClickListener listener){
		mBtnNegative.setText(text);
		mBtnNegative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener != null)
					listener.onClick(XDialog.this, DialogInterface.BUTTON_NEGATIVE);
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
		// Only one branch runs. If both button texts are empty, only the negative button is hidden
		// and the positive one is stretched with no text.
		if(TextUtils.isEmpty(mBtnNegative.getText())){
			mBtnNegative.setVisibility(View.GONE);
			// Weight 0 with MATCH_PARENT makes the remaining button fill the row. The button
			// container also gets a 24dp top margin.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mBtnPositive.getLayoutParams();
			lp.weight = 0;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mBtnPositive.setLayoutParams(lp);
			mBtnPositive.setBackgroundResource(R.drawable.selector_btn_round_80h);
			View v = findViewById(R.id.viewBtn);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			mlp.topMargin = SystemUtils.dipToPixel(getContext(), 24);
			v.setLayoutParams(mlp);
		}else if(TextUtils.isEmpty(mBtnPositive.getText())){
			mBtnPositive.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mBtnNegative.getLayoutParams();
			lp.weight = 0;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mBtnNegative.setLayoutParams(lp);
			mBtnNegative.setBackgroundResource(R.drawable.selector_btn_round_80h);
			View v = findViewById(R.id.viewBtn);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			mlp.topMargin = SystemUtils.dipToPixel(getContext(), 24);
			v.setLayoutParams(mlp);
		}
		if(TextUtils.isEmpty(mTextViewTitle.getText())){
			mTextViewTitle.setVisibility(View.GONE);
		}else{
			// The message drops to 16sp only when a title is shown. Without a title it keeps the
			// size set in the layout.
			mTextViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// Nothing resets visibility or layout params here, so a button hidden on an earlier show
		// stays hidden even if its text is set afterwards.
		super.show();
	}
}
