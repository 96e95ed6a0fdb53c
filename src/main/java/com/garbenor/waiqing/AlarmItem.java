package com.garbenor.waiqing;

import com.garbenor.core.IDObject;

/**
 * One reminder: the reminder time mAlarmTime is in milliseconds.
 */
public class AlarmItem extends IDObject{

	private static final long serialVersionUID = 1L;

	public long mAlarmTime;

	/**
	 * id comes from IDObject; alarmTime is in milliseconds.
	 */
	public AlarmItem(String id,long alarmTime) {
		super(id);
		mAlarmTime = alarmTime;
	}
}
