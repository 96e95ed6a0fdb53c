/*
 * Holds one fee application item and renders its cost as a ¥-prefixed formatted price.
 */
package com.garbenor.waiqing.ui.approval.applyfees;

import android.text.TextUtils;

import com.garbenor.waiqing.ui.approval.ApplyItem;
import com.garbenor.waiqing.utils.WUtils;

public class ApplyFees extends ApplyItem{

	private static final long serialVersionUID = 1L;
	
	String type;
	String cost;

	public ApplyFees(String id) {
		super(id);
	}

	@Override
	public String getApplyInfo() {
		// A null or empty cost gives "" rather than a bare "¥ " prefix.
		if(TextUtils.isEmpty(cost)){
			return "";
		}
		return "¥ " + WUtils.formatPrice(cost);
	}
}
