/*
 * Update prompt dialog with a title, a message and two text buttons, set up through chained
 * setters. Each button closes the dialog before calling its listener. In show, an empty button is
 * hidden and the other one is widened to full width, and an empty title is hidden.
 */
package com.garbenor.core.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.library.R;

public class UpdateInfoDialog extends Dialog {
	
	private TextView mTextViewTitle;
	private TextView mBtnPositive;
	private TextView mBtnNegative;
	private TextView mTextViewMessage;

	/**
	 * The fixed layout must contain tvTitle, btnOK, btnCancel and tvMessage; a touch outside does
	 * not close the dialog.
	 */
	public UpdateInfoDialog(Context context) {
		super(context,R.style.update_dialog);
		setContentView(R.layout.xlibrary_update_dialog);
		
        mTextViewTitle=(TextView)findViewById(R.id.tvTitle);
        mBtnPositive = (TextView) findViewById(R.id.btnOK);
        mBtnNegative = (TextView) findViewById(R.id.btnCancel);
        
        mTextViewMessage=(TextView)findViewById(R.id.tvMessage);
        
        setCanceledOnTouchOutside(false);
	}
	
	public UpdateInfoDialog setMessage(final CharSequence charSequence){
		mTextViewMessage.setText(charSequence);
		return this;
	}
	
	public UpdateInfoDialog setMessage(final int rId){
		mTextViewMessage.setText(rId);
		return this;
	}
	
	public UpdateInfoDialog setPositiveButton(final String text,final DialogInterface.OnClickListener listener) {
		mBtnPositive.setText(text);
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing first means the listener runs with the dialog already gone, even if it
				// shows another dialog.
				dismiss();
				if(listener!=null){
					listener.onClick(UpdateInfoDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		return this;
	}
	
	public UpdateInfoDialog setNegativeButton(final String text,final DialogInterface.OnClickListener listener) {
		mBtnNegative.setText(text);
		mBtnNegative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(listener!=null){
					listener.onClick(UpdateInfoDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		return this;
	}
	
	/**
	 * Writes to the custom title view instead of the window title, so show can hide it when it is
	 * empty.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTextViewTitle.setText(title);
	}
	
	@Override
	public void show() {
		// Only one button is hidden: if both texts are empty, the negative button is hidden and
		// the positive one stays.
		if(TextUtils.isEmpty(mBtnNegative.getText())){
			mBtnNegative.setVisibility(View.GONE);
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mBtnPositive.getLayoutParams();
			// Weight 0 with MATCH_PARENT makes the remaining button take the full row width
			// instead of its weighted share.
			params.weight=0;
			params.width=ViewGroup.LayoutParams.MATCH_PARENT;
			mBtnPositive.setLayoutParams(params);
		}else if(TextUtils.isEmpty(mBtnPositive.getText())){
			mBtnPositive.setVisibility(View.GONE);
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mBtnNegative.getLayoutParams();
			params.weight=0;
			params.width=ViewGroup.LayoutParams.MATCH_PARENT;
			mBtnNegative.setLayoutParams(params);
		}
		if(TextUtils.isEmpty(mTextViewTitle.getText())){
			mTextViewTitle.setVisibility(View.GONE);
		}else{
			// The message is set to 16sp only when a title is shown; without a title the layout's
			// size is kept.
			mTextViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		super.show();
	}
}
