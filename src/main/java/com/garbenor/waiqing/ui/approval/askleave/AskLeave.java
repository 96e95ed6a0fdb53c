/*
 * Leave request item: an ApplyItem that adds the leave hours and leave type as strings.
 */
package com.garbenor.waiqing.ui.approval.askleave;

import com.garbenor.waiqing.ui.approval.ApplyItem;

public class AskLeave extends ApplyItem{

	private static final long serialVersionUID = 1L;
	
	String hours;
	String type;
	
	public AskLeave(String id) {
		super(id);
	}
}
