package com.garbenor.waiqing;

import com.garbenor.core.IDObject;

/**
 * 一条提醒：提醒时间mAlarmTime为毫秒。
 */
public class AlarmItem extends IDObject{

	private static final long serialVersionUID = 1L;

	public long mAlarmTime;

	public AlarmItem(String id,long alarmTime) {
		super(id);
		mAlarmTime = alarmTime;
	}
}
