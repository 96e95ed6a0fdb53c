/*
 * Contract for code that adds HTTP request parameters into a shared string map.
 */
package com.garbenor.waiqing.ui;

import java.util.HashMap;

public interface HttpParamProvider {

	public void onAddHttpParam(HashMap<String, String> mapHttpValue);
}
