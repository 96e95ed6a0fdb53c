package com.garbenor.tlib.sheet;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TimePicker;

import com.garbenor.tlib.base.Utils;
import com.garbenor.tlib.view.DatePickerDialog2;

import net.simonvt.datepicker.DatePicker;
import net.simonvt.datepicker.DatePickerDialog.OnDateSetListener;

import java.util.Calendar;

/**
 * Date item: the value is a time in seconds, shown as yyyy-MM-dd; with the type datetime a time is
 * chosen too, shown as yyyy-MM-dd HH:mm.
 */
public class DateSheetItem extends BaseSheetItem{

	private boolean mEditable = true;
	/** Earliest date that can be chosen (ms), 0 for no limit. */
	private long mMinDate;

	public DateSheetItem setEditable(boolean editable){
		mEditable = editable;
		return this;
	}

	public DateSheetItem setCurrentDateAsMinDate(){
		Calendar cal = Calendar.getInstance();
		// Midnight today is used so that today itself can still be picked.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		mMinDate = cal.getTimeInMillis();
		return this;
	}

	private boolean isDateTime(){
		return SheetItemManager.TYPE_DATETIME.equals(getModelType());
	}

	@Override
	public String getShowValue() {
		if(!TextUtils.isEmpty(mValue)){
			return isDateTime() ? Utils.getDetailFormatDate(mValue) : Utils.getSimpleFormatDate(mValue);
		}
		return super.getShowValue();
	}

	@Override
	protected View createRightView(Context context) {
		return createRightInfoTextView(context, true);
	}

	@Override
	public void updateView(View view, SheetViewAdapter adapter) {
		super.updateView(view, adapter);
		updateRightInfoTextView(view, getShowValue(), mEditable && canEdit() && canEdit(false));
	}

	@Override
	public void onItemClicked(View v, int pos) {
		// Read-only items, and items whose edit checks fail, open no dialog and run no plugins.
		if(!mEditable || !canEdit() || !canEdit(true)){
			return;
		}
		for(OnItemClickedPlugin plugin : getPlugin(OnItemClickedPlugin.class)){
			if(plugin.onItemClick(this, v)){
				return;
			}
		}
		final Calendar cal = Calendar.getInstance();
		// The value is in seconds; 0 or an unparseable value opens at now. The long multiply
		// cannot overflow int: 86400 becomes 86400000 ms.
		long seconds = Utils.parseLong(mValue, 0);
		if(seconds > 0){
			cal.setTimeInMillis(seconds * 1000);
		}
		DatePickerDialog2 dialog = new DatePickerDialog2(getActivity(), new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				cal.set(year, monthOfYear, dayOfMonth);
				if(isDateTime()){
					new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
							cal.set(Calendar.MINUTE, minute);
							// Seconds are zeroed. Any leftover milliseconds drop out in the
							// division by 1000 in setDate.
							cal.set(Calendar.SECOND, 0);
							setDate(cal);
						}
					}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
				}else{
					// A date-only item stores midnight of the picked day in the device's time
					// zone.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					setDate(cal);
				}
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		if(mMinDate > 0){
			dialog.setMinDate(mMinDate);
		}
		dialog.show();
	}

	private void setDate(Calendar cal){
		// The show value is cleared so getShowValue formats the new seconds instead of keeping an
		// old text.
		setShowValue(null);
		// Milliseconds become whole seconds, so 86400000 is stored as "86400".
		setValue(String.valueOf(cal.getTimeInMillis() / 1000));
		notifyDataSetChanged();
		BaseSheetActivity activity = getActivity();
		if(activity != null){
			activity.updateSubmitButton();
		}
	}
}
