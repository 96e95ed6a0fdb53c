package com.garbenor.web;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;

import java.util.HashMap;

/**
 * Adds the common parameters to the HTTP requests of web functions.
 */
public interface WebCommonParamProvider {

	/**
	 * Implementations add entries to mapParams in place; nothing is returned.
	 */
	public void onAddHttpParams(BaseActivity context, Event event, HashMap<String, String> mapParams);
}
