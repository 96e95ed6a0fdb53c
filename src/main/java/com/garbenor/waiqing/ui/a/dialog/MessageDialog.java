/*
 * Message dialog whose single close button dismisses it. The text is set after construction, from
 * a string resource or a CharSequence, and both setters return the dialog for chaining.
 */
package com.garbenor.waiqing.ui.a.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.core.R;

public class MessageDialog extends BaseDialog{

	public MessageDialog(Context context) {
		super(context);
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.common_dialog_message);
	}
	
	public MessageDialog setMessage(int resId){
		return setMessage(getContext().getString(resId));
	}
	
	public MessageDialog setMessage(CharSequence message){
		// This works right after construction because the base constructor has already set the
		// content view.
		TextView tv = (TextView)findViewById(R.id.tvMessage);
		tv.setText(message);
		return this;
	}

	@Override
	protected View onCreateBtnOK() {
		return null;
	}

	@Override
	protected View onCreateBtnCancel() {
		return findViewById(R.id.btnClose);
	}

	@Override
	protected void onBtnCancleClicked(View v) {
		super.onBtnCancleClicked(v);
		dismiss();
	}
	
}
