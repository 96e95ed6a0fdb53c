package com.garbenor.waiqing;

public class Constant {

	private static int sNotificationId = 1000;

	/**
	 * 每次返回一个新的通知id，各功能的通知互不覆盖。
	 */
	public static synchronized int generateNotificationID(){
		return ++sNotificationId;
	}
}
