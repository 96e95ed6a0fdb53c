/*
 * Activity plugin that is offered long-clicked list items; returning true consumes the long click
 * and skips later plugins.
 */
package com.garbenor.common.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

import com.garbenor.core.ActivityBasePlugin;

public interface OnItemLongClickPlugin extends ActivityBasePlugin{

	public boolean onItemLongClicked(AdapterView<?> parent, Object item, View view);
	
}
