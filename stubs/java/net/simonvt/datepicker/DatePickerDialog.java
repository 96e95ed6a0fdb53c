// Stand-in for the simonvt DatePickerDialog backport (net.simonvt.datepicker): an AlertDialog holding a
// DatePicker; the positive button reports the picked date to the OnDateSetListener.
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker mDatePicker;
	private final OnDateSetListener mCallBack;

	public DatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, theme);
		mCallBack = callBack;
		mDatePicker = new DatePicker(getContext());
		// No listener is set, so the title does not follow the picked date as in the library's
		// dialog.
		mDatePicker.init(year, monthOfYear, dayOfMonth, null);
		setView(mDatePicker);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mCallBack != null) {
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		}
	}

	public DatePicker getDatePicker() {
		return mDatePicker;
	}

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
