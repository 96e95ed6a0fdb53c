/*
 * Holds one reimbursement application: the shared apply item plus a total cost and a type, with
 * the cost shown as a formatted price after a ¥ sign.
 */
package com.garbenor.waiqing.ui.approval.reimburse;

import android.text.TextUtils;

import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.utils.WUtils;

public class Reimburse extends ApplyItem{

	private static final long serialVersionUID = 1L;
	
	String cost;
	String type;
	
	public Reimburse(String id) {
		super(id);
	}
	
	@Override
	public String getApplyInfo() {
	    // A null or empty cost gives an empty string rather than a bare currency sign.
	    if(TextUtils.isEmpty(cost)){
	        return "";
	    }
		return "¥ " + WUtils.formatPrice(cost);
	}
}
