/*
 * Supplies the stop-alert dialog and its follow-up screen as a
 * StopDialogActivity.DialogCustomPlugin. createDialog builds an ExXDialog, styles alternate lines
 * of the content and appends the intent's "subtitle" extra to the title. lunchActivity runs on a
 * positive click and opens a pull-to-refresh list for the alert's uid and today's date. ExXDialog
 * is a custom-layout dialog with a title, a message and two buttons, and at show time it hides a
 * button or the title when its text is empty.
 */
package com.garbenor.waiqing.xunfang.stop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.a.pulltorefresh.ConfigurationPullToRefreshActivity;
import com.garbenor.waiqing.utils.DateFormatUtils;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

public class StopDialogCustomPlugin implements StopDialogActivity.DialogCustomPlugin {

	@Override
	public Dialog createDialog(Context context, String strYes, String strNo,
			String strContent, int resIdContent, String strTitle,
			android.content.DialogInterface.OnClickListener clickl) {
		ExXDialog dialog = new ExXDialog(context);
		// strContent must be non-null. Lines at even indexes (0, 2, …) become grey and 85% size.
		// Offsets add 1 per line for the newline removed by split. For example, "A\nB\nC" gives
		// offsets 0, 2 and 4, so A and C are styled.
		String[] lines = strContent.split("\n");
		SpannableString span = new SpannableString(strContent);
		int length = 0;
		for(int i=0;i<lines.length;i++){
			String line = lines[i];
			if(i % 2 == 0){
				span.setSpan(new ForegroundColorSpan(0xff5d5d5d), length, length + line.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				span.setSpan(new RelativeSizeSpan(0.85f), length, length + line.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			length += line.length() + 1;
		}
		dialog.setMessage(span).setPositiveButton(strYes, clickl);
		if(strNo != null){
			dialog.setNegativeButton(strNo, clickl);
		}
		if(strTitle != null){
			// context must be an Activity; its "subtitle" extra is concatenated straight after the
			// title.
			dialog.setTitle(strTitle + ((Activity)context).getIntent().getStringExtra("subtitle"));
		}
		return dialog;
	}

	@Override
	public boolean lunchActivity(Activity activity, Intent intent) {
		Bundle b = new Bundle();
		ActivityValueTransfer.addHttpMapValue(b, "uid", intent.getStringExtra("uid"));
		ActivityValueTransfer.addHttpMapValue(b, "day", DateFormatUtils.format(WQApplication.getFixSystemTime()/1000, DateFormatUtils.getDateFormat("yyyyMMdd")));
		ActivityValueTransfer.addPluginClassName(b,InputHttpValueActivityPlugin.class );
		ActivityValueTransfer.addContinueTransValue(b, "title", intent.getStringExtra("worker")+"，"+DateFormatUtils.format(WQApplication.getFixSystemTime()/1000, DateFormatUtils.getMd())+WUtils.getString(R.string.stop_detail));
		SystemUtils.launchActivity(activity,ConfigurationPullToRefreshActivity.class,b);
		return true;
	}
	
	/**
	 * Uses R.style.dialog and the statisticxdialog layout; touches outside the dialog do not close
	 * it.
	 */
	public static class ExXDialog extends Dialog {
		
		private TextView mTextViewTitle;
		private TextView mTextViewMessage;
		private TextView mBtnPositive;
		private TextView mBtnNegative;
		
		public ExXDialog(Context context) {
			super(context, R.style.dialog);
			
			setContentView(R.layout.statisticxdialog);
			mTextViewTitle = (TextView)findViewById(R.id.tvTitle);
			mTextViewMessage = (TextView)findViewById(R.id.tvMessage);
			
			mBtnPositive = (TextView)findViewById(R.id.btnOK);
			mBtnNegative = (TextView)findViewById(R.id.btnCancel);
			
			setCanceledOnTouchOutside(false);
		}
		
		public ExXDialog setMessage(CharSequence c){
			mTextViewMessage.setText(c);
			return this;
		}
		
		public ExXDialog setMessage(int resid){
			mTextViewMessage.setText(resid);
			return this;
		}
		
		/**
		 * A click dismisses the dialog first, then reports BUTTON_POSITIVE to the listener; a null
		 * listener only dismisses.
		 */
		public ExXDialog setPositiveButton(String strGw, final DialogInterface.OnClickListener listener){
			mBtnPositive.setText(strGw);
			mBtnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(listener != null){
						listener.onClick(ExXDialog.this, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			return this;
		}
		
		public ExXDialog setNegativeButton(String strQx, final DialogInterface.OnClickListener listener){
			mBtnNegative.setText(strQx);
			mBtnNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(listener != null){
						listener.onClick(ExXDialog.this, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			return this;
		}
		
		@Override
		public void setTitle(CharSequence title){
			mTextViewTitle.setText(title);
		}
		@Override
		public void show() {
			if(TextUtils.isEmpty(mBtnNegative.getText())){
				mBtnNegative.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnPositive.getLayoutParams();
				params.weight = 0;
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				mBtnPositive.setLayoutParams(params);
				mBtnPositive.setBackgroundResource(R.drawable.selector_btn_round_80h);
				View viewBtn = findViewById(R.id.viewBtn);
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewBtn.getLayoutParams();
				mlp.topMargin = SystemUtils.dipToPixel(getContext(), 24);
				viewBtn.setLayoutParams(mlp);
			}else if(TextUtils.isEmpty(mBtnPositive.getText())){
				mBtnPositive.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnNegative.getLayoutParams();
				params.weight = 0;
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				mBtnNegative.setLayoutParams(params);
				mBtnNegative.setBackgroundResource(R.drawable.selector_btn_round_80h);
				View viewBtn = findViewById(R.id.viewBtn);
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) viewBtn.getLayoutParams();
				mlp.topMargin = SystemUtils.dipToPixel(getContext(), 24);
				viewBtn.setLayoutParams(mlp);
			}
			if(TextUtils.isEmpty(mTextViewTitle.getText())){
				mTextViewTitle.setVisibility(View.GONE);
			}else{
				mTextViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			super.show();
		}
		
	}
}
