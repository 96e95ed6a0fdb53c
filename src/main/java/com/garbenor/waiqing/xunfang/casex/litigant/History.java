/*
 * Holds one past case of a litigant: its time, code and summary.
 */
package com.garbenor.waiqing.xunfang.casex.litigant;

public class History {
	
	public long case_time;
	public String code;
	public String summary;
}
