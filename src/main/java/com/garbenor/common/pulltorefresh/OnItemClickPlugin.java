/*
 * Activity plugin that is offered clicked list items; returning true stops later plugins from
 * seeing the click.
 */
package com.garbenor.common.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

import com.garbenor.core.ActivityBasePlugin;

public interface OnItemClickPlugin extends ActivityBasePlugin{

	public boolean onItemClicked(AdapterView<?> parent, Object item, View view);
}
