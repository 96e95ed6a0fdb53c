/*
 * A BridgeWebView subclass that adds only the two-argument constructor used when a layout is
 * inflated.
 */
package com.garbenor.web;

import android.content.Context;
import android.util.AttributeSet;

import com.garbenor.jsbridge.BridgeWebView;

public class CaseWebView extends BridgeWebView {

	public CaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
