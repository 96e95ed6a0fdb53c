/*
 * Plain holder for one question and its answer, edited in place.
 */
package com.garbenor.waiqing.xunfang.casex.record;

public class Record{
	
	public String question;
	public String answer;
}
