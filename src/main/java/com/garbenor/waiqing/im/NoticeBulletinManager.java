package com.garbenor.waiqing.im;

/**
 * The notice bulletin as a fixed recent chat.
 */
public class NoticeBulletinManager {

	/**
	 * The recent chat id of the notice bulletin.
	 */
	public static final String Id = "notice_bulletin";
}
