/*
 * Shows a reusable dialog for entering an integer with minus and plus buttons or by typing, and
 * hands the confirmed number to a ValueSelecteListener. Every show resets the bounds start and end
 * to 0 and Integer.MAX_VALUE. The buttons, a check that runs after typing pauses, and the confirm
 * button each clamp to that range. value holds the last accepted number, and getNumber reads the
 * field, giving 0 for text that does not parse.
 */
package com.garbenor.waiqing.xunfang.casex.reason;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.waiqing_xunfang.R;

public class DialogSelectValue implements View.OnClickListener, TextWatcher{
	
	public interface ValueSelecteListener{
		void onValueObtain(int value);
	}

	protected Dialog mDialog;
	private Context mContext;
	
	private ValueSelecteListener listenr;
	public DialogSelectValue(Context context){
		mContext = context;
	}
	
	private int start,end;
	private int value;
	public int getValue() {
		return value;
	}
	
	/**
	 * The listener is replaced on every call, and the field is reset to start, which is 0.
	 */
	public void showDialog(String cornerName,ValueSelecteListener listenr){
		if(mDialog != null && mDialog.isShowing())
		{
			return;
		}
		this.listenr = listenr;
		if(mDialog == null){
			mDialog = new Dialog(mContext,R.style.dialog);
			mDialog.setContentView(R.layout.case_dialog_adddel);
			mDialog.findViewById(R.id.del).setOnClickListener(this);
			mDialog.findViewById(R.id.add).setOnClickListener(this);
			mDialog.findViewById(R.id.cancle).setOnClickListener(this);
			mDialog.findViewById(R.id.sure).setOnClickListener(this);
			
			// A tap outside the dialog cannot close it and lose the entered number.
			mDialog.setCanceledOnTouchOutside(false);
			
			((EditText)mDialog.findViewById(R.id.number)).addTextChangedListener(this);
		}
		
		((TextView)mDialog.findViewById(R.id.text)).setText(cornerName);
		cornerName.split("-");
		start = 0;
		end = Integer.MAX_VALUE;
		mDialog.show();
		
		value = start;
		((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(value));
	}
	
	public void dismiss(){
		// Cancels any pending delayed check so it cannot rewrite the field after closing, then
		// hides the keyboard.
		mDialog.findViewById(R.id.number).removeCallbacks(delayCheck);
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mDialog.findViewById(R.id.number).getWindowToken(), 0);
        }
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.del){
			del();
		}else if(v.getId() == R.id.add){
			add();
		}else if(v.getId() == R.id.cancle){
			dismiss();
		}else if(v.getId() == R.id.sure){
			// Confirm clamps the typed number, so -5 becomes 0, then notifies the listener and
			// closes.
			int newvalue = getNumber();
			if(newvalue <start){
				newvalue = start;
			}else if(newvalue > end){
				newvalue = end;
			}
			if(listenr != null){
				listenr.onValueObtain(newvalue);
			}
			dismiss();
		}
	}
	
	/**
	 * Integer.valueOf throws on empty text, letters or out-of-int text such as "3000000000", and
	 * each of these gives 0.
	 */
	private int getNumber(){
		String string = ((EditText)mDialog.findViewById(R.id.number)).getText().toString().trim();
		try{
			return Integer.valueOf(string);
		}catch(NumberFormatException e){
			return 0;
		}
	}
	
	/**
	 * At or below start the field resets to start, and above end it resets to end. Otherwise it
	 * steps down, so 5 becomes 4 and value is updated.
	 */
	private void del(){
		int newvalue = getNumber();
		if(newvalue <= start){
			((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(start));
		}else if(newvalue >end){
			((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(end));
		}else{
			newvalue --;
			value = newvalue;
			((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(value));
		}
	}


	/**
	 * Mirrors del: below start the field resets to start, and at or above end it resets to end.
	 * Otherwise 5 becomes 6 and value is updated.
	 */
	private void add() {
		int newvalue = getNumber();
		if(newvalue < start){
			((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(start));
		}else if(newvalue >= end){
			((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(end));
		}else{
			newvalue ++;
			value = newvalue;
			((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(value));
		}
	}
	
	/**
	 * Out-of-range text is replaced by the nearer bound. Otherwise value takes the typed number
	 * and the field is rewritten in plain form, so "007" becomes "7". That rewrite fires
	 * afterTextChanged again, but the second run finds value equal and stops.
	 */
	private Runnable delayCheck = new Runnable() {
		
		@Override
		public void run() {
			int newvalue = getNumber();
			if(newvalue <start){
				((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(start));
			}else if(newvalue > end){
				((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(end));
			}else if(value != newvalue){
				value = newvalue;
				((EditText)mDialog.findViewById(R.id.number)).setText(String.valueOf(value));
			}
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
		// Removing before posting restarts the 2000 ms timer on every edit, so the check runs
		// once, after typing pauses.
		mDialog.findViewById(R.id.number).removeCallbacks(delayCheck);
		mDialog.findViewById(R.id.number).postDelayed(delayCheck, 2000l);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
