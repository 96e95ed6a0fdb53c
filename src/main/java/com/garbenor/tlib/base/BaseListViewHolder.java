/*
 * Base for row holders that BaseListViewAdapter builds and refreshes through update.
 */
package com.garbenor.tlib.base;

import android.view.View;

public abstract class BaseListViewHolder {

	public BaseListViewHolder(View root){
	}
	
	public abstract void update(Object item);
	
}
