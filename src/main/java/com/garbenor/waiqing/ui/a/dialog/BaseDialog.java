/*
 * Base for dialogs whose subclasses supply the layout and the OK and cancel views. The constructor
 * calls the three abstract hooks in order, content view first, so the button hooks can find views
 * in that layout. In onCreate each non-null button gets this dialog as its click listener. Clicks
 * are mapped to BUTTON_POSITIVE or BUTTON_NEGATIVE, passed to a subclass hook and then to the
 * optional DialogInterface listener. The class can also lay a progress view over the content and
 * pin the window full width at the bottom.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout.LayoutParams;

import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;

public abstract class BaseDialog extends Dialog implements View.OnClickListener{

    protected View mBtnOk;
	protected View mBtnCancel;
	
	protected View mViewXProgressDialog;

	Intent mIntent;
	
	DialogInterface.OnClickListener listener;
	
	public BaseDialog(Context context){
		this(context, (Intent)null);
	}
	
	public BaseDialog(Context context, Intent intent){
		// These hooks run before the subclass's field initializers and constructor body. A
		// subclass field with an initializer would overwrite any value its hook stored.
		super(context, R.style.dialog);
		onSetContentView();
		
		mBtnOk = onCreateBtnOK();
		mBtnCancel = onCreateBtnCancel();
		
		mIntent = onSetIntent(intent);
	}
	
	/**
	 * A null intent is replaced by an empty one, so getIntent finds one already set. Subclasses
	 * may override this to adapt the intent.
	 */
	protected Intent onSetIntent(Intent intent){
		return intent == null ? new Intent():intent;
	}
	
	protected Intent getIntent(){
		if(mIntent == null){
			mIntent = new Intent();
		}
		return mIntent;
	}
	
	protected abstract void onSetContentView();
	protected abstract View onCreateBtnOK();
	protected abstract View onCreateBtnCancel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mBtnOk != null){
			mBtnOk.setOnClickListener(this);
		}
		if(mBtnCancel != null){
			mBtnCancel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A view that is neither button keeps its own view id, so the listener gets that id
		// instead of a DialogInterface button constant.
		int btnid = v.getId();
		if(v.equals(mBtnOk)){
			btnid = DialogInterface.BUTTON_POSITIVE;
			onBtnOkClicked(v);
		}else if(v.equals(mBtnCancel)){
			btnid = DialogInterface.BUTTON_NEGATIVE;
			onBtnCancleClicked(v);
		}
		if(listener != null){
			listener.onClick(this, btnid);
		}
	}
	
	protected void onBtnOkClicked(View v){}
	protected void onBtnCancleClicked(View v){}
	
	public void setOnClickListener(DialogInterface.OnClickListener listener){
		this.listener = listener;
	}
	
	public void showProgress(){
		showProgress(false);
	}
	
	/**
	 * The progress view is inflated and added over the content only on the first call; later calls
	 * just make it visible again. With autoDismiss the dialog can't be cancelled while it shows,
	 * and a 30000 ms timer hides it and restores cancelling; an earlier dissmissProgress does not
	 * remove that timer.
	 */
	public void showProgress(boolean autoDismiss){
		if(mViewXProgressDialog == null){
			mViewXProgressDialog = SystemUtils.inflate(getContext(), R.layout.dialog_progress);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			addContentView(mViewXProgressDialog, lp);
		}else{
			mViewXProgressDialog.setVisibility(View.VISIBLE);
		}
		if(autoDismiss){
			setCancelable(false);
			mViewXProgressDialog.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dissmissProgress();
				}
			}, 30000);
		}
	}
	
	/**
	 * The view is hidden, not removed, so the next showProgress reuses it. Cancelling is turned
	 * back on even after a plain showProgress, which never turned it off.
	 */
	public void dissmissProgress(){
		mViewXProgressDialog.setVisibility(View.GONE);
		setCancelable(true);
	}
	
	/**
	 * Returns this so it can be chained after construction. These are the same window settings
	 * MenuDialog applies in onCreate.
	 */
	public Dialog bottomAnima() {
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(R.style.dialog_bottom_anim);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

}
