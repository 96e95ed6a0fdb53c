package com.garbenor.im.ui.simpleimpl;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * A click on a view inside a list row: the adapter, the row's item, the view's id and the view.
 */
public interface OnChildViewClickListener {
	/**
	 * item is the tag of the clicked view and is null when none was set.
	 */
	public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View view);
}
