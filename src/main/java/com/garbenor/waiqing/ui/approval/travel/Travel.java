/*
 * Travel approval item whose fields, including type and hours, are filled from JSON by ApplyItem.
 */
package com.garbenor.waiqing.ui.approval.travel;

import com.garbenor.waiqing.ui.approval.ApplyItem;

public class Travel extends ApplyItem{

	private static final long serialVersionUID = 1L;
	String type;
	String hours;
	
	public Travel(String jsonString) {
		super(jsonString);
	}

}
