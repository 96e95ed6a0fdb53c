/*
 * Plugin that adds entries to an HTTP parameter map.
 */
package com.garbenor.waiqing.ui;

import com.garbenor.core.ActivityBasePlugin;

import java.util.HashMap;

public interface HttpParamActivityPlugin extends ActivityBasePlugin{
	public void onAddHttpParam(HashMap<String, String> mapParams);
}
