package com.garbenor.waiqing;

public class Constant {

	/**
	 * The first id handed out is 1001, because the counter is incremented before it is returned.
	 */
	private static int sNotificationId = 1000;

	/**
	 * Each call returns a new notification id, so the functions' notifications do not replace each
	 * other.
	 */
	public static synchronized int generateNotificationID(){
		return ++sNotificationId;
	}
}
